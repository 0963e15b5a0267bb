/*
 * Manage button of the my-stocks page: opens the stock manager.
 */
package com.zenlato.simustock;

import android.view.View;

final class MyStockManageClickListener implements View.OnClickListener {
	final MyStockActivity activity;

	MyStockManageClickListener(MyStockActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.openStockManager();
	}
}
