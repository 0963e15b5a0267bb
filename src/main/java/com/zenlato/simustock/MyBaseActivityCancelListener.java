/*
 * When the activity's dialog is cancelled, this removes managed dialog 6005, so it would be
 * rebuilt on its next show, and then finishes the activity.
 */
package com.zenlato.simustock;

import android.app.Activity;
import android.content.DialogInterface;

public final class MyBaseActivityCancelListener implements DialogInterface.OnCancelListener{

	final Activity activity;
	
	public MyBaseActivityCancelListener(Activity activity){
		this.activity = activity;
	}
	
	public final void onCancel(DialogInterface dialog) {
		activity.removeDialog(6005);
		activity.finish();
	}

}
