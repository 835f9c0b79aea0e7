/*
 * Logs the user out after confirmation. It blanks the stored session fields, clears the saved
 * session, and opens the login screen before finishing the current activity.
 */
package com.sellario.faceauth;

import android.content.DialogInterface;
import android.content.Intent;

import com.sellario.b2c.vbasket.MyApplication;
import com.xxd.cloud.xjsocial.LoginActivity;

class LogoutDialogListener implements android.content.DialogInterface.OnClickListener {
	final SettingsItemClickListener listener;

	LogoutDialogListener(SettingsItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppConfig.accessToken = "";
		AppConfig.phoneNumber = "";
		AppConfig.userId = "";
		AppConfig.userName = "";
		AppConfig.realName = "";
		AppConfig.clearSession(listener.settingsPage.getActivity());
		Intent intent = new Intent(MyApplication.getInstance(), LoginActivity.class);
		// The intent is started from the application context rather than an activity, so Android
		// requires the new-task flag.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		MyApplication.getInstance().startActivity(intent);
		listener.settingsPage.getActivity().finish();
	}
}
