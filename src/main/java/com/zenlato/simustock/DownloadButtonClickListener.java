/*
 * Download handler for a row button in the app list. It animates the tap and turns the button into
 * a cancel button with a DownloadCancelClickListener. It then either shows dialog 7002, when the
 * device's SDK level is below the app's minimum, or starts an ApkDownloadTask for the app.
 */
package com.zenlato.simustock;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.zenlato.model.AppInfo;

final class DownloadButtonClickListener implements View.OnClickListener {
	final Button button;
	final String packageName;
	final AppInfo app;
	final int position;
	final AppListAdapter adapter;
	
	DownloadButtonClickListener(AppListAdapter adapter, Button button, 
            String packageName, AppInfo app, int position) {
		this.adapter = adapter;
		this.button = button;
		this.packageName = packageName;
		this.app = app;
		this.position = position;
	}

	public final void onClick(View paramAnonymousView) {
		Animation myAnim = AnimationUtils.loadAnimation(adapter.activity.context, R.anim.image_view_click);
		paramAnonymousView.startAnimation(myAnim);
		button.setText("取 消");
		// The listener is replaced before the download starts, so a second tap cancels instead of
		// starting a second download.
		button.setOnClickListener(new DownloadCancelClickListener(adapter, app, button, packageName,
				position));

		if (Build.VERSION.SDK_INT < app.getMinSdk()) {
			// Stores the row so that InstallConfirmListener can read the chosen app from
			// activity.apps if the user confirms dialog 7002.
			adapter.activity.selectedIndex = position;
			adapter.activity.showDialog(7002);
		} else {
			AsyncTask<AppInfo, Object, Void> localObject;
			app.getName();
			localObject = new ApkDownloadTask(adapter.activity, adapter.activity, app.getAppId()).execute(new AppInfo[] { app });
			// Keyed by app id; DownloadCancelClickListener reads this entry to cancel the task.
			adapter.activity.extraMap.put(app.getAppId(), localObject);
		}
	}
}
