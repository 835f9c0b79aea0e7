/*
 * Processes the server reply to an authentication request for the card held by FaceDetectorView
 * and maps each ErrorCode to a toast or alert. For every code except the two session codes, the
 * raw reply is stored against the card's name and number through IdCardDao, and a result broadcast
 * is sent. Only a zero code closes the activity. The progress dialog is dismissed on every path.
 */
package com.sellario.faceauth;

import com.sellario.b2c.vbasket.MyApplication;
import com.sellario.cloud.model.IDCard;

import org.json.JSONObject;

/**
 * 认证结果回调。
 */
class AuthResultHandler implements AuthCallback {
    final FaceDetectorView presenter;

    AuthResultHandler(FaceDetectorView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onProgress(String message, int percent) {

    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int errcode = jsonObject.getInt("ErrorCode");
            // Starts true so that every outcome is recorded, including failures and unrecognised
            // codes; only the two session codes clear it.
            boolean saveCard = true;
            if (errcode == 0) {
                presenter.showToast("已加入认证");
            } else if (errcode == 9601) {
                presenter.showAlert("很抱歉，系统未找到您的信息，请核实以下情况：\n" +
                        "1.请您确认离退休人员身份证是否填写正确\n" +
                        "2.请您拨打属地社保局电话{社保局电话}查询，是否需要进行身份证升位");
            } else if (errcode == 9602) {
                presenter.showAlert("您还没有进行第一次人脸建模，根据社保经办机构要求，初次办理人脸建模采集，需要前往海南省社保经办机构办理。");
            } else if (errcode == 9603) {
                presenter.showAlert("您的建模正在审核中，请耐心等待社保工作人员对您的建模进行审核，如需查询请拨打社保局电话{社保局电话}。");
            } else if (errcode == 9604) {
                presenter.showAlert("您的信息目前为非正常状态，请拨打所属社保局电话{社保局电话号码}查询。");
            } else if (errcode == 9605) {
                presenter.showAlert("本年度已认证");
            } else if (errcode == 9999) {
//                token过期
                presenter.showReloginDialog( "AccessToken过期，请重新登录");
                saveCard = false;
            } else if (errcode == 9998) {
//                未登录
                presenter.showReloginDialog("用户未登录，请重新登录");
                saveCard = false;
            } else {
//                认证失败
                presenter.showToast("认证失败");
            }
            if (saveCard) {
                // A fresh record is built from the presenter's card name and number, stamped with
                // the current time, with the whole JSON reply as its content.
                IdCardDao dao = new IdCardDao(presenter.activity);
                IDCard idCard = new IDCard();
                idCard.setCreatetime(System.currentTimeMillis());
                idCard.setName(presenter.idCard.getName());
                idCard.setCradnum(presenter.idCard.getCradnum());
                idCard.setContent(response);
                dao.updateCard(idCard);
                // The broadcast is sent only after the update, so the record is already stored
                // when it goes out.
                MyApplication.getInstance().broadcastAction("FaceDetector.Result.Action");
            }
            // Kept separate from the branch chain above so that saving and broadcasting happen
            // before the activity closes.
            if (errcode == 0) {
                presenter.activity.finish();
            }
        } catch (Exception e) {
            // A reply without a numeric ErrorCode fails here before anything is saved and shows
            // only the generic failure toast.
            presenter.showToast("认证失败");
            e.printStackTrace();
        } finally {
            ProgressDialogManager.getInstance().dismiss(presenter.activity);
        }

    }

    @Override
    public void onError(String error) {
        // Transport errors show the failure toast and store no record.
        presenter.showToast("认证失败");
        ProgressDialogManager.getInstance().dismiss(presenter.activity);
    }
}
