/*
 * Runs when the clear-cache confirmation is accepted. It wipes preferences, cache files, image
 * cache and temporary files through AppConfig, then shows a success toast on the settings page.
 */
package com.sellario.faceauth;

import android.content.DialogInterface;

class ClearCacheDialogListener implements DialogInterface.OnClickListener {
	final SettingsItemClickListener listener;

	ClearCacheDialogListener(SettingsItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppConfig.clearPreferences();
		AppConfig.clearCacheFiles();
		AppConfig.clearImageCache();
		AppConfig.clearTempFiles();
		listener.settingsPage.showToast("清除缓存成功");
	}
}
