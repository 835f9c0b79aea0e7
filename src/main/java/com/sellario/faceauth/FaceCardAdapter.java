/*
 * Binds each stored ID card to a row of the face verification list. The card's content string is
 * parsed as JSON to read a numeric ErrorCode, an organisation text and an optional face image byte
 * array. The code then picks the status label and colour and is also handed to the scan button's
 * listener. Each row also gets a delete button wired to a confirmation dialog, and both slide
 * panels are made visible.
 */
package com.sellario.faceauth;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.sellario.cloud.base.IconFontTextView;
import com.sellario.cloud.model.IDCard;
import com.xxd.cloud.xjsocial.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class FaceCardAdapter extends SingleTypeAdapter {
	final FaceVerifyPage faceCardPage;

	FaceCardAdapter(FaceVerifyPage faceCardPage, Context context, List items,
			int layout) {
		super(context, items, layout);
		this.faceCardPage = faceCardPage;
	}
	
	public void bindCard(ViewHolder holder, IDCard card) {
		holder.setText(R.id.tvName, card.getName());
		holder.setText(R.id.tvIdCard, card.getCradnum());
		ImageView img = (ImageView) holder.findView(R.id.ivFace);
		IconFontTextView flag = (IconFontTextView) holder.findView(R.id.cardFlag);
		// Stays 0 if the JSON cannot be parsed or has no ErrorCode, because the catch below leaves
		// it untouched.
		int errorCode = 0;
		try {
			JSONObject obj = new JSONObject(card.getContent());
			errorCode = obj.getInt("ErrorCode");
			System.out.println(card.getName() + ":" + errorCode);
			if(obj.has("ZGYINFO")) {
			   String s = obj.getString("ZGYINFO");
			   if(s == null) {
				   s = "";
			   }
			   holder.setText(R.id.tvOrg, s);
			} else {
			   holder.setText(R.id.tvOrg, "");
			}
			if(obj.has("CP31")) {
				JSONArray ar = obj.getJSONArray("CP31");
				if(ar.length() > 0) {
				   JSONArray ar2 = ar.getJSONObject(0).getJSONArray("CP3111");
				   // Each JSON int is narrowed to a byte, which keeps only its low 8 bits, so 255
				   // becomes -1. The resulting raw bytes are decoded into a bitmap.
				   byte[] b = new byte[ar2.length()];
				   for(int i=0;i<ar2.length();i++) {
                       b[i] = (byte) ar2.getInt(i);
				   }
				   Bitmap bm = BitmapUtil.bytesToBitmap(b);
				   img.setImageBitmap(bm);
				} else {
					img.setImageResource(R.drawable.normal_face);
				}
			} else {
				img.setImageResource(R.drawable.normal_face);
			}
		} catch(Exception e) {
			// A parse error only clears the organisation text; the image view is not set on this
			// path.
			holder.setText(R.id.tvOrg, "");
		}
		if(errorCode == 0) {
			flag.setTextColor(Color.parseColor("#009900"));
			flag.setText(R.string.认证成功);
		} else if(errorCode == 9601){
			flag.setTextColor(Color.parseColor("#FF0000"));
			flag.setText(R.string.认证失败);
		} else if(errorCode == 9602){
			flag.setTextColor(Color.parseColor("#6666ff"));
			flag.setText(R.string.人脸识别);
		} else if(errorCode == 9603){
			flag.setTextColor(Color.parseColor("#99cc33"));
			flag.setText(R.string.人脸识别);
		} else if(errorCode == 9604){
			flag.setTextColor(Color.parseColor("#999999"));
			flag.setText(R.string.异常);
		} else if(errorCode == 9605) {
			// 今年已完成认证（还有下次认证时间）
			flag.setTextColor(Color.parseColor("#0033ff"));
			flag.setText(R.string.认证成功);
		} else {
			flag.setTextColor(Color.parseColor("#999999"));
			flag.setText("");
		}
		IconFontTextView scanButton = (IconFontTextView) holder.findView(R.id.scanButton);
		scanButton.setText(R.string.人脸识别);
		// The scan button is offered only while the card has no stored face. Its listener receives
		// errorCode so that 9605 can be handled there.
		if(CommonUtils.isEmpty(card.getFace())) {
		   scanButton.setVisibility(View.VISIBLE);
		   scanButton.setOnClickListener(new FaceScanClickListener(this, errorCode,card));
		} else {
			scanButton.setVisibility(View.GONE);
		}
		holder.findView(R.id.deleteButton).setOnClickListener(new DeleteCardClickListener(this,card));
		holder.showView(R.id.llayout_right);
		holder.showView(R.id.llayout_left);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void bindView(ViewHolder holder, Object data) {
		bindCard(holder,(IDCard) data);
	}
}
