/*
 * Holds two integer constants, firstResId and secondResId, for other classes.
 */
package com.zenlato.common;

public final class AppRes {
	
	public static final int firstResId = 2131296289;
	public static final int secondResId = 2131296278;
}
