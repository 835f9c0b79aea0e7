/*
 * Interprets the server's reply to a change-password request from ChangePasswordView. It turns the
 * numeric ErrorCode into a toast, an alert or a re-login dialog on that view. On every outcome,
 * including malformed JSON and transport errors, it dismisses the progress dialog the view opened
 * before posting, so the screen never stays blocked.
 */
package com.sellario.faceauth;

import org.json.JSONObject;

class ChangePasswordCallback implements AuthCallback {
    final ChangePasswordView changePasswordView;
    ChangePasswordCallback(ChangePasswordView changePasswordView)
    {
        this.changePasswordView = changePasswordView;
    }
    /**
     * Code 0 closes the change-password activity after the toast. 9999 and 9998 go to
     * showReloginDialog, whose confirm button clears the stored login. Any other code, a missing
     * ErrorCode or unparsable JSON ends in the generic failure toast.
     */
    public void onSuccess(String response) {
        try
        {
            JSONObject jsonObject = new JSONObject(response);
            int errCode = jsonObject.getInt("ErrorCode");
            if (errCode == 0)
            {
                this.changePasswordView.showToast("修改密码成功");
                this.changePasswordView.getActivity().finish();
            }
            else if(errCode == 9301)
            {
                this.changePasswordView.showAlert("原密码输入错误，请您核实 ");
            }
            else if(errCode == 9302)
            {
                this.changePasswordView.showAlert("当前账号不存在，请您先进行注册。");
            }
            else if (errCode == 9999)
            {
                this.changePasswordView.showReloginDialog("AccessToken过期，请重新登录");
            }
            else if (errCode == 9998)
            {
                this.changePasswordView.showReloginDialog("用户未登录，请重新登录");
            }
            else
            {
                this.changePasswordView.showToast("修改密码失败");
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            this.changePasswordView.showToast("修改密码失败");
        }
        finally {
            ProgressDialogManager.getInstance().dismiss(this.changePasswordView.activity);
        }
    }

    public void onError(String error) {
        ProgressDialogManager.getInstance().dismiss(this.changePasswordView.activity);
    }

    public void onProgress(String fileName, int percent)
    {

    }
}
