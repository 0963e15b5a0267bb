package com.zenlato.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.zenlato.simustock.HelpPageActivity;
import com.zenlato.simustock.StockPageActivity;
import com.zenlato.simustock.UserPersonalHomePageActivity;
import com.zenlato.simustock.bullman.ExchangeRecordList;

import java.util.ArrayList;

public final class PackageUtil
{
	public static boolean isInstalled(Context context, String packageName)
	{
		try
		{
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		}
		catch(PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}

	/** opens a sys:// link (stock_page, user) or an http:// page */
	public static void openPage(String link, Activity activity)
	{
		if (link.startsWith("sys://")) {
			int sep = link.indexOf("?");
			if (sep < 6) {
				return;
			}
			String action = link.substring(6, sep);
			String params = link.substring(sep + 1);
			if ("stock_page".equals(action)) {
				if (params != null && params.startsWith("symbol=")) {
					String symbol = params.substring(7);
					Intent intent = new Intent(activity, StockPageActivity.class);
					intent.putExtra("com.ngb.stock.symbol", symbol);
					activity.startActivity(intent);
				}
			} else if ("user".equals(action)) {
				if (params != null && !"".equals(params)) {
					String userName = null;
					String simpleName = null;
					String args[] = params.split("&");
					for (int i = 0; i < args.length; i++) {
						if (args[i].startsWith("uname=")) {
							userName = args[i].substring(6);
						} else if (args[i].startsWith("tab=")) {
							String tab = args[i].substring(4);
							if ("exchange".equals(tab)) {
								simpleName = ExchangeRecordList.class.getSimpleName();
							}
						}
					}
					Intent intent = new Intent(activity, UserPersonalHomePageActivity.class);
					intent.putExtra("user_name", userName);
					intent.putExtra("simple_name", simpleName);

					ArrayList allusernms = new ArrayList();
					allusernms.add(userName);
					intent.putStringArrayListExtra("user_names", allusernms);

					activity.startActivity(intent);
				}
			}
		} else if (link.startsWith("http://")) {
			Intent intent = new Intent(activity, HelpPageActivity.class);
			intent.putExtra("url", link);
			activity.startActivity(intent);
		}
	}
}
