/*
 * Drives password recovery through three server calls. The SMS button posts the phone number to
 * GetVerificationCode, and SmsCodeCallback then reveals the hidden reset section and starts a
 * 60-second countdown through handleMessage. The submit button (id regButton) posts the number and
 * code to VerifyVerificationCode. VerifyCodeCallback calls resetPassword on success, which posts a
 * SHA-1 of the new password to ResetPassword for ResetPasswordCallback.
 */
package com.sellario.faceauth;

import android.app.Activity;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.xxd.cloud.xjsocial.R;

public class LostPasswordView extends BasePageView implements
		View.OnClickListener {
	EditText mobileInput;
	EditText smsCodeInput;
	EditText repasswordInput;

	Button getSmsCodeButton;
	LinearLayout resetLayout;

	/**
	 * Seconds left before the SMS button is re-enabled; SmsCodeCallback sets it to 60, and each
	 * what-1 message decrements it.
	 */
	int countdown;

	public LostPasswordView(Activity originActivity) {
		super(originActivity);
		initViews();
	}

	private void initViews() {
		super.initView(R.layout.lostpassword, "重设密码");
		mobileInput = (EditText) findView(R.id.mobile);
		smsCodeInput = (EditText) findView(R.id.smscode);
		repasswordInput = (EditText) findView(R.id.repassword);
		getSmsCodeButton = (Button) findView(R.id.getSmsCodeButton);
		resetLayout = (LinearLayout) findView(R.id.resetLayout);
		// Stays hidden until SmsCodeCallback receives a successful reply.
		resetLayout.setVisibility(View.GONE);
		findView(R.id.regButton).setOnClickListener(this);
		getSmsCodeButton.setOnClickListener(this);

	}

	/**
	 * Called by SmsCodeCallback on any failure and by handleMessage when the countdown reaches
	 * zero.
	 */
	final void resetSmsButton() {
		getSmsCodeButton.setEnabled(true);
		getSmsCodeButton.setText("获取短信验证码");
	}

	private void requestSmsCode() {
		String mobile = mobileInput.getText().toString();
		if ("".equals(mobile)) {
			this.showToast("请输入手机号码");
			return;
		}

		// The button is disabled before posting, so a repeat request cannot be sent while one is
		// pending. Only SmsCodeCallback or the countdown enables it again.
		getSmsCodeButton.setEnabled(false);
		getSmsCodeButton.setText("正在获取...");

		RequestParams params = new RequestParams();
		params.put("PhoneNumber", mobile);
		HttpRequester.getInstance().post(AppConfig.baseUrl + AppConfig.apiPath + "/GetVerificationCode",
																params, new SmsCodeCallback(this));
	}

	/**
	 * Package-visible because VerifyCodeCallback invokes it once the code is accepted. It reads
	 * all three fields again, so their contents at that moment are what get sent.
	 */
	final void resetPassword() {
		String mobile = mobileInput.getText().toString();
		String validateCode = smsCodeInput.getText().toString();
		String password = repasswordInput.getText().toString();

		if ("".equals(mobile)) {
			this.showToast("请输入手机号码");
		} else if ("".equals(validateCode)) {
			this.showToast("请输入短信验证码");
		} else if ("".equals(password)) {
			this.showToast("请输入登录密码");
		} else {
			ProgressDialogManager.getInstance().show(activity, "正在重设置密码.");
			RequestParams params = new RequestParams();
			params.put("PhoneNumber", mobile);
			params.put("NewPassword", CommonUtils.sha1(password));
			HttpRequester.getInstance().post(AppConfig.baseUrl + AppConfig.apiPath + "/ResetPassword", params,
																				new ResetPasswordCallback(this));

		}
	}
	/**
	 * The new password is checked here as well, so an empty password is rejected before
	 * verification starts rather than after.
	 */
	private void verifyCode() {
		String mobile = mobileInput.getText().toString();
		String validateCode = smsCodeInput.getText().toString();
		String password = repasswordInput.getText().toString();

		if ("".equals(mobile)) {
			this.showToast("请输入手机号码");
		} else if ("".equals(validateCode)) {
			this.showToast("请输入短信验证码");
		} else if ("".equals(password)) {
			this.showToast("请输入登录密码");
		} else {
			ProgressDialogManager.getInstance().show(activity, "正在验证短信验证.");
			RequestParams params = new RequestParams();
			params.put("PhoneNumber", mobile);
			params.put("VerificationCode", validateCode);
			HttpRequester.getInstance().post(AppConfig.baseUrl + AppConfig.apiPath + "/VerifyVerificationCode",
					params, new VerifyCodeCallback(this));
		}
	}
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Each message decrements and then redraws. Starting from 60, the label counts 59 down to
		// 1 while posting the next message one second later. When the count hits 0, resetSmsButton
		// replaces the label instead of scheduling another tick.
		if (msg.what == 1) {
			this.countdown--;
			this.getSmsCodeButton.setText(countdown + "秒重新获取");
			if (countdown > 0) this.postWhatDelayed(1, 1000L);
			else resetSmsButton();
		}
	}

	public void onClick(View v) {
		if (v.getId() == R.id.getSmsCodeButton) {
			requestSmsCode();
		} else if (v.getId() == R.id.regButton) {
			verifyCode();
		}
	}
}
