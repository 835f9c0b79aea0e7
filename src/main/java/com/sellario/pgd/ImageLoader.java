/*
 * Singleton wrapper around universal-image-loader's own singleton that keeps the last
 * configuration so it can be read back. setConfig re-initialises the library every time it is
 * called, so display calls made afterwards use the new configuration.
 */
package com.sellario.pgd;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sellario.b2c.vbasket.MyApplication;

/**
 * The app's image loader: universal-image-loader with a configuration that can be read back and
 * replaced (the picker swaps in a screen-sized one for its preview). It starts with the default one.
 */
public class ImageLoader {
	private static ImageLoader instance;
	private ImageLoaderConfiguration config;

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
			// The first call builds a default configuration from the application instance and
			// initialises the library with it through setConfig.
			instance.setConfig(new ImageLoaderConfiguration.Builder(MyApplication.getInstance()).build());
		}
		return instance;
	}

	public ImageLoaderConfiguration getConfig() {
		return config;
	}

	public void setConfig(ImageLoaderConfiguration config) {
		this.config = config;
		com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		// The library cannot be initialised twice, so a running instance is destroyed before init
		// applies the new configuration.
		if (loader.isInited()) {
			loader.destroy();
		}
		loader.init(config);
	}

	public void displayImage(String uri, ImageView view) {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, view);
	}

	public void displayImage(String uri, ImageView view, DisplayImageOptions options) {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, view, options);
	}
}
