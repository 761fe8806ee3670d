/*
 * Shows which sign-in methods are bound to the current account and starts the binding flows. Phone
 * and email open their own activities. QQ, WeChat and Weibo first set a bind flag in preferences
 * and then launch the matching SDK request. The fragment is itself the QQ IUiListener: onComplete
 * passes the JSON result to doComplete, which calls login_bind to send the token and openid with
 * the member id and report the server code. onResume refreshes the labels from the stored login
 * info and the success flags, so bind results recorded while away from this screen appear on
 * return.
 */
package net.melvono.tugui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import net.melvono.tugui.R;
import net.melvono.tugui.activity.BindEmailActivity;
import net.melvono.tugui.activity.BindPhoneActivity;
import net.melvono.tugui.base.BaseFragment;
import net.melvono.tugui.model.ModelLoginInfo;
import net.melvono.tugui.jsonmodel.JsonModelQQ;
import net.melvono.tugui.model.ModelWechat;
import net.melvono.tugui.net.RequestListener;
import net.melvono.tugui.net.UHTTP;
import net.melvono.tugui.sina.USina;
import net.melvono.tugui.tencent.UQQ;
import net.melvono.tugui.util.UPrefrence;
import net.melvono.tugui.wechat.UWechat;

import org.json.JSONObject;

/**
 * Function：Bound slip（帐号绑定fragment界面）
 */


public class BindAccountFragment extends BaseFragment implements View.OnClickListener, IUiListener {

    @ViewInject(R.id.ll_bound_phone)
    private LinearLayout ll_bound_phone;

    @ViewInject(R.id.ll_bound_email)
    private LinearLayout ll_bound_email;

    @ViewInject(R.id.ll_bound_qq)
    private LinearLayout ll_bind_qq;

    @ViewInject(R.id.ll_bound_wx)
    private LinearLayout ll_bind_wechat;

    @ViewInject(R.id.ll_bound_sina)
    private LinearLayout ll_bind_sina;


    @ViewInject(R.id.tv_bound_phone)
    private TextView tv_bound_phone; // 手机帐号绑定

    @ViewInject(R.id.tv_bound_email)
    private TextView tv_bound_email; // 邮箱帐号绑定

    @ViewInject(R.id.tv_bound_qq)
    private TextView tv_bind_qq; // qq帐号绑定

    @ViewInject(R.id.tv_bound_wx)
    private TextView tv_bind_wx; // 微信帐号绑定

    @ViewInject(R.id.tv_bound_sina)
    private TextView tv_bind_sina; // 微博帐号绑定

    public static BindAccountFragment getFragment() {
        return new BindAccountFragment();
    }


    @Override
    public void initView(View view) {
        setView(R.layout.fragmnet_bound_account);
        dismissActionBar();
    }

