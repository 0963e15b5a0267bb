/*
 * Timed refresh of StockPageWithExchangeActivity, run on the UI thread: in trading hours and with auto refresh on,
 * reloads the quote (and the order book when shown).
 */
package com.zenlato.simustock;

import com.zenlato.repeat.TradingHours;

final class ExchangeRefreshRunnable implements Runnable {
	final StockPageWithExchangeActivity activity;
	ExchangeRefreshRunnable(StockPageWithExchangeActivity activity){
		this.activity=activity;
	}
	public final void run() {
		if(TradingHours.isTradingTime() && activity.autoRefresh){
			StockPageWithExchangeActivity.refreshAuto(activity);
		}
	}
}
