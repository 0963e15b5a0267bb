/*
 * "Share" button of the trade-success dialog 207: closes it and opens the share dialog 8007.
 */
package com.zenlato.simustock;

import android.view.View;

final class TradeShareListener implements View.OnClickListener {
	final MyBaseActivity activity;
	TradeShareListener(MyBaseActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onClick(View v) {
		activity.removeDialog(207);
		activity.showDialog(8007);
	}
}
