package com.sellario.pgd;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** How one image is shown (universal-image-loader's DisplayImageOptions). */
public class DisplayOptions {
	final DisplayImageOptions options;

	DisplayOptions(DisplayImageOptions options) {
		this.options = options;
	}
}
