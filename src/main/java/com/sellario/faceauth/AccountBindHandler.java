/*
 * Handles the server reply to the staff-account binding request sent by AccountBindPage. It parses
 * the JSON ErrorCode. On success it stores the bound user's details in the shared AppConfig and
 * closes the page; each known failure code gets an alert, a relogin dialog or a toast. The
 * progress dialog shown before the request is dismissed on every path, including parse exceptions
 * and transport errors.
 */
package com.sellario.faceauth;

import org.json.JSONObject;

class AccountBindHandler implements AuthCallback {
    /**
     * The page that issued the request; its activity is used to save config, show messages and
     * dismiss the progress dialog.
     */
    final AccountBindPage page;

    AccountBindHandler(AccountBindPage page) {
        this.page = page;
    }

    @Override
    public void onSuccess(String response) {
        String errStr = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getInt throws if ErrorCode is missing or not numeric; that lands in the catch, which
            // shows the generic failure toast.
            int errcode = jsonObject.getInt("ErrorCode");
            if (errcode == 0) {
                // The User object is optional: without it the code still saves and closes, keeping
                // whatever account fields AppConfig already held.
                if(jsonObject.has("User")){
                    JSONObject user = jsonObject.getJSONObject("User");
                    AppConfig.userAccount = user.getString("UserAccount");
                    AppConfig.userName = user.getString("UserName");
                    AppConfig.community = user.getString("BlongedCommunity");
                }

                // Saving happens after the fields are assigned, so the persisted config includes
                // the new binding before the activity finishes.
                AppConfig.save(this.page.activity);
                this.page.showToast("关联成功");
                this.page.getActivity().finish();
            } else if (errcode == 9901) {
//                密码错误
                errStr = "您的密码输入错误，请核实。 ";
                this.page.showAlert(errStr);
            } else if (errcode == 9902) {
//                账号不存在
                errStr = "当前账号不存在，请您先进行注册。";
                this.page.showAlert(errStr);
            } else if (errcode == 9903) {
//                关联帐号不存在
                errStr = "当前关联账号不存在。";
                this.page.showAlert(errStr);
            } else if (errcode == 9999) {
//                token过期
                errStr = "AccessToken过期，请重新登录";
                // Session codes use the relogin dialog instead of a plain alert; its confirm
                // button clears credentials and opens the login screen.
                this.page.showReloginDialog(errStr);
            } else if (errcode == 9998) {
//                未登录
                errStr = "用户未登录，请重新登录";
                this.page.showReloginDialog(errStr);
            } else {
//                关联失败
                errStr = "关联失败";
                this.page.showToast(errStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.page.showToast("关联失败");
        }finally {
            // Runs after every branch and after exceptions, so the progress dialog never stays
            // open once a reply arrives.
            ProgressDialogManager.getInstance().dismiss(this.page.activity);
        }
    }

    @Override
    public void onProgress(String message, int percent) {
    }

    @Override
    public void onError(String error) {
        // Transport errors show no message; only the progress dialog is closed.
        ProgressDialogManager.getInstance().dismiss(this.page.activity);
    }
}
