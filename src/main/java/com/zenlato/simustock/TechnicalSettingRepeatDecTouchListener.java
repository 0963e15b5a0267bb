/*
 * Drives held-button repeating for the decrement control in the list screen's parameter dialog. On
 * press it replaces the activity's shared techParamStore with a new RepeatAdjustTask built with
 * false and bound to the field at index, then schedules it on the activity timer. Release or
 * cancel stops it.
 */
package com.zenlato.simustock;

import android.view.MotionEvent;
import android.view.View;

import com.zenlato.repeat.RepeatAdjustTask;

final class TechnicalSettingRepeatDecTouchListener implements
		View.OnTouchListener {

	final TechnicalSettingActivity activity;
	final int index;

	TechnicalSettingRepeatDecTouchListener(TechnicalSettingActivity activity,
			int index) {
		this.activity = activity;
		this.index = index;
	}

	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			// Cancelling the previous task first means a press never leaves two repeaters editing
			// fields at once.
			if (activity.techParamStore != null) {
				activity.techParamStore.cancel();
			}
			activity.techParamStore = new RepeatAdjustTask(activity.handler,
					false, activity.inputViews[index]);
			// The task first runs after 500 ms, then every 100 ms, so a quick tap is cancelled
			// before any repeated step.
			activity.timer
					.schedule(activity.techParamStore, 500, 100);
		} else if ((action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_CANCEL)
				&& activity.techParamStore != null) {
			activity.techParamStore.cancel();
			// purge removes the cancelled task from the timer queue after each release.
			activity.timer.purge();
		}
		// Returning false lets the view still handle the same touch, for example as a click.
		return false;
	}

}
