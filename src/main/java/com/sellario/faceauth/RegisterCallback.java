/*
 * Handles the server reply to RegisterPage.register. On success it saves the credentials and opens
 * the main screen; otherwise it tells the user why registration failed.
 */
package com.sellario.faceauth;

import org.json.JSONObject;

class RegisterCallback implements AuthCallback {
    final RegisterPage page;
    final String phoneNumber;
    final String password;

    RegisterCallback(RegisterPage page, String phoneNumber, String password) {
        this.page = page;
        this.phoneNumber = phoneNumber;
        this.password = password;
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
                // The saved password is the plain text passed from RegisterPage; only the request
                // carried its SHA-1 hash.
                AppConfig.phoneNumber = phoneNumber;
                AppConfig.password = password;
                AppConfig.save(page.activity);
                page.goToMain();
            } else if (errorCode == 9101) {
                page.showAlert("请输入正确的短信验证码");
            } else if (errorCode == 9102) {
                page.showAlert("该手机号已注册");
            } else {
                page.showToast("注册失败，请稍后再试");
            }
        } catch (Exception e) {
            page.showToast("注册失败，请稍后再试");
        } finally {
            // Dismissed on every path, including the parse failures caught above.
            ProgressDialogManager.getInstance().dismiss(page.activity);
        }
    }

    @Override
    public void onError(String message) {
    	// Network errors only dismiss the dialog; no message is shown to the user.
    	System.out.println(message);
        ProgressDialogManager.getInstance().dismiss(page.activity);
    }

}
