/*
 * Closes the share dialog with id 101 without reading the checkboxes or touching preferences.
 */
package com.zenlato.simustock;

import android.view.View;

final class ShareCancelClickListener implements View.OnClickListener {
	final SellActivity activity;

	ShareCancelClickListener(SellActivity sellActivity) {
		this.activity = sellActivity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.removeDialog(101);
	}
}
