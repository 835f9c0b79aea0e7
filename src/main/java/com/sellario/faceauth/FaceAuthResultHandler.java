/*
 * Handles the reply to a face-authentication request made from a VerifyPage. It parses the JSON
 * response and turns its ErrorCode into a message, a relogin dialog or a generic error on the
 * page. On code 0 it saves the card holder's name, ID number and the raw response locally, clears
 * the form and opens the face detector. Every outcome of onSuccess and onError dismisses the
 * progress dialog for the owner's activity.
 */
package com.sellario.faceauth;

import android.content.Intent;

import com.sellario.cloud.model.IDCard;
import com.xxd.cloud.xjsocial.FaceDetectorActivity;

import org.json.JSONObject;

/**
 * 人脸认证回调
 */
class FaceAuthResultHandler implements AuthCallback {
    final VerifyPage owner;
    final String userName;
    final String idCardNumber;

    FaceAuthResultHandler(VerifyPage host, String name, String card) {
        this.owner = host;
        this.userName = name;
        this.idCardNumber = card;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // getInt throws if ErrorCode is missing or not numeric, and the catch below then shows
            // the generic failure.
            int errorCode = json.getInt("ErrorCode");
            // This fallback contact text is used when the reply has no ZGYINFO, or when its value
            // is null or the text "null".
            String zhiguanyinfo = "属地社保局电话";
            if (json.has("ZGYINFO")) {
                zhiguanyinfo = json.getString("ZGYINFO");
                if ((zhiguanyinfo == null) || (zhiguanyinfo.equals("null"))) {
                    zhiguanyinfo = "属地社保局电话";
                }
            }
            boolean isVerifiedSuccess = false;
            if (errorCode == 0) {
                isVerifiedSuccess = true;
            } else if (errorCode == 9601) {
                owner.showMessage("很抱歉，系统未找到您的信息，请核实以下情况：\n1.请您确认离退休人员身份证是否填写正确\n2.请您拨打" + zhiguanyinfo + "查询，是否需要进行身份证升位");
            } else if (errorCode == 9602) {
                owner.showMessage("您还没有进行第一次人脸建模，根据社保经办机构要求，初次办理人脸建模采集，需要前往海南省社保经办机构办理。");
            } else if (errorCode == 9603) {
                owner.showMessage("您的建模正在审核中，请耐心等待社保工作人员对您的建模进行审核，如需查询请拨打" + zhiguanyinfo + "。");
            } else if (errorCode == 9604) {
                owner.showMessage("您的信息目前为非正常状态，请拨打" + zhiguanyinfo + "查询。");
            } else if (errorCode == 9605) {
                // Code 9605 clears both inputs like a success does, but stores nothing and opens
                // no detector.
                owner.showMessage("您的本年度认证已完成，请于明年的3到6月再次登录系统进行人脸认证，谢谢！");
                owner.nameInput.setText("");
                owner.idCardInput.setText("");
            } else if (errorCode == 9999) {
                owner.showReloginDialog("AccessToken过期，请重新登录");
            } else if (errorCode == 9998) {
                owner.showReloginDialog("用户未登录，请重新登录");
            } else {
                owner.showError("认证失败");
            }
            // Only ErrorCode 0 reaches here. For example, 9603 shows its message and skips this
            // block.
            if (isVerifiedSuccess) {
                final IdCardDao dao = new IdCardDao(owner.activity);
                final IDCard idcard = new IDCard();
                idcard.setCreatetime(System.currentTimeMillis());
                idcard.setName(userName);
                idcard.setCradnum(idCardNumber);
                // The full JSON reply is stored as the record's content, so the detector receives
                // the server data with the card.
                idcard.setContent(response);
                dao.insertCard(idcard);

                owner.nameInput.setText("");
                owner.idCardInput.setText("");
                Intent i = new Intent(owner.activity, FaceDetectorActivity.class);
                i.putExtra("requestCount", 11);
                i.putExtra("idcard", idcard);
                owner.activity.startActivity(i);
            }
        } catch (Exception e) {
            owner.showError("认证失败");
            e.printStackTrace();
        } finally {
            // Runs after the success path, after a failure message, and after a parsing exception.
            ProgressDialogManager.getInstance().dismiss(owner.activity);
        }

    }

    /**
     * Progress reports are ignored.
     */
    @Override
    public void onProgress(String url, int progress) {

    }

    @Override
    public void onError(String error) {
        owner.showError("认证失败");
        // onSuccess never runs on this path, so the overlay must be dismissed here too.
        ProgressDialogManager.getInstance().dismiss(owner.activity);
    }

}
