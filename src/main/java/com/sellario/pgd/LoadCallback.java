/*
 * Declares a single callback method, call(), that takes no arguments and returns nothing.
 */
package com.sellario.pgd;

public interface LoadCallback{
	public void call();
}
