/*
 * Presents a form for binding a staff account. It checks that account and password are filled in,
 * hashes the password with SHA-1, and posts both together with the stored phone number to the
 * AssociateStaff service. AccountBindHandler handles the reply and calls back into this page for
 * toasts, alerts and the relogin dialog.
 */
package com.sellario.faceauth;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.xxd.cloud.xjsocial.R;

public class AccountBindPage extends BasePageView implements View.OnClickListener {
    EditText accountInput;
    EditText passwordInput;

    public AccountBindPage(Activity mActivity) {
        super(mActivity);
        this.initViews();
    }

    /**
     * Confirm runs ReloginDialogListener, which logs the user out; cancel just dismisses the
     * dialog.
     */
    void showReloginDialog(String message) {
        new AlertDialog.Builder(getActivity())
                .setTitle("登录过期")
                .setMessage(message)
                .setPositiveButton("确定", new ReloginDialogListener(this))
                .setNegativeButton("取消", null).show();
    }

    private void initViews() {
        // Must run before the findView calls, because it installs the layout these ids are looked
        // up in.
        super.initView(R.layout.jion_to_user, "社区工作人员入口");
        accountInput = (EditText) findView(R.id.account);
        passwordInput = (EditText) findView(R.id.password);
        findView(R.id.jiontoButton).setOnClickListener(this);
    }

    private void submit() {
        // Both fields are trimmed, so input made only of spaces counts as empty and is rejected
        // below.
        String account = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        if ("".equals(account)) {
            showToast("请输入要关联的帐号");
            return;
        }
        if ("".equals(password)) {
            showToast("请输入帐号密码");
            return;
        }

        RequestParams params = new RequestParams();
        params.put("UserAccount", account);
        // Only the SHA-1 digest of the trimmed password is sent, not the typed text.
        password = CommonUtils.sha1(password);
        params.put("Password", password);
        params.put("PhoneNumber", AppConfig.phoneNumber);
        // AccountBindHandler dismisses this progress dialog on both success and error.
        ProgressDialogManager.getInstance().show(this.activity, "正在关联...");
        HttpRequester.getInstance().request(AppConfig.baseUrl + AppConfig.servicePath + "/AssociateStaff", params, new AccountBindHandler(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.jiontoButton) {
            submit();
        }
    }
}
