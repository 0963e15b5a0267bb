/*
 * Keeps a message polling task alive in the background. A START command turns keep-alive on: it
 * persists isStarted, registers a connectivity receiver, sets a repeating wake-up alarm that sends
 * KEEP_ALIVE back to this service, and launches a MessagePollTask. KEEP_ALIVE, RECONNECT, RESTART
 * and a regained network each go through startConnection, which starts a task only while started
 * and when none is running. STOP undoes all of this and ends the service, and scheduleReconnect
 * sets a one-shot RECONNECT alarm with a doubling delay. The persisted flag lets onCreate restore
 * keep-alive when the system recreates the service.
 */
package com.zenlato.simustock.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.IBinder;

public class BackgroundService extends Service {

	public final static String LOG_TAG = BackgroundService.class
			.getSimpleName();

	private boolean started;

	private BroadcastReceiver networkReceiver;

	/**
	 * Compared with message_hb_time in the KEEP_ALIVE branch; within this class it is set only in
	 * onCreate and when a stale task is dropped.
	 */
	long lastHeartbeatTime;// 最后一次收到server心跳包的时间

	SharedPreferences prefs;

	ConnectivityManager connectivityManager;

	/**
	 * The single running poll task, or null; startConnection only creates one when this is null,
	 * so any path that wants a fresh task must stop it and null it first.
	 */
	MessagePollTask pushTask;

	/**
	 * Registered only between startKeepAlive and stopKeepAlive; it ignores disconnects and, when
	 * the broadcast reports a connected network, asks the service for a poll task.
	 */
	public static class MyReceiver extends BroadcastReceiver {
		final BackgroundService service;

		public MyReceiver(BackgroundService service) {
			this.service = service;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			NetworkInfo info = intent
					.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			boolean isConnected = (info != null && info.isConnected());
			String message = "网络连接改变: connected=" + isConnected;
			noOp();
			if (isConnected) {
				service.startConnection();
			}
		}
	}

