/*
 * Runs the sign-up form. requestSmsCode asks the server to send a verification code, and register
 * checks the fields and posts the phone number, code and SHA-1 of the password;
 * RegisterSmsCodeCallback and RegisterCallback handle the replies. The register button stays
 * disabled until the terms checkbox is ticked. The SMS button also shows a countdown driven by
 * message 1 in handleMessage, which ticks once per second on recLen.
 */
package com.sellario.faceauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.xxd.cloud.xjsocial.MainActivity;
import com.xxd.cloud.xjsocial.R;
import com.xxd.cloud.xjsocial.ReadMeActivity;

public class RegisterPage extends BasePageView implements View.OnClickListener {
    EditText loginPassword,regpassword,regMobile,smscode;
    Button getSmsCodeButton,regButton;
    CheckBox readedCheckBox;
    /**
     * Seconds left before the SMS button is re-enabled; decremented by each message 1.
     */
    int recLen;
    
    public RegisterPage(Activity activity) {
        super(activity);
        initViews();
    }
    
    private void initViews() {
        initView(R.layout.reg_view,"注册");
        loginPassword=(EditText)findView(R.id.loginPassword);
        regpassword=(EditText)findView(R.id.regpassword);
        regMobile=(EditText)findView(R.id.regMobile);
        smscode=(EditText)findView(R.id.smscode);
        readedCheckBox=(CheckBox)findView(R.id.readedCheckBox);
        getSmsCodeButton = (Button) findView(R.id.getSmsCodeButton);
        getSmsCodeButton.setOnClickListener(this);
        backButton.setVisibility(View.GONE);
        regButton=(Button)findView(R.id.regButton);
        // Registration is only possible after the terms checkbox is checked; onClick keeps the
        // button's state in step with the checkbox.
        regButton.setEnabled(false);
        regButton.setOnClickListener(this);
        readedCheckBox.setOnClickListener(this);
        findView(R.id.showTextButton).setOnClickListener(this);
    }
    
    final void resetSmsButton() {
        getSmsCodeButton.setEnabled(true);
        getSmsCodeButton.setText("获取短信验证码");
    }
    
    private void requestSmsCode() {
        String mobile = regMobile.getText().toString();
        if("".equals(mobile)) {
            showToast("请输入手机号码");
            return;
        }
        // Disabled while the code request is pending, so repeated taps send no extra requests.
        getSmsCodeButton.setEnabled(false);
        getSmsCodeButton.setText("正在获取...");
        hideKeyboard();
        
        RequestParams params = new RequestParams();
        params.put("PhoneNumber", mobile);
        HttpRequester httpClient = HttpRequester.getInstance();
        httpClient.post(AppConfig.baseUrl + AppConfig.apiPath + "/GetVerificationCode", params,
                new RegisterSmsCodeCallback(this));
    }
    
    private void register() {
        String mobile = regMobile.getText().toString();
        String smsCode = smscode.getText().toString();
        
        String password = regpassword.getText().toString();
        String password2 = loginPassword.getText().toString();
        
        if("".equals(mobile)) {
            showToast("请输入手机号码");
            return;
        }
        if("".equals(smsCode)) {
            showToast("请输入短信验证码");
            return;
        }
        if("".equals(password2)) {
            showToast("请输入设置的密码");
            return;
        }
        // A non-empty password2 that matches also guarantees password is non-empty, so password
        // needs no separate empty check.
        if(!password.equals(password2)) {
            showToast("确认密码不正确");
            return;
        }
        
        RequestParams params = new RequestParams();
        params.put("PhoneNumber", mobile);
        params.put("VerificationCode", smsCode);
        // Only the hash is sent; the plain value goes to RegisterCallback for local storage.
        params.put("Password", CommonUtils.sha1(password2));
        hideKeyboard();
        ProgressDialogManager.getInstance().show(activity, "正在注册.");
        HttpRequester httpClient = HttpRequester.getInstance();
        httpClient.post(AppConfig.baseUrl + AppConfig.apiPath + "/Register", params,
                new RegisterCallback(this, mobile, password2));
    }
    
    final void goToMain(){
    	Intent intent=new Intent(activity,MainActivity.class);
    	activity.startActivity(intent);
    	// Finishing this activity keeps Back from returning to the sign-up form.
    	activity.finish();
    }
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg.what == 1) {
            // Example: with recLen 3 the button reads 2, 1, then 0 seconds. At 0, resetSmsButton
            // restores the original label instead of posting another tick.
            recLen--;
            getSmsCodeButton.setText(recLen + "秒重新获取");
            if(recLen > 0) {
                postWhatDelayed(1, 1000);
            } else {
                resetSmsButton();
            }
        }
    }
    
    @Override
    public void onClick(View v){
    	if(v.getId()==R.id.getSmsCodeButton){
    		requestSmsCode();
    	}else if(v.getId()==R.id.regButton){
    		register();
    	}else if(v.getId()==R.id.readedCheckBox){
    		regButton.setEnabled(readedCheckBox.isChecked());
    	}else if(v.getId()==R.id.showTextButton){
    		openPage(ReadMeActivity.class);
    	}
    }
}
