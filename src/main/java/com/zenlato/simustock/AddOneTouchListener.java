/*
 * Repeats the plus step while the button is held: on press (action 0) a StockDatabase task runs
 * after 500 ms and then every 100 ms, and on release (action 1) or cancel (action 3) it is
 * cancelled and purged from the timer.
 */
package com.zenlato.simustock;

import android.view.MotionEvent;
import android.view.View;

final class AddOneTouchListener implements View.OnTouchListener {
	final SettingActivity activity;

	AddOneTouchListener(SettingActivity settingActivity) {
		this.activity = settingActivity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		int action = motionEvent.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			this.activity.stockDatabase = new StockDatabase(this.activity, motionEvent, true);
			this.activity.timer.schedule(this.activity.stockDatabase, 500, 100);
		} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && this.activity.stockDatabase != null) {
			this.activity.stockDatabase.cancel();
			this.activity.timer.purge();
		}
		// Returning false leaves the event unconsumed, so the view's normal click handling still
		// runs.
		return false;
	}
}
