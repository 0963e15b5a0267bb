/*
 * Start-up screen that installs an HTTP response cache, loads the layout and the app's package
 * name and version, then either starts InitTask or first shows a disclaimer dialog. Package-level
 * static helpers take the activity as an argument and each makes one HTTP GET through
 * HttpRequester, saving results to SharedPreferences. Every request sends the cookie stored in
 * USER_INFORMATION and saves back any non-empty cookie the server returns, so session state
 * carries from one call to the next. Most replies count as successful only when they start with
 * "0~". Exceptions are printed and swallowed, so a failed step leaves earlier stored values in
 * place.
 */
package com.zenlato.simustock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zenlato.common.ConfirmDialog;
import com.zenlato.db.StockDbHelper;
import com.zenlato.portfolio.Trade;
import com.zenlato.protocol.HttpRequester;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.ServerConstants;
import com.zenlato.util.Formats;
import com.zenlato.util.MarketUtil;

import java.io.File;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitActivity extends Activity {

	/**
	 * Reassigned by updateStockData, first to BULK_STOCK and then to SEARCH, so it holds whichever
	 * file was opened last.
	 */
	SharedPreferences prefs;
	Resources resources;
	/**
	 * Both are filled in onCreate and sent by checkUpdate as pname and pver; versionName stays
	 * null if the package lookup fails.
	 */
	String packageName;
	String versionName;

	/**
	 * Read from SYSTEM_SETTING in onCreate, defaulting to true when the key is absent.
	 */
	boolean displayLoginStart;

	private ImageView startInfo;

	/**
	 * Gives today as eight digits (year, month, day), which updateStockData compares with the
	 * stored stock and hot-search dates.
	 */
	DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");


	/**
	 * Prefixes every element with a comma and then drops the first character, so ["a","b"] gives
	 * ",a,b" and then "a,b", and an empty array gives "". Each element must be a String or the
	 * cast throws; that exception, like one from a null array, is caught in loadInitData and skips
	 * all of its writes.
	 */
	private static String joinWithComma(JSONArray jArray) throws JSONException {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < jArray.length(); i ++) {
			String code = (String)jArray.get(i);
			buffer.append(',').append(code);
		}
		return buffer.length() > 0 ? buffer.toString().substring(1) : "";
	}

	/**
	 * Requests the first page of eight hot stocks, looks their codes up in the local stock
	 * database and caches the matches under SEARCH. The reply body after "0~" is a JSON array of
	 * arrays, with each code in slot 0 of its inner array.
	 */
	final void loadHotSearch() {
		StringBuffer urlBuf = new StringBuffer().append(UrlBuilder.getServerUrl(this));
		urlBuf.append(ApiPaths.hotStockPath);		
		urlBuf.append("pg_num=0&count=8");
		try {
			Map<String, String> resultMap = HttpRequester.httpGet(urlBuf.toString(), this.getSharedPreferences(
					"USER_INFORMATION", Context.MODE_PRIVATE).getString(
							"cookie", null));
			String cookieStr = resultMap.get("cookie");
			if (!TextUtils.isEmpty(cookieStr)) {
				this.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit().
				putString("cookie", cookieStr).commit();
			}
			String result = resultMap.get("content");
			if (result != null && result.startsWith("0~")) {
				StringBuffer codeBuffer = new StringBuffer();
				// Keeps everything after the first '~', which is the JSON payload.
				String content = result.substring(result.indexOf("~")+1);

				JSONArray hotSearchArray = new JSONArray(content);
				for (int i = 0; i < hotSearchArray.length(); i++) {
					String code = hotSearchArray.getJSONArray(i).getString(0);
					codeBuffer.append(',').append(code);
				}
				if(codeBuffer.length() > 0) {
					// Drops the leading comma, giving a comma-separated id list for
					// getStocksByIds.
					String csvCodes = codeBuffer.toString().substring(1);
					StockDbHelper ds = new StockDbHelper(this);
					ds.open();
					List<Trade> trades = ds.getStocksByIds(csvCodes);
					// The query results are already in memory, so the database is closed through
					// its db field right after the lookup.
					ds.db.close();
					SharedPreferences sp = this.getSharedPreferences(
							"SEARCH", Context.MODE_PRIVATE);
					StringBuffer buffer = new StringBuffer();
					if(trades != null && !trades.isEmpty()) {
						for (Trade trade : trades) {
							// Each entry is written as ",<side><code>_<account>_<market>", and the
							// stored string keeps its leading comma. The date is saved only when
							// at least one stock matched, so an empty lookup leaves the old date
							// and the fetch runs again on the next start.
							buffer.append(',').append(trade.getSide())
							.append(trade.getCode()).append('_')
							.append(trade.getAccount()).append('_')
							.append(trade.getMarket());
						}
						Editor ed = sp.edit();
						ed.putString("hot_search", buffer.toString());
						ed.putString("hot_search_update_date", Formats.dateFormat.format(new Date()));
						ed.commit();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only starts HomePageActivity; this activity is not finished here.
	 */
	static void startHomePage(InitActivity activity) {
		activity.startActivity(new Intent(activity, HomePageActivity.class));
	}

	/**
	 * Sends the last known list date and applies the server's per-exchange differences to the
	 * local stock table. After any "0~" reply, server_date is saved as stock_update_date, even
	 * when there are no changes, so the next sync asks only for changes since then.
	 */
	private void syncStockList(String clientDate) {
		StringBuffer urlBuf = new StringBuffer().append(UrlBuilder.getServerUrl(this));
		urlBuf.append(ApiPaths.stockListPath);		
		// The one-argument URLEncoder.encode uses the platform default charset.
		urlBuf.append("client_date=").append(URLEncoder.encode(clientDate));
		try {
			Map<String, String> resultMap = HttpRequester.httpGet( urlBuf.toString(), this.getSharedPreferences(
					"USER_INFORMATION", Context.MODE_PRIVATE).getString(
							"cookie", null));
			String cookieStr = resultMap.get("cookie");
			if (!TextUtils.isEmpty(cookieStr)) {
				this.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit().
				putString("cookie", cookieStr).commit();
			}
			String result = resultMap.get("content");
			if(result != null && result.startsWith("0~")) {
				String content = result.substring(result.indexOf("~")+1);
				JSONObject rspJsonObj = new JSONObject(content);
				String stockDate = rspJsonObj.optString("server_date");
				String toUpdateSZStock = (String)rspJsonObj.optString("sz_list_diff");
				String toUpdateSHStock = (String)rspJsonObj.optString("sh_list_diff");
				String toUpdatePlStock = (String)rspJsonObj.optString("pl_list_diff");
				List<Trade> toDeleteStocks = new ArrayList<Trade>();
				List<Trade> toAddStocks = new ArrayList<Trade>();
				//(sz) process the change done in server,
				//+ means to add, - means to delete
				String[] toUpdateSZStocksArray = toUpdateSZStock.split("\n");
				// Each line is a sign, one skipped character, then id_tag with an optional
				// _market. For example "+?12345678_tag_m" gives id "12345678", mkt "12", sid
				// "345678", tag "tag" and market "m". A line with no '_' makes tuple[1] throw,
				// which aborts the whole sync before any database change and before the date is
				// saved.
				if(toUpdateSZStocksArray != null) {
					for(int i = 0; i < toUpdateSZStocksArray.length; i++) {
						String codeItem = toUpdateSZStocksArray[i];
						if(codeItem != null && codeItem.length()>2) {
							String[] tuple = codeItem.substring(2).split("_");
							String id = tuple[0];
							// The id must be exactly eight characters: a two-character market
							// prefix followed by a six-character code.
							if(id != null && id.length() == 8) {
								Trade trade = null;
								String mkt = id.substring(0, 2);
								String sid = id.substring(2, 8);
								String tag = tuple[1];
								String sector = MarketUtil.getPinyin(tag);

								// Used when the line has no third field.
								String market = "test";
								if(tuple.length >= 3) {
									market = tuple[2];
								}
								trade = new Trade(id, sid, tag, 
										market,
										mkt, sector);
								// Lines starting with neither '+' nor '-' are parsed and then
								// dropped.
								if(codeItem.startsWith("+")) {
									toAddStocks.add(trade);
								} else if(codeItem.startsWith("-")) {
									toDeleteStocks.add(trade);
								}
							}
						}
					}
				}
				//(sh) process the change done in server,
				//+ means to add, - means to delete
				String[] toUpdateSHStocksArray = toUpdateSHStock.split("\n");
				if(toUpdateSHStocksArray != null) {
					for(int i = 0; i < toUpdateSHStocksArray.length; i++) {
						String codeItem = toUpdateSHStocksArray[i];
						if(codeItem != null && codeItem.length()>2) {
							String[] tuple = codeItem.substring(2).split("_");
							String id = tuple[0];
							if(id != null && id.length() == 8) {
								Trade trade = null;
								String mkt = id.substring(0, 2);
								String sid = id.substring(2, 8);
								String tag = tuple[1];
								String sector = MarketUtil.getPinyin(tag);
								String market = "test";
								if(tuple.length >= 3) {
									market = tuple[2];
								}
								trade = new Trade(id, sid, tag, 
										market,
										mkt, sector);
								if(codeItem.startsWith("+")) {
									toAddStocks.add(trade);
								} else if(codeItem.startsWith("-")) {
									toDeleteStocks.add(trade);
								}
							}
						}
					}
				}

				//(Pl) process the change done in server,
				//+ means to add, - means to delete
				String[] toUpdatePlStocksArray = toUpdatePlStock.split("\n");
				if(toUpdatePlStocksArray != null) {
					for(int i = 0; i < toUpdatePlStocksArray.length; i++) {
						String codeItem = toUpdatePlStocksArray[i];
						// The length check already rejects null and empty lines, so
						// TextUtils.isEmpty only repeats that test here.
						if(!TextUtils.isEmpty(codeItem) && codeItem.length()>2) {
							String[] tuple = codeItem.substring(2).split("_");
							String id = tuple[0];
							if(id != null && id.length() == 8) {
								Trade trade = null;
								String mkt = id.substring(0, 2);
								String sid = id.substring(2, 8);
								String tag = tuple[1];
								String sector = MarketUtil.getPinyin(tag);
								String market = "test";
								if(tuple.length >= 3) {
									market = tuple[2];
								}
								trade = new Trade(id, sid, tag, 
										market,
										mkt, sector);
								if(codeItem.startsWith("+")) {
									toAddStocks.add(trade);
								} else if(codeItem.startsWith("-")) {
									toDeleteStocks.add(trade);
								}
							}
						}
					}
				}

				// The database is opened only when there is something to apply. Deletes run before
				// adds, so a stock listed with both '-' and '+' in one reply ends up present.
				if(toDeleteStocks.size()>0 || toAddStocks.size()>0) {
					StockDbHelper ds = new StockDbHelper(this);
					ds.open();
					if(toDeleteStocks.size()>0) {
						ds.deleteStocks(toDeleteStocks);
					}

					if(toAddStocks.size()>0) {
						ds.saveStocks(toAddStocks);
					}
					ds.db.close();
				}
				String msg = "stock list date return = "+stockDate;
				this.getSharedPreferences("BULK_STOCK", Context.MODE_PRIVATE).edit().
				putString("stock_update_date", stockDate).commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tries each '_'-separated distribution domain from SERVER_INFO (default
	 * ServerConstants.disHost) in order, with up to two requests per domain, and stops after the
	 * first domain whose reply carries content. The reply after "0~" is split on '|': group 0
	 * updates the domain distribution list, group 1 the socket address and group 2 the HTTP
	 * address.
	 */
	static void requestServerDistribution(InitActivity activity) {
		String[] domains = activity.getSharedPreferences("SERVER_INFO", Context.MODE_PRIVATE)
				.getString("ip_domain_distribute", ServerConstants.disHost).split("_");
		boolean succeeded = false;
		// try each distribution domain in turn, up to two requests per domain
		for (int i = 0; i < domains.length; i++) {
			UrlBuilder.setDistributeIp(domains[i], activity);
			StringBuffer urlBuf = new StringBuffer();
			// The base address is read from SERVER_INFO only after setDistributeIp has run for
			// this domain, falling back to ServerConstants.backupIp.
			String distributeIp = activity.getSharedPreferences("SERVER_INFO", Context.MODE_PRIVATE)
					.getString("ip_distribute", ServerConstants.backupIp);
			urlBuf.append(ServerConstants.httpScheme + distributeIp + ServerConstants.backupPath);
			urlBuf.append(ApiPaths.serversPath);
			urlBuf.append("dms=");
			urlBuf.append(URLEncoder.encode(ServerConstants.dataDir + "_" + ServerConstants.simuName));
			// A success sets attempt to 2 to leave the loop. An empty reply, a reply without "0~",
			// blank content or an exception each use up one of the two tries.
			int attempt = 0;
			while (attempt < 2) {
				try {
					Map<String, String> resultMap = HttpRequester.httpGet(urlBuf.toString(), activity.getSharedPreferences(
							"USER_INFORMATION", Context.MODE_PRIVATE).getString(
									"cookie", null));
					String cookieStr = resultMap.get("cookie");
					if (!TextUtils.isEmpty(cookieStr)) {
						activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit().
						putString("cookie", cookieStr).commit();
					}
					String result = resultMap.get("content");
					if (!TextUtils.isEmpty(result)) {
						if (result.startsWith("0~")) {
							// Drops the two-character "0~" prefix.
							String content = result.substring(2);
							if (content != null && !"".equals(content.trim())) {
								// server groups are separated by '|'
								String[] serverGroups = content.split("\\|");
								for (int j = 0; j < serverGroups.length; j++) {
									String group = serverGroups[j];
									// Groups beyond index 2 are ignored, and a blank group leaves
									// that setting unchanged.
									switch (j) {
									case 0:
										if (group != null && !"".equals(group.trim())) {
											UrlBuilder.setDomainDistributeIp(group, activity);
										}
										break;
									case 1:
										if (group != null && !"".equals(group.trim())) {
											// For group "a_b", "a" becomes the socket IP and the
											// whole "a_b" is stored as the socket domain list;
											// group 2 is handled the same way for HTTP.
											UrlBuilder.setSocketIp(group.split("_")[0], activity);
											UrlBuilder.setDomainSocketIp(group, activity);
										}
										break;
									case 2:
										if (group != null && !"".equals(group.trim())) {
											UrlBuilder.setHttpIp(group.split("_")[0], activity);
											UrlBuilder.setDomainHttpIp(group, activity);
										}
										break;
									default:
										break;
									}
								}
								// Success needs only non-blank content, even if every individual
								// group was blank and skipped.
								succeeded = true;
								attempt = 2;
							} else {
								attempt++;
							}
							continue;
						}
						attempt++;
						continue;
					}
					attempt++;
				} catch (Exception e) {
					attempt++;
					e.printStackTrace();
				}
			}
			if (succeeded) {
				break;
			}
		}
	}

	/**
	 * Fetches start-up configuration and, when error_code is 0, writes phones, QQ numbers, limits,
	 * contact info, the start advert and key "l" of object "k" to INIT_DATA in a single commit.
	 * Unlike the other calls, this reply is parsed as plain JSON with no "0~" prefix.
	 */
	static void loadInitData(InitActivity activity) {
		StringBuffer urlBuf = new StringBuffer().append(UrlBuilder.getServerUrl(activity)).append(ApiPaths.initDataPath);
		try {
			Map<String, String> resultMap = HttpRequester.httpGet(urlBuf.toString(), activity.getSharedPreferences(
					"USER_INFORMATION", Context.MODE_PRIVATE).getString(
							"cookie", null));
			String cookieStr = resultMap.get("cookie");
			if (!TextUtils.isEmpty(cookieStr)) {
				activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit().
				putString("cookie", cookieStr).commit();
			}
			String result = resultMap.get("content");
			if (!TextUtils.isEmpty(result)) {
				JSONObject rspJsonObj = new JSONObject(result);
				// optInt returns 0 for a missing key, so a reply without error_code is treated as
				// success.
				if (rspJsonObj.optInt("error_code") == 0) {
					// The phone, qq, limit and contact objects are dereferenced directly, so if
					// any is absent the exception is caught and nothing is written. simu_start_adv
					// and k are optional and default to "" or 0.
					JSONObject phoneObj = rspJsonObj.optJSONObject("phone");
					JSONArray chargePhones = phoneObj.optJSONArray("charge");
					JSONArray servicePhones = phoneObj.optJSONArray("service");
					JSONArray regPhones = phoneObj.optJSONArray("reg");
					JSONObject qqObj = rspJsonObj.optJSONObject("qq");
					JSONArray chargeQqs = qqObj.optJSONArray("charge");
					JSONArray serviceQqs = qqObj.optJSONArray("service");
					JSONObject limitObj = rspJsonObj.optJSONObject("limit");
					int groupLimit = limitObj.optInt("group");
					int stockLimit = limitObj.optInt("stock");
					int techAlarmLimit = limitObj.optInt("tech_alarm");
					int priceAlarmLimit = limitObj.optInt("price_alarm");
					int refreshLimit = limitObj.optInt("qt_fresh");
					int techParamChangeLimit = limitObj.optInt("tech_param_change");
					String contactCharge = rspJsonObj.optJSONObject("contact").optString("charge");
					JSONObject advObj = rspJsonObj.optJSONObject("simu_start_adv");
					String advUrl = advObj != null ? advObj.optString("url") : "";
					String advTitle = advObj != null ? advObj.optString("title") : "";
					int advTime = advObj != null ? advObj.optInt("time") : 0;
					String partnerKey = rspJsonObj.optJSONObject("k") != null ? rspJsonObj.optJSONObject("k").optString("l") : "";
					Editor ed = activity.getSharedPreferences("INIT_DATA", Context.MODE_PRIVATE).edit();
					ed.putString("charge_service_qq", joinWithComma(chargeQqs));
					ed.putString("service_qq", joinWithComma(serviceQqs));
					ed.putString("service_phone", joinWithComma(servicePhones));
					ed.putString("reg_phone", joinWithComma(regPhones));
					ed.putString("charge_phone", joinWithComma(chargePhones));
					ed.putInt("id_limit_group_num", groupLimit);
					ed.putInt("id_limit_stock_num", stockLimit);
					ed.putInt("id_limit_alarm_price", priceAlarmLimit);
					ed.putInt("id_limit_alarm_tech", techAlarmLimit);
					ed.putInt("id_limit_qt_refresh", refreshLimit);
					ed.putInt("id_limit_tech_param_change", techParamChangeLimit);
					ed.putString("id_contact_charge", contactCharge);
					ed.putString("id_init_date", Formats.dateFormat.format(new Date()));
					ed.putString("id_adv_title", advTitle);
					ed.putString("id_adv_url", advUrl);
					ed.putInt("id_adv_time", advTime);
					// Readers of this value must use this exact key name.
					ed.putString("id_parter_key", partnerKey);
					ed.commit();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the package name and version and, on a "0~" reply, stores the rest of the body and
	 * today's date in RELATIVE_APPS. The URL is built before the try, so an encoding exception
	 * here reaches the caller.
	 */
	static void checkUpdate(InitActivity activity) {
		SharedPreferences sp = activity.getSharedPreferences("RELATIVE_APPS", Context.MODE_PRIVATE);
		StringBuffer urlBuf = new StringBuffer().append(UrlBuilder.getServerUrl(activity)).append(ApiPaths.checkUpdatePath)
				.append("pname=").append(URLEncoder.encode(activity.packageName))
				.append("&pver=").append(URLEncoder.encode(activity.versionName));
		try {
			Map<String, String> resultMap = HttpRequester.httpGet(urlBuf.toString(), activity.getSharedPreferences(
					"USER_INFORMATION", Context.MODE_PRIVATE).getString(
							"cookie", null));
			if (resultMap != null) {
				String cookieStr = resultMap.get("cookie");
				if (!TextUtils.isEmpty(cookieStr)) {
					activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit().
					putString("cookie", cookieStr).commit();
				}
				String result = resultMap.get("content");
				if (result != null && !"".equals(result.trim()) && result.startsWith("0~")) {
					String content = result.substring(2);
					// Two separate commits: the content is saved before its date.
					sp.edit().putString("check_update_content", content).commit();
					sp.edit().putString("check_update_date", Formats.dateFormat.format(new Date())).commit();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Syncs the stock list at most once per calendar day. With no stored date, it syncs from the
	 * bundled R.string.db_stocklist_date; with a stored date other than today, it syncs from that
	 * date. The hot-search list is then reloaded when its stored date is missing or is not today.
	 */
	static void updateStockData(InitActivity activity) {
		activity.prefs = activity.getSharedPreferences("BULK_STOCK", Context.MODE_PRIVATE);
		String stockUpdateDate = activity.prefs.getString("stock_update_date", null);
		if (stockUpdateDate != null && !"".equals(stockUpdateDate.trim())) {
			// The sync is skipped only when the stored date equals today in yyyyMMdd form.
			if (!activity.dateFormat.format(new Date()).equals(stockUpdateDate)) {
				activity.syncStockList(stockUpdateDate);
			}
		} else {
			activity.syncStockList(activity.getResources().getString(R.string.db_stocklist_date));
		}
		activity.prefs = activity.getSharedPreferences("SEARCH", Context.MODE_PRIVATE);
		String hotSearchDate = activity.prefs.getString("hot_search_update_date", null);
		String today = activity.dateFormat.format(new Date());
		if (hotSearchDate == null || "".equals(hotSearchDate) || !hotSearchDate.equals(today)) {
			activity.loadHotSearch();
		}
	}

	/**
	 * Installs a 10 MiB (10,485,760-byte) HTTP cache under cacheDir/http. Reflection lets the code
	 * run when the platform HttpResponseCache class is absent: the lookup then throws, and the
	 * com.integralblue backport is installed instead. A failure of both is ignored.
	 */
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		File httpCacheDir = new File(getCacheDir(), "http");

		try{
			Class.forName("android.net.http.HttpResponseCache")
			.getMethod("install", File.class, long.class)
			.invoke(null, httpCacheDir, 10L*1024*1024);
		} catch(Exception httpResponseCacheNotAvailable){
			try {
				com.integralblue.httpresponsecache.HttpResponseCache.install(httpCacheDir, 10L*1024*1024);
			} catch (Exception e) {
			}
		}

		setContentView(R.layout.init);

		startInfo = (ImageView) findViewById(R.id.start_info);
		// A tap on the start image is handled by StartInfoClickListener.
		startInfo.setOnClickListener(new StartInfoClickListener(this));			

		resources = this.getResources();

		// If the package cannot be found, packageName is still set but versionName stays null.
		try {
			packageName = this.getPackageName();
			PackageInfo packageInfo = this.getPackageManager().getPackageInfo(packageName, 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e1) {
		}


		SharedPreferences sp = this.getSharedPreferences("SYSTEM_SETTING", Context.MODE_PRIVATE);
		boolean appStatement = sp.getBoolean("app_statement", false);
		displayLoginStart = sp.getBoolean("display_login_start", true);
		// app_statement defaults to false, so until it is stored as true the disclaimer dialog
		// with id 6003 is shown instead of running InitTask.
		if(appStatement) {
			InitTask task = new InitTask(this, (byte) 0); 
			task.execute();
		} else {
			this.showDialog(6003);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case 6003:
			// Builds a two-button ConfirmDialog with a Chinese disclaimer about risk in mobile
			// stock trading, formatted as HTML with &nbsp; indents and <br/> breaks. The positive
			// (agree) button, the negative (disagree) button and cancelling are each wired to
			// their own listener, which receives this activity.
			dialog = new ConfirmDialog(this, ConfirmDialog.STYLE_DOUBLE);
			((ConfirmDialog)dialog).show();
			((ConfirmDialog)dialog).setTitleText("免责声明")
			.setMessage(Html.fromHtml( "&nbsp;&nbsp;&nbsp;&nbsp;" +
					"&nbsp;&nbsp;示例应用提醒您正确全面了解手机炒股的风险， 如果您继续使用， " +
					"表明您已经完全了解可能存在的风险， 并同意承担业务存在的全部风险。" +
					" 风险提示： <br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;1、手机炒股行情和交易信息的传递" +
					"涉及到无线移动网络和互联网络，" +
					" 用户所在的位置、 使用的机型不同，" +
					" 网络、 通信线路、 服务系统繁忙等故障原因均可能会造成行情的延迟、" +
					" 停顿、 或中断的风险； " +
					"同时，" +
					" 由于互联网上黑客攻击的存在，" +
					" 导致本软件服务器可能出现某些故障；" +
					" 互联网上其他不可预测因素，" +
					" 也可能导致行情和其他信息出现错误、" +
					" 延迟或中断的情况。" +
					" 在此情况下，" +
					" 建议您用其他方式进行行情查询和交易。" +
					" 示例应用对用户使用移动互联网设备炒股存在的风险及由此造成的任何损失不承担任何法律责任。" +
					" <br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;2、示例应用对内容的准确性、" +
					" 完整性、" +
					" 及时性或用途的适用性不做担保。" +
					" 示例应用提供的所有数据、" +
					" 文章，" +
					" 不构成任何投资建议，" +
					" 用户查看或依据这些内容进行的任何行为造成的风险和结果需用户自行承担责任。" +
					" "))
					.setPositiveText((CharSequence) "同意")
					.setNegativeText("不同意");
			((ConfirmDialog)dialog).getPositiveButton().setOnClickListener(new DisclaimerAgreeListener(this));
			((ConfirmDialog)dialog).getNegativeButton().setOnClickListener(new DisclaimerDisagreeListener(this));
			((ConfirmDialog)dialog).setOnCancelListener(new DisclaimerCancelListener(this));
			break;
		default:
			// Activity's default returns null for ids it does not know.
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();

		// System.gc only requests a collection; the runtime may ignore it.
		System.gc();
	}

}
