/*
 * Runs on a java.util.Timer thread and only posts QuoteRefreshRunnable to the activity's handler,
 * so the refresh itself runs on the handler's thread.
 */
package com.zenlato.simustock;

import java.util.TimerTask;

public final class QuoteRefreshTimerTask extends TimerTask {

	final MyStockActivity activity;
	
	/**
	 * One runnable instance is reused for every tick.
	 */
	private Runnable refreshRunnable = new QuoteRefreshRunnable(this);
	
	public QuoteRefreshTimerTask(MyStockActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		activity.handler.post(refreshRunnable);
	}

}
