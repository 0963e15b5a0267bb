/*
 * Parses a color string into an Android ARGB int, using white when the string is null.
 */
package com.zenlato.util;

import android.graphics.Color;

public final class ColorUtil
{
	public static int parseColor(String colorString)
	{
		return colorString == null ? Color.parseColor("#ffffff") : Color
				.parseColor(colorString);
	}
}
