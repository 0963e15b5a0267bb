/*
 * Drives held-button repeating on the detail screen's increment control. On press it swaps the
 * activity's shared dataLoader for a new RepeatAdjustTask built with true and bound to the field
 * at index, then schedules it on the activity timer. Release or cancel stops it. The decrement
 * listener shares the same dataLoader field.
 */
package com.zenlato.simustock;

import android.view.MotionEvent;
import android.view.View;

import com.zenlato.repeat.RepeatAdjustTask;

final class TechnicalSettingDetailRepeatIncTouchListener implements
		View.OnTouchListener {


	final TechnicalSettingDetailActivity activity;
	final int index;

	TechnicalSettingDetailRepeatIncTouchListener(
			TechnicalSettingDetailActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			// Cancelling the previous task first keeps only one repeater active, whichever control
			// started it.
			if (activity.dataLoader != null) {
				activity.dataLoader.cancel();
			}
			activity.dataLoader = new RepeatAdjustTask(activity.handler, true,
					activity.inputViews[index]);
			// A 500 ms delay and then a 100 ms period: a tap shorter than the delay ends before
			// any repeated step.
			activity.timer.schedule(activity.dataLoader, 500, 100);
		} else if ((action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_CANCEL)
				&& activity.dataLoader != null) {
			activity.dataLoader.cancel();
			// purge clears cancelled tasks out of the timer's queue after each release.
			activity.timer.purge();
		}
		// The event is not consumed, so the view's own handling of the touch still runs.
		return false;
	}

}
