package com.zenlato.util;

import android.content.Context;
import android.util.Log;

public final class CrashHandler implements Thread.UncaughtExceptionHandler
{
	public static CrashHandler instance = new CrashHandler();

	public Context context;

	public Thread.UncaughtExceptionHandler defaultHandler;

	public void uncaughtException(Thread thread, Throwable ex)
	{
		Log.e("CrashHandler", "uncaught exception in " + thread.getName(), ex);

		if(defaultHandler != null)
		{
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
