/*
 * Click handler that closes the SystemActivity dialog with id 6003 by removing it from the
 * activity's managed dialogs.
 */
package com.zenlato.simustock;

import android.view.View;

final class DisclaimerAckListener implements View.OnClickListener {
	final SystemActivity activity;
	DisclaimerAckListener(SystemActivity activity){
		this.activity = activity;
	}
	public void onClick(View v) {
		activity.removeDialog(6003);
	}
}
