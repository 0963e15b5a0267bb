/*
 * Closes ToolTraceDarenActivity when the tapped view is clicked.
 */
package com.zenlato.simustock.tool;

import android.view.View;

final class ToolTraceDarenCloseListener implements View.OnClickListener {
	final ToolTraceDarenActivity activity;
	ToolTraceDarenCloseListener(ToolTraceDarenActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
