/*
 * Runs the "system" menu screen: a list of seven entries that either open other screens or show
 * dialogs, plus backup and restore of saved stock groups and settings through a server. Backup
 * flows from saveData, which flattens the database groups and preferences into delimited strings,
 * into uploadBackup, which posts them as one JSON string under request code 435. Restore starts in
 * recoverData, which records the chosen keys in recoveryChoice and asks for the user's sync
 * permission. The reply handled in onResponse under 437 either restores directly or hands off to a
 * separate sync screen whose result comes back through onActivityResult. Both restore paths parse
 * the same delimited format back into the database and SharedPreferences. The dialog checkboxes
 * and the two sync counters are shared between these steps, so dialog 1003 must exist before
 * either backup or restore runs.
 */
package com.zenlato.simustock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zenlato.common.ConfirmDialog;
import com.zenlato.common.CustomDialog;
import com.zenlato.constants.DialogMessage;
import com.zenlato.constants.IndicatorNames;
import com.zenlato.constants.SyncKeys;
import com.zenlato.portfolio.Holding;
import com.zenlato.portfolio.Position;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.simustock.search.StockSyncRequests;
import com.zenlato.simustock.stat.HelpUrls;
import com.zenlato.simustock.tool.ToolSyncActivity;
import com.zenlato.util.TechnicalParams;
import com.zenlato.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * List screen whose rows come from menuTitles; each click is routed by the class at the same index
 * in menuTargets.
 */
public class SystemActivity extends MyBaseListActivity{
	
	/**
	 * Adapter bound to items in onCreate; items is filled only after binding, so the adapter is
	 * told of the change afterwards.
	 */
	private SimpleAdapter adapter;
    private ListView listView;
    
    /**
     * Target view ids for SimpleAdapter, paired by position with fromKeys, so each row's "name"
     * value lands in R.id.name.
     */
    private static int[] nameViewIds = {R.id.name};
    
    private String[] fromKeys = {"name"};
    /**
     * Row maps with a single "name" key, appended by fillMenuItems.
     */
    private List items = new ArrayList();
	/**
	 * Parallel to menuTargets: index i of each array describes the same row, so both must keep the
	 * same length and order.
	 */
	private String[] menuTitles = {"用户","设置","数据同步","帮助","反馈","关于","免责声明"};
	/**
	 * Some entries are markers rather than screens to open: onListItemClick treats SystemActivity
	 * as "show the sync dialog" and InitActivity as "show the disclaimer dialog".
	 */
	private Class[] menuTargets = {UserInfoActivity.class, SettingActivity.class, SystemActivity.class,
			HelpPageActivity.class, FeedbackActivity.class, AboutUsActivity.class, InitActivity.class};

	/**
	 * Appends one map per title on each call, so calling it twice would duplicate every row.
	 */
	private synchronized void fillMenuItems(){
		for (int i=0; i<menuTitles.length; i++){
			Map item = new HashMap();
			item.put("name", menuTitles[i]);
			items.add(item);
		}

	}
	
