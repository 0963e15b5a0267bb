/*
 * Maps a sign or a change to a hex color string: one color for a rise, another for a fall, grey
 * for no change. Equality is exact, with no tolerance.
 */
package com.zenlato.util;

public final class TrendColor
{
	public static String colorOf(double d)
	{
		return d > 0 ? "#ff6666" : (d < 0 ? "#00ff66" : "#cccccc");
	}

	public static String colorOf(double src, double target)
	{
		return target > src ? "#ff6666" : (target < src ? "#00ff66"
				: "#cccccc");
	}
}
