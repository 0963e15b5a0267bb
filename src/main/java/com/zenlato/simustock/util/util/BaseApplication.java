package com.zenlato.simustock.util.util;

import app.ui.AppUtils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import base.device.info.handler.crash.CrashHandler;

public class BaseApplication extends Application{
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
        if(!AppUtils.screenInitialized) {
            AppUtils.screenInitialized = true;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) getSystemService("window");
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            AppUtils.screenWidth = displayMetrics.widthPixels;
            AppUtils.screenHeight = displayMetrics.heightPixels;
            float density = displayMetrics.density;
            int width = AppUtils.screenWidth;
            int height = AppUtils.screenHeight;
        }
        // Install the crash handler, keeping the previous default handler for chaining
        CrashHandler crashHandler = CrashHandler.instance;
        crashHandler.context = this;
        crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }

}
