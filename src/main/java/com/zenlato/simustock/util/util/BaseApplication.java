/*
 * On startup, this application stores the main looper and its thread in static fields, fills
 * Screen.info from the default display's metrics if it is still null, and then makes
 * CrashHandler.instance the default uncaught exception handler.
 */
package com.zenlato.simustock.util.util;

import com.zenlato.portfolio.ScreenInfo;
import com.zenlato.util.Screen;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.zenlato.util.CrashHandler;

public class BaseApplication extends Application{
    /**
     * Null until onCreate runs, then holds the value returned by getMainLooper().
     */
    public static Looper mainLooper;
    public static Thread mainThread;

    public BaseApplication() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        new Handler();
        BaseApplication.mainLooper = this.getMainLooper();
        BaseApplication.mainThread = mainLooper.getThread();
        BaseApplication.mainThread.getId();
        // If Screen.info is already set, it is kept, so the display metrics are read only while it
        // is null.
        if(Screen.info == null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) getSystemService("window");
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            Screen.info = new ScreenInfo(displayMetrics.widthPixels, displayMetrics.heightPixels, displayMetrics.density, displayMetrics.densityDpi);
            float density = displayMetrics.density;
            int width = Screen.getWidth();
            int height = Screen.getHeight();
        }
        // Install the crash handler, keeping the previous default handler for chaining
        CrashHandler crashHandler = CrashHandler.instance;
        crashHandler.context = this;
        // This must be read before the next line replaces the handler, or CrashHandler would
        // record itself as the previous one.
        crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }

}
