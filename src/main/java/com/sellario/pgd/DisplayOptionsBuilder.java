package com.sellario.pgd;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/** Builds DisplayOptions through universal-image-loader's DisplayImageOptions.Builder. */
public class DisplayOptionsBuilder {
	private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

	public DisplayOptionsBuilder setCacheInMemory(boolean cache) {
		builder.cacheInMemory(cache);
		return this;
	}

	public DisplayOptionsBuilder setCacheOnDisk(boolean cache) {
		builder.cacheOnDisc(cache);
		return this;
	}

	public DisplayOptionsBuilder setLoadingImage(int resId) {
		builder.showImageOnLoading(resId);
		return this;
	}

	public DisplayOptionsBuilder setFailImage(int resId) {
		builder.showImageOnFail(resId);
		return this;
	}

	public DisplayOptionsBuilder setScaleType(ScaleType type) {
		builder.imageScaleType(ImageScaleType.valueOf(type.name()));
		return this;
	}

	public DisplayOptionsBuilder setBitmapConfig(Bitmap.Config config) {
		builder.bitmapConfig(config);
		return this;
	}

	public DisplayOptions build() {
		return new DisplayOptions(builder.build());
	}
}
