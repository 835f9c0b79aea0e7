/*
 * Screen for changing the logged-in user's password. initViews inflates the layout and wires the
 * submit button to onClick, which checks both fields. It then posts SHA-1 hashes of the old and
 * new passwords with the stored AppConfig.phoneNumber. ChangePasswordCallback handles the reply
 * and calls back into showToast, showAlert and showReloginDialog here.
 */
package com.sellario.faceauth;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.xxd.cloud.xjsocial.R;

public class ChangePasswordView extends BasePageView implements
		View.OnClickListener {
	EditText oldPasswordInput;
	EditText newPasswordInput;

	public ChangePasswordView(Activity context) {
		super(context);
		initViews();
	}
	/**
	 * Only the positive button acts: SessionExpiredListener clears the saved credentials and opens
	 * the login screen, while cancel just closes the dialog.
	 */
	void showReloginDialog(String msg) {

		new AlertDialog.Builder(this.getActivity()).setTitle("登录过期")
				.setMessage(msg)
				.setPositiveButton("确定", new SessionExpiredListener(this))
				.setNegativeButton("取消", null).show();

	}
	private void initViews() {
		super.initView(R.layout.mod_pwd_view, "修改密码");
		oldPasswordInput = (EditText) findView(R.id.oldpwd);
		newPasswordInput = (EditText) findView(R.id.newpwd);
		findView(R.id.modPwdButton).setOnClickListener(this);

	}
	private void changePassword() {
		// Both inputs are trimmed, so a field holding only spaces counts as empty and no request
		// is sent; the trimmed text is what gets hashed.
		final String pwd = oldPasswordInput.getText().toString().trim();
		String npwd = newPasswordInput.getText().toString().trim();
		if ("".equals(pwd)) {
			this.showToast("请输入您的原始密码");
		} else if ("".equals(npwd)) {
			this.showToast("请输入您的新密码");
		} else {
			RequestParams params = new RequestParams();
			params.put("OldPassword", CommonUtils.sha1(pwd));
			params.put("NewPassword", CommonUtils.sha1(npwd));
			params.put("PhoneNumber", AppConfig.phoneNumber);

			// ChangePasswordCallback dismisses this dialog in every outcome, including onError.
			ProgressDialogManager.getInstance().show(activity, "正在关联...");
			HttpRequester.getInstance().post(AppConfig.baseUrl + AppConfig.apiPath + "/ChangePassword",
					params, new ChangePasswordCallback(this));
		}
	}
	public void onClick(View v) {
		if (v.getId() == R.id.modPwdButton)
			changePassword();
	}
}
