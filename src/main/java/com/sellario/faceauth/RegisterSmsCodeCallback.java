/*
 * Handles the reply to an SMS code request: ErrorCode 0 starts a 60-second countdown, 9001 is
 * shown as a wrong phone number, and any other code or unparsable reply shows a failure toast and
 * resets the SMS button.
 */
package com.sellario.faceauth;

import org.json.JSONObject;

class RegisterSmsCodeCallback implements AuthCallback {
    final RegisterPage page;

    RegisterSmsCodeCallback(RegisterPage page) {
        this.page = page;
    }

    @Override
    public void onProgress(String stage, int progress) {

    }

    @Override
    public void onSuccess(String content) {
        try {
            JSONObject json = new JSONObject(content);
            int errorCode = json.getInt("ErrorCode");
            if (errorCode == 0) {
                page.recLen = 60;
                // recLen is set before sendWhat(1), so the page already sees 60 when it handles
                // that message.
                page.sendWhat(1);
            } else if (errorCode == 9001) {
                page.showToast("请输入正确的手机号码");
                page.resetSmsButton();
            }else{
                page.showToast("获取短信验证码失败，请稍后再试");
                page.resetSmsButton();
            }
        } catch (Exception e) {
            page.showToast("获取短信验证码失败，请稍后再试");
            page.resetSmsButton();
        }
    }

    @Override
    public void onError(String message) {
    	System.out.println(message);
        // Network errors only reset the button and show no toast.
        page.resetSmsButton();
    }

}
