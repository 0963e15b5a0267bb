/*
 * Resolves server addresses from SharedPreferences and stores addresses reported at run time. A
 * manual address in SYSTEM_SETTING, switched on by server_manual_setting, overrides SERVER_INFO
 * for both HTTP and socket use. Otherwise the stored ip_http or ip_socket entry is used, falling
 * back to ServerConstants defaults. Every setter writes to SERVER_INFO through saveServerInfo.
 */
package com.zenlato.protocol;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlato.e.request.ServerConstants;

public final class UrlBuilder {
	/**
	 * Builds httpScheme + address + simuPath; with nothing stored, the result is httpScheme +
	 * secondaryIp + simuPath. Mode 0 is Context.MODE_PRIVATE.
	 */
	public static String getServerUrl(Context ctxt) {
		String ip = "";
		SharedPreferences settings = ctxt.getSharedPreferences("SYSTEM_SETTING", 0);  		
		boolean manualSet = settings.getBoolean("server_manual_setting", false);
		if(manualSet) {
			// The manual value is inserted between scheme and path unchanged.
			ip = settings.getString("server_manual_url", ServerConstants.secondaryIp);
		}
		else {
			settings = ctxt.getSharedPreferences("SERVER_INFO", 0);  		
			ip =  settings.getString("ip_http", ServerConstants.secondaryIp);
		}
		String url = ServerConstants.httpScheme + ip + ServerConstants.simuPath;
		return url;
	}
	public static void setSocketIp(String ip,Context ctxt) {
		saveServerInfo("ip_socket", ip,ctxt);
	}
	/**
	 * commit writes synchronously, so the value is saved before the setter returns.
	 */
	private static void saveServerInfo(String key,String value,Context ctxt) {
		SharedPreferences settings = ctxt.getSharedPreferences("SERVER_INFO", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		editor.commit();
	}
	/**
	 * Uses the same lookup as getServerUrl but leaves off the path suffix.
	 */
	public static String getHttpHost(Context ctxt) {
		String ip = "";
		SharedPreferences settings = ctxt.getSharedPreferences("SYSTEM_SETTING", 0);  		
		boolean manualSet = settings.getBoolean("server_manual_setting", false);
		if(manualSet) {
			ip = settings.getString("server_manual_url", ServerConstants.secondaryIp);
		}
		else {
			settings = ctxt.getSharedPreferences("SERVER_INFO", 0);  		
			ip =  settings.getString("ip_http", ServerConstants.secondaryIp);
		}
		String url = ServerConstants.httpScheme + ip ;
		return url;
	}
	public static void setHttpIp(String ip,Context ctxt) {
		saveServerInfo("ip_http", ip,ctxt);
	}
	/**
	 * Returns a bare address with no scheme, and its default is primaryIp rather than secondaryIp.
	 * It shares server_manual_url with the HTTP lookups, so a manual setting sends socket and HTTP
	 * traffic to the same address.
	 */
	public static String getSocketIp(Context ctxt) {
		String ip = "";
		SharedPreferences settings = ctxt.getSharedPreferences("SYSTEM_SETTING", 0);  		
		boolean manualSet = settings.getBoolean("server_manual_setting", false);
		if(manualSet) {
			ip = settings.getString("server_manual_url", ServerConstants.primaryIp);
		}
		else {
			settings = ctxt.getSharedPreferences("SERVER_INFO", 0);
			ip =  settings.getString("ip_socket", ServerConstants.primaryIp);
		}
		return ip;
	}
	
	public static void setDistributeIp(String ip,Context ctxt) {
		saveServerInfo("ip_distribute", ip,ctxt);
	}
	
	public static void setDomainDistributeIp(String ip,Context ctxt) {
		saveServerInfo("ip_domain_distribute", ip,ctxt);
	}
	public static void setDomainHttpIp(String ip,Context ctxt) {
		saveServerInfo("ip_domain_http", ip,ctxt);
	}
	public static void setDomainSocketIp(String ip,Context ctxt){
		saveServerInfo("ip_domain_socket", ip,ctxt);
	}
}
