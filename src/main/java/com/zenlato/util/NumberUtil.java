package com.zenlato.util;

import android.util.Base64;

public final class NumberUtil
{
	public static boolean isNumber(String value)
	{
		return value.matches("\\d+");
	}

	public static int parseInt(String value)
	{
		try
		{
			return Integer.parseInt(value.trim());
		}
		catch(Exception e)
		{
			return 0;
		}
	}

	public static double parseDouble(String value)
	{
		try
		{
			return Double.parseDouble(value.trim());
		}
		catch(Exception e)
		{
			return 0;
		}
	}

	public static float toFloat(String value)
	{
		return (float) parseDouble(value);
	}

	// 版本号去掉"."后按整数比较，如 "1.2.3" -> 123
	public static int toInt(String version)
	{
		return version == null ? 0 : parseInt(version.replace(".", ""));
	}

	public static boolean needsUpdate(String currentVersion, String latestVersion)
	{
		return toInt(latestVersion) > toInt(currentVersion);
	}

	public static String twoDigits(int value)
	{
		return value < 10 ? "0" + value : String.valueOf(value);
	}

	public static byte[] decode(String value)
	{
		return Base64.decode(value, Base64.DEFAULT);
	}
}
