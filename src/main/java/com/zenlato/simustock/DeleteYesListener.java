/*
 * Starts RelativeAppsActivity, finishes the current list activity, and then removes managed dialog
 * 7002.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.view.View;

final class DeleteYesListener implements View.OnClickListener{

	final MyBaseListActivity activity;
	
	DeleteYesListener (MyBaseListActivity activity){
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		Intent myIntent = new Intent(activity,
				RelativeAppsActivity.class);
		activity.startActivity(myIntent);
		activity.finish();
		activity.removeDialog(7002);
	}

}
