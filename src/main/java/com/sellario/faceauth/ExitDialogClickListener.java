/*
 * Dialog button listener that sets the activity's result to RESULT_OK and then exits through
 * VBaskMainActivity.exitApp. It ignores which button was pressed.
 */
package com.sellario.faceauth;

import android.app.Activity;
import android.content.DialogInterface;

import com.sellario.b2c.vbasket.VBaskMainActivity;

public class ExitDialogClickListener implements DialogInterface.OnClickListener {
	final VBaskMainActivity activity;
	
	public ExitDialogClickListener(VBaskMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.setResult(Activity.RESULT_OK);
		VBaskMainActivity.exitApp(activity);
	}

}
