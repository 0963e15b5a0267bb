/*
 * Started by PollTask; begins a SellActivity data load only when TradingHours reports trading
 * time, otherwise does nothing.
 */
package com.zenlato.simustock;

import com.zenlato.repeat.TradingHours;

final class RefreshRunnable3 implements Runnable {
	final PollTask task;

	RefreshRunnable3(PollTask pollTask) {
		this.task = pollTask;
	}

	@Override
	public final void run() {
		if (TradingHours.isTradingTime()) {
			this.task.activity.startDataLoad();
		}
	}
}
