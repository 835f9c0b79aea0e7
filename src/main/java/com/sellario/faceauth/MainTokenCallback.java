/*
 * Stores a fresh access token requested by MainView when the main screen is built. It acts only on
 * ErrorCode 0, writing the token to AppConfig and saving it. Other codes, bad JSON and transport
 * errors are ignored, leaving any earlier token in place, and no progress dialog is involved.
 */
package com.sellario.faceauth;

import org.json.JSONObject;

class MainTokenCallback implements AuthCallback {
    final MainView mainView;
    MainTokenCallback(MainView mainView)
    {
        this.mainView = mainView;
    }
    public void onSuccess(String response) {
        try
        {
            JSONObject jsonObject = new JSONObject(response);
            int errCode = jsonObject.getInt("ErrorCode");
            if (errCode == 0)
            {
                AppConfig.accessToken = jsonObject.getString("AccessToken");
                AppConfig.save(mainView.activity);
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void onError(String error) {
    }

    public void onProgress(String fileName, int percent)
    {

    }
}
