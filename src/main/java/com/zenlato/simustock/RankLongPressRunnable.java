/*
 * Long press on a K-line of StockPageRankActivity: if the finger is still down (state 4), switches to
 * the cross-line detail (state 2) at the press point.
 */
package com.zenlato.simustock;

final class RankLongPressRunnable implements Runnable {
	final StockPageRankActivity activity;
	final StockPageRankActivity.LongPressTask task;
	RankLongPressRunnable(StockPageRankActivity activity, StockPageRankActivity.LongPressTask task){
		this.activity=activity;
		this.task=task;
	}
	public final void run() {
		if(activity.loginType == 4){
			activity.loginType = 2;
			StockPageRankActivity.KLineTouchListener.dispatchKlineTouch(task.listener, task.event);
		}
	}
}
