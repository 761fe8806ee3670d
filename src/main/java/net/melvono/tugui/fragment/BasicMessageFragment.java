/*
 * Shows and edits the logged-in account's username, real name and sex, and sends changes to the
 * server. initView fills the fields from the stored login info, and setListeners wires the save
 * button to getWriteMessage. getWriteMessage reads the inputs, checks them, sends the request and
 * turns the server's response code into a toast. On a reported success a dialog makes the user log
 * in again: it opens the login screen, clears the stored login info and finishes the activities.
 */
package net.melvono.tugui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;

import net.melvono.tugui.R;
import net.melvono.tugui.activity.LoginActivity;
import net.melvono.tugui.application.TApplication;
import net.melvono.tugui.base.BaseFragment;
import net.melvono.tugui.model.ModelBaseResponse;
import net.melvono.tugui.model.ModelLoginInfo;
import net.melvono.tugui.net.RequestListener;
import net.melvono.tugui.net.UHTTP;
import net.melvono.tugui.util.UDialog;
import net.melvono.tugui.util.UPrefrence;

/**
 * Function：Account information frament（个人信息界面）
 */
public class BasicMessageFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.et_username)
    private EditText et_username; // 用户名

    @ViewInject(R.id.et_account_truename)
    private EditText et_account_truename; // 真实姓名

    @ViewInject(R.id.tv_sex)
    private TextView tv_sex;

    @ViewInject(R.id.bt_account_save)
    private Button bt_account_save; // 保存按钮

    @ViewInject(R.id.rb_secrecy)
    private RadioButton rb_secrecy; // 保密

    @ViewInject(R.id.rb_male)
    private RadioButton rb_male; // 男

    @ViewInject(R.id.rb_female)
    private RadioButton rb_female; // 女

    /**
     * Sex code as a string: "0" undisclosed, "1" male, "2" female. It is set from the login info
     * in initView and again from the radio buttons before each save.
     */
    private String sex = "0"; // 性别

    public static BasicMessageFragment getFragment() {
        return new BasicMessageFragment();
    }

    @Override
    public void initView(View view) {
        setView(R.layout.fragment_bassic_message);
        dismissActionBar();

        if (isLogin()) {
            ModelLoginInfo loginInfo = getLoginInfo();
            et_username.setText(loginInfo.username);
            et_account_truename.setText(loginInfo.name);

            //性别0，保密,1,男,2,女
            sex = loginInfo.sex;
            // If the stored code is none of "0", "1" or "2", no radio button is checked and the
            // field keeps that code.
            if (sex.equals("0")) {
                rb_secrecy.setChecked(true);
            } else if (sex.equals("1")) {
                rb_male.setChecked(true);
            } else if (sex.equals("2")) {
                rb_female.setChecked(true);
            }
        }
    }

    @Override
    public void setListeners() {
        bt_account_save.setOnClickListener(this);
    }

    /**
     * 获取信息
     */

    private void getWriteMessage() {
        // The login info is read again at save time; if there is none, only the "please log in
        // first" toast is shown.
        ModelLoginInfo loginInfo = getLoginInfo();
        if (loginInfo != null) {
            String mid = loginInfo.id;
            String username = et_username.getText().toString().trim();

            // 性别
            if (rb_secrecy.isChecked()) {
                sex = "0";
            } else if (rb_male.isChecked()) {
                sex = "1";
            } else if (rb_female.isChecked()) {
                sex = "2";
            }
            String name = et_account_truename.getText().toString().trim();
            // The checks are nested, so a missing real name is reported first, even when the
            // username is also empty.
            if (!isStringEmpty(name)) {
                if (!isStringEmpty(username)) {
                    // An empty code is set to "0" and nothing is sent on this tap; the request
                    // goes out only when sex already holds a value.
                    if (isStringEmpty(sex)) {
                        sex = "0";
                    } else {
                        // The progress indicator shown here is dismissed at the start of
                        // onSuccess.
                        showProgress("信息修改中...");
                        UHTTP.doRequsetChangeInformation(mid, username, sex, name, new RequestListener() {

                            @Override
                            public void onSuccess(String response) {
                                dismissProgress();
                                Log_d("保存成功:" + response);
                                ModelBaseResponse change = parse(response, ModelBaseResponse.class);
                                if (change != null) {
                                    // Response code dm: 4 means success and leads to the re-login
                                    // dialog, 1 means the member does not exist, 2 means the
                                    // username is taken and 3 means the change failed. Any other
                                    // code, or a null parse, shows nothing.
                                    if (change.dm == 4) {
                                        showToast("修改成功");
                                        showDialog();
                                    } else if (change.dm == 1) {
                                        showToast("该会员不存在");
                                    } else if (change.dm == 2) {
                                        showToast("用户名已存在");
                                    } else if (change.dm == 3) {
                                        showToast("修改失败");
                                    }
                                }
                            }
                        });
                    }
                } else {
                    showToast("请输入用户名");
                }

            } else {
                showToast("请输入真实姓名");
            }
        } else {
            showToast("请先登录");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_account_save: // 保存
                getWriteMessage();
                break;
            default:
                break;
        }
    }

    private void showDialog() {
        // The button handler opens LoginActivity, then dismisses the dialog, clears the stored
        // ModelLoginInfo and finishes all activities, so the user must log in again with the
        // changed details.
        UDialog.createDialog(context, "提示", "用户信息修改成功,请重新登录", false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jump(LoginActivity.class, null);
                UDialog.dismiss();
                UPrefrence.clearClass(ModelLoginInfo.class);// 清空用户信息
                TApplication.finishAllActivities();// 销毁所有活动
            }
        });
    }
}
