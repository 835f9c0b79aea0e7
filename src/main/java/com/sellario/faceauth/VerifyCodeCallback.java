/*
 * Handles the VerifyVerificationCode reply for LostPasswordView. An accepted code chains straight
 * into resetPassword, which sends the new password in a second request. 9401 and 9402 get specific
 * alerts, and every other outcome a failure toast.
 */
package com.sellario.faceauth;

import org.json.JSONObject;

class VerifyCodeCallback implements AuthCallback {
    final LostPasswordView lostPasswordView;
    VerifyCodeCallback(LostPasswordView lostPasswordView)
    {
        this.lostPasswordView = lostPasswordView;
    }
    public void onSuccess(String response) {
        try
        {
            JSONObject jsonObject = new JSONObject(response);
            int errCode = jsonObject.getInt("ErrorCode");
            // resetPassword runs before the finally block below, so that dismiss call comes after
            // the reset request has already been posted.
            if (errCode == 0)
            {
                //重设密码
                this.lostPasswordView.resetPassword();
            }
            else if(errCode == 9401)
            {
                this.lostPasswordView.showAlert("请输入正确的短信验证码");
            }
            else if(errCode == 9402)
            {
                this.lostPasswordView.showAlert("当前账号不存在，请您先进行注册");
            }
            else
            {
                this.lostPasswordView.showToast("短信验证失败");
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            this.lostPasswordView.showToast("短信验证失败");
        }
        finally {
            ProgressDialogManager.getInstance().dismiss(this.lostPasswordView.activity);
        }
    }

    /**
     * Only the progress dialog is closed here; the user sees no message.
     */
    public void onError(String error) {
        ProgressDialogManager.getInstance().dismiss(this.lostPasswordView.activity);
    }

    public void onProgress(String fileName, int percent)
    {

    }
}
