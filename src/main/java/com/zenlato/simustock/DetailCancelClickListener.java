/*
 * Cancel handler on the detail screen: it animates the tap, cancels the running download, hides
 * the progress view and restores the download button through refreshDownloadButton.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.zenlato.model.AppInfo;

final class DetailCancelClickListener implements View.OnClickListener {
	final Button button;
	final AppInfo app;
	final RelativeAppsDetailActivity activity;
	
	DetailCancelClickListener(RelativeAppsDetailActivity activity, Button button, AppInfo app) {
		this.activity = activity;
		this.button = button;
		this.app = app;
	}

	public final void onClick(View paramAnonymousView) {
		Animation myAnim = AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click);
		paramAnonymousView.startAnimation(myAnim);
		// cancel(true) also interrupts the worker; the task's own onCancelled later sets the view
		// to GONE.
		activity.downloadTask.cancel(true);
		// INVISIBLE here hides the view at once, before the task's onCancelled runs.
		activity.infoViews[4].setVisibility(View.INVISIBLE);
		RelativeAppsDetailActivity.refreshDownloadButton(activity, button, app);
	}
}
