/*
 * Lists brokers for opening an account on the phone. onCreate builds the request URL from the
 * server URL and openAccountPath, reads a stored cookie, and starts an HttpTask with request type
 * 1001. onResponse parses the JSON reply. On error_code 0, parseAccounts appends one row map per
 * broker to items and saves extra contact fields in a SharedPreferences file named after the
 * broker; other codes show dialog 7001 or 9999 with the server's error text. AccountAdapter binds
 * each row, loads its icon through the shared AsyncImageLoader cache, and attaches the open and
 * trade listeners. openOrDownload either launches an installed app or stores downloadUrl and shows
 * confirm dialog 100; dialog 101 runs the DownloadTask.
 */
package com.zenlato.simustock;

import com.zenlato.protocol.UrlBuilder;
import com.zenlato.util.ToastUtil;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;

import com.zenlato.common.ConfirmDialog;
import com.zenlato.common.CustomDialog;
import com.zenlato.constants.DialogMessage;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.util.ImageLoadCallback;
import com.zenlato.util.PackageUtil;
import com.zenlato.util.AsyncImageLoader;
import com.zenlato.util.ImageLoadTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenAccountActivity extends MyBaseListActivity{
	public ListView listView;
	public List<Map<String,String>> items = new ArrayList<Map<String,String>>();
	public SimpleAdapter adapter;
	
	/**
	 * rowKeys and rowIds pair up by position. The row maps have no "icon" key, so
	 * AccountAdapter.getView fills the icon view from picUrl.
	 */
	public static int[] rowIds = {
	    	R.id.name,
	    	R.id.desc,
	    	R.id.icon,
	    };

	public String[] rowKeys = {
		"name","desc","icon"
	};
	public ProgressBar progressBar;
	public ProgressDialog progressDialog;
	public AsyncTask<String,Integer,Void> downloadTask;
	
	/**
	 * openOrDownload sets this before showing dialog 100, and building dialog 101 reads it to
	 * derive the file name and start the download.
	 */
	public String downloadUrl;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout(R.layout.relative_apps_main,false);
		titleText.setText("手机开户");
		adapter = new AccountAdapter((Context)this, items, 
				R.layout.open_account_row, 
				rowKeys, 
				rowIds);
		listView = getListView();
		listView.setAdapter(adapter);
		//fetchdata
		StringBuffer buf = new StringBuffer();
		buf.append(UrlBuilder.getServerUrl((Context)this)).append(ApiPaths.openAccountPath);
		// The cookie comes from the "USER_INFORMATION" preferences and is null if none was ever
		// stored. It is passed to the task as the second argument, after the URL.
		SharedPreferences sp = getSharedPreferences("USER_INFORMATION", 0);
		String cookie = sp.getString("cookie", null);
		// 1001 is both the request type that onResponse matches and the id of the progress dialog
		// built in onCreateDialog.
		HttpTask task = new HttpTask(this,1001);
		task.execute(new String[]{buf.toString(),cookie});
	}
	@Override
	public Dialog onCreateDialog(int id) {
		switch(id){
		case 1001:{
			progressDialog = new ProgressDialog(this,R.style.StyledDialog);
			progressDialog.setMessage("数据加载中......");
			progressDialog.setIndeterminate(true);
			return progressDialog;
		}
		case 100:{
			ConfirmDialog confirmDialog = new ConfirmDialog(context,ConfirmDialog.STYLE_DOUBLE);
			confirmDialog.show();
			confirmDialog.titleView.setText("特别提醒");
			confirmDialog.messageView.setText("下载安装成功之后，回到本页面，再次点击“交易”按钮，即可进入对应券商的交易软件。");
			confirmDialog.positiveButton.setText("确定");
			confirmDialog.negativeButton.setText("取消");
			confirmDialog.positiveButton.setOnClickListener(new ConfirmOkClickListener(this));
			confirmDialog.negativeButton.setOnClickListener(new ConfirmCancelClickListener(this));
			return confirmDialog;
		}
		case 101:{
			CustomDialog downloadDialog = new CustomDialog(context,R.layout.dialog_download);
			downloadDialog.show();
			progressBar = (ProgressBar)downloadDialog.findViewById(R.id.progressBar1);
			Button downloadCancelButton = (Button)downloadDialog.findViewById(R.id.btn_cancel);
			downloadCancelButton.setOnClickListener(new BrokerDownloadCancelListener(this));
			String fileName = downloadUrl;
			fileName = fileName.replace("https://", "");
			fileName = fileName.replace("http://", "");
			fileName = fileName.replaceAll("/", "-");
			downloadTask = new DownloadTask(context,101,progressBar,fileName);
			downloadTask.execute(new String[]{downloadUrl});
			return downloadDialog;
		}
		default:
				break;
		}
		return super.onCreateDialog(id);
	}
	@Override
	public void onResponse(Map data, int requestType) {
		// Null data means the request failed: the user gets a network-error toast, and for request
		// 1001 dialog 8004 is removed.
		if(data==null){
			ToastUtil.showShort(context,"网络异常，请稍后重试！");
			if(requestType==1001){
				removeDialog(8004);	
			}
		}
		else if(requestType==1001){
			String content = (String) data.get("content");
			// Empty content skips parsing, but the adapter is still refreshed and dialog 8004
			// still removed. optInt returns 0 when error_code is missing, so such a reply is
			// handled as success. Code 1 shows dialog 7001 and any other non-zero code shows 9999,
			// both with the server's "error" text in DialogMessage.message.
			if(!TextUtils.isEmpty(content)){
				try {
					JSONObject jsonObject = new JSONObject(content);
					int error_code = jsonObject.optInt("error_code");
					String error = jsonObject.optString("error");
					if(error_code==0){
						parseAccounts(jsonObject.optJSONArray("data"));
					}else if(error_code==1){
						DialogMessage.message = error;
						showDialog(7001);
					}
					else{
						DialogMessage.message = error;
						showDialog(9999);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showShort(context,"网络异常，请稍后重试！");
				}
			}
			adapter.notifyDataSetChanged();
			removeDialog(8004);
		}
		// The superclass sees every response, including null data and other request types.
		super.onResponse(data, requestType);
	}
	/**
	 * Each element of array is itself an array of 14 positional strings, from 0 name to 13
	 * send_data_flag; optString yields "" for missing positions. Seven of them go into the row map
	 * that the adapter reads. The rest are committed to a SharedPreferences file named after the
	 * broker, so two entries with the same name share one file and the later entry wins. Rows are
	 * appended, never cleared here.
	 */
	public final void parseAccounts(JSONArray array) {
		for(int i=0;i<array.length();i++){
			JSONArray rows = array.optJSONArray(i);
			String name = rows.optString(0);
			String desc = rows.optString(1);
			String pic_url = rows.optString(2);
			String ex_url = rows.optString(3);
			String open_url = rows.optString(4);
			String type = rows.optString(5);
			String contact_qq_group = rows.optString(6);
			String contact_mobile = rows.optString(7);
			String link_url = rows.optString(8);
			String gift_desc = rows.optString(9);
			String exe_package = rows.optString(10);
			String package_name = rows.optString(11);
			String open_web_url = rows.optString(12);
			String send_data_flag = rows.optString(13);
			Map<String,String> m = new HashMap<String,String>();
			m.put("name", name);
			m.put("desc", desc);
			m.put("picUrl", pic_url);
			m.put("exUrl", ex_url);
			m.put("openUrl", open_url);
			m.put("type", type);
			m.put("exe_package", exe_package);
			items.add(m);
			SharedPreferences spf = getSharedPreferences(name, 0);
			SharedPreferences.Editor editor = spf.edit();
			editor.putString("contact_qq_group", contact_qq_group);
			editor.putString("contact_mobile", contact_mobile);
			editor.putString("link_url", link_url);
			editor.putString("gift_desc", gift_desc);
			editor.putString("package_name", package_name);
			editor.putString("open_web_url", open_web_url);
			editor.putString("send_data_flag", send_data_flag);
			editor.commit();
		}
	}
	//launches the broker's app if installed, otherwise offers to download it
	public final void openOrDownload(String name,String openUrl,String packageName){
		// An empty name does nothing. An empty package name shows dialog 9999 with an "unsupported
		// broker" message. If the package is installed but has no launch intent, nothing happens.
		if(TextUtils.isEmpty(name)){
			return;
		}
		if(!TextUtils.isEmpty(packageName)){
			boolean isExist = PackageUtil.isInstalled(context, packageName);
			if(isExist){
				//it's already installed, open the software
				PackageManager manager = this.getPackageManager();
				Intent intent = manager.getLaunchIntentForPackage(packageName);
				if(intent!=null){
					startActivity(intent);
				}
			}
			else if(TextUtils.isEmpty(openUrl)){
				//it's not installed and there is no download url
				return;
			}else{
				//ask before downloading the app
				downloadUrl = openUrl;
				showDialog(100);
			}
		}else{
			DialogMessage.message = "当前版本不支持该券商，请到应用市场下载最新版本，谢谢！";
			showDialog(9999);
		}
	}
	/**
	 * These static helpers give access to the activity's items, openOrDownload and downloadTask
	 * through an activity argument.
	 */
	public static List getItems(OpenAccountActivity activity) {
		return activity.items;
	}
	public static void callOpenOrDownload(OpenAccountActivity activity, String name, String openUrl, String packageName) {
		activity.openOrDownload(name, openUrl, packageName);
	}
	public static AsyncTask getDownloadTask(OpenAccountActivity activity) {
		return activity.downloadTask;
	}
	/**
	 * 自定义的适配器,继承自SimpleAdapter
	 * 主要功能在于可以处理除文字显示外的其它控件的显示逻辑
	 */
	public class AccountAdapter extends SimpleAdapter {

		public AccountAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			// The bounds check skips binding for any position past the end of items.
			if(position<items.size()){
				Map<String,String> map = items.get(position);
				String picUrl = map.get("picUrl");
				String openUrl = map.get("openUrl");
				final String exUrl = map.get("exUrl");
				final String broker_name = map.get("name");
				final String packageName = map.get("exe_package");
				ImageView iv = (ImageView) view.findViewById(R.id.icon);
				// A new loader is created on every bind, but the cache and the set of loading URLs
				// are static and shared. The cache is switched to disk caching under the app's
				// cache directory.
				AsyncImageLoader loader = new AsyncImageLoader(getApplicationContext());
				AsyncImageLoader.cache.useDiskCache = true;
				AsyncImageLoader.cache.cacheDir = getCacheDir().getAbsolutePath();
				ImageLoadCallback callback = new ImageLoadCallback(this,iv);
				// A URL already being fetched is not queued again. A cached bitmap is delivered at
				// once through the callback; otherwise the URL is marked as loading and an
				// ImageLoadTask is submitted to the shared executor.
				if(AsyncImageLoader.loadingUrls.contains(picUrl)){
					Log.i("AsyncImageLoader", "###该图片正在下载，不能重复下载！");
				}else{
					Bitmap bitmap = AsyncImageLoader.cache.get(picUrl);
					if(bitmap!=null){
						callback.onImageLoaded(bitmap, picUrl);
					}else{
						AsyncImageLoader.loadingUrls.add(picUrl);
						AsyncImageLoader.executor.submit(new ImageLoadTask(loader, picUrl, true, callback));
					}
				}
				// Listeners are recreated on every bind, so a recycled row view always carries the
				// current row's URLs, name and package.
				Button openButton = (Button)view.findViewById(R.id.open);
				openButton.setOnClickListener(new OpenButtonClickListener(this,openUrl,broker_name));
				Button tradeButton = (Button)view.findViewById(R.id.trade);
				tradeButton.setOnClickListener(new TradeButtonClickListener(this,broker_name,exUrl,packageName));
			}
			return view;
		}
	}
}
