/*
 * Gives tab items pressed feedback: the selected style appears on touch down, and on release or
 * cancel the item returns to the selected or normal style depending on whether it is the selected
 * tab. Returning false leaves the event for click handling.
 */
package com.sellario.faceauth;

import android.view.MotionEvent;
import android.view.View;

import com.sellario.cloud.base.IconBadgeTabItem;

public class TabTouchListener implements  View.OnTouchListener{
		final IconBadgeTabItem item;
		public TabTouchListener(IconBadgeTabItem item)
		{
			this.item=item;
		}
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(event.getAction()==MotionEvent.ACTION_DOWN)
			{
				item.showSelectedStyle();
			}
			else if(event.getAction()==MotionEvent.ACTION_UP||event.getAction()==MotionEvent.ACTION_CANCEL)
			{
				if(IconBadgeTabItem.isTabSelected(item))
				{
					item.showSelectedStyle();
				}
				else
				{
					item.showNormalStyle();
				}
				
			}
			return false;
		}
}
