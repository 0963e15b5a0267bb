/*
 * Dialog button handler that starts RelativeAppsActivity from the owning MyBaseActivity. It
 * ignores the button index and does not remove or dismiss the dialog itself.
 */
package com.zenlato.simustock;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

public final class MyBaseActivityRelativeAppsListener implements DialogInterface.OnClickListener{
	final Activity activity;
	
	public MyBaseActivityRelativeAppsListener(Activity activity){
		this.activity = activity;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity,
				RelativeAppsActivity.class);
		activity.startActivity(intent);
	}

}
