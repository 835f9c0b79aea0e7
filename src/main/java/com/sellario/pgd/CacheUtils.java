/*
 * Creates the AppConfig.cacheDir directory and any missing parents, ignoring the mkdirs result.
 */
package com.sellario.pgd;

import com.sellario.faceauth.AppConfig;

import java.io.File;

/** Makes sure the app's cache folder exists before the image loader writes to it. */
public class CacheUtils {
	public static void createCache() {
		new File(AppConfig.cacheDir).mkdirs();
	}
}
