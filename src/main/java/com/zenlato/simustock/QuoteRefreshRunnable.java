/*
 * Posted on each timer tick, it triggers a quote reload only during trading time and does nothing
 * otherwise.
 */
package com.zenlato.simustock;

import com.zenlato.repeat.TradingHours;

final class QuoteRefreshRunnable implements Runnable {

	final QuoteRefreshTimerTask timerTask;
	
	QuoteRefreshRunnable(QuoteRefreshTimerTask timerTask) {
		this.timerTask = timerTask;
	}
	
	@Override
	public final void run() {
		if(TradingHours.isTradingTime()){
			timerTask.activity.loadIfIdle();
		}
	}
	
}
