/*
 * Preview surface of the camera page: opens the camera on the surface when it is created, starts
 * the preview when it is laid out and releases the camera when it goes away.
 */
package com.zenlato.simustock.act;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

final class PreviewCallback implements SurfaceHolder.Callback {
	final CameraActivity activity;

	PreviewCallback(CameraActivity activity) {
		this.activity = activity;
	}

	public final void surfaceCreated(SurfaceHolder holder) {
		Camera camera = CameraActivity.setCamera(activity, Camera.open());
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		CameraActivity.getCamera(activity).startPreview();
	}

	public final void surfaceDestroyed(SurfaceHolder holder) {
		Camera camera = CameraActivity.getCamera(activity);
		camera.stopPreview();
		camera.release();
		CameraActivity.setCamera(activity, null);
	}
}
