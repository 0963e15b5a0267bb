package com.zenlato.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.zenlato.callback.ResponseListener;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.protocol.DeviceIdUtil;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.simustock.R;

import java.net.URLEncoder;

// 首页的启动日志(418)与应用升级日志(414)，请求与HomePageActivity相同
public final class AppUtils
{
	// 提交应用升级日志
	public static void reportUpgrade(Activity activity, ResponseListener listener)
	{
		TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		String operatorName = telephonyManager.getNetworkOperatorName();
		String carrierCode = telephonyManager.getNetworkOperator();
		StringBuffer url = startUrl(activity, ApiPaths.devInfoPath);
		url.append("&sysv=").append(URLEncoder.encode(android.os.Build.VERSION.RELEASE));
		url.append("&operator=").append(URLEncoder.encode(operatorName != null ? operatorName : ""));
		url.append("&operid=").append(URLEncoder.encode(carrierCode != null ? carrierCode : ""));
		url.append("&res=").append(Screen.getWidth()).append("x").append(Screen.getHeight());
		url.append("&density=").append(Screen.getDensity());
		appendPackage(activity, url);
		new HttpTask(listener, 414).execute(new String[]{url.toString(), cookie(activity)});
	}

	// 提交启动日志
	public static void requestNotice(Activity activity, ResponseListener listener)
	{
		StringBuffer url = startUrl(activity, ApiPaths.startPath);
		appendPackage(activity, url);
		String marketFlag = StringUtil.readRawText(activity, R.raw.market);
		int index = marketFlag.indexOf("=");
		String source = index != -1 ? marketFlag.substring(index + 1) : "unknow";
		url.append("&source=").append(URLEncoder.encode(source));
		new HttpTask(listener, 418).execute(new String[]{url.toString(), cookie(activity)});
	}

	private static StringBuffer startUrl(Activity activity, String path)
	{
		TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = telephonyManager.getDeviceId();
		if(deviceId == null || "".equals(deviceId))
		{
			deviceId = DeviceIdUtil.getDeviceId(activity);
		}
		String userId = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).getString("user_name", null);
		StringBuffer url = new StringBuffer(UrlBuilder.getServerUrl(activity)).append(path);
		url.append("devid=").append(deviceId != null ? URLEncoder.encode(deviceId) : "");
		url.append("&uid=").append(URLEncoder.encode(userId == null ? "" : userId));
		return url;
	}

	private static void appendPackage(Activity activity, StringBuffer url)
	{
		String pver = "";
		try
		{
			pver = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		url.append("&pname=").append(URLEncoder.encode(activity.getPackageName()));
		url.append("&pver=").append(URLEncoder.encode(pver));
	}

	private static String cookie(Activity activity)
	{
		SharedPreferences preferences = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
		return preferences.getString("cookie", null);
	}
}