    @Override
    public void setListeners() {
        ll_bound_phone.setOnClickListener(this);
        ll_bound_email.setOnClickListener(this);
        ll_bind_qq.setOnClickListener(this);
        ll_bind_wechat.setOnClickListener(this);
        ll_bind_sina.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 页面显示帐号绑定状态
        if (isLogin()) {
            ModelLoginInfo loginInfo = getLoginInfo();
            // Labels are only ever overwritten, never reset, so an empty field leaves whatever
            // text the layout or an earlier call put there.
            if (!isStringEmpty(loginInfo.tel)) {
                tv_bound_phone.setText(loginInfo.tel);
            }
            if (!isStringEmpty(loginInfo.email)) {
                tv_bound_email.setText(loginInfo.email);
            }
            if (!isStringEmpty(loginInfo.qq)) {
                tv_bind_qq.setText("您已绑定QQ");
            }
            if (!isStringEmpty(loginInfo.weixinid)) {
                tv_bind_wx.setText("您已绑定微信");
            }
            if (!isStringEmpty(loginInfo.sinabd)) {
                tv_bind_sina.setText("您已绑定微博");
            }
            if (UPrefrence.isQQBindSuccess()) {
                tv_bind_qq.setText("您已绑定QQ");
            }
            if (UPrefrence.isWXBindSuccess()) {
                tv_bind_wx.setText("您已绑定微信");
            }
            if (UPrefrence.isSinaBindSuccess()) {
                tv_bind_sina.setText("您已绑定微博");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_bound_phone: // 手机帐号绑定
                // Every case first requires a login and otherwise shows the login_alert string.
                if (isLogin()) {
                    jump(BindPhoneActivity.class, null);// 手机绑定
                } else {
                    showToast(getResources().getString(R.string.login_alert));
                }
                break;

            case R.id.ll_bound_email: // 邮箱帐号绑定
                if (isLogin()) {
                    jump(BindEmailActivity.class, null);// 邮箱绑定
                } else {
                    showToast(getResources().getString(R.string.login_alert));
                }
                break;

            case R.id.ll_bound_qq: // qq帐号绑定
                if (isLogin()) {
                    // Marks the QQ flow before UQQ.login starts it; login_bind checks
                    // UPrefrence.isQQBind() to decide whether to send the member id.
                    UPrefrence.QQBind(true); // qq绑定
                    UQQ.login(context, this);
                } else {
                    showToast(getResources().getString(R.string.login_alert));
                }
                break;

            case R.id.ll_bound_wx: // 微信帐号绑定
                if (isLogin()) {
                    UPrefrence.WXBind(true); // 微信绑定
                    // Only the context is passed, so the WeChat result does not come back through
                    // this fragment's callbacks. The label changes on a later onResume once
                    // isWXBindSuccess() reports true. The Weibo case below works the same way.
                    UWechat.sendReq(context);
                } else {
                    showToast(getResources().getString(R.string.login_alert));
                }
                break;

            case R.id.ll_bound_sina: // 微博帐号绑定
                if (isLogin()) {
                    UPrefrence.SinaBind(true); // 微博绑定
                    USina.sendReq(context);
                } else {
                    showToast(getResources().getString(R.string.login_alert));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCancel() {

        // Each QQ callback dismisses the progress indicator before anything else.
        dismissProgress();
        showToast("您已取消登录");
    }

    @Override
    public void onComplete(Object object) {

        dismissProgress();
        // A null result is ignored. Otherwise the result is cast to JSONObject, and doComplete
        // turns it back into a string for parsing.
        if (object != null) {
            JSONObject jsonObject = (JSONObject) object;
            doComplete(jsonObject);
        }
    }

    @Override
    public void onError(UiError e) {

        dismissProgress();
        if (e != null) {
            // The toast joins the SDK's error code, message and detail.
            showToast("onError:" + "code:" + e.errorCode + ", msg:"
                    + e.errorMessage + ", detail:" + e.errorDetail);
        }
    }


    /**
     * The QQ result is parsed into JsonModelQQ only to get access_token and openid for the server
     * call.
     */
    private void doComplete(JSONObject jsonObject) {

        // A null object does nothing, an empty string shows the "QQ info fetch failed" toast, and
        // a null parse result is silently dropped.
        if (jsonObject != null) {
            String response = jsonObject.toString();
            if (!TextUtils.isEmpty(response)) {
                JsonModelQQ qq = parse(response, JsonModelQQ.class);
                if (qq != null) {
                    login_bind(qq.access_token, qq.openid);
                }
            } else {
                showToast("qq信息拉取失败");
            }
        }
    }

    private void login_bind(String access_token, String openid) {

        // With the bind flag off, mid stays empty and the request carries no member id.
        String mid = "";

        if (UPrefrence.isQQBind()) {
            mid = UPrefrence.getClass(ModelLoginInfo.class).id;
        }
        UHTTP.doRequestQQLogin(mid, access_token, openid, new RequestListener() {
            @Override
            public void onSuccess(String response) {
                dismissProgress();

                if (!TextUtils.isEmpty(response)) {

                    Gson gson = new Gson();
                    // The QQ reply is parsed with Gson into ModelWechat, which is used here only
                    // for its dm code.
                    ModelWechat wechat = gson.fromJson(response, ModelWechat.class);
                    if (wechat != null) {
                        int dm = wechat.dm;
                        // Server codes: 1 means already bound, 2 means this QQ is bound to another
                        // account, 3 means bind success, 4 means login success and 5 means the
                        // site account must be logged in first. Other codes show nothing.
                        if (dm == 1) {
                            showToast("你已绑定qq");
                        } else if (dm == 2) {
                            showToast("该qq已绑定其它账户！");
                        } else if (dm == 3) {
                            showToast("qq绑定成功！");
                            // The success flag is stored so that later onResume calls keep showing
                            // the bound text. The label is also set right away.
                            UPrefrence.QQBindSuccess(true);
                            tv_bind_qq.setText("您已绑定QQ");
                        } else if (dm == 4) {
                            showToast("登录成功！");
                        } else if (dm == 5) {
                            showToast("请先登录站点账号进行绑定qq账号,才能qq登录!");
                        }
                    }
                }
            }
        });
    }

    /**
     * Exposes this fragment as the IUiListener that receives the QQ results.
     */
    public IUiListener getListener() {
        return this;
    }
}
