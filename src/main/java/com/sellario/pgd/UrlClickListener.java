/*
 * Opens a notification's link in WebViewActivity when its row was marked as having one; on other
 * rows a click does nothing.
 */
package com.sellario.pgd;

import android.content.Intent;
import android.view.View;

import com.sellario.b2c.vbasket.WebViewActivity;
import com.sellario.cloud.model.XGNotification;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

class UrlClickListener implements View.OnClickListener {
	final NotificationAdapter adapter;
	final boolean hasUrl;
	final XGNotification notification;
	UrlClickListener(NotificationAdapter adapter, boolean hasUrl, XGNotification notification) {
		this.adapter = adapter;
		this.hasUrl = hasUrl;
		this.notification = notification;
	}
	@Override
	public void onClick(View v) {
		if(hasUrl){
			Intent intent = new Intent(adapter.page.getActivity(),WebViewActivity.class);
			// The url extra comes from the notification's getActivity(), not from the custom JSON.
			intent.putExtra("url", notification.getActivity());
			intent.putExtra("title", notification.getTitle());
			intent.putExtra("putSession", true);
			// Each custom JSON key is copied as a string extra after the fixed ones, so a custom
			// "url" or "title" key replaces them.
			String json = notification.getCustom_content();
			if(json != null && json.length()>0){
				try {
					JSONObject custom = new JSONObject(json);
					Iterator iter = custom.keys();
					while(iter.hasNext()){
						String key = (String)iter.next();
						intent.putExtra(key, custom.getString(key));
					}
				} catch (JSONException e) {
					// If parsing fails part way, the extras already copied are kept and the
					// activity still starts.
					e.printStackTrace();
				}
			}
			adapter.page.getActivity().startActivity(intent);
		}
	}
}
