/*
 * Receives WeChat payment results using its own IWXAPI instance, built from APP_ID, for both the
 * launching intent and later intents. A successful payment triggers payNotify, which sends the
 * order id stored by WXPayActivity to the server. It shows the outcome and posts "pay_finish" so
 * the payment page closes.
 */
package net.melvono.tugui.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.melvono.tugui.base.BaseActivity;
import net.melvono.tugui.model.ModelBaseResponse;
import net.melvono.tugui.net.RequestListener;
import net.melvono.tugui.net.UHTTP;
import net.melvono.tugui.util.UPrefrence;
import net.melvono.tugui.wechat.UWechat;

import org.simple.eventbus.EventBus;

/**
 * 微信支付返回结果
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler{
	private IWXAPI api;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api= WXAPIFactory.createWXAPI(this, UWechat.APP_ID);
    	api.handleIntent(getIntent(), this);
    }
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so a later getIntent returns this newest callback rather than
		// the launching one.
		setIntent(intent);
		api.handleIntent(intent,this);
	}
	@Override
	public void onReq(BaseReq req) {}
	@Override
	public void onResp(BaseResp resp) {
		Log_d("onPayFinish, errCode = " + resp.errCode);
		// Responses of other types are ignored and leave the activity open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// Only 0, -1 and -2 get a reaction; any other code finishes silently.
			if (resp.errCode == 0) {
				payNotify();
			} else if (resp.errCode == -1) {
				showToast("支付出错");
			} else if (resp.errCode == -2) {
				showToast("您已取消支付");
			}
			// Finishes right after starting the asynchronous notify, so the listener's toasts and
			// event arrive after this call.
			finish();
		}
	}
	/**
	 * 支付后,通知服务器
	 */
	private void payNotify() {
		String oid = UPrefrence.getString("oid", "");
		// With no stored order id, no request is made and no "pay_finish" is posted, so
		// WXPayActivity stays open.
		if (!isStringEmpty(oid)) {
			UHTTP.doRequestPayNotify("2", oid, new RequestListener() {
				@Override
				public void onSuccess(String response) {
					if (!isStringEmpty(response)) {
						ModelBaseResponse info = parse(response, ModelBaseResponse.class);
						if (info != null) {
							int dm = info.dm;
							if (dm == 1) {
								showToast("支付成功!");
							} else if (dm == 0) {
								showToast("支付失败");
							}
						} else {
							showToast("支付失败");
						}
					} else {
						showToast("支付失败");
					}
					// Posted whatever the outcome, so WXPayActivity closes even after a failure
					// toast.
					EventBus.getDefault().post("pay_finish"); 
				}
			});
		}
	}
	@Override
	public void setListeners() {}
	@Override
	public void initViews() {}
}
