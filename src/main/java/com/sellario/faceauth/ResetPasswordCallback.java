/*
 * Handles the ResetPassword reply for LostPasswordView, a request sent only after
 * VerifyCodeCallback accepted the SMS code. Code 0 shows a success toast and finishes the recovery
 * activity, and 9501 shows the account-not-registered alert. Any other code or unparsable JSON
 * shows a failure toast. The progress dialog opened by resetPassword is dismissed on every path,
 * including transport errors.
 */
package com.sellario.faceauth;

import org.json.JSONObject;

class ResetPasswordCallback implements AuthCallback {
    final LostPasswordView lostPasswordView;
    ResetPasswordCallback(LostPasswordView lostPasswordView)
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
                this.lostPasswordView.showToast("重置密码成功");
                this.lostPasswordView.activity.finish();
            }
            else if(errCode == 9501)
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

    public void onError(String error) {
        ProgressDialogManager.getInstance().dismiss(this.lostPasswordView.activity);
    }

    public void onProgress(String fileName, int percent)
    {

    }
}
