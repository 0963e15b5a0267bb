/*
 * Update button of the update dialog 1: closes it and opens the download address of the new
 * version.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class UpdateButtonListener implements View.OnClickListener {
	final HomeActivity activity;

	UpdateButtonListener(HomeActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.removeDialog(1);
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(HomeActivity.getUpdateNote(activity))));
	}
}
