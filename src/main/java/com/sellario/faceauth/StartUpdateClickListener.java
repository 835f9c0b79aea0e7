/*
 * Positive button of the new-version dialog: it calls downloadUpdate on the callback's page with
 * the install URL and version captured when the dialog was built.
 */
package com.sellario.faceauth;

import android.content.DialogInterface;

class StartUpdateClickListener implements DialogInterface.OnClickListener {
	final UpdateCheckCallback owner;
	final String url;
	final String version;

	StartUpdateClickListener(UpdateCheckCallback owner, String url, String version) {
		this.owner = owner;
		this.url=url;
		this.version=version;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.owner.page.downloadUpdate(url, version);
	}
}
