/*
 * "Cancel" button of the trade-success dialog 207.
 */
package com.zenlato.simustock;

import android.view.View;

final class TradeCancelListener implements View.OnClickListener {
	final MyBaseActivity activity;
	TradeCancelListener(MyBaseActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onClick(View v) {
		activity.removeDialog(207);
	}
}
