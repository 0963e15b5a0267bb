/*
 * Tab button of the "my matches" page: switches to the tab at index.
 */
package com.zenlato.simustock.act.game;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
	final StockGameMineActivity activity;
	final int index;

	TabClickListener(StockGameMineActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	public final void onClick(View v) {
		activity.switchTab(index);
	}
}
