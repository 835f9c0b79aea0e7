package com.sellario.pgd;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/** Builds a LoaderConfig through universal-image-loader's ImageLoaderConfiguration.Builder. */
public class LoaderConfigBuilder {
	private final ImageLoaderConfiguration.Builder builder;

	public LoaderConfigBuilder(Context context) {
		builder = new ImageLoaderConfiguration.Builder(context);
	}

	public LoaderConfigBuilder setMaxImageSize(int width, int height) {
		builder.memoryCacheExtraOptions(width, height);
		return this;
	}

	public LoaderConfigBuilder setDiskCacheOptions(int width, int height, Bitmap.CompressFormat format,
			int quality, BitmapProcessor processor) {
		builder.discCacheExtraOptions(width, height, format, quality, processor);
		return this;
	}

	public LoaderConfigBuilder setDefaultDisplayOptions(DisplayOptions options) {
		builder.defaultDisplayImageOptions(options.options);
		return this;
	}

	public LoaderConfig build() {
		return new LoaderConfig(builder.build());
	}
}
