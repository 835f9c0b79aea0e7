/*
 * Gesture listener that closes a WebViewActivity on a rightward fling when swipe-back is enabled.
 */
package com.sellario.faceauth;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.sellario.b2c.vbasket.WebViewActivity;

public class SwipeBackGestureListener extends GestureDetector.SimpleOnGestureListener {
	final WebViewActivity activity;
	
	public SwipeBackGestureListener(WebViewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// The finger must end more than 300 raw pixels to the right of its start: going from 50 to
		// 400 finishes, from 50 to 300 does not.
		if (WebViewActivity.isSwipeBackEnabled(activity)
				&& e2.getRawX() - e1.getRawX() > 300) {
			activity.finish();
			return true;
		}
		return super.onFling(e1, e2, velocityX, velocityY);
	}

}
