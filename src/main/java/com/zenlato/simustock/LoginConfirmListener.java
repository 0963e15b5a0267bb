/*
 * Starts LoginActivity from a MyBaseListActivity and then removes dialog 7001 from the current
 * screen.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.view.View;

final class LoginConfirmListener implements View.OnClickListener{

	final MyBaseListActivity activity;
	
	LoginConfirmListener(MyBaseListActivity activity){
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		Intent myIntent = new Intent(
				activity,
				LoginActivity.class);
		// startActivity only queues the launch, so removing the dialog afterwards still clears it
		// from this activity.
		activity.startActivity(myIntent);
		activity.removeDialog(7001);
	}

}
