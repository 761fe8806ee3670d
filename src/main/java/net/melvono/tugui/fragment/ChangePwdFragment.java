/*
 * Lets the logged-in user change their password. The submit button calls changePassword, which
 * checks the three fields locally, sends the member id with the new, repeated and old passwords,
 * and maps the server's response code to a toast. On success the stored login info is cleared, the
 * login screen is opened and the hosting activity is finished, so the user signs in again with the
 * new password.
 */
package net.melvono.tugui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ViewInject;

import net.melvono.tugui.R;
import net.melvono.tugui.activity.LoginActivity;
import net.melvono.tugui.base.BaseFragment;
import net.melvono.tugui.model.ModelBaseResponse;
import net.melvono.tugui.model.ModelLoginInfo;
import net.melvono.tugui.net.RequestListener;
import net.melvono.tugui.net.UHTTP;
import net.melvono.tugui.util.UPrefrence;

/**
 * Function：用户中心 -> 改密码界面
 */
public class ChangePwdFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.et_change_formerpwd)
    private EditText et_change_formerpwd; // 原密码

    @ViewInject(R.id.et_change_newpwd)
    private EditText et_change_newpwd; // 新密码

    @ViewInject(R.id.et_change_notarizepwd)
    private EditText et_change_notarizepwd;// 确认密码

    @ViewInject(R.id.bt_change_submit)
    private Button bt_change_submit; // 确认

    public static ChangePwdFragment getFragment() {
        return new ChangePwdFragment();
    }

    @Override
    public void initView(View view) {
        setView(R.layout.fragment_change_pwd);
        dismissActionBar();
    }

    @Override
    public void setListeners() {
        bt_change_submit.setOnClickListener(this);
    }

    /**
     * 更改密码
     */
    private void changePassword() {
        // Checks run in order: current password empty, new password empty, new differs from
        // confirmation, old equals confirmation. The first failure shows a toast and stops. The
        // emptiness checks look at the trimmed text that is sent below.
        if (TextUtils.isEmpty(et_change_formerpwd.getText().toString().trim())) {
            Toast.makeText(getActivity(),"当前密码不能为空",Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(et_change_newpwd.getText().toString().trim())) {
            Toast.makeText(getActivity(),"新密码不能为空",Toast.LENGTH_SHORT).show();

        } else if (!et_change_newpwd.getText().toString().equals(et_change_notarizepwd.getText().toString())) {
            Toast.makeText(getActivity(),"两次密码不一致",Toast.LENGTH_SHORT).show();
        } else if(et_change_formerpwd.getText().toString().equals(et_change_notarizepwd.getText().toString())) {
            Toast.makeText(getActivity(),"新旧密码不能相同,请输入新密码",Toast.LENGTH_SHORT).show();
        } else {
            ModelLoginInfo loginInfo = getLoginInfo();
            // Without stored login info nothing is sent and no message is shown.
            if (loginInfo != null) {
                String mid = loginInfo.id;
                String oldpassword = et_change_formerpwd.getText().toString().trim();
                String newPassword = et_change_newpwd.getText().toString().trim();
                String repassword = et_change_notarizepwd.getText().toString().trim();
                // The argument order is member id, new, repeated, old, which differs from the
                // order of the fields on screen; keep it when changing this call.
                UHTTP.doRequsetChangePwd(mid, newPassword, repassword, oldpassword,
                        new RequestListener() {
                            @Override
                            public void onSuccess(String response) {
                                // An empty response is ignored.
                                if (!isStringEmpty(response)) {
                                    Log_d("更改密码:" + response);
                                    ModelBaseResponse change = parse(response, ModelBaseResponse.class);
                                    // Server codes: 1 means the new and repeated passwords differ,
                                    // 2 means the original password is wrong, 3 means the change
                                    // failed and 4 means success. Any other code shows nothing.
                                    if (change.dm == 1) {
                                        showToast("新密码和重复密码输入不一致");
                                    } else if (change.dm == 2) {
                                        showToast("原始密码不正确");
                                    } else if (change.dm == 3) {
                                        showToast("密码修改失败");
                                    } else if (change.dm == 4) {
                                        // The stored login info is cleared before LoginActivity
                                        // opens and this activity finishes, so the old session is
                                        // not kept.
                                        UPrefrence.clearClass(ModelLoginInfo.class);
                                        jump(LoginActivity.class, null);
                                        showToast("密码更改成功");
                                        getActivity().finish();

                                    }
                                }
                            }
                        });
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_change_submit: // 确认
                changePassword();
                break;
            default:
                break;
        }
    }
}
