/*
 * Keeps started activities in a static map keyed by simple class name, so that all of them can be
 * finished together.
 */
package com.zenlato.common;

import android.app.Activity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * @Description: 记录整个app的所有activity 实例，便于统一销毁
 * @File: ActivityTracker.java
 * 
 */
public final class ActivityTracker {
	
	/**
     * 放置启动的Activity
     */
    private static Map activities = new HashMap();
    
    /**
     * 结束所有Activity
     */
    public static void finishAll(){
        // Calls finish on each entry but leaves the map unchanged; entries leave it only through
        // removeActivity.
        Iterator it = activities.keySet().iterator();
        StringBuffer temp = new StringBuffer();
        while (it.hasNext()) {
            String key = (String) it.next();
            temp.append(key).append(" , ");
            ((Activity)activities.get(key)).finish();
        }
        String result = "exit app...." + temp.toString();
    }
    
    /**
     * 添加到Activity容器中
     */
    public static void addActivity(Activity activity) {
        // A second instance of the same class replaces the first under the same key, so only the
        // newest one is finished later.
        activities.put(activity.getClass().getSimpleName(), activity);
    }
    
    /**
     * 从Activity容器中移除
     * @param key
     */
    public static void removeActivity(String key) {
        activities.remove(key);
    }

}
