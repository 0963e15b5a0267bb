/*
 * Entrance link of the stock picker page: opens the stock strategy page.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.view.View;

final class EntranceClickListener implements View.OnClickListener {
	final ChooseStockBaseActivity activity;

	EntranceClickListener(ChooseStockBaseActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, ChooseStocksActivity.class));
	}
}
