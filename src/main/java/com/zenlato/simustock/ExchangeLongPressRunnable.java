/*
 * Long press on a K-line of StockPageWithExchangeActivity: if the finger is still down (state 4), switches to
 * the cross-line detail (state 2) at the press point.
 */
package com.zenlato.simustock;

final class ExchangeLongPressRunnable implements Runnable {
	final StockPageWithExchangeActivity activity;
	final StockPageWithExchangeActivity.LongPressTask task;
	ExchangeLongPressRunnable(StockPageWithExchangeActivity activity, StockPageWithExchangeActivity.LongPressTask task){
		this.activity=activity;
		this.task=task;
	}
	public final void run() {
		if(activity.touchMode == 4){
			activity.touchMode = 2;
			StockPageWithExchangeActivity.KlineTouchListener.callUpdateCrosshair(task.listener, task.event);
		}
	}
}
