/*
 * Download handler on the detail screen. It animates the tap, marks the button as clicked and
 * swaps it to a cancel button, then either shows dialog 7002 or starts a DetailApkDownloadTask.
 * Dialog 7002 is shown when the device's SDK level is below the app's minimum.
 */
package com.zenlato.simustock;

import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.zenlato.model.AppInfo;

final class DetailDownloadClickListener implements View.OnClickListener {
	final Button button;
	final AppInfo app;
	final RelativeAppsDetailActivity activity;
	
	DetailDownloadClickListener(RelativeAppsDetailActivity activity, Button button, AppInfo app) {
		this.activity = activity;
		this.button = button;
		this.app = app;
	}

	public final void onClick(View paramAnonymousView) {
		Animation myAnim = AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click);
		paramAnonymousView.startAnimation(myAnim);
		RelativeAppsDetailActivity.setButtonClicked(activity);
		RelativeAppsDetailActivity.showCancelButton(activity, button, app);
		// The cancel button is shown before this check, so it is on screen even when the dialog is
		// shown and no download starts.
		if (Build.VERSION.SDK_INT < this.app.getMinSdk()) {
			activity.showDialog(7002);
		} else {
			this.app.getName();
			// The running task is kept in activity.downloadTask so DetailCancelClickListener can
			// cancel it.
			activity.downloadTask = new DetailApkDownloadTask(activity, activity, this.app.getAppId()).execute(new AppInfo[] { this.app });
		}
	}
}
