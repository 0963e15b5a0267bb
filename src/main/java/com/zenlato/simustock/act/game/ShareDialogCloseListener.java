/*
 * Cancel button of the share dialog 8007 (the "my matches" page, the stock pages).
 */
package com.zenlato.simustock.act.game;

import android.app.Activity;
import android.view.View;

public final class ShareDialogCloseListener implements View.OnClickListener {
	final Activity activity;

	public ShareDialogCloseListener(Activity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.removeDialog(8007);
	}
}
