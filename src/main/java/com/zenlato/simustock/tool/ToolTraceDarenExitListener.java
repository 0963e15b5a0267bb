package com.zenlato.simustock.tool;

import android.view.View;

/**
 * Negative button of dialog 102: removes the dialog, then closes ToolTraceDarenActivity.
 */
final class ToolTraceDarenExitListener implements View.OnClickListener {
	final ToolTraceDarenActivity activity;
	ToolTraceDarenExitListener(ToolTraceDarenActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		activity.removeDialog(102);
		activity.finish();
	}
}
