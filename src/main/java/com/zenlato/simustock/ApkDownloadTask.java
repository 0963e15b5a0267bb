/*
 * Downloads one app's APK on a background thread into a download folder on external storage,
 * showing percentage progress in that app's row. The row's TextView comes from
 * RelativeAppsActivity.idMap under the app id given to the constructor. On success the file is
 * handed to installApk; on any exception a toast is shown and the list is refreshed. The failed
 * flag is written by the background thread and read on the UI thread once the task finishes.
 */
package com.zenlato.simustock;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.zenlato.model.AppInfo;
import com.zenlato.util.ToastUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

final class ApkDownloadTask extends AsyncTask {
	final RelativeAppsActivity activity;
	AppInfo app;
	Context context;
	/**
	 * Set only inside downloadApk's catch block; onPostExecute reads it to choose between
	 * installing and showing an error toast.
	 */
	boolean failed = false;
	String appId;

	public ApkDownloadTask(RelativeAppsActivity activity, Context context, String appId) {
		this.activity = activity;
		this.context = context;
		this.appId = appId;
	}

	/**
	 * Uses only the first AppInfo passed to execute and streams the response body to disk in 4 KB
	 * chunks. Always returns null, because success or failure is reported through the failed
	 * field.
	 */
	private Void downloadApk(AppInfo... apps) {
		OutputStream fileOutput = null;
		InputStream inputStream = null;
		if (apps != null) {
			app = apps[0];
		}

		try {
			URL apkUrl = new URL(app.getUrl());
			URLConnection conn = apkUrl.openConnection();
			// wait a few secs
			conn.setReadTimeout(15 * 1000);
			conn.setConnectTimeout(15 * 1000);
			conn.connect();
			// getContentLength returns -1 when the server sends no length, so in that case the
			// loop below publishes no progress and the row keeps showing its starting "0%".
			int totalLength = conn.getContentLength();
			inputStream = new BufferedInputStream(conn.getInputStream());
			String dirPath = Environment.getExternalStorageDirectory() + "/download/";
			File absoluteDir = new File(dirPath);
			if (!absoluteDir.exists()) {
				absoluteDir.mkdirs();
			}
			File apkFile = fileInDir(absoluteDir, app.getFileName());
			fileOutput = new FileOutputStream(apkFile);
			byte data[] = new byte[1024 * 4];
			long total = 0;
			int count;
			while ((count = inputStream.read(data)) != -1) {
				// Checked after each read; breaking out leaves a partial file on disk, but flush
				// and close still run and failed stays false.
				if (isCancelled()) {
					break;
				}
				total += count;
				fileOutput.write(data, 0, count);
				if (totalLength > 0) {
					// Computed in long arithmetic so that total * 100 cannot overflow int. For
					// example, 2048 of 8192 bytes gives 204800 / 8192 = 25.
					int progress = (int) (total * 100 / (long) totalLength);
					publishProgress(new Integer[] { progress });
				}
			}
			fileOutput.flush();
		} catch (Exception ex) {
			ex.printStackTrace();
			failed = true;
		} finally {
			if (fileOutput != null) {
				try {
					fileOutput.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Resolves name inside dir and compares canonical paths, so a name such as "../x" that
	 * resolves outside the folder is rejected with an IOException, which sets failed. The appended
	 * separator stops a sibling such as "download2" from passing a prefix test against "download".
	 */
	private static File fileInDir(File dir, String name) throws IOException {
		File file = new File(dir, name);
		String basePath = dir.getCanonicalPath();
		if (!file.getCanonicalPath().startsWith(basePath + File.separator)) {
			throw new IOException("Invalid file name: " + name);
		}
		return file;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return downloadApk((AppInfo[]) params);
	}

	/**
	 * After cancel, AsyncTask calls onCancelled instead of onPostExecute, so a cancelled download
	 * never reaches installApk. This method hides the row's progress text and redraws the list.
	 */
	@Override
	protected final void onCancelled() {
		((TextView) activity.idMap.get(appId)).setVisibility(View.GONE);
		activity.adapter.notifyDataSetChanged();
		super.onCancelled();
	}

	/**
	 * Hides the progress text in both outcomes; only the failure branch redraws the list, so the
	 * row's button is rebuilt by getView.
	 */
	@Override
	protected final void onPostExecute(Object result) {
		((TextView) activity.idMap.get(appId)).setVisibility(View.GONE);
		if (!failed) {
			activity.installApk(app);
		} else {
			ToastUtil.showLong(activity, "网络异常，请检查网络连接！");
			activity.adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Runs on the UI thread before doInBackground, so the row already shows "0%" before the first
	 * byte arrives.
	 */
	@Override
	protected final void onPreExecute() {
		((TextView) activity.idMap.get(appId)).setVisibility(View.VISIBLE);
		((TextView) activity.idMap.get(appId)).setText("0%");
	}

	/**
	 * Receives the single Integer published by downloadApk and writes it as a percentage label.
	 */
	@Override
	protected final void onProgressUpdate(Object[] values) {
		Integer p = ((Integer[]) values)[0];
		((TextView) activity.idMap.get(appId)).setText(String.valueOf(p) + "%");
	}
}
