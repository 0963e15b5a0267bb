/*
 * DialogFactory passes stringResId to getStringArray when it creates the default group.
 */
package com.zenlato.common;

/**
 * @Description: the common string arr list
 * @File: StringArrayIds.java
 * 
 */

public final class StringArrayIds {
	public static final int stringResId = 2131361792;
}
