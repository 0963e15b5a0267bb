/*
 * Receives the picture taken on the camera page, saves it in the background and resumes the
 * preview.
 */
package com.zenlato.simustock.act;

import android.hardware.Camera;

final class PhotoCallback implements Camera.PictureCallback {
	final CameraActivity activity;

	PhotoCallback(CameraActivity activity) {
		this.activity = activity;
	}

	public final void onPictureTaken(byte[] data, Camera camera) {
		activity.new SavePhotoTask().execute(data);
		camera.startPreview();
	}
}
