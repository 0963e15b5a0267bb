/*
 * Turns a numeric help code into a full help page URL by putting the server base URL from
 * UrlBuilder in front of one of the static paths.
 */
package com.zenlato.simustock.stat;

import android.content.Context;

import com.zenlato.protocol.UrlBuilder;

public final class HelpUrls {

	public static String mainHelpPath = "/static/help/simu_main_help.html";
	public static String levelPermPath="/static/help/level_perm.html";
	public static String vipLevelPermPath="/static/help/vip_level_perm.html";
	public static String freeVipFaqPath="/static/help/faq.html#free_vip";
	public static String impLevelFaqPath="/static/help/faq.html#imp_level";
	public static String whatBeanFaqPath="/static/help/faq.html#what_bean";
	public static String whatBetFaqPath="/static/help/faq.html#what_bet";
	public static String whatExpFaqPath="/static/help/faq.html#what_exp";
	/**
	 * Codes 0 to 7 select the paths in the order the fields are declared, and codes 3 to 7 share
	 * one FAQ page, differing only by anchor. Any other code leaves url null, so callers must
	 * handle a null result.
	 */
	public static String getHelpUrl(Context context,short helpCode){
		String url=null;
		switch (helpCode) {
		case 0:
			url = UrlBuilder.getServerUrl(context
			) + mainHelpPath;
			break;
		case 1:
			url = UrlBuilder.getServerUrl(context
			) + levelPermPath;
			break;	
		case 2:
			url = UrlBuilder.getServerUrl(context
			) + vipLevelPermPath;
			break;
		case 3:
			url = UrlBuilder.getServerUrl(context
			) + freeVipFaqPath;
			break;	
		case 4:
			url = UrlBuilder.getServerUrl(context
			) + impLevelFaqPath;
			break;		
		case 5:
			url = UrlBuilder.getServerUrl(context
			) + whatBeanFaqPath;
			break;
		case 6:
			url = UrlBuilder.getServerUrl(context
			) + whatBetFaqPath;
			break;
		case 7:
			url = UrlBuilder.getServerUrl(context
			) + whatExpFaqPath;
			break;		
		}
		return url;
	}

}
