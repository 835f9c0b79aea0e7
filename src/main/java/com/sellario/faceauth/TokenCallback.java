/*
 * Stores the access token that LoginView requests at startup. Only ErrorCode 0 changes state,
 * writing the token to AppConfig and saving it; other codes and bad JSON leave any earlier token.
 * Unlike MainTokenCallback, it always dismisses the progress dialog LoginView opened, including on
 * transport error.
 */
package com.sellario.faceauth;

import org.json.JSONObject;

class TokenCallback implements AuthCallback {
    final LoginView loginView;
    TokenCallback(LoginView loginView)
    {
        this.loginView = loginView;
    }
    public void onSuccess(String response) {
        try
        {
            JSONObject jsonObject = new JSONObject(response);
            int errCode = jsonObject.getInt("ErrorCode");
            if (errCode == 0)
            {
                AppConfig.accessToken = jsonObject.getString("AccessToken");
                AppConfig.save(loginView.activity);
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        finally {
            ProgressDialogManager.getInstance().dismiss(loginView.activity);
        }
    }

    public void onError(String error) {
        ProgressDialogManager.getInstance().dismiss(loginView.activity);
    }

    public void onProgress(String fileName, int percent)
    {

    }
}
