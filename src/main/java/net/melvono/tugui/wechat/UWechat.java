/*
 * Wraps the WeChat SDK for login and in-app payment around one shared IWXAPI and Context held in
 * static fields, so init must run before getAPI or either sendReq method is used. WXPay builds a
 * random nonce, a time-based trade number and an MD5 signature over the order fields, then asks
 * the app's server through UHTTP to create the order. The private sendReq parses the XML reply
 * and, when return_code is SUCCESS, signs a PayReq with getPaySign and hands it to the WeChat app.
 * Otherwise it shows return_msg in a toast.
 */
package net.melvono.tugui.wechat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import net.melvono.tugui.base.BaseActivity;
import net.melvono.tugui.net.RequestListener;
import net.melvono.tugui.net.UHTTP;
import net.melvono.tugui.util.IPUtils;
import net.melvono.tugui.util.RandomUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class UWechat {
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";// 应用ID
	public static final String NOTIFY_URL="http://www.weixin.qq.com/wxpay/pay.php";// 接收微信支付异步通知回调地址
	public static final String MCH_ID="YOUR_MCH_ID";// 微信支付商家号码
	public static final String SECRET="YOUR_APP_SECRET";// appsecret
	public static final String APP_PRIVATE_SECRET = "YOUR_API_KEY";// 签名密钥
	
	/**
	 * Stays null until init runs, so calling getAPI, sendReq or WXPay earlier gives null or a
	 * NullPointerException.
	 */
	private static IWXAPI api;
	private static Context mContext;

	public static void init(Context context) {
		api = WXAPIFactory.createWXAPI(context, APP_ID, true);
		api.registerApp(APP_ID);
		mContext = context;
	}
	
	public static IWXAPI getAPI() {
		return api;
	}

	/**
	 * 授权登录
	 */
	public static void sendReq(BaseActivity activity) {
		// When WeChat is missing, the toast uses the Context stored by init rather than the
		// activity.
		if (api.isWXAppInstalled()) {
			activity.showToast("授权中...");
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			// The state string goes out with the request, but WXEntryActivity.onResp never reads
			// it back.
			req.state = "tugui_wx_login";
			api.sendReq(req);
		} else {
			Toast.makeText(mContext, "您尚未安装微信", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 微信支付方法
	 * @param activity
	 * @param product_name 商品名称
	 * @param product_desc 商品描述
	 * @param total_fee 金额(分)
	 */
	public static void WXPay(final BaseActivity activity, final String product_name, final String product_desc,final long total_fee) {
		String nonce_str=RandomUtils.getNonceStr();
		String out_trade_no=getOutTradeNo();
		String ip=IPUtils.getIP(activity);
		String sign = getSign(product_name, product_desc, nonce_str, out_trade_no, total_fee, ip, NOTIFY_URL);
		// The callback acts only on a non-empty body; an empty response ends the flow with no
		// message to the user.
		UHTTP.doRequestCreateOrder(activity, product_name, product_desc, sign, out_trade_no, total_fee, nonce_str, new RequestListener() {
			@Override
			public void onSuccess(String response) {
				if (!activity.isStringEmpty(response)) {
					sendReq(activity, response);
				}
			}
		});
	}
	/**
	 *发送支付请求 
	 */
	private static void sendReq(BaseActivity activity,String content) {
		String return_code="";
		String return_msg="";
		String appid="";
		String mch_id="";
		String nonce_str="";
		String prepay_id="";
		final ByteArrayInputStream is=new ByteArrayInputStream(content.getBytes());
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(is, "UTF-8");
			int event = parser.getEventType();
			// Walks every start tag and keeps the text of the tags it knows. A tag that is absent
			// leaves its field as "", and a repeated tag overwrites the earlier value. The sign,
			// result_code and trade_type texts are read and discarded.
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG:
					String name=parser.getName();
					if (TextUtils.equals("return_code", name)) {
						return_code=parser.nextText();
					}else if (TextUtils.equals("return_msg", name)) {
						return_msg=parser.nextText();
					}else if (TextUtils.equals("appid", name)) {
						appid=parser.nextText();
					}else if (TextUtils.equals("mch_id", name)) {
						mch_id=parser.nextText();
					}else if (TextUtils.equals("nonce_str", name)) {
						nonce_str=parser.nextText();
					}else if (TextUtils.equals("sign", name)) {
						parser.nextText();
					}else if (TextUtils.equals("result_code", name)) {
						parser.nextText();
					}else if (TextUtils.equals("prepay_id", name)) {
						prepay_id=parser.nextText();
					}else if (TextUtils.equals("trade_type", name)) {
						parser.nextText();
					}
					break;
				}
				event = parser.next();
			}
			is.close();
			
			// Only return_code decides the branch, so a reply without prepay_id still sends a
			// PayReq with an empty prepayId.
			if (TextUtils.equals("SUCCESS", return_code)) {
				PayReq req=new PayReq();
				String packageValue="Sign=WXPay";
				// Seconds rather than milliseconds, e.g. 1700000000123 ms becomes "1700000000".
				String timeStamp = System.currentTimeMillis()/1000+"";
				req.appId=appid;
				req.partnerId=mch_id;
				req.nonceStr=nonce_str;
				req.prepayId=prepay_id;
				req.packageValue=packageValue;
				req.timeStamp=timeStamp;
				// The signature must be built from exactly the values placed in req; changing one
				// field without re-signing makes the two disagree.
				String paySign=getPaySign(appid, mch_id, nonce_str, packageValue, prepay_id, timeStamp);
				req.sign=paySign;
				api.sendReq(req);
			}else{
				activity.showToast("微信支付失败:"+return_msg);
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 生成二次签名
	 * @param appId
	 * @param mch_id
	 * @param nonce_str
	 * @param packageValue
	 * @param prepayId
	 * @param timeStamp
	 * @return
	 */
	public static String getPaySign(String appId,String mch_id, String nonce_str,String packageValue,String prepayId,String timeStamp){
		
		// Keys are joined in ascending ASCII order (appid, noncestr, package, partnerid, prepayid,
		// timestamp), and the key is appended last. Values are not URL-encoded, and empty values
		// are still included.
		String string = "appid="+ appId + "&noncestr=" + nonce_str
                + "&package="
                + packageValue + "&partnerid="+mch_id + "&prepayid="
                + prepayId + "&timestamp="
                + timeStamp + "&key=" + APP_PRIVATE_SECRET ;
		
		// The MD5 hex digest is upper-cased, so the result is 32 characters in the range 0-9A-F.
		String sign = MD5.getMessageDigest(string.getBytes())
                .toUpperCase();
		return sign;
	}
	/**
	 * 生成签名
	 * @param body
	 * @param detail
	 * @param nonce_str
	 * @param out_trade_no
	 * @param total_fee
	 * @param ip
	 * @return
	 */
	@SuppressLint("DefaultLocale") 
	public static String getSign(String body,String detail,String nonce_str,String out_trade_no,long total_fee,String ip,String notifyUrl){
		// Fields are concatenated in ascending key name order with trade_type fixed to APP.
		// total_fee is in fen, e.g. 1999 for 19.99 yuan.
		String stringA="appid="+APP_ID+"&body="+body+"&detail="+detail+"&mch_id="+MCH_ID+"&nonce_str="+nonce_str+
		"&notify_url="+notifyUrl+"&out_trade_no="+ out_trade_no+"&spbill_create_ip="+ ip+"&total_fee="+total_fee+"&trade_type=APP";
		String stringSignTemp=stringA+"&key="+APP_PRIVATE_SECRET;
		String sign = MD5.getMessageDigest(stringSignTemp.getBytes()).toUpperCase();
		return sign;
	}
	/**
	 * 获取商户订单号
	 * @return
	 */
	private static String getOutTradeNo() {
		// Gives "wxpay" plus the current milliseconds, e.g. "wxpay1700000000123". Two calls in the
		// same millisecond produce the same number.
		return "wxpay"+System.currentTimeMillis()+"";
	}
}
