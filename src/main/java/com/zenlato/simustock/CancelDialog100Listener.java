/*
 * Click handler that closes a SystemUserActivity dialog by removing dialog id 100, so a later
 * showDialog builds it anew.
 */
package com.zenlato.simustock;

import android.view.View;

final class CancelDialog100Listener implements View.OnClickListener {
	final SystemUserActivity activity;
	CancelDialog100Listener(SystemUserActivity activity){
		this.activity = activity;
	}
	public void onClick(View v) {
		activity.removeDialog(100);
	}
}
