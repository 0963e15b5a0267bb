/*
 * Calls buyTraceCard again, then removes dialog 100. The field named requestCode always holds that
 * id.
 */
package com.zenlato.simustock.tool;

import android.view.View;

final class ToolTraceRefreshListener implements View.OnClickListener {
	final ToolTraceActivity activity;
	final int requestCode;
	ToolTraceRefreshListener(ToolTraceActivity activity){
		this.activity = activity;
		this.requestCode = 100;
	}
	@Override
	public final void onClick(View view) {
		activity.buyTraceCard();
		activity.removeDialog(requestCode);
	}
}
