/*
 * Handles the GetVerificationCode reply for LostPasswordView. On code 0 it starts the resend
 * countdown and reveals the reset section. On any failure it re-enables the SMS button that
 * requestSmsCode disabled, so the user can try again. No progress dialog is touched, since
 * requestSmsCode opens none.
 */
package com.sellario.faceauth;

import android.view.View;

import org.json.JSONObject;

class SmsCodeCallback implements AuthCallback {
    final LostPasswordView lostPasswordView;
    SmsCodeCallback(LostPasswordView lostPasswordView)
    {
        this.lostPasswordView = lostPasswordView;
    }
    public void onSuccess(String response) {

        try
        {
            JSONObject jsonObject = new JSONObject(response);
            int errCode = jsonObject.getInt("ErrorCode");
            if (errCode == 0)
            {
                // countdown must be set before sendWhat(1), because the first handleMessage
                // decrements it at once; 60 gives 59 as the first label.
                this.lostPasswordView.countdown = 60;
                this.lostPasswordView.sendWhat(1);
                this.lostPasswordView.resetLayout.setVisibility(View.VISIBLE);
            }
            else if(errCode == 9001)
            {
                this.lostPasswordView.showToast("请输入正确的手机号码");
                this.lostPasswordView.resetSmsButton();
            }
            else
            {
                this.lostPasswordView.showToast("获取短信验证码失败，请稍后再试");
                this.lostPasswordView.resetSmsButton();
            }
        }
        catch(Exception ex)
        {
            this.lostPasswordView.showToast("获取短信验证码失败，请稍后再试");
            this.lostPasswordView.resetSmsButton();
        }
    }

    public void onError(String error) {
        // A transport error re-enables the button with no toast.
        System.out.println(error);
        this.lostPasswordView.resetSmsButton();

    }

    public void onProgress(String fileName, int percent)
    {

    }
}
