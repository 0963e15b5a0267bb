/*
 * Runs the home screen. On creation it hosts a HomeFragment, checks cached update data, may report
 * a version change, requests a notice, syncs user info and starts the background message service.
 * Server replies arrive in onResponse, which branches on the status value, saves results in fields
 * and shared preferences, and calls showDialog. onCreateDialog then reads those same fields to
 * build the matching dialog, so each field must be set before its showDialog call.
 */
package com.zenlato.simustock;

import com.zenlato.protocol.UrlBuilder;
import com.zenlato.util.AppUtils;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlato.common.ConfirmDialog;
import com.zenlato.common.CustomDialog;
import com.zenlato.constants.DialogMessage;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.simustock.service.BackgroundService;
import com.zenlato.util.Formats;
import com.zenlato.util.NumberUtil;

import com.zenlato.simustock.common.NGBBaseActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeNewActivity extends NGBBaseActivity {

	/**
	 * Filled by checkUpdate from the cached update string and read by dialog 1. getUpdateUrl also
	 * exposes updateUrl.
	 */
	public String latestVersion;
	public String updateUrl;
	public List<String> updateItems;
	
	/**
	 * Filled by onResponse from notice and alert replies and read when dialogs 444 and 208 are
	 * built. An empty detailUrl makes dialog 208 a single-button dialog.
	 */
	public String noticeMessage;
	public String alertTitle;
	public String alertMessage;
	public String detailUrl;

	/**
	 * Kept so onActivityResult can refresh it when request 101 returns.
	 */
	public HomeFragment homeFragment;

	@Override
	public void onResponse(Map result, int statusCode) {
		// A 500 reply carries a JSON body with error_code and error. Code 0 passes the data array
		// to parseRecords. Code 1 shows dialog 7001 and any other code shows 9999; both first put
		// the error text in DialogMessage.message for the dialog to read.
		if(statusCode == 500){
			if(result != null){
				String content = (String) result.get("content");
				if(!TextUtils.isEmpty(content)){
					try {
						JSONObject root = new JSONObject(content);
						// optInt returns 0 when the key is missing, so a body without error_code
						// takes the success path.
						int error_code = root.optInt("error_code");
						String error = root.optString("error");
						if(0 == error_code){
							JSONArray dataArray = root.optJSONArray("data");
							if(dataArray != null){
								parseRecords(dataArray);
							}
						}else if(1 == error_code){
							DialogMessage.message = error;
							showDialog(7001);
						}else{
							DialogMessage.message = error;
							showDialog(9999);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
		}else if(statusCode == 418){
			// For 418, content starting with "0~" brings a device id and an optional alert in
			// extra result keys. Content starting with "20~" is a plain notice whose text follows
			// those three characters; for example, "20~Hello" becomes "Hello".
			if(result != null){
				String content = (String) result.get("content");
				if(content.startsWith("0~")){
					String hd = (String) result.get("hd");
					String dt = (String) result.get("dt");
					String u = (String) result.get("u");
					String msg = (String) result.get("msg");
					String duid = (String) result.get("duid");
					String logDuid = "********************** duid = "+duid;
					if(!TextUtils.isEmpty(duid)){
						// A non-empty duid replaces the one stored under NGB_USER_INFO; an empty
						// or missing one keeps the old value.
						SharedPreferences.Editor editor = getSharedPreferences("NGB_USER_INFO", 0).edit();
						editor.putString("nui_duid", duid);
						editor.commit();
					}
					// msg 为 JSON 数组：第二项为标题，第三项为内容，第四项为详情地址
					if(!TextUtils.isEmpty(msg)){
						try {
							JSONArray arr = new JSONArray(msg);
							// optString gives an empty string for a missing index, so an array of
							// only three items leaves detailUrl empty and selects the
							// single-button form of dialog 208.
							alertTitle = arr.optString(1);
							alertMessage = arr.optString(2);
							detailUrl = arr.optString(3);
							showDialog(208);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}else if(content.startsWith("20~")){
					noticeMessage = content.substring(3);
					showDialog(444);
				}
			}
		}else if(statusCode == 414){
			// For 414 with content starting "0~", the installed version name is saved to
			// DEVICE_INFO. onCreate compares against this saved name, so once it is saved, later
			// launches of the same version skip reportUpgrade.
			if(result != null){
				String content = (String) result.get("content");
				if(content.startsWith("0~")){
					try {
						PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);  
						String currentVersionName = info.versionName;
						SharedPreferences.Editor editor = getSharedPreferences("DEVICE_INFO", 0).edit();
						editor.putString("current_app_version_name", currentVersionName);
						editor.commit();
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					} 
				}
			}
		}
	}

	/**
	 * Reads the cached value as self~others, and anything that does not split into exactly two
	 * parts is ignored. For example, "2.1|URL|Fix^Speed~pkg^5.1.0" sets latestVersion 2.1,
	 * updateUrl URL and updateItems [Fix, Speed]. A value ending in "~" splits into one piece,
	 * because split drops trailing empty strings, and is skipped.
	 */
	public final void checkUpdate(){
		String value = getSharedPreferences("RELATIVE_APPS", 0).getString("check_update_content", null);
		if(value != null && !"".equals(value.trim())){
			String[] content = value.split("~");
			if(content.length == 2){
				String currentDate = getSharedPreferences("RELATIVE_APPS", 0).getString("dialog_update_apk", null);
				String date = Formats.dateFormat.format(new Date());
				// The self-update part runs only when the stored dialog_update_apk value differs
				// from today's formatted date. Today's date is written afterwards whether or not a
				// dialog was shown, so this part runs at most once per formatted date.
				if(currentDate == null || !date.equals(currentDate)){
					//自身的升级过程
					String self = content[0];
					//版本号|下载地址 或 版本号|…|更新内容1^更新内容2
					if(self != null && !"".equals(self.trim())){
						String[] tmp = self.split("\\|");
						latestVersion = tmp[0];
						if(tmp.length >= 2){
							updateUrl = tmp[1];
						}
						if(tmp.length == 3){
							String[] items = tmp[2].split("\\^");
							updateItems = new ArrayList<String>();
							for(int i=0;i<items.length;i++){
								updateItems.add(items[i]);
							}
						}
					}
					if(updateUrl != null){
						showDialog(1);
					}
					getSharedPreferences("RELATIVE_APPS", 0).edit()
					.putString("dialog_update_apk", date).commit();
				}
				
				//其他应用的升级
				String other = content[1];
				// The second part lists other packages as name^version entries joined by "|".
				// Entries without exactly one "^" are skipped, and a package that is not installed
				// throws NameNotFoundException, which is swallowed.
				if(other != null && !"".equals(other.trim())){
					String[] apps = other.split("\\|");
					for(int i=0;i<apps.length;i++){
						//com.sina.mblog^5.1.0
						String[] tmp = apps[i].split("\\^");
						if(tmp != null && tmp.length == 2){
							String packageName = tmp[0];
							String latestVersion = tmp[1];
							try {
								PackageInfo info = getPackageManager().getPackageInfo(packageName, 0);
								String currentVersionName = info.versionName;
								NumberUtil.needsUpdate(currentVersionName, latestVersion);
							} catch (PackageManager.NameNotFoundException e) {
								
							}
						}
					}
				}
			}
		}
	}

	@Override
	public Dialog onCreateDialog(int id) {
		switch (id) {
		case 1:{ //Dialog for update checking
			CustomDialog dialog = new CustomDialog(this,
					R.layout.alert_dialog_app_update);
			dialog.show();
			TextView text = (TextView) dialog.findViewById(R.id.new_version);
			TextView updates = (TextView) dialog.findViewById(R.id.app_update_desc);
			// If the package lookup fails, the version line keeps its layout text.
			try {
				PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);  
				String currentVersionName = info.versionName;
				text.setText("本地版本号："+currentVersionName+"，"+"最新版本号："+latestVersion);
			} catch (PackageManager.NameNotFoundException e) {
			}
			// Items are numbered from 1 and joined with <br/> so Html.fromHtml renders one per
			// line. For example, [Fix, Speed] becomes "1 Fix<br/>2 Speed<br/>". With no items, the
			// description view keeps its layout text.
			StringBuffer sb = new StringBuffer();
			if(updateItems != null && !updateItems.isEmpty()){
				for(int i=0;i<updateItems.size();i++){
					sb.append((i+1)+" ");
					sb.append(updateItems.get(i)+"<br/>");
				}
				updates.setText(Html.fromHtml(sb.toString()));
			}
			Button btn1 = (Button) dialog.findViewById(R.id.btn1);
			Button btn2 = (Button) dialog.findViewById(R.id.btn2);
			btn1.setOnClickListener(new UpdateConfirmClickListener(this));
			btn2.setOnClickListener(new UpdateCancelClickListener(this));
			return dialog;
		}
		
		// An alert with a detail address gets two buttons, one to dismiss and one for details.
		// Without an address, only the dismiss button is offered. Each form also sets a cancel
		// listener for dismissal by back.
		case 208:{
			if(!TextUtils.isEmpty(detailUrl)){
				ConfirmDialog deleteQuoteConfirmDialog = new ConfirmDialog(this,ConfirmDialog.STYLE_DOUBLE);
				deleteQuoteConfirmDialog.show();
				deleteQuoteConfirmDialog.titleView.setText(alertTitle);
				deleteQuoteConfirmDialog.messageView.setText(alertMessage);
				deleteQuoteConfirmDialog.positiveButton.setText("知道了");
				deleteQuoteConfirmDialog.negativeButton.setText("了解详情");
				deleteQuoteConfirmDialog.positiveButton.setOnClickListener(new AlertDetailDismissClickListener(this));
				deleteQuoteConfirmDialog.negativeButton.setOnClickListener(new AlertDetailClickListener(this));
				deleteQuoteConfirmDialog.setOnCancelListener(new AlertDetailCancelListener(this));
				return deleteQuoteConfirmDialog;
			}else{
				ConfirmDialog deleteQuoteConfirmDialog = new ConfirmDialog(this,ConfirmDialog.STYLE_SINGLE);
				deleteQuoteConfirmDialog.show();
				deleteQuoteConfirmDialog.titleView.setText(alertTitle);
				deleteQuoteConfirmDialog.messageView.setText(alertMessage);
				deleteQuoteConfirmDialog.positiveButton.setText("知道了");
				deleteQuoteConfirmDialog.positiveButton.setOnClickListener(new AlertDismissClickListener(this));
				deleteQuoteConfirmDialog.setOnCancelListener(new AlertCancelListener(this));
				return deleteQuoteConfirmDialog;
			}
		}
		
		case 444:{ //Dialog for message notice
			ConfirmDialog deleteQuoteConfirmDialog = new ConfirmDialog(activity,ConfirmDialog.STYLE_SINGLE);
			deleteQuoteConfirmDialog.show();
			deleteQuoteConfirmDialog.titleView.setText("提示");
			String message = noticeMessage;
			deleteQuoteConfirmDialog.messageView.setText(message);
			deleteQuoteConfirmDialog.positiveButton.setText("知道了");
			deleteQuoteConfirmDialog.positiveButton.setOnClickListener(new NoticeDismissClickListener(this));
			deleteQuoteConfirmDialog.setOnCancelListener(new NoticeDialogCancelListener(this));
			return deleteQuoteConfirmDialog;
		}
		
		case 205:{ //包名不符时的提示
			ConfirmDialog deleteQuoteConfirmDialog = new ConfirmDialog(this,ConfirmDialog.STYLE_SINGLE);
			deleteQuoteConfirmDialog.show();
			deleteQuoteConfirmDialog.titleView.setText("提示");
			deleteQuoteConfirmDialog.messageView.setText("您现在使用的软件不是示例应用官方发布版本，极有可能存在扣费、病毒、广告等恶意插件，继续使用将会对您的手机构成严重危害，强烈建议您手工删除该软件，然后从示例应用官方网站http://www.sample-app.example下载安装。");
			deleteQuoteConfirmDialog.positiveButton.setText("去官方网站下载");
			deleteQuoteConfirmDialog.positiveButton.setOnClickListener(new AppSiteClickListener(this));
			deleteQuoteConfirmDialog.setOnCancelListener(new OfficialSiteCancelListener(this));
			return deleteQuoteConfirmDialog;
		}
		
		// Ids not built here, including 7001, 9999 and 8001 shown elsewhere in this class, go to
		// the base class.
		default:
			break;
		}
		return super.onCreateDialog(id);
	}

	/**
	 * Static accessors hand the detail and update addresses to code that holds an activity
	 * reference.
	 */
	public static String getDetailUrl(HomeNewActivity activity){
		return activity.detailUrl;
	}
	
	public static String getUpdateUrl(HomeNewActivity activity){
		return activity.updateUrl;
	}

	@Override
	public void resetMessageGap() {
		// The message service is sent STOP here after a wait gap of 5 is stored; onCreate sends
		// START to the same service.
		SharedPreferences.Editor editor = getSharedPreferences("MESSAGE_CENTER", 0).edit();
		editor.putInt("message_wait_gap", 5);
		editor.commit();
		activity.startService(new Intent(activity, BackgroundService.class).setAction("com.zenlato.simustock.messagepush.STOP"));
	}

	public void syncUserInfo(){
		SharedPreferences userInfo = getSharedPreferences("USER_INFORMATION", 0);
		String userName = userInfo.getString("user_name", null);
		String cookie = userInfo.getString("cookie", null);
		// Only runs when a user_name is stored. The stored cookie, possibly null, is passed as the
		// task's second argument, and the task is created with tag 1002.
		if(userName != null){
			StringBuffer urlBuffer = new StringBuffer().append(UrlBuilder.getServerUrl(activity)).append(ApiPaths.gmUserInfoPath);
			HttpTask task = new HttpTask(activity, 1002);
			task.execute(new String[] { urlBuffer.toString() , cookie});
		}
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 100 re-runs checkUpdate and 101 refreshes the home fragment. Other request codes
		// do nothing beyond the base class.
		switch (requestCode) {
		case 100:
			checkUpdate();
			break;
		case 101:
			homeFragment.refresh();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_home);
		titleText = (TextView) this.findViewById(R.id.title);
		titleText.setText(getResources().getString(R.string.app_name));
		backImage = (ImageView) this.findViewById(R.id.share);
		backImage.setOnClickListener(this);
		shareImage = (ImageView) this.findViewById(R.id.search_stock);
		shareImage.setOnClickListener(this);
		titleText.setOnLongClickListener(new TitleLongClickListener(this));
		
		findViewById(R.id.main_container);
		findViewById(R.id.root_view);
		final FragmentManager fm = getFragmentManager();
		homeFragment = new HomeFragment();
		// commit schedules the fragment add rather than applying it at once, so checkUpdate below
		// may run before the fragment is attached.
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.main_container, homeFragment,  getResources().getString(R.string.main_tag_home));
		ft.commit();
		
		checkUpdate();
		
		// A stored version name that is missing or differs from the installed one triggers
		// reportUpgrade. The 414 branch of onResponse is where the installed name gets saved.
		SharedPreferences deviceInfo = getSharedPreferences("DEVICE_INFO", 0);
		String versionName = deviceInfo.getString("current_app_version_name", null);
		try {
			PackageInfo infor = getPackageManager().getPackageInfo(getPackageName(), 0);  
			if(!infor.versionName.equals(versionName)){
				AppUtils.reportUpgrade(this,this);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} 
		
		AppUtils.requestNotice(this,this);
		syncUserInfo();
		activity.startService(new Intent(activity, BackgroundService.class).setAction("com.zenlato.simustock.messagepush.START"));
	}

	@Override
	public void onResume() {
		// Any package name other than com.zenlato.simustock shows dialog 205 on every resume,
		// before the base resume runs.
		if(!"com.zenlato.simustock".equals(activity.getPackageName())){
			showDialog(205);
		}
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and shows dialog 8001 instead of reaching the base class. Other keys
		// pass through.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDialog(8001);
			return true;
		} 
		return super.onKeyDown(keyCode, event);
	}

}
