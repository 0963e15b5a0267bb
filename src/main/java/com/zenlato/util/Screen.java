/*
 * Caches the display size and density in a static ScreenInfo once init runs with an Activity; the
 * getters read only that cache.
 */
package com.zenlato.util;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.zenlato.portfolio.ScreenInfo;

public final class Screen
{
	public static ScreenInfo info;

	/**
	 * Must run before the getters return real values; calling it again replaces the cache.
	 */
	public static void init(Activity activity)
	{
		DisplayMetrics metrics = new DisplayMetrics();  
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	
		final int width = metrics.widthPixels;
		final int height = metrics.heightPixels;
		final float density = metrics.density;
		final int densityDpi = metrics.densityDpi;
		
		String screenInfo = "width=" + width + ",height=" + height + ",density=" + density + ",densityDpi=" + densityDpi;
		
		info = new ScreenInfo(width, height, density, densityDpi);
	}
	
	public static int getWidth()
	{
		// Before init, width and height read -1 and density reads 1.0.
		return info == null ? -1 : info.width;
	}
	
	public static int getHeight()
	{
		return info == null ? -1 : info.height;
	}
	
	public static float getDensity()
	{
		return info == null ? 1.0f : info.density;
	}
}
