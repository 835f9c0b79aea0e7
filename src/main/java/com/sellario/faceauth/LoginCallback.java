/*
 * Handles the login reply for LoginView. On ErrorCode 0 it records the phone number and password
 * that were entered and copies the optional User profile into AppConfig. It then saves AppConfig
 * and moves to the main screen. The two known failure codes get explanatory alerts and anything
 * else a generic toast. The progress dialog opened by LoginView.login is dismissed on every path.
 */
package com.sellario.faceauth;

import org.json.JSONObject;

class LoginCallback implements AuthCallback {
    final LoginView loginView;
    /**
     * These are the values that were submitted; they are written to AppConfig only after the
     * server accepts them.
     */
    final String phoneNumber;
    final String password;
    LoginCallback(LoginView loginView, String phoneNumber, String password)
    {
        this.loginView = loginView;
        this.phoneNumber = phoneNumber;
        this.password = password;
    }
    public void onSuccess(String response) {
        try
        {
            JSONObject jsonObject = new JSONObject(response);
            int errCode = jsonObject.getInt("ErrorCode");
            if (errCode == 0)
            {
                AppConfig.phoneNumber = this.phoneNumber;
                AppConfig.password = this.password;
                // If the reply has no User object, the profile fields keep whatever values
                // AppConfig already held.
                if (jsonObject.has("User"))
                {
                    JSONObject user = jsonObject.getJSONObject("User");
                    String userAccount = user.getString("UserAccount");
                    // The account counts as unset when empty or the literal text "null". In that
                    // case all three profile fields are blanked so values from an earlier login do
                    // not survive.
                    if (CommonUtils.isNotEmpty(userAccount) && !"null".equals(userAccount))
                    {
                        AppConfig.userAccount = userAccount;
                        AppConfig.userName = user.getString("UserName");
                        AppConfig.community = user.getString("BlongedCommunity");
                    }
                    else
                    {
                        AppConfig.userAccount = "";
                        AppConfig.userName = "";
                        AppConfig.community = "";
                    }
                }
                // Saving comes before openMainActivity because that call finishes this activity.
                // LoginView.initViews goes straight to the main screen whenever
                // AppConfig.phoneNumber is non-empty.
                AppConfig.save(loginView.activity);
                loginView.openMainActivity();
            }
            else if(errCode == 9201)
            {
                loginView.showAlert("您的密码输入错误，请核实，或在“忘记密码”中进行修改");
            }
            else if(errCode == 9202)
            {
                loginView.showAlert("当前账号不存在，请您先进行注册");
            }
            else
            {
                loginView.showToast("登录失败");
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            loginView.showToast("登录失败");
        }
        finally {
            ProgressDialogManager.getInstance().dismiss(loginView.activity);
        }
    }

    public void onError(String error) {
        ProgressDialogManager.getInstance().dismiss(loginView.activity);
    }

    @Override
    public void onProgress(String fileName, int percent) {

    }
}
