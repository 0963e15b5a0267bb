/*
 * Closes the activity's options menu whenever a Timer runs this task. The Timer runs it on its own
 * thread, so the closing is handed to the UI thread.
 */
package com.zenlato.simustock;

import java.util.TimerTask;

final class CloseMenuTask extends TimerTask {
	final MyBaseActivity activity;
	CloseMenuTask(MyBaseActivity activity){
		this.activity=activity;
	}
	@Override
	public final void run() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.closeOptionsMenu();
			}
		});
	}
	
}
