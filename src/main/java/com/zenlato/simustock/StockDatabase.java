/*
 * A TimerTask that posts one reused RepeatAdjustRunnable to the settings handler, so each repeat
 * step runs on the handler's thread; increase chooses plus or minus.
 */
package com.zenlato.simustock;

import android.view.MotionEvent;

import java.util.TimerTask;

public final class StockDatabase extends TimerTask {
	final SettingActivity activity;
	private Runnable runner = new RepeatAdjustRunnable(this);
	MotionEvent event;
	boolean increase;

	public StockDatabase(SettingActivity settingsActivity, MotionEvent motionEvent, boolean increase) {
		this.activity = settingsActivity;
		this.event = motionEvent;
		this.increase = increase;
	}

	@Override
	public final void run() {
		this.activity.handler.post(this.runner);
	}

}
