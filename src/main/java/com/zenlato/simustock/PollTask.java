/*
 * Runs on the Timer thread and posts one reused RefreshRunnable3 to the activity's handler, so the
 * refresh runs on the handler's thread.
 */
package com.zenlato.simustock;

import java.util.TimerTask;

public final class PollTask extends TimerTask {
	final SellActivity activity;

	private Runnable postTask = new RefreshRunnable3(this);

	public PollTask(SellActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.handler.post(this.postTask);
	}

}
