/*
 * Save button of the camera page: takes the picture.
 */
package com.zenlato.simustock.act;

import android.view.View;

final class SaveClickListener implements View.OnClickListener {
	final CameraActivity activity;

	SaveClickListener(CameraActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		CameraActivity.takePicture(activity);
	}
}
