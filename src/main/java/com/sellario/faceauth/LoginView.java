/*
 * Entry screen of the login flow. Construction inflates the form and then either jumps to
 * MainActivity when AppConfig already holds a phone number, or fetches an access token and runs a
 * silent update check. TokenCallback handles the token reply. Taps dispatch through onClick to
 * login, registration or the lost-password screen. Login posts the phone number and a SHA-1
 * password hash, and LoginCallback handles the reply, calling back into openMainActivity,
 * showAlert and showToast.
 */
package com.sellario.faceauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.xxd.cloud.xjsocial.LostPasswordActivity;
import com.xxd.cloud.xjsocial.MainActivity;
import com.xxd.cloud.xjsocial.R;
import com.xxd.cloud.xjsocial.RegActivity;

public class LoginView extends BasePageView implements View.OnClickListener{
	EditText usernameInput;
	EditText passwordInput;
	Button loginButton;
	Button registerButton;
	TextView lostPasswordButton;

	public LoginView(Activity context) {
		super(context);
		initViews();
	}
	private void initViews() {
		super.initView(R.layout.login_view_new, "登录"+AppConfig.appName);

		this.hideTitleBar();
		usernameInput = (EditText) findView(R.id.loginAccount);
		passwordInput = (EditText) findView(R.id.loginPwd);
		loginButton = (Button) findView(R.id.loginButton);
		registerButton = (Button) findView(R.id.regButton);
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		lostPasswordButton = (TextView) findView(R.id.lostPasswordButton);
		lostPasswordButton.setClickable(true);
		lostPasswordButton.setOnClickListener(this);
		
		// A non-empty stored phone number is taken as an existing session, so this screen makes no
		// token request and shows no form.
		if (CommonUtils.isNotEmpty(AppConfig.phoneNumber)) {
			openMainActivity();
		} else {
			//加载令牌
			requestAccessToken();
			checkUpdateSilently();
		}
	}
	private void requestAccessToken() {
		RequestParams params = new RequestParams();
		// TokenCallback dismisses this dialog on success, on failure and on transport error.
		ProgressDialogManager.getInstance().show(activity, "正在获取令牌");
		System.out.println("android:"+ android.os.Build.VERSION.RELEASE);
		System.out.println("IMEI:"+ CommonUtils.getDeviceId());
		params.put("IMEI", CommonUtils.getDeviceId());
		params.put("OS", "Android");
		params.put("OSVersion", android.os.Build.VERSION.RELEASE);
        params.put("AppID", CommonUtils.sha1("YOUR_APP_ID"));
        params.put("Secret", CommonUtils.sha1("YOUR_APP_SECRET"));
        HttpRequester.getInstance().request(AppConfig.baseUrl + AppConfig.apiPath + "/GetAccessToken",
        		params, new TokenCallback(this));
        
	}
	
	/**
	 * Package-visible so LoginCallback can call it after a successful login; finishing the login
	 * activity removes it from the back stack.
	 */
	final void openMainActivity() {
		Intent intent = new Intent(activity, MainActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

	private void openRegisterActivity() {
		Intent intent = new Intent(activity, RegActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

	private void login() {
		// Unlike ChangePasswordView, these fields are not trimmed, so leading or trailing spaces
		// are sent and hashed as typed.
		String phone = usernameInput.getText().toString();
		String password = passwordInput.getText().toString();
		if ("".equals(phone)) {
			this.showToast("请输入登录名");
		} else if ("".equals(password)) {
			this.showToast("请输入登录密码");
		} else {
			this.hideKeyboard();
			ProgressDialogManager.getInstance().show(activity, "正在登录.");
			RequestParams params = new RequestParams();
			params.put("PhoneNumber", phone);
			// Only the hash is posted, but the plain phone and password are handed to
			// LoginCallback, which stores them in AppConfig on success.
			params.put("Password", CommonUtils.sha1(password));
			HttpRequester.getInstance().post(AppConfig.baseUrl + AppConfig.apiPath + "/Login",
														params, new LoginCallback(this, phone, password));
		}
	}

	public void onClick(View v) {
		if (v.getId() == R.id.regButton) {
			//注册
			openRegisterActivity();
		} else if (v.getId() == R.id.loginButton) {
			//登录
			login();
		} else if (v.getId() == R.id.lostPasswordButton) {
			// 忘记密码
			Intent intent = new Intent(activity,
					LostPasswordActivity.class);
			activity.startActivity(intent);
		}
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}


}
