/*
 * Closes ToolTraceActivity when the tapped view is clicked.
 */
package com.zenlato.simustock.tool;

import android.view.View;

final class ToolTraceCloseListener implements View.OnClickListener {
	final ToolTraceActivity activity;
	ToolTraceCloseListener(ToolTraceActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
