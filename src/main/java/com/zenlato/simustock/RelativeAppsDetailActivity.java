/*
 * Shows the details of one app passed in the launching intent under "vo": its name, size, version,
 * icon and a description fetched from the server. The download button's label and state follow
 * from whether the package is installed here and how its version compares with the remote one.
 * onCreate fills the views, sets the button and then sends the detail request with code 1001,
 * which onResponse later handles. The button is rechecked whenever a started activity returns, and
 * the back key sends the buttonClicked flag back to the caller.
 */
package com.zenlato.simustock;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlato.model.AppInfo;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.util.NumberUtil;
import com.zenlato.util.ToastUtil;
import com.zenlato.constants.DialogMessage;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class RelativeAppsDetailActivity extends MyBaseActivity{
	
	private ProgressDialog progressDialog;
	private String packageName;
	/**
	 * Only updated when the package is installed, so after an uninstall it keeps the older value
	 * and must be read together with installed.
	 */
	private String versionName;
	private Button downloadButton;
	private AppInfo appInfo;
	AsyncTask downloadTask;
	
	/**
	 * The order sets the infoViews indexes used below: 0 name, 1 description, 2 size, 3 version;
	 * download_rate at index 4 is never filled here.
	 */
	private final int[] infoViewIds={
			R.id.app_name_tv,
			R.id.app_desc,
			R.id.app_size,
			R.id.app_version,
			R.id.download_rate};
	
	TextView[] infoViews=new TextView[infoViewIds.length];
	/**
	 * Set by updateDownloadButton, which onCreate runs before building the URL, because the
	 * request's version parameter depends on it.
	 */
	private boolean installed=true;
	boolean buttonClicked=false;
	private static int installRequestCode=100;
	
	/**
	 * Looks up the package to decide between install, update and installed states. When it is
	 * installed, it compares the NumberUtil.toInt values of both version names: if these come out
	 * as 2 locally and 3 remotely, the button offers an update; if they are equal or the local one
	 * is higher, the button is disabled.
	 */
	private void updateDownloadButton(Button downloadButton,AppInfo appInfo){
		//检测是否已经安装
		try {
			versionName=this.getPackageManager().getPackageInfo(packageName,  0).versionName;
			installed=true;
		} catch (PackageManager.NameNotFoundException e) {
			installed=false;
		}
		
		if(installed){
			int remoteVersion=NumberUtil.toInt(appInfo.getVersionName());
			int currentVersion=NumberUtil.toInt(versionName);
			if(currentVersion<remoteVersion){
				downloadButton.setText("更 新");
				downloadButton.setEnabled(true);
				downloadButton.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.button_orange));
			}else{
				downloadButton.setText("已安装");
				downloadButton.setEnabled(false);
				downloadButton.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.button_disable));
			}
		}else{
			downloadButton.setText("安 装");
			downloadButton.setEnabled(true);
			downloadButton.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.button_normal));
		}
		// A new listener is attached on every call, replacing the cancel listener that
		// showCancelButton sets.
		downloadButton.setOnClickListener(new DetailDownloadClickListener(this,downloadButton,appInfo));
	}
	
	// Switches the button into its cancel state while a download runs
	static void showCancelButton(RelativeAppsDetailActivity activity,Button button,AppInfo appInfo){
		button.setText("取 消");
		button.setOnClickListener(new DetailCancelClickListener(activity,button,appInfo));
	}
	
	/**
	 * Records that the user pressed the button, so the back key can report it; always returns
	 * true.
	 */
	static boolean setButtonClicked(RelativeAppsDetailActivity activity){
		activity.buttonClicked=true;
		return true;
	}
	
	/**
	 * Lets static callers reach the private updateDownloadButton.
	 */
	static void refreshDownloadButton(RelativeAppsDetailActivity activity,Button button,AppInfo appInfo){
		activity.updateDownloadButton(button,appInfo);
	}
	
	/**
	 * setDataAndType replaces the package-name URI with the APK path, so only the file under
	 * download/ on external storage is opened. The result comes back to onActivityResult.
	 */
	public final void installApp(AppInfo appInfo){
		String name=appInfo.getFileName();
		Uri obbUri = Uri.parse(appInfo.getPackageName().toString());
		Intent installIntent = new Intent(
				Intent.ACTION_VIEW, obbUri);
		installIntent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory()+"/download/"+name)),
	                "application/vnd.android.package-archive");
	    startActivityForResult(installIntent,installRequestCode);
	}
	
	@Override
	public final void onResponse(Map data,int requestCode) {
		if(data==null){
			ToastUtil.showShort(context, "网络异常，请稍后重试！");
			if(requestCode==1001){
				removeDialog(8004);
			}
			
		}else{
			// Content looks like "status~text". "0~<html>" fills the description; anything else,
			// such as "1~busy", shows "busy" in dialog 9999. Without a "~", indexOf gives -1, so
			// the whole content is shown.
			if(requestCode==1001){
				String content=(String)data.get("content");
				if (!TextUtils.isEmpty(content)) {
					String[] result= content.split("~");
					if("0".equals(result[0])&&result.length>1){
						String desc=result[1];
						if(!TextUtils.isEmpty(desc)){
							infoViews[1].setText(Html.fromHtml(desc));
						}
					}else{
						DialogMessage.message=content.substring(content.indexOf("~")+1);
						showDialog(9999);
					}
				}
				removeDialog(8004);
			}
		}
		super.onResponse(data,requestCode);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		updateDownloadButton(downloadButton, appInfo);
	}
	
	/**
	 * Parallel arrays: the icon at each index belongs to the package at the same index.
	 */
	private int[] iconResIds={R.drawable.cm_icon_ngb,R.drawable.cm_icon_ngb_hd,R.drawable.cm_icon_simu};
	private String[] packageNames={"com.ngb.stock","com.ngb.stock.hd","com.zenlato.simustock"};
	private Map iconByPackage=new HashMap<String,Integer>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Filled before setup, so onCreate's icon lookup below finds every known package.
		for(int i=0;i<packageNames.length;i++){
			iconByPackage.put(packageNames[i], iconResIds[i]);
		}
		super.onCreate(savedInstanceState);
		setupLayout(R.layout.relative_apps_detail,R.layout.title_base_home_text);
		titleView.setText("应用明细");
		appInfo=(AppInfo)this.getIntent().getSerializableExtra("vo");
		packageName=appInfo.getPackageName();
		
		
		for(int i=0;i<infoViewIds.length;i++){
			
			infoViews[i]=(TextView)findViewById(infoViewIds[i]);
		}
		infoViews[0].setText(appInfo.getName());
		infoViews[2].setText("大小:"+appInfo.getSize());
		infoViews[3].setText("v"+appInfo.getVersionName());
		ImageView appLogo=(ImageView)findViewById(R.id.app_icon);
		
		Integer iconResId=(Integer)iconByPackage.get(packageName);
		if(iconResId==null){
			appLogo.setImageDrawable(this.getResources().getDrawable(R.drawable.cm_icon_default));
		}else{
			appLogo.setImageDrawable(this.getResources().getDrawable(iconResId));
		}
		downloadButton=(Button) findViewById(R.id.download);
		updateDownloadButton(downloadButton,appInfo);
		
		// The cookie may be null when none has been saved; it is passed to HttpTask unchanged.
		SharedPreferences sp=this.getSharedPreferences("USER_INFORMATION", 0);
		String cookie=sp.getString("cookie", null);
		StringBuffer url = new StringBuffer();
		url.append(UrlBuilder.getServerUrl(this));
		url.append(ApiPaths.appDetailPath);
		url.append("package_name=").append(URLEncoder
				.encode(packageName));
		url.append("&version=");
		if(installed){
			url.append(URLEncoder.encode(versionName));
		}else{
			url.append("0");
		}

		
		new HttpTask(this, 1001).execute(
				new String[] { url.toString(), cookie });
		// Shown after the request starts; both the failure and success paths in onResponse remove
		// it.
		showDialog(8004);
	
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog=null;
		switch(id){
		case 1001:
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("数据加载中......");
			progressDialog.setIndeterminate(true);
			dialog=progressDialog;
			break;
		default:
			dialog=super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Intent result=new Intent();
			result.putExtra("button_click", buttonClicked);
			this.setResult(RESULT_OK, result);
			this.finish();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
		
}
