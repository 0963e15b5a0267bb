/*
 * Cancel listener that removes dialog id 100 from the activity's managed dialogs when that dialog
 * is cancelled rather than closed by a button.
 */
package com.zenlato.simustock;

import android.app.Activity;
import android.content.DialogInterface;

final class DialogCancelListener3 implements DialogInterface.OnCancelListener {
	final Activity activity;
	DialogCancelListener3(Activity activity){
		this.activity = activity;
	}
	public void onCancel(DialogInterface arg0) {
		activity.removeDialog(100);
	}
}
