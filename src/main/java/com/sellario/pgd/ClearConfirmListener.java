/*
 * Runs when the clear-all dialog's positive button is pressed: deletes all stored notifications,
 * empties the page's list and refreshes its adapter.
 */
package com.sellario.pgd;

import android.content.DialogInterface;

class ClearConfirmListener implements DialogInterface.OnClickListener {
		final NotificationPage page;
		ClearConfirmListener(NotificationPage page){
			this.page = page;
		}
		public void onClick(DialogInterface dialog, int whichButton) {
			NotificationStore.getInstance(page.getActivity()).deleteAll();
			page.notifications.clear();
			page.adapter.notifyDataSetChanged();
		}
	}
