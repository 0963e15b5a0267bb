/*
 * Requests for restoring the synced watchlist and settings: the user's sync permission value
 * (reply 437) and the restore of the stored keys (reply 436).
 */
package com.zenlato.simustock.search;

import android.content.Context;

import com.zenlato.callback.ResponseListener;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.protocol.UrlBuilder;

import java.net.URLEncoder;

public final class StockSyncRequests {

	// gm/user_perm_value?perm_type=syncStock: fields [6] and [7] are the monthly free and used counts
	public static void queryUserPerm(Context context, ResponseListener listener) {
		String url = UrlBuilder.getServerUrl(context) + ApiPaths.userPermValuePath + "perm_type=syncStock";
		new HttpTask(listener, 437).execute(url, context.getSharedPreferences("USER_INFORMATION", 0).getString("cookie", null));
	}

	// get_data?keys=key1|key2, the counterpart of set_data; the reply is 0~{"key":"value",...}
	public static void syncStockKeys(Context context, ResponseListener listener, String keys) {
		String url = UrlBuilder.getServerUrl(context) + ApiPaths.getDataPath + "keys=" + URLEncoder.encode(keys);
		new HttpTask(listener, 436).execute(url, context.getSharedPreferences("USER_INFORMATION", 0).getString("cookie", null));
	}
}