	public static void noOp() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		prefs = this
				.getSharedPreferences("MESSAGE_CENTER", MODE_PRIVATE);
		connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		networkReceiver = new MyReceiver(this);
		lastHeartbeatTime = System.currentTimeMillis();// 初始化心跳时间
		// The persisted flag says keep-alive was on, while the in-memory started flag is still
		// false here, so startKeepAlive does run; the old alarm is cancelled first so it is set
		// afresh.
		if (prefs.getBoolean("isStarted", false)) {
			cancelKeepAliveAlarm();
			startKeepAlive();
		}
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		String state = "on destroy............ (started=" + started + ")";
		if (started) {
			stopKeepAlive();
		}
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		handleCommand(intent);
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handleCommand(intent);
		// START_REDELIVER_INTENT makes the system redeliver the last intent if the process is
		// killed, so the command is handled again on restart.
		return START_REDELIVER_INTENT;
	}

	private void handleCommand(Intent intent) {
		String command = "handle command...." + intent;
		if (intent != null) {
			if (intent.getAction().equals("com.zenlato.simustock.messagepush.STOP")) {
				stopKeepAlive();
				stopSelf();
			} else if (intent.getAction().equals("com.zenlato.simustock.messagepush.START")) {
				startKeepAlive();
			} else if (intent.getAction().equals(
					"com.zenlato.simustock.messagepush.KEEP_ALIVE")) {
				long currentTime = System.currentTimeMillis();
				long timeDiff = currentTime - lastHeartbeatTime;
				int hbTime = prefs.getInt("message_hb_time",
						120000);
				String str = "心跳包相距现在时间差：" + timeDiff + ", 服务器端心跳包间隔："
						+ hbTime;
				// With the default interval of 120000 ms, a gap above 360000 ms counts as stale:
				// the task is stopped and dropped so startConnection below makes a new one.
				// Resetting lastHeartbeatTime keeps the next alarm from dropping that new task at
				// once.
				if (timeDiff > hbTime * 3) {
					lastHeartbeatTime = currentTime;
					if (pushTask != null) {
						pushTask.stop();
						pushTask = null;
					}
				}
				startConnection();
			} else if (intent.getAction().equals(
					"com.zenlato.simustock.messagepush.RECONNECT")) {
				startConnection();
			} else if (intent.getAction().equals("com.zenlato.simustock.messagepush.RESTART")) {
				if (pushTask != null) {
					pushTask.stop();
					pushTask = null;
				}
				startConnection();
			}
		}
	}

	private void setStarted(boolean started) {
		// Written with commit so onCreate can read it after the service is recreated; the
		// in-memory field guards start and stop against running twice.
		prefs.edit().putBoolean("isStarted", started).commit();
		this.started = started;

	}

	private synchronized void startKeepAlive() {
		// Does nothing when already started, so repeated START commands neither register the
		// receiver twice nor start a second task.
		if (!started) {
			setStarted(true);
			registerReceiver(networkReceiver, new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION));

			Intent intent = new Intent();
			intent.setClass(this, BackgroundService.class);
			intent.setAction("com.zenlato.simustock.messagepush.KEEP_ALIVE");
			PendingIntent pendingIntent = PendingIntent.getService(this, 0,
					intent, PendingIntent.FLAG_IMMUTABLE);

			AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
			// First fires 180000 ms (3 minutes) from now, then every 180000 ms; RTC_WAKEUP wakes
			// the device to deliver KEEP_ALIVE.
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System
					.currentTimeMillis()
					+ 180000L, 180000L,
					pendingIntent);

			pushTask = new MessagePollTask(this);
			pushTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		}

	}

	private synchronized void stopKeepAlive() {
		// Runs only when started, since unregistering a receiver that was never registered throws.
		if (started) {
			setStarted(false);
			unregisterReceiver(networkReceiver);

			cancelKeepAliveAlarm();

			// Cancels a pending RECONNECT alarm from scheduleReconnect; the PendingIntent matches
			// because it is built with the same component, action and request code.
			Intent intent = new Intent();
			intent.setClass(this, BackgroundService.class);
			intent.setAction("com.zenlato.simustock.messagepush.RECONNECT");
			PendingIntent pendingIntent = PendingIntent.getService(this, 0,
					intent, PendingIntent.FLAG_IMMUTABLE);

			AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
			alarmManager.cancel(pendingIntent);

			// Resets the backoff, so the next scheduleReconnect waits 10000 ms (5000 doubled).
			prefs.edit()
					.putLong("message_wait_gap_long",
							5000L).commit();
			if (pushTask != null) {
				pushTask.stop();
				pushTask = null;
			}
		}

	}

	/**
	 * Package-private so MyReceiver can call it; synchronized with start and stop so the started
	 * and pushTask checks cannot interleave.
	 */
	final synchronized void startConnection() {
		if (started && (pushTask == null)) {
			pushTask = new MessagePollTask(this);
			pushTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	private void cancelKeepAliveAlarm() {
		Intent intent = new Intent();
		intent.setClass(this, BackgroundService.class);
		intent.setAction("com.zenlato.simustock.messagepush.KEEP_ALIVE");
		PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent,
				PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
	}

	/**
	 * The stored gap starts at 5000 ms and is doubled before use, giving 10 s, 20 s, 40 s, 80 s
	 * and then staying at 80 s because of the cap; set replaces an earlier RECONNECT alarm since
	 * the PendingIntent matches.
	 */
	public final void scheduleReconnect() {
		long now = System.currentTimeMillis();
		// Calculate the time that is left until the next rescheduling
		long nextTime = prefs.getLong("message_wait_gap_long",
				5000L);
		nextTime = Math.min(nextTime * 2L,
				80000L);
		String rescheduleStr = "Rescheduling connection in " + nextTime / 1000
				+ "秒.";
		// Update the remaining waiting time and the alarm
		prefs.edit().putLong("message_wait_gap_long", nextTime).commit();
		Intent intent = new Intent();
		intent.setClass(this, BackgroundService.class);
		intent.setAction("com.zenlato.simustock.messagepush.RECONNECT");
		PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent,
				PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, now + nextTime,
				pendingIntent);
	}
}
