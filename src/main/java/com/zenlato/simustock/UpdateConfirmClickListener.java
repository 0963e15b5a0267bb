/*
 * Update button of the update dialog 1 of the new home screen: closes it and opens the download
 * address of the new version.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class UpdateConfirmClickListener implements View.OnClickListener {
	final HomeNewActivity activity;

	UpdateConfirmClickListener(HomeNewActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.removeDialog(1);
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(HomeNewActivity.getUpdateUrl(activity))));
	}
}
