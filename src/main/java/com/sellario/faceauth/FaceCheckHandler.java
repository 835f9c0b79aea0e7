/*
 * Handles the reply to a face comparison request. A zero ErrorCode moves on to identity
 * verification through FaceDetectorView.verifyIdCard. Image-quality failures show an explanatory
 * alert and reset the capture so the user can retake. Every parsed code is then passed to
 * reportResult with the request id and captured images, including success and unrecognised codes.
 */
package com.sellario.faceauth;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 人脸比对结果回调。
 */
class FaceCheckHandler implements AuthCallback {
    final FaceDetectorView presenter;
    /**
     * Id of the comparison request, handed back unchanged to reportResult.
     */
    final String requestId;
    /**
     * The captured images for this request, forwarded as-is to reportResult.
     */
    final ArrayList images;

    FaceCheckHandler(FaceDetectorView presenter, String requestId, ArrayList images) {
        this.presenter = presenter;
        this.requestId = requestId;
        this.images = images;
    }

    @Override
    public void onProgress(String message, int percent) {

    }

    @Override
    public void onSuccess(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            int errcode = jsonObject.getInt("ErrorCode");
            if (errcode == 0) {
                presenter.verifyIdCard();
            } else if (errcode == 9701) {
                presenter.showAlert("认证失败! 请将面部充满取景框");
                // Resetting lets the user capture again; the session codes and 9707 below do not
                // reset the capture.
                presenter.resetCapture();
            } else if (errcode == 9702) {
                presenter.showAlert("未检测到人脸! 请将面部充满取景框");
                presenter.resetCapture();
            } else if (errcode == 9703) {
                presenter.showAlert("曝光检测失败! 请调节室内光线，不要面部过亮或过暗");
                presenter.resetCapture();
            } else if (errcode == 9704) {
                presenter.showAlert("锐度检测失败! 请调节摄像头，确保影像清晰");
                presenter.resetCapture();
            } else if (errcode == 9705) {
                presenter.showAlert("灰度化失败! 请调节光线及摄像头，确保影像清晰");
                presenter.resetCapture();
            } else if (errcode == 9706) {
                presenter.showAlert("活体检测失败! 请保持自然的表情，重新拍照！在拍照时，请适当眨眨眼睛和轻微左右晃动头部！");
                presenter.resetCapture();
            } else if (errcode == 9999) {
//                token过期
                presenter.showReloginDialog("AccessToken过期！请重新登录");
            } else if (errcode == 9998) {
//                未登录
                presenter.showReloginDialog("用户未登录！请重新登录");
            } else if (errcode == 9707) {
                presenter.showAlert("网络传输中断！");
            }
            // Runs after any branch, so a code that matches no case is still reported, just
            // without a message.
            presenter.reportResult(requestId,errcode,images);
        } catch (Exception e) {
            // A reply that is not JSON or lacks ErrorCode is only printed; nothing is reported and
            // no message is shown.
            System.out.println(response);
        }finally {
            ProgressDialogManager.getInstance().dismiss(presenter.activity);
        }

    }

    @Override
    public void onError(String error) {
        System.out.println(error);
        ProgressDialogManager.getInstance().dismiss(presenter.activity);
        // The progress dialog is dismissed first, then the raw error text is appended to the
        // failure alert.
        presenter.showAlert("人脸认识失败\n失败原因："+error);
    }
}
