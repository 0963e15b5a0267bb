/*
 * Posts a status bar notification that opens the given activity class, with the extras copied into
 * its intent. The icon depends on the running package name and the sound on a stored preference.
 * Vibration, a red light and auto-cancel are always set.
 */
package com.zenlato.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class NotificationHelper {
	
	/**  shows number of notifications  */
	public static int notificationCount = 1;

	/**
	 * show notification on the notification bar
	 * 
	 * @param ctx
	 * @param message
	 * @param clz
	 * @param title
	 * @param notificationId
	 * @param extras
	 */
	public static void showNotification(Context ctx, String message, Class clz,
			String title, int notificationId, Map extras) {
		NotificationManager notificationManager = (NotificationManager) ctx
				.getSystemService(Context.NOTIFICATION_SERVICE);
		String packageName = ctx.getPackageName();
		// Fallback icon for any package name not listed below.
		int icResId = IconRes.firstResId;
		
		// 按应用包名选择通知图标
		if("com.ngb.stock".equals(packageName)){
			icResId = IconRes.firstResId;
		}else if("com.ngb.stock.hd".equals(packageName)){
			icResId = IconRes.secondResId;
		}else if("com.zenlato.simustock".equals(packageName)){
			icResId = IconRes.thirdResId;
		}
		
		Notification notification = new Notification(icResId, message,
				System.currentTimeMillis());
		
		// Only notification id 201 gets a running count; the static counter starts at 1, rises
		// with each such call, and nothing in this class resets it.
		if(notificationId == 201){
			notification.number = notificationCount ++;
		}		
		
		Intent i = new Intent(ctx, clz);
		if (extras != null && !extras.isEmpty()) {
			Set<String> ks = extras.keySet();
			Iterator<String> iterator = ks.iterator();
			while (iterator.hasNext()) {
				String k = iterator.next();
				// Each extra value is cast to String, so a non-String value throws
				// ClassCastException.
				i.putExtra(k, (String) extras.get(k));
			}
		}
		// Added after the extras, so it overwrites any extra that also used the key source.
		i.putExtra("source", "notification");

		// Request code is the notification id with FLAG_ONE_SHOT, so the pending intent can be sent only once.
		PendingIntent pi = PendingIntent.getActivity(ctx, notificationId, i,
				PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		notification = new Notification.Builder(ctx).setSmallIcon(icResId).setTicker(message)
				.setWhen(notification.when).setNumber(notification.number)
				.setContentTitle(title).setContentText(message).setContentIntent(pi).build();

		SharedPreferences upPreferences = ctx.getSharedPreferences("USER_HOBBY", 0);
		// With no stored value, the default of 1 selects the app's own sound.
		int soundRes = upPreferences.getInt("notification_sound_source", 1);	// 0 表示使用系统默认提示音，其他值使用应用自带的提示音
		if (soundRes == 0) {
			Uri uri = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			// Falls back from the notification tone to the ringtone and then the alarm tone; if
			// all three are null, the sound stays null.
			if (uri == null) {
				uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
				if (uri == null) {
					uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
				}
			}
			notification.sound = uri;
		} else {
			// The sound comes from the resource AppConstants.firstResId in this package.
			notification.sound = Uri.parse("android.resource://"
					+ ctx.getPackageName() + "/" + AppConstants.firstResId);
		}

		// 设置震动：nodification.vibrate = long[]{pause, vibrate,pause,
		// vibrate} 1000表示1秒
		notification.vibrate = new long[] { 0, 1000, 2000, 2000, 1000 };
		// ledARGB 表示灯光颜色
		notification.ledARGB = Color.RED;
		// ledOnMS 亮持续时间
		notification.ledOnMS = 300;
		// ledOffMS 暗的时间
		notification.ledOffMS = 1000;
		// 设置通知标志
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;// 显示灯光
		notification.flags |= Notification.FLAG_AUTO_CANCEL;// 点击后自动清除
		// Posting again with the same id replaces the earlier notification that has that id.
		notificationManager.notify(notificationId, notification);
	}
	
}
