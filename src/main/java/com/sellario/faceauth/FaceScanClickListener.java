/*
 * Starts face scanning for one card, or shows an alert instead when the card's error code is 9605.
 */
package com.sellario.faceauth;

import android.content.Intent;
import android.view.View;

import com.sellario.cloud.model.IDCard;
import com.xxd.cloud.xjsocial.FaceDetectorActivity;

class FaceScanClickListener implements View.OnClickListener {
	final FaceCardAdapter adapter;
	final IDCard card;
	final int errorCode;
	FaceScanClickListener(FaceCardAdapter adapter,int errorCode,IDCard card) {
		this.adapter = adapter;
		this.card = card;
		this.errorCode = errorCode;
	}
	
	@Override
	public void onClick(View v) {
		if(errorCode == 9605) {
			// 今年已完成认证（还有下次认证时间）
			adapter.faceCardPage.showAlert("您的本年度认证已完成，请于明年的3到6月再次登录系统进行人脸认证，谢谢！");
		} else {
		   Intent intent = new Intent(adapter.faceCardPage.activity, FaceDetectorActivity.class);
		   // The extras pass a request count of 11 and the card itself to FaceDetectorActivity,
		   // which is launched for a result with request code 1000.
		   intent.putExtra("requestCount", 11);
		   intent.putExtra("idcard", card);
		   adapter.faceCardPage.activity.startActivityForResult(intent,1000);
		}
	}
}
