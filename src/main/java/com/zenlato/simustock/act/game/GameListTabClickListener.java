/*
 * Tab button of the match list tabs (official / user matches): selects the tab at index.
 */
package com.zenlato.simustock.act.game;

import android.view.View;

final class GameListTabClickListener implements View.OnClickListener {
	final StockGameListBaseActivity activity;
	final int index;

	GameListTabClickListener(StockGameListBaseActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	public final void onClick(View v) {
		activity.selectTab(index);
	}
}
