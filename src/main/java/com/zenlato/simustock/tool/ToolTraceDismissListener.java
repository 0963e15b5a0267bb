/*
 * Removes dialog 100 from ToolTraceActivity. The field named requestCode is fixed to that dialog
 * id.
 */
package com.zenlato.simustock.tool;

import android.view.View;

final class ToolTraceDismissListener implements View.OnClickListener {
	final ToolTraceActivity activity;
	final int requestCode;
	ToolTraceDismissListener(ToolTraceActivity activity){
		this.activity = activity;
		this.requestCode = 100;
	}
	@Override
	public final void onClick(View view) {
		activity.removeDialog(requestCode);
	}
}
