/*
 * Downloads an apk into the download folder of the external storage, showing the progress on the
 * bar of download dialog dialogId; when done the dialog is closed and the installer opened.
 */
package com.zenlato.simustock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ProgressBar;

import com.zenlato.util.ToastUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public final class DownloadTask extends AsyncTask<String, Integer, Void> {
	final Context context;
	final int dialogId;
	final ProgressBar progressBar;
	final String fileName;
	File apkFile;
	boolean failed = false;

	public DownloadTask(Context context, int dialogId, ProgressBar progressBar, String fileName) {
		this.context = context;
		this.dialogId = dialogId;
		this.progressBar = progressBar;
		this.fileName = fileName;
	}

	@Override
	protected final Void doInBackground(String... urls) {
		OutputStream fileOutput = null;
		InputStream inputStream = null;
		try {
			URLConnection conn = new URL(urls[0]).openConnection();
			conn.setReadTimeout(15 * 1000);
			conn.setConnectTimeout(15 * 1000);
			conn.connect();
			int totalLength = conn.getContentLength();
			inputStream = new BufferedInputStream(conn.getInputStream());
			File dir = new File(Environment.getExternalStorageDirectory() + "/download/");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			apkFile = new File(dir, fileName);
			fileOutput = new FileOutputStream(apkFile);
			byte data[] = new byte[1024 * 4];
			long total = 0;
			int count;
			while ((count = inputStream.read(data)) != -1) {
				if (isCancelled()) {
					break;
				}
				total += count;
				fileOutput.write(data, 0, count);
				if (totalLength > 0) {
					publishProgress((int) (total * 100 / (long) totalLength));
				}
			}
			fileOutput.flush();
		} catch (Exception ex) {
			ex.printStackTrace();
			failed = true;
		} finally {
			try {
				if (fileOutput != null) fileOutput.close();
				if (inputStream != null) inputStream.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return null;
	}

	@Override
	protected final void onProgressUpdate(Integer... values) {
		progressBar.setProgress(values[0]);
	}

	@Override
	protected final void onPostExecute(Void result) {
		((Activity) context).removeDialog(dialogId);
		if (failed) {
			ToastUtil.showLong(context, "网络异常，请检查网络连接！");
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
