// Stand-in for the legacy WeChat SDK (libammsdk, not served, not rebuilt): sign-in answers OK with a fresh code; pay always answers cancelled (unpaid).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
	// Extras of the intent sendReq starts: command type (int), errCode (int), sign-in code, pay prepayId.
	public static final String TYPE = "_wxapi_command_type", ERR = "_wxapi_baseresp_errcode",
			CODE = "_wxapi_sendauth_resp_token", PREPAY = "_wxapi_payresp_prepayid";
	private static int codes;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return true;
			}

			// Always true, unlike the WeChat SDK, which checks that WeChat is installed.
			public boolean isWXAppInstalled() {
				return true;
			}

			// WeChat is never opened: the app's own entry activity is started with a made-up
			// answer, whereas the WeChat SDK hands the request to WeChat.
			public boolean sendReq(BaseReq req) {
				boolean pay = req.getType() == ConstantsAPI.COMMAND_PAY_BY_WX;
				Intent i = new Intent().setClassName(context,
						context.getPackageName() + (pay ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity"));
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(TYPE, req.getType());
				if (pay)
					i.putExtra(ERR, BaseResp.ErrCode.ERR_USER_CANCEL).putExtra(PREPAY, ((PayReq) req).prepayId);
				else
					i.putExtra(ERR, BaseResp.ErrCode.ERR_OK).putExtra(CODE, "wxcode-" + (++codes));
				context.startActivity(i);
				return true;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (!intent.hasExtra(TYPE))
					return false;
				BaseResp resp;
				if (intent.getIntExtra(TYPE, 0) == ConstantsAPI.COMMAND_PAY_BY_WX) {
					PayResp p = new PayResp();
					p.prepayId = intent.getStringExtra(PREPAY);
					resp = p;
				} else {
					SendAuth.Resp a = new SendAuth.Resp();
					a.code = intent.getStringExtra(CODE);
					resp = a;
				}
				resp.errCode = intent.getIntExtra(ERR, BaseResp.ErrCode.ERR_COMM);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
