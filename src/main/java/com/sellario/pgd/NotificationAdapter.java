/*
 * Fills each notification row with its time, title and content, and hides the source label. It
 * decides whether the notification carries a link, shows or hides the "more" area to match, and
 * passes that flag with the notification to a UrlClickListener on the content view.
 */
package com.sellario.pgd;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sellario.cloud.model.XGNotification;
import com.sellario.faceauth.CommonUtils;
import com.sellario.faceauth.SingleTypeAdapter;
import com.sellario.faceauth.ViewHolder;
import com.xxd.cloud.xjsocial.R;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class NotificationAdapter extends SingleTypeAdapter{
	final NotificationPage page;
	NotificationAdapter(NotificationPage page,Context context,List notifications, int layoutId) {
		super(context, notifications, layoutId);
		this.page = page;
	}
	public void bindNotification(ViewHolder holder,XGNotification notification){    	
    	TextView timeText = (TextView)holder.findView(R.id.tv_sendtime);//消息时间
    	holder.hideView(R.id.tv_comefrom);//消息来源
		timeText.setText("");
		timeText.setText(notification.getUpdate_time());
		holder.setText(R.id.topic, notification.getTitle());
		holder.setText(R.id.contentText, notification.getContent());
		String custom = notification.getCustom_content();
		// Action type 2 counts as a link. A "url" key in the custom JSON, matched without regard
		// to case, also sets the flag, and nothing here clears it.
		boolean hasUrl = notification.getNotificationActionType()==2;
		if(!CommonUtils.isEmpty(custom)){
			try {
				JSONObject json = new JSONObject(custom);
				Iterator iter = json.keys();
				while(iter.hasNext()){
					String key = (String)iter.next();
					if("url".equalsIgnoreCase(key)){
						hasUrl = true;
					}
				}
			} catch (JSONException e) {
				// Custom JSON that will not parse is only logged, so the flag keeps the value that
				// the action type gave it.
				e.printStackTrace();
			}
		}
		if(hasUrl){
			holder.showView(R.id.moreLayout);
		}else{
			holder.hideView(R.id.moreLayout);
		}
		View textview = holder.findView(R.id.tv_chatcontent);
		// A new listener is made on every bind, so a reused row always carries its current
		// notification and flag.
		textview.setOnClickListener(new UrlClickListener(this, hasUrl, notification));
    }
	@Override
	public void bindView(ViewHolder holder, Object data) {
		// The data must be an XGNotification; any other type fails the cast.
		bindNotification(holder, (XGNotification)data);
	}

}
