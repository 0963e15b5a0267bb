/*
 * Starts RegisterActivity from the MyBaseListActivity, then removes managed dialog 7001 so that it
 * is rebuilt when it is next shown.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.view.View;

final class RegisterClickListener implements View.OnClickListener{

	final MyBaseListActivity activity;
	
	RegisterClickListener (MyBaseListActivity activity){
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		Intent myIntent = new Intent(
				activity,
				RegisterActivity.class);
		activity.startActivity(myIntent);
		activity.removeDialog(7001);
	}

}
