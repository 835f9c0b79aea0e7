package com.sellario.pgd;

/** The decoding scale of universal-image-loader's ImageScaleType that the picker uses. */
public enum ScaleType {
	EXACTLY
}
