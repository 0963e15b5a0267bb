/*
 * Closes the activity's options menu whenever a Timer runs this task.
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
		activity.closeOptionsMenu();
	}
	
}
