/*
 * List adapter for the related-apps screen. Each row shows an icon, a version description and an
 * action button that changes with the installed state of the app's package. The adapter fills
 * those from activity.apps, activity.packageIcons and the PackageManager. It also records each
 * row's download_rate TextView in activity.idMap, where the download tasks and cancel listeners
 * look it up by app id.
 */
package com.zenlato.simustock;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.model.AppInfo;
import com.zenlato.util.NumberUtil;

import java.util.List;

final class AppListAdapter extends SimpleAdapter {
	final RelativeAppsActivity activity;
	private String keys[];
	private List data;
	private int[] viewIds;

	public AppListAdapter(RelativeAppsActivity activity, Context context, List aps, String[] keys, int[] viewIds) {
		super(context, aps, R.layout.relative_apps_row, keys, viewIds);
		this.activity = activity;
		this.keys = keys;
		this.data = aps;
		this.viewIds = viewIds;
	}

	/**
	 * Sets the button to install, update or disabled "installed" from the package lookup. It then
	 * installs a fresh DownloadButtonClickListener, which also replaces a cancel listener left on
	 * the button from an earlier click.
	 */
	final void updateButton(Button v, String packageName, AppInfo app, int position) {
		PackageInfo info = null;
		boolean installed = false;
		try {
			// getPackageInfo throws NameNotFoundException when the package is absent; that sets
			// the install label, and installed stays false so info is never read while null.
			info = activity.getPackageManager().getPackageInfo(packageName, 0);
			installed = true;
		} catch (PackageManager.NameNotFoundException e1) {
			v.setText("安 装");
			v.setEnabled(true);
			v.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_normal));
		}
		if (installed) {
			String targetVersionCode = app.getVersionName();
			String installedVersion = info.versionName;
			// Both version names go through NumberUtil.toInt, and only a local number strictly
			// below the server number offers an update. An equal or higher local version disables
			// the button.
			int serverVersion = NumberUtil.toInt(targetVersionCode);
			int localVersion = NumberUtil.toInt(installedVersion);
			if (localVersion < serverVersion) {
				v.setText("更 新");
				v.setEnabled(true);
				v.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_orange));
			} else {
				v.setText("已安装");
				v.setEnabled(false);
				v.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_disable));
			}
		}
		v.setOnClickListener(new DownloadButtonClickListener(this, v, packageName, app, position));
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// The superclass binds the mapped keys to their views, and may reuse convertView.
		// Everything below overwrites the per-row parts it binds.
		View v = super.getView(position, convertView, parent);
		AppInfo kp = (AppInfo) activity.apps.get(position);
		String packageName = kp.getPackageName();

		TextView desc = (TextView) v.findViewById(R.id.app_desc);

		// When the package is not installed, the exception is swallowed and desc keeps whatever
		// text super.getView bound to it.
		try {
			String installed = activity.getPackageManager().getPackageInfo(packageName, 0).versionName;
			String newVersion = kp.getVersionName();
			int serverVersion = NumberUtil.toInt(newVersion);
			int localVersion = NumberUtil.toInt(installed);
			if (localVersion < serverVersion) {
				desc.setText("本地应用版本v" + installed + "，最新应用版本v" + kp.getVersionName() + ", 点击列表查看新特性！");
			} else {
				desc.setText("当前已经是最新版本！");
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		TextView tv = (TextView) v.findViewById(R.id.download_rate);
		// Rebinding a recycled row replaces the map entry for this app id, so progress updates
		// always go to the TextView most recently bound for that app.
		activity.idMap.put(kp.getAppId(), tv);
		ImageView iv = (ImageView) v.findViewById(R.id.app_icon);
		// Apps with no entry in packageIcons get the default icon.
		Integer drawableId = (Integer) activity.packageIcons.get(packageName);
		if (drawableId == null) {
			iv.setImageDrawable(activity.getResources().getDrawable(R.drawable.cm_icon_default));
		} else {
			iv.setImageDrawable(activity.getResources().getDrawable(drawableId));
		}
		Button bt = (Button) v.findViewById(R.id.download);
		updateButton(bt, packageName, kp, position);
		return v;
	}

}
