/*
 * Account-opening page for a mobile number that has already been verified. onCreate reads the
 * number, target URL and company from the intent and sends the user to MobileVerifyActivity when
 * no number came in. It then loads contact and app settings from a SharedPreferences file named
 * after the company. On confirm, onClick reports the click to the server through sendMobileData
 * and then does one of three things: launches an installed app, offers the APK download through
 * dialogs 100 and 101, or opens the URL with the number appended. The download task is kept in a
 * field that the static getDownloadTask hands out.
 */
package com.zenlato.simustock;

import com.zenlato.protocol.UrlBuilder;
import com.zenlato.util.ToastUtil;
import com.zenlato.common.ConfirmDialog;
import com.zenlato.common.CustomDialog;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.util.PackageUtil;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MobileBindActivity extends MyBaseActivity
{
	public TextView mobileView;
	/**
	 * Verified number from the "mobile_bind" extra; it is appended to the web URL and sent in
	 * every tracking request.
	 */
	public String mobile;
	/**
	 * A value ending in ".apk" selects the app branch in onClick; any other value is treated as a
	 * URL prefix that the mobile is appended to.
	 */
	public String openUrl;
	/**
	 * Also names the SharedPreferences file that the contact, package and flag settings are read
	 * from.
	 */
	public String company;
	public String qqGroup;
	public String contactMobile;
	public String linkUrl;
	public String giftDesc;
	public TextView qqGroupView;
	public Button contactPhoneButton;
	public TextView giftDescView;
	public String packageName;
	/**
	 * Base contact_type for tracking; onClick sends it unchanged, with "2" appended, or with
	 * "_web" appended.
	 */
	public String sendDataFlag;
	public ProgressBar progressBar;
	/**
	 * Set only when dialog 101 is built; null until then.
	 */
	public AsyncTask<String, Integer, Void> downloadTask;

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		// Goes back to verification and passes open_url and company on, so a new verification can
		// return here; finish() removes this page from the back stack.
		case R.id.btn_change_mobile:
			v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.image_view_click));
			Intent mvIntent = new Intent(MobileBindActivity.this,MobileVerifyActivity.class);
			mvIntent.putExtra("open_url", openUrl);
			mvIntent.putExtra("company", company);
			this.startActivity(mvIntent);
			this.finish();
			break;
		case R.id.btn_confirm_mobile:
			v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.image_view_click));
			// A missing company or URL ends the click silently; only a missing mobile shows a
			// toast.
			if (TextUtils.isEmpty(company))
			{
				break;
			}
			if (TextUtils.isEmpty(mobile))
			{
				ToastUtil.showShort(MobileBindActivity.this, "手机认证不成功，请重试！");
				break;
			}
			if (TextUtils.isEmpty(openUrl))
			{
				break;
			}
			// Sent before the branch, so an app launch records two requests: with flag "abc",
			// contact_type=abc goes out under request flag 1001, then "abc2" under 1002.
			sendMobileData(sendDataFlag, 1001);
			if (openUrl.endsWith(".apk"))
			{
				if(!PackageUtil.isInstalled(context, packageName))
				{
					this.showDialog(100);
				}
				else
				{
					sendMobileData(sendDataFlag+"2", 1002);
					//打开app
					Intent appIntent = null;
					// For this one company value, a VIEW intent on a custom scheme carrying the
					// mobile replaces the package launch intent.
					if ("海通证券".equals(company))
					{
						appIntent = new Intent(Intent.ACTION_VIEW,
								Uri.parse("CRHSJKH://channel=WvRThY&mobileNo="+mobile));
					}
					else
					{
						appIntent = getPackageManager().getLaunchIntentForPackage(packageName);
						// getLaunchIntentForPackage returns null when the package has no launcher
						// entry; the click then ends without starting anything.
						if (appIntent == null)
						{
							break;
						}
					}
					this.startActivity(appIntent);
				}
			}
			else
			{
				sendMobileData(sendDataFlag+"_web", 1003);
				//打开url
				Intent openIntent = new Intent(Intent.ACTION_VIEW);
				openIntent.setData(Uri.parse(openUrl+mobile));
				this.startActivity(openIntent);
			}
			break;
		case R.id.contact_phone:
			v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.image_view_click));
			if (!TextUtils.isEmpty(contactMobile))
			{
				// Dashes and spaces are removed before the tel: URI is built, so "400-123 456"
				// becomes "400123456"; ACTION_DIAL only fills in the dialer.
				String phone = contactMobile.replaceAll("-", "");
				phone = phone.replaceAll(" ", "");
				Intent intent = new Intent(Intent.ACTION_DIAL);
				Uri data = Uri.parse("tel:" + phone);
				intent.setData(data);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.startActivity(intent);
			}
			break;
		case R.id.link_help:
			v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.image_view_click));
			Intent mIntent = new Intent(context, HelpPageActivity.class);
			mIntent.putExtra("url", linkUrl);
			this.startActivity(mIntent);
			break;
		}
		// Runs after every branch, including those that end early with break.
		super.onClick(v);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setupLayout(R.layout.mobile_bind, false);

		mobile = getIntent().getStringExtra("mobile_bind");
		openUrl = getIntent().getStringExtra("open_url");
		company = getIntent().getStringExtra("company");
		if (TextUtils.isEmpty(mobile))
		{
			Intent mvIntent = new Intent(MobileBindActivity.this,MobileVerifyActivity.class);
			mvIntent.putExtra("open_url", openUrl);
			mvIntent.putExtra("company", company);
			this.startActivity(mvIntent);
			this.finish();
		}

		//页面标题
		titleView.setText(company + "开户");

		//手机号
		mobileView = (TextView) findViewById(R.id.tv_mobile);
		mobileView.setText(mobile);

		//按钮
		Button confirmButton = (Button) findViewById(R.id.btn_confirm_mobile);
		confirmButton.setOnClickListener(this);
		Button changeButton = (Button) findViewById(R.id.btn_change_mobile);
		changeButton.setOnClickListener(this);

		// A value is kept only if it is non-empty, so a missing or empty setting leaves its field
		// null and its view empty.
		SharedPreferences prefs = this.getSharedPreferences(company, 0);
		if (!TextUtils.isEmpty(prefs.getString("contact_qq_group",null)))
		{
			qqGroup = prefs.getString("contact_qq_group",null);
		}
		if (!TextUtils.isEmpty(prefs.getString("contact_mobile",null)))
		{
			contactMobile = prefs.getString("contact_mobile",null);
		}
		if (!TextUtils.isEmpty(prefs.getString("link_url",null)))
		{
			linkUrl = prefs.getString("link_url",null);
		}
		if (!TextUtils.isEmpty(prefs.getString("gift_desc",null)))
		{
			giftDesc = prefs.getString("gift_desc",null);
		}
		if (!TextUtils.isEmpty(prefs.getString("package_name",null)))
		{
			packageName = prefs.getString("package_name",null);
		}
		if (!TextUtils.isEmpty(prefs.getString("send_data_flag",null)))
		{
			sendDataFlag = prefs.getString("send_data_flag",null);
		}

		TextView linkHelp = (TextView) findViewById(R.id.link_help);
		linkHelp.setText(Html.fromHtml("<u>股票开户帮助文档>></u>"));
		linkHelp.setOnClickListener(this);

		qqGroupView = (TextView) findViewById(R.id.contact_qq_group);
		contactPhoneButton = (Button) findViewById(R.id.contact_phone);
		contactPhoneButton.setOnClickListener(this);
		giftDescView = (TextView) findViewById(R.id.gift_desc);

		qqGroupView.setText(qqGroup);
		contactPhoneButton.setText(contactMobile);
		giftDescView.setText(giftDesc);
	}

	@Override
	public Dialog onCreateDialog(int id)
	{
		switch (id)
		{
		// Install prompt; confirming or cancelling is handled by separate listener classes that
		// are given this activity.
		case 100:
			ConfirmDialog confirmDialog = new ConfirmDialog(MobileBindActivity.this, ConfirmDialog.STYLE_DOUBLE);
			confirmDialog.show();
			confirmDialog.titleView.setText("特别提醒");
			confirmDialog.messageView.setText("下载安装成功之后，请回到本页面，再次点击“软件开户”按钮，完成开户流程。");
			confirmDialog.positiveButton.setText("确定");
			confirmDialog.negativeButton.setText("取消");
			confirmDialog.positiveButton.setOnClickListener(new ConfirmInstallListener(MobileBindActivity.this));
			confirmDialog.negativeButton.setOnClickListener(new CancelInstallListener(MobileBindActivity.this));
			return confirmDialog;
		// The dialog is shown and its progress bar is handed to DownloadTask, which starts
		// downloading openUrl at once.
		case 101:
			Dialog downloadDialog = new CustomDialog(context, R.layout.dialog_download);
			downloadDialog.show();
			progressBar = (ProgressBar)downloadDialog.findViewById(R.id.progressBar1);
			Button button = (Button)downloadDialog.findViewById(R.id.btn_cancel);
			button.setOnClickListener(new CancelDownloadListener(MobileBindActivity.this));
			String replaceUrl = openUrl.replace("https://", "").replace("http://", "").replaceAll("/", "-");
			downloadTask = new DownloadTask(context, 101, progressBar, replaceUrl).execute(openUrl);
			return downloadDialog;
		}
		return super.onCreateDialog(id);
	}

	/**
	 * Returns the task started for dialog 101, or null if that dialog was never built.
	 */
	public static AsyncTask getDownloadTask(MobileBindActivity instance){
		return instance.downloadTask;
	}

	/** 发送手机数据 */
	public final void sendMobileData(String contactType, int requestFlag)
	{
		// The URL is the server base, then trackMobilePath, then "mobile=…&contact_type=…". The
		// login cookie from USER_INFORMATION, possibly null, goes to HttpTask as the second
		// argument, and requestFlag tags the request for the response callback.
		StringBuffer sendUrl = new StringBuffer();
		sendUrl.append(UrlBuilder.getServerUrl(MobileBindActivity.this));
		sendUrl.append(ApiPaths.trackMobilePath);
		sendUrl.append("mobile=").append(mobile);
		sendUrl.append("&contact_type=").append(contactType);

		SharedPreferences login_prefs = this.getSharedPreferences("USER_INFORMATION", 0);
		String cookie = login_prefs.getString("cookie", null);

		(new HttpTask(this, requestFlag)).execute(sendUrl.toString(), cookie);
	}
}
