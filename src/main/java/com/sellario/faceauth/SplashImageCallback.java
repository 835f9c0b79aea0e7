/*
 * When the splash image load finishes, sets a non-null bitmap as the window background. Whether or
 * not a bitmap arrived, it then posts message 10 to the main handler after the splash delay, which
 * ends the splash.
 */
package com.sellario.faceauth;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.sellario.b2c.vbasket.VBaskMainActivity;

public class SplashImageCallback implements BitmapCallback {
	final VBaskMainActivity activity;
	
	public SplashImageCallback(VBaskMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, String url) {
		if (bitmap != null) {
			Drawable drawable = new BitmapDrawable(bitmap);
			activity.getWindow().setBackgroundDrawable(drawable);
		}
		VBaskMainActivity.getHandler(activity).sendEmptyMessageDelayed(10, VBaskMainActivity.getSplashDelay(activity));
	}

}
