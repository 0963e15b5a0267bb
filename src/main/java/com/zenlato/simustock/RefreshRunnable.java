/*
 * Refresh step run on the activity's handler: calls StockPageActivity.autoRefreshTick only during
 * trading hours and only while the activity's autoRefresh flag is set.
 */
package com.zenlato.simustock;

import com.zenlato.repeat.TradingHours;

final class RefreshRunnable implements Runnable {
	final RefreshTimerTask task;
	RefreshRunnable(RefreshTimerTask task){
		this.task = task;
	}
	public final void run() {
		if(TradingHours.isTradingTime() && task.activity.autoRefresh){
			StockPageActivity.prepare();
			StockPageActivity.autoRefreshTick(task.activity);
		}
	}
}
