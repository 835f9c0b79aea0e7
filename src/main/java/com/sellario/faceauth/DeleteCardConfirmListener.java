/*
 * Performs the deletion once the dialog is confirmed, passing the card captured by the originating
 * click listener to FaceVerifyPage.deleteCard.
 */
package com.sellario.faceauth;

import android.content.DialogInterface;

class DeleteCardConfirmListener implements DialogInterface.OnClickListener {
	final DeleteCardClickListener owner;
	DeleteCardConfirmListener(DeleteCardClickListener owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.adapter.faceCardPage.deleteCard(owner.card);
	}
}
