/*
 * Holds one integer constant, layoutResId, for other classes to use.
 */
package com.zenlato.common;

/**
 * @Description: the common layout id
 * @File: LayoutRes.java
 * 
 */

public final class LayoutRes {
	public static final int layoutResId = 2130968576;
}
