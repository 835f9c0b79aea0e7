/*
 * Hosts a FaceDetectorView built from the launching intent: the requestCount extra (11 when
 * absent) and the serialized IDCard under "idcard". Permission results go to that view, cast from
 * the base class's page field, and super is never called.
 */
package com.xxd.cloud.xjsocial;

import android.os.Bundle;

import com.sellario.cloud.activity.BaseActivity;
import com.sellario.cloud.model.IDCard;
import com.sellario.faceauth.FaceDetectorView;

/**
 * 显示 FaceDetectorView 页面
 */
public class FaceDetectorActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(new FaceDetectorView(this, getIntent().getIntExtra("requestCount", 11),
                (IDCard) getIntent().getSerializableExtra("idcard")));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ((FaceDetectorView) page).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
