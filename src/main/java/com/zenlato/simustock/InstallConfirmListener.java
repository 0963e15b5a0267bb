/*
 * Handler for dialog 7002's confirm action: it starts the download that the SDK check held back.
 * The task is stored in extraMap so the row's cancel button can stop it.
 */
package com.zenlato.simustock;

import android.os.AsyncTask;
import android.view.View;

import com.zenlato.model.AppInfo;

final class InstallConfirmListener implements View.OnClickListener {
	final RelativeAppsActivity activity;

	InstallConfirmListener(RelativeAppsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View paramAnonymousView) {
		// selectedIndex was set by DownloadButtonClickListener just before it showed this dialog.
		AppInfo localAppInfo = (AppInfo) activity.apps.get(activity.selectedIndex);
		localAppInfo.getName();
		AsyncTask<AppInfo, Object, Void> localObject = new ApkDownloadTask(activity, activity, localAppInfo.getAppId()).execute(new AppInfo[] { localAppInfo });
		activity.extraMap.put(localAppInfo.getAppId(), localObject);
		activity.removeDialog(7002);
	}
}
