/*
 * Cancel handler for a row button in the app list. It cancels the download task stored under the
 * app's id, hides that row's progress text, and has the adapter rebuild the button's label and
 * download listener.
 */
package com.zenlato.simustock;

import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.zenlato.model.AppInfo;

final class DownloadCancelClickListener implements View.OnClickListener {
	final AppInfo app;
	final Button button;
	final String packageName;
	final int position;
	final AppListAdapter adapter;
	
	DownloadCancelClickListener(AppListAdapter adapter, AppInfo app, Button button, String packageName,
			int position) {
		this.adapter = adapter;
		this.app = app;
		this.button = button;
		this.packageName = packageName;
		this.position = position;
	}

	public final void onClick(View paramAnonymousView) {
		Animation myAnim = AnimationUtils.loadAnimation(adapter.activity.context, R.anim.image_view_click);
		paramAnonymousView.startAnimation(myAnim);
		// The entry is written by DownloadButtonClickListener or InstallConfirmListener when the
		// download starts.
		AsyncTask task = (AsyncTask) adapter.activity.extraMap.get(app.getAppId());
		// After cancel, the task runs onCancelled instead of onPostExecute, so no install happens.
		task.cancel(true);
		((TextView) adapter.activity.idMap.get(app.getAppId())).setVisibility(View.INVISIBLE);
		// Restores the install, update or installed state and puts a DownloadButtonClickListener
		// back on the button.
		adapter.updateButton(button, packageName, app, position);
	}
}
