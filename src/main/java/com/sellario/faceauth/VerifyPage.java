/*
 * Page with name and ID-card inputs. Its verify button posts both values, trimmed, to the server's
 * VerifyIDCard endpoint while a progress dialog shows. The response goes to a
 * FaceAuthResultHandler, which is given this page and the submitted values. showMessage, showError
 * and showReloginDialog offer an alert, a toast and a re-login dialog at package level.
 */
package com.sellario.faceauth;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.xxd.cloud.xjsocial.R;

/**
 * 添加认证人员：姓名和身份证号交服务器核对（VerifyIDCard），结果由 FaceAuthResultHandler 处理
 */
public class VerifyPage extends BasePageView implements View.OnClickListener {
    EditText nameInput;
    EditText idCardInput;

    public VerifyPage(Activity activity) {
        super(activity);
        initView(R.layout.verify_view, "添加认证人员");
        nameInput = (EditText) findView(R.id.nameInput);
        idCardInput = (EditText) findView(R.id.idCardInput);
        findView(R.id.verifyButton).setOnClickListener(this);
    }

    void showMessage(String msg) {
        showAlert(msg);
    }

    void showError(String msg) {
        showToast(msg);
    }

    void showReloginDialog(String msg) {
        // Confirming hands this page to RelogClickListener. Cancelling only closes the dialog.
        new AlertDialog.Builder(getActivity()).setTitle("登录过期").setMessage(msg)
                .setPositiveButton("确定", new RelogClickListener(this))
                .setNegativeButton("取消", null).show();
    }

    @Override
    public void onClick(View v) {
        // Inputs are trimmed but not validated, so empty fields are still sent.
        String name = nameInput.getText().toString().trim();
        String card = idCardInput.getText().toString().trim();
        ProgressDialogManager.getInstance().show(activity, "正在核对身份信息...");
        RequestParams params = new RequestParams();
        params.put("Name", name);
        params.put("IDCardNo", card);
        // The URL is built from AppConfig's base URL and service path at click time, so later
        // changes to them apply to the next tap.
        HttpRequester.getInstance().request(AppConfig.baseUrl + AppConfig.servicePath + "/VerifyIDCard",
                params, new FaceAuthResultHandler(this, name, card));
    }
}
