/*
 * Closes the restore confirmation dialog 1005, opened by RestoreClickListener, without running
 * anything else.
 */
package com.zenlato.simustock;

import android.app.Activity;
import android.view.View;

final class RestoreCancelListener implements View.OnClickListener {
	final Activity activity;

	RestoreCancelListener(Activity settingActivity) {
		this.activity = settingActivity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.removeDialog(1005);
	}
}