    /**
     * Free syncs per month and syncs already used, both taken from fields 6 and 7 of the 437 reply
     * and read again by the 436 success toast.
     */
    private double monthlyFreeCount;
		private double usedSyncCount;

    
    /************备份**********/
    final void uploadBackup(Map map){
    	// An empty or null map sends nothing and shows nothing. A missing "user_name" in
    	// USER_INFORMATION shows the login prompt dialog 7001 instead of uploading.
    	if (map != null && !map.isEmpty()){
		SharedPreferences settings = getSharedPreferences("USER_INFORMATION", 0);
		String upName = settings.getString("user_name", null);
		if (upName != null){
			// Upload target is the server base URL followed by the set-data path; the stored
			// cookie goes with the request.
			StringBuffer sb = new StringBuffer().append(UrlBuilder.getServerUrl(this)).append(ApiPaths.setDataPath);
			String cookies = settings.getString("cookie", null);
			StringBuffer sb2 = new StringBuffer();
			Iterator it = map.keySet().iterator();
			while(it.hasNext()){
				String key = (String) it.next();
				String value = (String) map.get(key);
				// Each entry is written as ,"key":"value" and the leading comma is cut off below;
				// for example {a=1, b=2} becomes {"a":"1","b":"2"}, with entry order following
				// HashMap iteration.
				sb2.append(",\"").append(key).append("\":\"").append(value).append("\"");
			}
			if (sb2.length()>1){
				String kv = "{"+sb2.toString().substring(1)+"}";
				Map params = new HashMap();
				params.put("kv", kv);
				StringBuffer param = new StringBuffer().append("json").append("=").append(kv);
				// Request code 435 makes the reply arrive in onResponse under case 435.
				HttpTask task = new HttpTask(this, 435, params);
				task.execute(sb.toString(), cookies);
			}
		}else{
			DialogMessage.message = "本功能需要登录后才能访问，是否登录？";
			showDialog(7001);
		}
    	}
    }

	
	/**
	 * Dispatches server replies by request code. Each reply's "content" string starts with a
	 * status: "0~" is success, "1~" shows dialog 7001 with the rest of the text, and anything else
	 * shows dialog 9999. A null map means the request failed and only a network-error toast is
	 * shown.
	 */
	@Override
	public final void onResponse(Map matchedMap, int what) {
		switch (what){
		case 435:
			if (matchedMap == null){
				ToastUtil.showShort(this, "网络异常，请稍后重试！");
			}else{
				String vResult = (String) matchedMap.get("content");
				// The text after the first "~" is the message; if there were no "~", indexOf gives
				// -1 and substring(0) keeps the whole string.
				if (vResult.startsWith("0~")){
					String msg = vResult.substring(vResult.indexOf("~")+1);
					ToastUtil.showShort(SystemActivity.this,msg);
				}else if (vResult.startsWith("1~")){
					DialogMessage.message = vResult.substring(vResult.indexOf("~")+1);
					showDialog(7001);
				}else{
					DialogMessage.message = vResult.substring(vResult.indexOf("~")+1);
					showDialog(9999);
				}
			}
			break;
		case 436:
			if (matchedMap == null){
				ToastUtil.showShort(this,"网络异常，请稍后重试！");
			}else{
				String vResult = (String) matchedMap.get("content");
				if (vResult.startsWith("0~")){
					// The success payload is a JSON object whose two fields hold the stock string
					// and the settings string; a parse failure leaves both null, so neither block
					// below runs.
					String json = vResult.substring(vResult.indexOf("~")+1);
					String mystock_res = null;
					String setting_res = null;
			        JSONObject ja;
					try {
						ja = new JSONObject(json);
						mystock_res = ja.optString(SyncKeys.STOCK_PREFS);
						setting_res = ja.optString(SyncKeys.SETTING_PREFS);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					String mystock_a = "mystock="+mystock_res;
					String setting_a = "setting="+setting_res;

					// Stock format: groups joined by "^", and within a group items joined by "|".
					// The first item is a holding "id_symbol_name_groupId", and the rest are
					// positions "id_symbol_groupId_rank_name_type". For example
					// "1_S_N_0|7_S2_1_3_N2_T" gives one Holding and one Position. Fields therefore
					// cannot contain "_", "|" or "^".
					if (mystock_res != null && !"".equals(mystock_res.trim())){
						List holdings = new ArrayList();
						List positions = new ArrayList();
						String[] groups = mystock_res.split("\\^");
						for (int i=0; i<groups.length; i++){
							String[] items = groups[i].split("\\|");
							for (int j=0; j<items.length; j++){
								if (j==0){
									String[] z = items[0].split("_");
									holdings.add(new Holding(Integer.parseInt(z[0]), z[1], z[2], Integer.parseInt(z[3])));
								}else{
									String[] k = items[j].split("_");
									positions.add(new Position(Integer.parseInt(k[0]), k[1], Integer.parseInt(k[2]), Integer.parseInt(k[3]), k[4], k[5]));
								}
							}
						}
						// Called once with every parsed group and position, after the whole string
						// has been parsed, so the replacement is built from the complete backup.
						dbHelper.replaceGroupsAndStocks(holdings, positions);
					}
					// Settings format: entries joined by "|", fields by "&". Type 1 is auto
					// refresh plus the refresh gap, type 2 is manual server plus its URL, and type
					// 3 lists technical parameters as key^value pairs; for example "1&1&5" turns
					// auto refresh on with time_gap 5.
					if (setting_res != null && setting_res.length()>0){
						String[] items = setting_res.split("\\|");
						for (int i=0; i<items.length; i++){
							String[] item = items[i].split("&");
							if ("1".equals(item[0])){
								if ("0".equals(item[1])){
									SharedPreferences.Editor editor = getSharedPreferences("SYSTEM_SETTING", 0).edit();
									editor.putBoolean("auto_refresh", false).putInt("time_gap", Integer.parseInt(item[2])).commit();
								}else if ("1".equals(item[1])){
									SharedPreferences.Editor editor = getSharedPreferences("SYSTEM_SETTING", 0).edit();
									editor.putBoolean("auto_refresh", true).putInt("time_gap", Integer.parseInt(item[2])).commit();
								}
							}else if ("2".equals(item[0])){
								if ("0".equals(item[1])){
									SharedPreferences.Editor editor = getSharedPreferences("SYSTEM_SETTING", 0).edit();
									editor.putBoolean("server_manual_setting", false).commit();
								}else if ("1".equals(item[1])){
									SharedPreferences.Editor editor = getSharedPreferences("SYSTEM_SETTING", 0).edit();
									// Only the "1" branch stores the URL; turning manual server
									// off leaves any previous server_manual_url in place.
									editor.putBoolean("server_manual_setting", true).putString("server_manual_url", item[2]).commit();
								}
							}else if ("3".equals(item[0])){
								SharedPreferences.Editor editor = getSharedPreferences("TECHNICAL_PARAM_SETTING", 0).edit();
								for (int j=1; j<item.length; j++){
									String tp = item[j];
									String[] kv = tp.split("\\^");
									editor.putString(kv[0], kv[1]);
										new StringBuffer().append(kv[0]).append("=").append(kv[1]).toString();
								}
								editor.commit();
								// Parameters are reloaded after the commit so the in-memory copy
								// matches the values just written.
								TechnicalParams.load(SystemActivity.this);
							}
						}
					}
					// usedSyncCount+1 counts the restore that just finished; both numbers come
					// from the earlier 437 reply and are rounded for display.
					ToastUtil.showLong(SystemActivity.this,
			        new StringBuffer().append("恢复数据成功，您本月免费同步的次数：").append(Math.round(monthlyFreeCount)).append("，目前使用次数：").append(Math.round(usedSyncCount+1)).append("，您可以通过升级、开通VIP来增加月免费次数，或者可以用同步卡进行同步。").toString());
				}else if (vResult.startsWith("1~")){
					DialogMessage.message = vResult.substring(vResult.indexOf("~")+1);
					showDialog(7001);
				}else{
					DialogMessage.message = vResult.substring(vResult.indexOf("~")+1);
					showDialog(9999);
				}
			}
			break;
			case 437: /**检查用户数据权限**/
				if (matchedMap == null){
					ToastUtil.showShort(this, "网络异常，请稍后重试！");
				}else{
					String v = (String) matchedMap.get("content");
					if (v.startsWith("0~")){ /***仅返回结果表示成功**/
						String msg = v.substring(v.indexOf("~")+1);
						if (msg == null || "".equals(msg)){
							
						}else{
							// The permission string is "_"-separated and needs at least 8 fields;
							// with fewer fields, or an empty message, nothing happens and no
							// feedback is shown.
							String[] mCount = msg.split("_");
							if (mCount.length>=8){
							monthlyFreeCount = Double.parseDouble(mCount[6]);
							usedSyncCount = Double.parseDouble(mCount[7]);
							// Once free syncs are used up (for example 5 used of 5), the separate
							// sync screen is opened with request code 200 and its result returns
							// through onActivityResult; otherwise the restore request is sent
							// directly.
							if (usedSyncCount >= monthlyFreeCount){
								Intent intent = new Intent(SystemActivity.this, ToolSyncActivity.class);
								intent.putExtra("recovery_key", recoveryChoice);
								intent.putExtra("user_perm_value", mCount);
								startActivityForResult(intent, 200);
							}else{
								StockSyncRequests.syncStockKeys(this, this, recoveryChoice);
							}
							}
						}
						
					}else if (v.startsWith("1~")){
						DialogMessage.message = v.substring(v.indexOf("~")+1);
						showDialog(7001);
					}else{
						DialogMessage.message = v.substring(v.indexOf("~")+1);
						showDialog(9999);
					}
				}
				break;
		}
		
	}
	
	/**
	 * "|"-joined restore keys set by recoverData and passed on in both the direct request and the
	 * intent extras.
	 */
	String recoveryChoice;
	/**
	 * Builds the sync dialog (1003), the backup confirmation (1004), the restore confirmation
	 * (1005) and the disclaimer (6003); any other id goes to the superclass. Button actions are
	 * delegated to listener classes that receive this activity.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		ConfirmDialog confirmDialog;
		switch (id){
		case 1003:
			dialog = new CustomDialog(this,R.layout.dialog_data_sync);
			dialog.show();
			
			// These checkbox fields are read by saveData and recoverData, so those methods depend
			// on this dialog having been created first.
			dataCheckBox = (CheckBox) dialog.findViewById(R.id.checkBox1);
			settingCheckBox = (CheckBox) dialog.findViewById(R.id.checkBox2);

        	Button btn_one = (Button) dialog.findViewById(R.id.btn1);
        	Button btn_two = (Button) dialog.findViewById(R.id.btn2);
        	Button btn_three = (Button) dialog.findViewById(R.id.btn3);

        	btn_one.setText("备份");
        	btn_two.setText("恢复");
        	btn_three.setText("取消");
        	
			btn_one.setOnClickListener(new BackupClickListener(this));
			
			btn_two.setOnClickListener(new RestoreClickListener(this));

			btn_three.setOnClickListener(new CancelClickListener(this));
			
			break;
		case 1004:
			confirmDialog = new ConfirmDialog(this,ConfirmDialog.STYLE_DOUBLE);
			dialog = confirmDialog;
			dialog.show();
			confirmDialog.setTitleText("提示").setMessage("备份操作将覆盖以往的备份数据，是否继续？").setPositiveText("是").setNegativeText("否");
			confirmDialog.getPositiveButton().setOnClickListener(new BackupConfirmListener(this));
			confirmDialog.getNegativeButton().setOnClickListener(new BackupCancelListener(this));
			break;
		case 1005:
			confirmDialog = new ConfirmDialog(this,ConfirmDialog.STYLE_DOUBLE);
			dialog = confirmDialog;
			dialog.show();
			confirmDialog.setTitleText("提示").setMessage("恢复操作将覆盖本地数据，是否继续？").setPositiveText("是").setNegativeText("否");
			confirmDialog.getPositiveButton().setOnClickListener(new RestoreConfirmListener(this));
			confirmDialog.getNegativeButton().setOnClickListener(new RestoreCancelListener(this));
			break;
		case 6003:
			confirmDialog = new ConfirmDialog(context,ConfirmDialog.STYLE_SINGLE);
			dialog = confirmDialog;
			dialog.show();
			CharSequence t = Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;星云行情提醒您正确全面了解手机炒股的风险， 如果您继续使用， 表明您已经完全了解可能存在的风险， 并同意承担业务存在的全部风险。 风险提示： <br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;1、手机炒股行情和交易信息的传递涉及到无线移动网络和互联网络， 用户所在的位置、 使用的机型不同， 网络、 通信线路、 服务系统繁忙等故障原因均可能会造成行情的延迟、 停顿、 或中断的风险； 同时， 由于互联网上黑客攻击的存在， 导致本软件服务器可能出现某些故障； 互联网上其他不可预测因素， 也可能导致行情和其他信息出现错误、 延迟或中断的情况。 在此情况下， 建议您用其他方式进行行情查询和交易。 星云行情对用户使用移动互联网设备炒股存在的风险及由此造成的任何损失不承担任何法律责任。 <br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;2、星云行情对内容的准确性、 完整性、 及时性或用途的适用性不做担保。 星云行情提供的所有数据、 文章， 不构成任何投资建议， 用户查看或依据这些内容进行的任何行为造成的风险和结果需用户自行承担责任。 ");
			CharSequence t2 = "知道了";
			confirmDialog.setTitleText("免责声明").setMessage(t).setPositiveText(t2);
			confirmDialog.getPositiveButton().setOnClickListener(new DisclaimerAckListener(this));
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}
	
	/**
	 * Assigned only when dialog 1003 is built; they stay null until then.
	 */
	CheckBox dataCheckBox;
	CheckBox settingCheckBox;
	
	
	/**
	 * Handles the sync screen's result (request 200). Only RESULT_OK with "modifyData" true
	 * applies the returned "sync_data" JSON, which uses the same stock and settings format as the
	 * 436 reply.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		case 200:
			if(RESULT_OK == resultCode){
				if (data != null){
					boolean b = data.getBooleanExtra("modifyData", false);
					if (b){
						String recovery_json = data.getStringExtra("sync_data");
						String LOG_TAG = "recovery data = " + recovery_json;
						String mystock_res = null;
						String setting_res = null;
				        JSONObject ja;
						try {
							ja = new JSONObject(recovery_json);
							mystock_res = ja.optString(SyncKeys.STOCK_PREFS);
							setting_res = ja.optString(SyncKeys.SETTING_PREFS);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						String mystock_a = "mystock="+mystock_res;
						String setting_a = "setting="+setting_res;

		    			
		    			if (mystock_res != null && !"".equals(mystock_res.trim())){
		    				List holdings = new ArrayList();
		    				List positions = new ArrayList();
		    				String[] groups = mystock_res.split("\\^");
		    				for (int i=0; i<groups.length; i++){
		    					String[] items = groups[i].split("\\|");
		    					for (int j=0; j<items.length; j++){
		    						if (j==0){
		    							String[] z = items[0].split("_");
		    							holdings.add(new Holding(Integer.parseInt(z[0]), z[1], z[2], Integer.parseInt(z[3])));
		    						}else{
		    							String[] k = items[j].split("_");
		    							positions.add(new Position(Integer.parseInt(k[0]), k[1], Integer.parseInt(k[2]), Integer.parseInt(k[3]), k[4], k[5]));
		    						}
		    					}
		    				}
		    				// Same replacement as in the 436 branch, so backups restore the same
		    				// way whichever path delivered them.
		    				dbHelper.replaceGroupsAndStocks(holdings, positions);
		    			}
		    			if (setting_res != null && setting_res.length()>0){
		    				String[] items = setting_res.split("\\|");
		    				for (int i=0; i<items.length; i++){
		    					String[] item = items[i].split("&");
		    					if ("1".equals(item[0])){
		    						if ("0".equals(item[1])){
		    							SharedPreferences.Editor editor = getSharedPreferences("SYSTEM_SETTING", 0).edit();
		    							editor.putBoolean("auto_refresh", false).putInt("time_gap", Integer.parseInt(item[2])).commit();
		    						}else if ("1".equals(item[1])){
		    							SharedPreferences.Editor editor = getSharedPreferences("SYSTEM_SETTING", 0).edit();
		    							editor.putBoolean("auto_refresh", true).putInt("time_gap", Integer.parseInt(item[2])).commit();
		    						}
		    					}else if ("2".equals(item[0])){
		    						if ("0".equals(item[1])){
		    							SharedPreferences.Editor editor = getSharedPreferences("SYSTEM_SETTING", 0).edit();
		    							editor.putBoolean("server_manual_setting", false).commit();
		    						}else if ("1".equals(item[1])){
		    							SharedPreferences.Editor editor = getSharedPreferences("SYSTEM_SETTING", 0).edit();
		    							editor.putBoolean("server_manual_setting", true).putString("server_manual_url", item[2]).commit();
		    						}
		    					}else if ("3".equals(item[0])){
		    						SharedPreferences.Editor editor = getSharedPreferences("TECHNICAL_PARAM_SETTING", 0).edit();
		    						for (int j=1; j<item.length; j++){
		    							String tp = item[j];
		    							String[] kv = tp.split("\\^");
		    							editor.putString(kv[0], kv[1]);
											new StringBuffer().append(kv[0]).append("=").append(kv[1]).toString();
		    						}
		    						editor.commit();
		    						TechnicalParams.load(SystemActivity.this);
				    			}
		    				}
		    			}
		    			// This path shows only a short success toast, without the sync counts that
		    			// the 436 path reports.
		    			ToastUtil.showShort(SystemActivity.this,"恢复数据成功");
					}
				}
			}
			break;
		}
	}
	
	/**********存储用户数据*********/
	static void saveData(SystemActivity activity){
		// Builds the backup map from whichever checkboxes are ticked and passes it to
		// uploadBackup; with neither ticked it only shows a toast. A key is added only when its
		// string is non-empty, so an empty database adds no stock key.
		Map kvs = new HashMap();
		boolean isDataChecked = activity.dataCheckBox.isChecked();
		boolean isSettingChecked = activity.settingCheckBox.isChecked();
		if (!isDataChecked && !isSettingChecked){
			ToastUtil.showShort(activity, "请勾选需要备份的数据！");
		}else{
			if (isDataChecked){
				List holdings = activity.dbHelper.getAllGroups();
				StringBuffer stocks = new StringBuffer();
				for (int i=0; i<holdings.size(); i++){
					Holding holding = (Holding) holdings.get(i);
					List positions = activity.dbHelper.getStocksInGroup(holding.getId());
					// Every group entry starts with "^" and every position with "|"; the leading
					// "^" of the first group is cut off below, giving the format the restore code
					// splits on.
					stocks.append("^").append(holding.getId() + "_").append(holding.getStockSymbol()).append("_").append(holding.getName()).append("_").append("" + holding.getGroupId());
					for (int j=0; j<positions.size(); j++){
						Position position = (Position) positions.get(j);
						stocks.append("|").append(position.getId() + "_").append(position.getSymbol()).append("_").append(position.getGroupId() + "_").append(position.getRank() + "_").append(position.getStockName()).append("_").append(position.getStockType());
					}
				}
				if (stocks.length()>1){
		        	kvs.put(SyncKeys.STOCK_PREFS, stocks.toString().substring(1));
				}
			}
			if (isSettingChecked){
				StringBuffer ss = new StringBuffer();
				SharedPreferences systemSettings = activity.getSharedPreferences("SYSTEM_SETTING",0);
				boolean autoRefresh = systemSettings.getBoolean("auto_refresh", false);
				// The gap defaults to 5 when none is stored, and the type 1 entry is always
				// written with the gap even when auto refresh is off.
				int timeGap = systemSettings.getInt("time_gap", 5);
				if (autoRefresh){
					ss.append("|1&1&").append(timeGap);
				}else{
					ss.append("|1&0&").append(timeGap);
				}
				
				boolean serverManual = systemSettings.getBoolean("server_manual_setting", false);
				String serverUrl = systemSettings.getString("server_manual_url", "");
				if (serverManual){
					ss.append("|2&1&").append(serverUrl);
				}else{
					ss.append("|2&0&").append(serverUrl);
				}
				
				StringBuffer params = new StringBuffer();
				params.append("|3");
				// Candidate parameter names come from the "|"-separated indicator list; names with
				// no stored value are skipped.
				String[] paramKeys = IndicatorNames.indicatorList.split("\\|");
				SharedPreferences param = activity.getSharedPreferences("TECHNICAL_PARAM_SETTING",0);
				for (int i=0; i<paramKeys.length; i++){
					String value = param.getString(paramKeys[i], null);
					if (value != null){
						params.append("&").append(paramKeys[i]).append("^").append(value);
					}
				}
				// only technical parameters that were actually stored are appended
				if (params.length()>2){
					ss.append(params.toString());
				}
				
				String backupLog = "setting backup =>" + ss.toString();
				if (ss.length()>1){
					// substring(1) drops the leading "|" of the first entry; for example
					// "|1&0&5|2&0&" becomes "1&0&5|2&0&".
					kvs.put(SyncKeys.SETTING_PREFS, ss.toString().substring(1));
				}
			}
			activity.uploadBackup(kvs);
		}
	}
	
	/**********恢复用户数据*********/
	static void recoverData(SystemActivity activity){
		// Records which parts to restore and starts the permission query; the restore itself
		// continues from the 437 reply. With neither box ticked, only a toast is shown.
		boolean isDataChecked = activity.dataCheckBox.isChecked();
		boolean isSettingChecked = activity.settingCheckBox.isChecked();
		if (!isDataChecked && !isSettingChecked){
			ToastUtil.showLong(activity, "请勾选需要恢复的数据！");
		}else{
			StringBuffer choice = new StringBuffer();
			if (isDataChecked){
				choice.append("|").append(SyncKeys.STOCK_PREFS);
			}
			if (isSettingChecked){
				activity.getSharedPreferences("BACKUP", 0).getString("backup_setting_param", null);
				choice.append("|").append(SyncKeys.SETTING_PREFS);
			}
			// With both ticked, recoveryChoice is the stock key and the settings key joined by
			// "|". When at least one box is ticked this is always longer than 1, and the leading
			// "|" is dropped.
			if (choice.length()>1){
				activity.recoveryChoice = choice.toString().substring(1);
			}
			StockSyncRequests.queryUserPerm(activity, activity);
		}
	}

	/**
	 * Sets up the title and binds the adapter to the still-empty items list, then fills it;
	 * notifyDataSetChanged is needed so the rows filled after binding appear.
	 */
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setupLayout(R.layout.system_main, R.layout.title_base_home_text);
		titleText.setText("系统");
		adapter = new MenuAdapter(this, this,items,
                fromKeys, nameViewIds);
		listView = getListView();
		listView.setAdapter(adapter);
		
		fillMenuItems();

    	adapter.notifyDataSetChanged();
	}
	

	
	/**
	 * Looks up the clicked row's target by position. Marker targets open dialogs, help gets a URL
	 * extra, and the user entry opens the profile only when both a name and a cookie are stored,
	 * otherwise the login screen with this class as "source". Any other target is started
	 * directly.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int p, long id) {
		if (menuTargets[p] == InitActivity.class){
			showDialog(6003);
		}else if (menuTargets[p] == SystemActivity.class){
			showDialog(1003);
		}else if (menuTargets[p] == HelpPageActivity.class){
			Intent intent = new Intent (this, HelpPageActivity.class);
			intent.putExtra("url", HelpUrls.getHelpUrl(this, (short)0));
			startActivity(intent);
		}else if (menuTargets[p] == HomePageActivity.class){
			Intent i = new Intent(Intent.ACTION_VIEW,
	    			Uri.parse(new StringBuffer().append("market://details?id=").append(getPackageName()).toString()));
	    	SystemActivity.this.startActivity(i);
		}else if (menuTargets[p] == UserInfoActivity.class){
			SharedPreferences userInfo = this.getSharedPreferences("USER_INFORMATION", Activity.MODE_PRIVATE);
			String user_name = userInfo.getString("user_name", null);
			String cook = userInfo.getString("cookie", null);
			if (!TextUtils.isEmpty(user_name) && !TextUtils.isEmpty(cook)){
				startActivity(new Intent(this, UserInfoActivity.class));
			}else{
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("source", SystemActivity.class.getSimpleName());
				startActivity(intent);
			}
		}else{
			startActivity(new Intent(this, menuTargets[p]));
		}
		super.onListItemClick(l, v, p, id);
	}
	
}
