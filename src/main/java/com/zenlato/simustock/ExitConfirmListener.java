/*
 * "是" button of the exit dialog 8001: removes the dialog and finishes every tracked activity.
 */
package com.zenlato.simustock;

import android.app.Activity;
import android.view.View;

import com.zenlato.common.ActivityTracker;

public final class ExitConfirmListener implements View.OnClickListener {
	final Activity activity;

	public ExitConfirmListener(Activity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.removeDialog(8001);
		ActivityTracker.finishAll();
	}
}
