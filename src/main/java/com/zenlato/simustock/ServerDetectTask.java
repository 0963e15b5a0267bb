/*
 * Probes the market servers off the main thread. doInBackground reads two underscore-separated
 * address lists from the SERVER_INFO preferences, tries a socket connect on each socket address
 * and an HTTP GET on each HTTP address, and registers the first address of each kind that answers
 * through UrlBuilder. The two flags it sets are read in onPostExecute on the main thread, which
 * removes dialog 12 and shows a found or not-found message.
 */
package com.zenlato.simustock;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.zenlato.constants.DialogMessage;
import com.zenlato.protocol.HttpRequester;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.ServerConstants;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLEncoder;
import java.net.UnknownHostException;

final class ServerDetectTask extends AsyncTask<Void, Void, Void> {

	final NetSettingActivity activity;

	private boolean httpReachable;

	private boolean socketReachable;

	ServerDetectTask(
            NetSettingActivity activity) {
		this.activity = activity;
	}

	/**
	 * Opens a TCP connection to host on ServerConstants.apiPort with a 15 second timeout. Any
	 * failure, including a host that cannot be resolved, yields false.
	 */
	private static boolean isSocketReachable(String host) {
		boolean reachable = false;
		InetSocketAddress address = new InetSocketAddress(host,
				ServerConstants.apiPort);
		Socket socket = new Socket();
		try {
			socket.connect(address, 15000);
			reachable = true;
			return reachable;
		} catch (UnknownHostException e) {
			e.printStackTrace();
			reachable = false;
		} catch (Exception e) {
			e.printStackTrace();
			reachable = false;
		} finally {
			try {
				socket.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return reachable;
	}

	/**
	 * Builds the servers URL from the scheme, host and paths plus a dms parameter made of dataDir
	 * and simuName joined by an underscore and URL-encoded. It sends the GET with the stored
	 * cookie; a reply with content counts as reachable, and any exception counts as unreachable.
	 */
	private boolean isHttpReachable(String host) {
		boolean reachable = false;
		StringBuffer urlBuffer = new StringBuffer();
		urlBuffer.append(ServerConstants.httpScheme + host
				+ ServerConstants.simuPath).append(ApiPaths.serversPath)
				.append("dms=")
				.append(URLEncoder.encode(ServerConstants.dataDir + "_" + ServerConstants.simuName));
		try {
			SharedPreferences settings = this.activity.getSharedPreferences(
					"USER_INFORMATION", 0);
			String cookieString = settings.getString(
					"cookie", null);
			if (HttpRequester.httpGet(urlBuffer.toString(),
					cookieString).get("content") != null) {
				reachable = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return reachable;
	}

	protected final Void doInBackground(Void[] params) {
		SharedPreferences serverSettings = this.activity.getSharedPreferences("SERVER_INFO", 0);
		String ipAddressSet = serverSettings.getString("ip_domain_socket", ServerConstants.primaryIp);
		// For example, a stored value of "a_b" is tried as a and then b, while a value with no
		// underscore is treated as a single address.
		String[] ipAddrList = ipAddressSet.split("_");
		for (int index = 0; index < ipAddrList.length; index++) {
			String ipAddr = ipAddrList[index];
			String debugMsg = "socket ip =" + ipAddr;
			boolean isProbed = isSocketReachable(ipAddr);
			// Stops at the first reachable address, so later addresses are never probed.
			if (isProbed == true) {
				UrlBuilder.setSocketIp(ipAddr, this.activity);
				this.socketReachable = true;
				break;
			}
		}
		// The HTTP list is probed whatever the socket result was, so both flags are settled before
		// onPostExecute runs.
		ipAddressSet = serverSettings.getString("ip_domain_http", ServerConstants.secondaryIp);
		ipAddrList = ipAddressSet.split("_");
		for (int index = 0; index < ipAddrList.length; index++) {
			String ipAddr = ipAddrList[index];
			String debugMsg = "http ip = " + ipAddr;
			boolean httpProbed = isHttpReachable(ipAddr);
			if (httpProbed == true) {
				UrlBuilder.setHttpIp(ipAddr, this.activity);
				this.httpReachable = true;
				break;
			}
		}
		return null;
	}

	protected final void onPostExecute(Void result) {

		this.activity.removeDialog(12);
		// Success needs both kinds of server. If only one kind is reachable, the not-found message
		// is still shown.
		if ((this.socketReachable == true) && (this.httpReachable == true)) {
			DialogMessage.message = "行情服务器已找到！";
			activity.showDialog(9999);
		} else {
			DialogMessage.message = "很抱歉，未找到可用的行情服务器，请确认网络是否正常！";
			activity.showDialog(9999);
		}
		super.onPostExecute(result);
	}
}
