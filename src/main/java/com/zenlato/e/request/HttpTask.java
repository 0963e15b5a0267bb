/*
 * Runs one HTTP request on an AsyncTask background thread and hands the result map to a
 * ResponseListener on the UI thread, tagged with the requestId given at construction. The execute
 * arguments supply the URL and an optional cookie, and the request is a GET when no extra params
 * were passed to the constructor and a POST with those params otherwise. On success, a non-empty
 * "cookie" entry in the result is written to the "USER_INFORMATION" preferences when the listener
 * is a Context or BaseListFragment. On failure the listener receives null instead.
 */
package com.zenlato.e.request;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.zenlato.base.BaseListFragment;
import com.zenlato.callback.ResponseListener;
import com.zenlato.protocol.HttpRequester;

import java.util.Map;

public final class HttpTask extends AsyncTask<String, Integer, Void> {
	private ResponseListener callback;
	private int requestId;
	Map result = null;
	/**
	 * Set only in the background thread when the request throws, then read in onPostExecute to
	 * choose the null-result path.
	 */
	private boolean failed;
	private Map extraParams = null;

	public HttpTask(ResponseListener callback, int requestId) {
		super();
		this.callback = callback;
		this.requestId = requestId;
	}
	
	public HttpTask(ResponseListener callback, int requestId, Map params) {
		super();
		this.callback = callback;
		this.requestId = requestId;
		this.extraParams = params;
	}

	private Void executeRequest(String... params) {
		if (params != null) {
			String url = null;
			String cookie = null;
			// With any other argument count, url and cookie both stay null.
			if (params.length == 1) {
				url = params[0];
				cookie = null;
			} else if (params.length == 2) {
				url = params[0];
				cookie = params[1];
			}
			try {
				if (this.extraParams == null) {
					result = HttpRequester.httpGet(url, cookie);
				} else {
					result = HttpRequester.httpPost(url, this.extraParams, cookie);
				}
			} catch (Exception e) {
				e.printStackTrace();
				this.failed = true;
			}
		}
		return null;
	}

	@Override
	protected Void doInBackground(String... params) {
		return this.executeRequest(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		if (this.failed) {
			try {
				callback.onResponse(null, requestId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				// The cookie is stored before onResponse runs, so the listener already sees the
				// new value in preferences.
				if (this.callback instanceof Context) {
					String newCookie = (String) this.result.get("cookie");
					if (!TextUtils.isEmpty(newCookie)) {
						((Context) this.callback).getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit().putString("cookie", newCookie).commit();
					}
				} else if (this.callback instanceof BaseListFragment) {
					String newCookie = (String) this.result.get("cookie");
					if (!TextUtils.isEmpty(newCookie)) {
						BaseListFragment c = (BaseListFragment) this.callback;
						c.getActivity().getSharedPreferences("USER_INFORMATION", c.getActivity().MODE_PRIVATE).edit().putString("cookie", newCookie).commit();
					} 
				}
				callback.onResponse(this.result, requestId);
			} catch (Exception e) {
				e.printStackTrace();
				// Exceptions thrown by the listener itself also land here, so they are logged
				// rather than propagated to the UI thread.
				Log.d("stockapp", this.result == null ? "no result" : String.valueOf(this.result.get("content")), e);
			}
		}
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

}
