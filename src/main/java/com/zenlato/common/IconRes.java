/*
 * Three icon ids; NotificationHelper picks one according to the running app's package name.
 */
package com.zenlato.common;

/**
 * @Description: the common icon ids,所有版本的
 * @File: IconRes.java
 * 
 */

public final class IconRes {
	public static final int firstResId = 2130837610;
	public static final int secondResId = 2130837611;
	public static final int thirdResId = 2130837612;
}
