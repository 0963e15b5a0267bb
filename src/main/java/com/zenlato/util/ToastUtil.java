/*
 * Wraps Toast.makeText(...).show() for the long and short durations, so each call displays a new
 * toast.
 */
package com.zenlato.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil
{
	public static void showLong(Context context, String text)
	{
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
	
	public static void showShort(Context context, String text)
	{
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
