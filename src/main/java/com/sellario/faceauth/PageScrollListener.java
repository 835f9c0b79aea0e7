/*
 * Callback contract with a page-start event and a scroll event that carries new and old x and y.
 */
package com.sellario.faceauth;

public interface PageScrollListener {

	public abstract void onPageStart();

	public abstract void onPageScroll(int x, int y, int oldx, int oldy);
	
}
