/*
 * Reads navigation bar settings from a JSON object and turns the background into a packed color.
 * Missing or null keys keep their defaults. One try wraps all the reads, so a JSON type error
 * stops reading and later keys stay unset. A relative background image path gets AppConfig.baseUrl
 * prefixed. getColorWithAlpha combines a 0–255 alpha with the stored RGB hex.
 */
package com.sellario.faceauth;

import android.content.Context;
import android.graphics.Color;

import com.sellario.b2c.vbasket.MyApplication;
import com.xxd.cloud.xjsocial.R;

import org.json.JSONException;
import org.json.JSONObject;

public class NavigationBarConfig {
	private String appName, navigationBar, navigationBackground, uploadImageAction, deleteImageAction, addImageIcon,
			deleteImageIcon, navigationBackgroundImage;
	private int scrollOffsetY, navigationBackgroundColor;
	private boolean onRefresh;

	public NavigationBarConfig(JSONObject config) {
		try {
			if (!config.isNull("appName")) {
				this.appName = config.getString("appName");
			}
			if (!config.isNull("navigationBar")) {
				this.navigationBar = config.getString("navigationBar");
			}
			if (!config.isNull("scrollOffsetY")) {
				this.scrollOffsetY = config.getInt("scrollOffsetY");
			}
			if (!config.isNull("navigationBackground")) {
				this.navigationBackground = config.getString("navigationBackground");
			}
			// Any non-null value turns refresh on, even false.
			if (!config.isNull("onRefresh")) {
				this.onRefresh = true;
			}
			if (!config.isNull("uploadImageAction")) {
				this.uploadImageAction = config.getString("uploadImageAction");
			}
			if (!config.isNull("deleteImageAction")) {
				this.deleteImageAction = config.getString("deleteImageAction");
			}
			if (!config.isNull("addImageIcon")) {
				this.addImageIcon = config.getString("addImageIcon");
			}
			if (!config.isNull("deleteImageIcon")) {
				this.deleteImageIcon = config.getString("deleteImageIcon");
			}
			if (!config.isNull("navigationBackgroundImage")) {
				this.navigationBackgroundImage = config.getString("navigationBackgroundImage");
			}
			if (CommonUtils.isNotEmpty(this.navigationBackgroundImage)
					&& !this.navigationBackgroundImage.startsWith("http://")
					&& !this.navigationBackgroundImage.startsWith("https://")) {
				this.navigationBackgroundImage = AppConfig.baseUrl + this.navigationBackgroundImage;
			}
		} catch (JSONException e) {
		}

		// Without a background, the resource string is parsed as given and must carry its own '#';
		// it is then kept without the '#', as getColorWithAlpha expects.
		if (CommonUtils.isEmpty(this.navigationBackground)) {
			Context context = MyApplication.getInstance();
			this.navigationBackground = context.getResources().getString(R.string.StatusBarTintColor);
			this.navigationBackgroundColor = Color.parseColor(navigationBackground);
			this.navigationBackground = this.navigationBackground.replace("#", "");
		} else {
			this.navigationBackground = this.navigationBackground.replace("#", "");
			// A given background of "#3366CC" or "3366CC" is stored as "3366CC" and parsed fully
			// opaque as #FF3366CC.
			this.navigationBackgroundColor = Color.parseColor("#FF" + this.navigationBackground);
		}
	}

	/**
	 * Formats the alpha as two hex digits and puts it in front of the stored RGB. For example, 128
	 * gives "80" and #803366CC, and 5 gives "05". If parsing fails, as with a value above 255 that
	 * yields three digits, the opaque color is returned instead.
	 */
	public int getColorWithAlpha(int intLuminance) {
		int color = 0x0;
		try {
			String hexLuminance = Integer.toHexString(intLuminance);
			if (hexLuminance.length() == 1) {
				hexLuminance = "0" + hexLuminance;
			}

			color = Color.parseColor("#" + hexLuminance + navigationBackground);
		} catch (Exception e) {
			color = Color.parseColor("#FF" + navigationBackground);
		}

		return color;
	}

	public boolean isTransparent() {
		return "transparent".equals(this.navigationBar);
	}

	public boolean hasBackgroundImage() {
		return CommonUtils.isNotEmpty(this.navigationBackgroundImage);
	}

	public String getBackgroundImage() {
		return this.navigationBackgroundImage;
	}

	public int getScrollOffsetY() {
		return scrollOffsetY;
	}

	public boolean isOnRefresh() {
		return onRefresh;
	}
}
