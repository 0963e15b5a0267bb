/*
 * TimerTask for periodic refresh; each timer run posts a RefreshRunnable to the activity's
 * handler, so the refresh runs on the handler's thread instead of the timer's.
 */
package com.zenlato.simustock;

import java.util.TimerTask;

public final class RefreshTimerTask extends TimerTask {
	final StockPageActivity activity;
	private Runnable refreshRunnable;
	public RefreshTimerTask(StockPageActivity activity) {
		this.activity = activity;
		refreshRunnable = new RefreshRunnable(this);
	}
	public final void run() {
		activity.handler.post(refreshRunnable);
	}
	
}
