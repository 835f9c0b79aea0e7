package com.sellario.pgd;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** The image loader's configuration (universal-image-loader's ImageLoaderConfiguration). */
public class LoaderConfig {
	final ImageLoaderConfiguration config;

	LoaderConfig(ImageLoaderConfiguration config) {
		this.config = config;
	}
}
