/*
 * Timed refresh of StockPageRankActivity, run on the UI thread: in trading hours and with auto refresh on,
 * reloads the quote (and the order book when shown).
 */
package com.zenlato.simustock;

import com.zenlato.repeat.TradingHours;

final class RankRefreshRunnable implements Runnable {
	final StockPageRankActivity activity;
	RankRefreshRunnable(StockPageRankActivity activity){
		this.activity=activity;
	}
	public final void run() {
		if(TradingHours.isTradingTime() && activity.autoRefresh){
			StockPageRankActivity.onAutoRefresh(activity);
		}
	}
}
