/*
 * Closes ToolSyncActivity when the tapped view is clicked.
 */
package com.zenlato.simustock.tool;

import android.view.View;

final class ToolSyncCloseListener implements View.OnClickListener {
	final ToolSyncActivity activity;
	ToolSyncCloseListener(ToolSyncActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
