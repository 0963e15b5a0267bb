/*
 * Closes dialog 206 without touching the sync flags or saved checkbox settings, so choices made in
 * it are not applied.
 */
package com.zenlato.simustock;

import android.view.View;

final class SyncWeiboCancelListener implements View.OnClickListener {
	final MyBaseActivity activity;
	SyncWeiboCancelListener(MyBaseActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onClick(View v) {
		activity.removeDialog(206);
	}
	
}
