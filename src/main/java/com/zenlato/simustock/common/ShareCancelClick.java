/*
 * Cancel button of the share dialog 8007.
 */
package com.zenlato.simustock.common;

import android.view.View;

final class ShareCancelClick implements View.OnClickListener {
	final NGBBaseActivity activity;

	ShareCancelClick(NGBBaseActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.removeDialog(8007);
	}
}
