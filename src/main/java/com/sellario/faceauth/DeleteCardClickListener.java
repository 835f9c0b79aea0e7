/*
 * Asks for confirmation before a card is deleted by showing the card's name in a dialog. The
 * confirm button hands off to DeleteCardConfirmListener, and cancel just closes the dialog.
 */
package com.sellario.faceauth;

import android.app.AlertDialog;
import android.view.View;

import com.sellario.cloud.model.IDCard;

class DeleteCardClickListener implements View.OnClickListener {
	final FaceCardAdapter adapter;
	final IDCard card;
	DeleteCardClickListener(FaceCardAdapter adapter,IDCard card) {
		this.adapter = adapter;
		this.card = card;
	}
	
	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(adapter.faceCardPage.activity)
				.setTitle("确认删除 ")
				.setMessage("确定删除" + card.getName() + "?")
				.setPositiveButton("确定",
						new DeleteCardConfirmListener(this))
				.setNegativeButton("取消", null).show();
	}
}
