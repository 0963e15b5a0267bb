package com.zenlato.simustock.tool;

import android.view.View;

/**
 * Positive button of dialog 102: repeats buyDarenCard with true and removes that dialog.
 */
final class ToolTraceDarenConfirmListener implements View.OnClickListener {
	final ToolTraceDarenActivity activity;
	ToolTraceDarenConfirmListener(ToolTraceDarenActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		activity.buyDarenCard(true);
		activity.removeDialog(102);
	}
}
