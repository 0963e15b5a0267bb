/*
 * Dialog button handler that removes managed dialog 7002 from the activity. It ignores both the
 * dialog passed in and the index of the pressed button.
 */
package com.zenlato.simustock;

import android.app.Activity;
import android.content.DialogInterface;

public final class MyBaseActivityDialogCloseListener implements DialogInterface.OnClickListener{
	final Activity activity;
	
	public MyBaseActivityDialogCloseListener(Activity activity){
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.removeDialog(7002);
	}

}
