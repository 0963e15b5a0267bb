/*
 * Lets the user configure quote auto-refresh, back up or restore holdings and settings through the
 * server, refresh the local stock code list, and pick a notification sound. Dialogs built in
 * onCreateDialog set the check boxes and controls that the static backupData and recoveryData
 * helpers read later, so dialog 1003 must exist before either helper runs. Uploads and queries go
 * out through HttpTask, and their replies come back to onResponse keyed by request id. A restore
 * can finish either in onResponse or in onActivityResult when ToolSyncActivity is used; both paths
 * decode the same "^", "|", "_" and "&" text that backupData writes.
 */
package com.zenlato.simustock;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.zenlato.common.ConfirmDialog;
import com.zenlato.common.CustomDialog;
import com.zenlato.constants.IndicatorNames;
import com.zenlato.constants.DialogMessage;
import com.zenlato.constants.SyncKeys;
import com.zenlato.portfolio.Holding;
import com.zenlato.portfolio.Position;
import com.zenlato.portfolio.Trade;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.simustock.search.StockSyncRequests;
import com.zenlato.simustock.tool.ToolSyncActivity;
import com.zenlato.util.MarketUtil;
import com.zenlato.util.TechnicalParams;
import com.zenlato.util.ToastUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SettingActivity contains unified system configurations.
 */
public class SettingActivity extends MyBaseActivity {

	RelativeLayout autoRefreshLayout;
	/**
	 * Set only when dialog 10 is created, so they are null until the auto-refresh dialog has been
	 * opened once.
	 */
	CheckBox autoRefreshCheck;
	EditText timeGapEdit;
	Button addOneButton;
	Button removeOneButton;
	StockDatabase stockDatabase;
	
	/**
	 * Preferences file holding auto_refresh, time_gap and the manual server options; read by
	 * dialog 10 and written by restores.
	 */
	SharedPreferences settingsPrefs;
	
	private View backButton;
	
	/**
	 * Set by dialog 1003: backupCheck selects holdings and restoreCheck selects settings, for both
	 * backup and restore.
	 */
	CheckBox backupCheck;
	CheckBox restoreCheck;
	
	/**
	 * Sync key names joined by "|", for example the stock key alone or "stockKey|settingKey";
	 * written by recoveryData and sent on by the permission reply (id 437).
	 */
	String backupKeys;
	
	/**
	 * Parsed from fields 6 and 7 of the permission reply and reused in the restore success toast,
	 * so they hold the values from the last 437 reply.
	 */
	private double freeTimesTotal;
	private double freeTimesUsed;
	
	Handler handler = new Handler();
	Timer timer = new Timer();
	
	/**
	 * Collects the checked local data (holdings and/or settings) and uploads it to the server.
	 */
	static void backupData(SettingActivity activity) {
		int k = 0;
		Map keyValues = new HashMap();
		// Both check boxes come from dialog 1003, and each one adds its own key to keyValues
		// independently.
		boolean holdingsChecked = activity.backupCheck.isChecked();
		boolean settingsChecked = activity.restoreCheck.isChecked();
		if (!holdingsChecked && !settingsChecked) {
			ToastUtil.showShort(activity, "请勾选需要备份的数据！");
		} else {
			if (holdingsChecked) {
				// Holding text is id_symbol_name_groupId and position text is
				// id_symbol_groupId_rank_name_type; the restore parser reads fields in this same
				// order. For example, holding 3 with one position gives "^3_A_N_1|7_S_1_2_X_T".
				// Fields must not contain "_", "|" or "^", since the restore side splits on them.
				List stockHoldings = activity.dbHelper.getAllGroups();
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < stockHoldings.size(); i++) {
					Holding holding = (Holding) stockHoldings.get(i);
					List positions = activity.dbHelper.getStocksInGroup(holding.getId());
					// holdings are joined by "^", a holding and its positions by "|"
					sb.append("^").append(holding.getId() + "_").append(holding.getStockSymbol()).append("_")
							.append(holding.getName()).append("_").append("" + holding.getGroupId());
					for (int j = 0; j < positions.size(); j++) {
						Position position = (Position) positions.get(j);
						sb.append("|").append(position.getId() + "_").append(position.getSymbol()).append("_")
								.append(position.getGroupId() + "_").append(position.getRank() + "_")
								.append(position.getStockName()).append("_").append(position.getStockType());
					}
				}
				// A length above 1 means at least one holding was written; substring(1) drops the
				// leading "^".
				if (sb.length() > 1) {
					keyValues.put(SyncKeys.STOCK_PREFS, sb.toString().substring(1));
				}
			}
			if (settingsChecked) {
				StringBuffer sb = new StringBuffer();
				SharedPreferences pSharedPreferences = activity.getSharedPreferences("SYSTEM_SETTING",
						Context.MODE_PRIVATE);
				// Defaults (auto refresh off, gap 5, manual server off) match those used by dialog
				// 10, so a backup before any setting change still records definite values.
				boolean autoRefresh = pSharedPreferences.getBoolean("auto_refresh", false);
				int timeGap = pSharedPreferences.getInt("time_gap", 5);
				if (autoRefresh) {
					// Type 1 is auto refresh as "1&flag&gap"; with refresh on and gap 5 this part
					// is "|1&1&5".
					sb.append("|1&1&").append(timeGap);
				} else {
					sb.append("|1&0&").append(timeGap);
				}
				boolean serverManual = pSharedPreferences.getBoolean("server_manual_setting", false);
				String serverUrl = pSharedPreferences.getString("server_manual_url", "");
				if (serverManual) {
					// Type 2 is "2&flag&url"; the URL is written even when the flag is 0, and a
					// URL containing "&" or "|" would be cut apart on restore.
					sb.append("|2&1&").append(serverUrl);
				} else {
					sb.append("|2&0&").append(serverUrl);
				}
				StringBuffer technicalBuf = new StringBuffer();
				// Type 3 is "3" followed by one "&name^value" pair per stored indicator, e.g.
				// "|3&a^1&b^2".
				technicalBuf.append("|3");
				String[] technicalKeys = IndicatorNames.indicatorList.split("\\|");
				SharedPreferences technicalPrefs = activity.getSharedPreferences("TECHNICAL_PARAM_SETTING",
						Context.MODE_PRIVATE);
				// Only indicators that have a stored value are written; missing ones are left for
				// the defaults on restore.
				for (; k < technicalKeys.length; k++) {
					String value = technicalPrefs.getString(technicalKeys[k], null);
					if (value != null) {
						technicalBuf.append("&").append(technicalKeys[k]).append("^").append(value);
					}
				}
				// "|3" alone has length 2, so the block is appended only if at least one pair was
				// added.
				if (technicalBuf.length() > 2) {
					sb.append(technicalBuf.toString());
				}
				String logStr = "setting backup =>" + sb.toString();
				// Types 1 and 2 are always appended, so this check always passes and the settings
				// key is always present when its box is checked.
				if (sb.length() > 1) {
					keyValues.put(SyncKeys.SETTING_PREFS, sb.toString().substring(1));
				}
			}
			// An empty map (for example, holdings only and no groups) is dropped by uploadSettings
			// without any request.
			activity.uploadSettings(keyValues);
		}
	}
	
	static void requestStockListUpdate(SettingActivity activity, String clientDate) {
		// The URL is server address + stock list path + "client_date=" + the URL-encoded date from
		// the caller.
		StringBuffer url = new StringBuffer().append(UrlBuilder.getServerUrl(activity)).append(ApiPaths.stockListPath)
				.append("client_date=").append(URLEncoder.encode(clientDate));
		DialogMessage.loadingMessage = "数据加载中，请稍后......";
		// Loading dialog 8004 stays up until the 1003 reply in onResponse removes it; request id
		// 1003 is separate from dialog id 1003.
		activity.showDialog(8004);
		new HttpTask(activity, 1003).execute(url.toString(),
				activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).getString("cookie", null));
	}
	
	final void uploadSettings(Map aKeyValues) {
		// Returns without feedback for a null or empty map.
		if(aKeyValues == null || aKeyValues.isEmpty()) return;
		
		SharedPreferences userInformationPrefs = getSharedPreferences(
				"USER_INFORMATION", Context.MODE_PRIVATE);
		String un=userInformationPrefs.getString("user_name", null);
		// A stored user_name is treated as being logged in; without one, dialog 7001 asks the user
		// to log in and nothing is sent.
		if (un!=null) {
			StringBuffer url = new StringBuffer().append(UrlBuilder.getServerUrl(this)).append(ApiPaths.setDataPath);
			String cookie = userInformationPrefs.getString("cookie", null);
			//kv format is: {"key1":"value1","key2":"value2"}
			StringBuffer keyValueBuf = new StringBuffer();
			// Builds a JSON object by hand. The order of keys follows HashMap iteration, and
			// values are placed between quotes without escaping, so a value containing a quote
			// would change the JSON.
			for (Iterator iter = aKeyValues.keySet().iterator(); iter.hasNext();) {
				String key = (String) iter.next();
				String value = (String) aKeyValues.get(key);
				keyValueBuf.append(",").append("\"").append(key).append("\":")
						.append("\"").append(value).append("\"");
			}
			// The buffer is non-empty whenever the map had an entry; substring(1) removes the
			// first comma, so two entries give {"k1":"v1","k2":"v2"}.
			if (keyValueBuf.length() > 1) {
				//drop the leading comma
				String kv = keyValueBuf.toString().substring(1);
				kv = "{" + kv + "}";
				Map params = new HashMap();
				params.put("kv", kv);
				String s = "json=" + kv;
				// The JSON goes in the params map under "kv"; the request is tagged 435, which
				// onResponse matches for the upload reply.
				new HttpTask(this, 435, params).execute(url.toString(), cookie);
			}
		}
		else {
			DialogMessage.message = "本功能需要登录后才能访问，是否登录？";
			showDialog(7001);
		}
	}
	
	/**
	 * Remembers which kinds of data should be recovered and queries the user's sync permission.
	 */
	static void recoveryData(SettingActivity activity) {
		// Uses the same two boxes from dialog 1003 as backupData: the first selects holdings and
		// the second selects settings.
		boolean holdingsChecked = activity.backupCheck.isChecked();
		boolean settingsChecked = activity.restoreCheck.isChecked();
		if (!holdingsChecked && !settingsChecked) {
			ToastUtil.showLong(activity, "请勾选需要恢复的数据！");
		} else {
			StringBuffer sb1 = new StringBuffer();
			if (holdingsChecked) {
				// Each selected key is prefixed with "|", so sb1 is never just "|" when at least
				// one box is checked, and backupKeys is always replaced here.
				sb1.append("|").append(SyncKeys.STOCK_PREFS);
			}
			if (settingsChecked) {
				activity.getSharedPreferences("BACKUP", Context.MODE_PRIVATE).getString("backup_setting_param", null);
				sb1.append("|").append(SyncKeys.SETTING_PREFS);
			}
			if (sb1.length() > 1) {
				activity.backupKeys = sb1.toString().substring(1);
			}
			// Checks the user's sync allowance first; the actual restore starts from the 437
			// reply, which reads backupKeys.
			StockSyncRequests.queryUserPerm(activity, activity);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout(R.layout.setting, R.layout.title_setting);
		titleView.setText("设置");
		backButton = findViewById(R.id.btn);
		backButton.setOnClickListener(new BackButtonListener(this));
		
		// Loaded before any dialog can be created, because dialog 10 reads auto_refresh and
		// time_gap from it.
		settingsPrefs = getSharedPreferences("SYSTEM_SETTING", Context.MODE_PRIVATE);

		autoRefreshLayout = (RelativeLayout) findViewById(R.id.auto_refresh_list);
		// Each row gets its own listener object bound to this activity; those listeners are the
		// entry points that open the dialogs below.
		autoRefreshLayout.setOnClickListener(new AutoRefreshLayoutListener(this));
		
		
		findViewById(R.id.technical_setting).setOnClickListener(new TechnicalSettingListener(this));
		
		findViewById(R.id.net_setting).setOnClickListener(new NetSettingListener(this));
		
		findViewById(R.id.update_stock_code).setOnClickListener(new UpdateStockCodeListener(this));
		
		findViewById(R.id.notification_sound).setOnClickListener(new NotificationSoundListener(this));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch(id) {
		case 10:
			// Each custom dialog is shown as soon as it is built, and its views are looked up only
			// after show() so that findViewById finds the inflated layout.
			dialog = new CustomDialog(this, R.layout.dialog_quotation_auto_refresh_setting);
			dialog.show();
			autoRefreshCheck = (CheckBox) dialog.findViewById(R.id.auto_refresh);
			timeGapEdit = (EditText) dialog.findViewById(R.id.time_gap);
			addOneButton = (Button) dialog.findViewById(R.id.add_one);
			removeOneButton = (Button) dialog.findViewById(R.id.remove_one);
			// Disable keyboard input, the value is only changed by the buttons
			timeGapEdit.setClickable(false);
			timeGapEdit.setLongClickable(false);
			timeGapEdit.setFocusable(false);
			timeGapEdit.setFocusableInTouchMode(false);
			
			// Defaults here (off, 5) must stay in step with backupData, which uses the same
			// defaults.
			boolean autoRefresh = settingsPrefs.getBoolean("auto_refresh", false);
			int timeGap = settingsPrefs.getInt("time_gap", 5);
			autoRefreshCheck.setChecked(autoRefresh);
			autoRefreshCheck.setOnClickListener(new AutoRefreshCheckListener(this));
			
			
			timeGapEdit.setText(timeGap + "");
			
			// The gap field and the plus and minus buttons are enabled only while auto refresh is
			// on, so the gap cannot be edited for a disabled refresh.
			if (!autoRefresh) {
				timeGapEdit.setEnabled(false);
				addOneButton.setEnabled(false);
				removeOneButton.setEnabled(false);
			} else {
				timeGapEdit.setEnabled(true);
				addOneButton.setEnabled(true);
				removeOneButton.setEnabled(true);
			}
			
			// Each button gets both a click and a touch listener, and both share this activity's
			// fields for the gap value.
			addOneButton.setOnClickListener(new AddOneClickListener(this));
			addOneButton.setOnTouchListener(new AddOneTouchListener(this));
			
			removeOneButton.setOnClickListener(new RemoveOneClickListener(this));
			removeOneButton.setOnTouchListener(new RemoveOneTouchListener(this));
			
			dialog.findViewById(R.id.confirm).setOnClickListener(
					new ConfirmSettingListener(this));
			dialog.findViewById(R.id.cancel).setOnClickListener(new CancelSettingListener(this));
			break;
		case 1003:
			dialog = new CustomDialog(this, R.layout.dialog_data_sync);
			dialog.show();
			// These two fields are what backupData and recoveryData read; reopening this dialog
			// replaces them with the new dialog's boxes.
			backupCheck = (CheckBox) dialog.findViewById(R.id.checkBox1);
			restoreCheck = (CheckBox) dialog.findViewById(R.id.checkBox2);
			Button backupButton = (Button) dialog.findViewById(R.id.btn1);
			Button restoreButton = (Button) dialog.findViewById(R.id.btn2);
			Button cancelButton = (Button) dialog.findViewById(R.id.btn3);
			backupButton.setText("备份");
			restoreButton.setText("恢复");
			cancelButton.setText("取消");
			backupButton.setOnClickListener(new BackupClickListener(this));
			restoreButton.setOnClickListener(new RestoreClickListener(this));
			cancelButton.setOnClickListener(new SyncCancelListener(this));
			break;
		case 1004:
			// Dialog 1004 asks for confirmation before a backup overwrites the server copy; dialog
			// 1005 does the same before a restore overwrites local data.
			dialog = new ConfirmDialog(this, ConfirmDialog.STYLE_DOUBLE);
			dialog.show();
			((ConfirmDialog) dialog).setTitleText("提示")
					.setMessage("备份操作将覆盖以往的备份数据，是否继续？")
					.setPositiveText("是").setNegativeText("否");
			((ConfirmDialog) dialog).getPositiveButton().setOnClickListener(
					new BackupConfirmListener(this));
			((ConfirmDialog) dialog).getNegativeButton().setOnClickListener(
					new BackupCancelListener(this));
			break;
		case 1005:
			dialog = new ConfirmDialog(this, ConfirmDialog.STYLE_DOUBLE);
			dialog.show();
			((ConfirmDialog) dialog).setTitleText("提示")
					.setMessage("恢复操作将覆盖本地数据，是否继续？")
					.setPositiveText("是").setNegativeText("否");
			((ConfirmDialog) dialog).getPositiveButton().setOnClickListener(
					new RestoreConfirmListener(this));
			((ConfirmDialog) dialog).getNegativeButton().setOnClickListener(
					new RestoreCancelListener(this));
			break;
		case 1006:
			// Shows progress for the stock code update; both the button and a cancel of the dialog
			// are handled by listeners.
			dialog = new ConfirmDialog(context, ConfirmDialog.STYLE_SINGLE);
			dialog.show();
			((ConfirmDialog) dialog).setTitleText("更新股票代码列表")
					.setMessage("股票代码列表更新中，请稍后……")
					.setPositiveText("取消");
			((ConfirmDialog) dialog).getPositiveButton().setOnClickListener(
					new UpdateProgressCancelListener(this));
			((ConfirmDialog)dialog).setOnCancelListener(new UpdateProgressDismissListener(this));
			break;
		case 1007:
			String[] items = new String[] { "系统默认通知声音", "星海自定义声音" };	
			SharedPreferences userPrefs = getSharedPreferences("USER_HOBBY", Context.MODE_PRIVATE);
			// The stored index picks the checked item: 0 is the system sound and the default 1 is
			// the custom sound. This AlertDialog is built but not shown here.
			int choice = userPrefs.getInt("notification_sound_source", 1);
			dialog = new AlertDialog.Builder(this).setTitle("请选择消息提醒声音").setSingleChoiceItems(items, choice, new SoundChoiceListener(this)).create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
	
	@Override
	public final void onResponse(Map responseMap, int apiId) {
		// Replies use "status~text": "0~" is success, "1~" shows dialog 7001, and anything else
		// shows dialog 9999; the message is whatever follows the first "~". For "0~saved" the
		// toast shows "saved", and with no "~" indexOf gives -1, so the whole string is used.
		switch (apiId) {
		case 435:
			if(responseMap==null) {
				ToastUtil.showShort(this, "网络异常，请稍后重试！");
			}
			else {
				// A null responseMap means a network failure; a non-null map is expected to hold a
				// "content" string.
				String result = (String)responseMap.get("content");
				if(result.startsWith("0~")) {
					ToastUtil.showShort(this, result.substring(result.indexOf("~")+1));
				}
				else if(result.startsWith("1~")) {
					DialogMessage.message = result.substring(result.indexOf("~")+1);
					showDialog(7001);
				}
				else {							
					DialogMessage.message = result.substring(result.indexOf("~")+1);
					showDialog(9999);
				}
			}
			break;
		case 436:
			if(responseMap==null) {
				ToastUtil.showShort(this, "网络异常，请稍后重试！");
			}
			else {
				String result = (String)responseMap.get("content");
				if(result.startsWith("0~")) {							
					String data = result.substring(result.indexOf("~")+1);
					String mystock = null;
			        String setting = null;
			        try {
						// optString gives "" for a missing key, and a JSON parse failure leaves
						// both values null; either way the matching branch below is skipped.
						JSONObject jo = new JSONObject(data);
						mystock = jo.optString(SyncKeys.STOCK_PREFS);
						setting = jo.optString(SyncKeys.SETTING_PREFS);
					} catch (JSONException e) {
						e.printStackTrace();
					}
			        
					String logStr = "mystock="+mystock;
                    logStr = "setting="+setting;
                    if(mystock!=null && !"".equals(mystock.trim())) {
                		List<Holding> holdings = new ArrayList<Holding>();
						List<Position> positions = new ArrayList<Position>();
                    	// Decodes the holdings text written by backupData: "^" separates holdings,
                    	// "|" separates a holding from its positions, and "_" separates fields.
                    	String[] ss = mystock.split("\\^");
                    	for(int i=0; i<ss.length; i++) {
                    		String[] holdingInfo = ss[i].split("\\|");
                    		//index 0 is the holding, the rest are its positions
                    		for(int j=0; j<holdingInfo.length; j++) {
                    			String[] s2 = holdingInfo[j].split("_");
                    			try {
                    				if(j==0) {
                    					// Entries with too few fields are skipped, and a
                    					// NumberFormatException drops only the entry being parsed,
                    					// so one bad entry does not stop the rest.
                    					if(s2.length>=4) {
                    						Holding holding = new Holding(Integer.parseInt(s2[0]), s2[1], s2[2], Integer.parseInt(s2[3]));
                    						holdings.add(holding);
                    					}
                    				}
                    				else if(s2.length>=6) {
                    					// Fields are id, symbol, groupId, rank, name and type,
                    					// matching the order backupData writes for positions.
                    					Position p = new Position(Integer.parseInt(s2[0]), s2[1], Integer.parseInt(s2[2]), Integer.parseInt(s2[3]), s2[4], s2[5]);
                    					positions.add(p);
                    				}
                    			} catch (NumberFormatException e) {
                    				e.printStackTrace();
                    			}
                    		}
                		}
                    	// Runs whenever the stock text is not blank, even if every entry was
                    	// skipped, in which case both lists passed in are empty.
                    	dbHelper.replaceGroupsAndStocks(holdings, positions);
                    }
                    //parse online setting data， field is splitted by "|", key & value is splitted by "&"
                    if(setting!=null && setting.length()>0) {
                    	// Example: "1&1&5|2&0&srv|3&a^1" gives three items, each split on "&" into
                    	// a type code and its values.
                    	String[] items = setting.split("\\|");
                    	for(int j=0; j<items.length; j++) {
                    		String[] keyValue = items[j].split("\\&");
                    		// Items with fewer than two parts, such as a bare "3" block with no
                    		// pairs, are ignored.
                    		if(keyValue.length<2) {
                    			continue;
                    		}
                    		if("1".equals(keyValue[0])) {
                    			// Type 1 needs a flag and a numeric gap; a non-numeric gap or a
                    			// flag other than "0"/"1" leaves the stored values unchanged.
                    			if(keyValue.length<3) {
                    				continue;
                    			}
                    			int timeGap;
                    			try {
                    				timeGap = Integer.parseInt(keyValue[2]);
                    			} catch (NumberFormatException e) {
                    				continue;
                    			}
                    			if("0".equals(keyValue[1])) {
                    				getSharedPreferences("SYSTEM_SETTING", Context.MODE_PRIVATE).edit().putBoolean("auto_refresh", false).putInt("time_gap", timeGap).commit();	
                    			}
                    			else if("1".equals(keyValue[1])) {
                    				getSharedPreferences("SYSTEM_SETTING", Context.MODE_PRIVATE).edit().putBoolean("auto_refresh", true).putInt("time_gap", timeGap).commit();
                    			}
                    		}
                    		else if("2".equals(keyValue[0])) {
                    			// Flag 0 only clears the manual flag and keeps the stored URL;
                    			// flag 1 also stores the URL, or "" when none was sent.
                    			if("0".equals(keyValue[1])) {
                    				getSharedPreferences("SYSTEM_SETTING", Context.MODE_PRIVATE).edit().putBoolean("server_manual_setting", false).commit();
                    			}
                    			else if("1".equals(keyValue[1])) {
                    				getSharedPreferences("SYSTEM_SETTING", Context.MODE_PRIVATE).edit().putBoolean("server_manual_setting", true).putString("server_manual_url", keyValue.length>2 ? keyValue[2] : "").commit();
                    			}
                    		}
                    		//here the format will be different, because one key has many values
                    		else if("3".equals(keyValue[0])) {
                    			SharedPreferences.Editor edit = getSharedPreferences("TECHNICAL_PARAM_SETTING", Context.MODE_PRIVATE).edit();
                    			// Every part after the "3" is one "name^value" pair, so
                    			// "3&a^1&b^2" stores a=1 and b=2; pairs without "^" are skipped.
                    			for(int k=1; k<keyValue.length; k++) {
                    				String[] tpStrings = keyValue[k].split("\\^");
                    				if(tpStrings.length>=2) {
                    					edit.putString(tpStrings[0], tpStrings[1]);
                    				}
                    			}
                    			edit.commit();
                    			// Reloads indicator parameters after commit so that the restored
                    			// values take effect without restarting.
                    			TechnicalParams.load(this);
                    		}
                    	}
                    }
                    // freeTimesTotal and freeTimesUsed come from the last 437 reply, and one is
                    // added for this restore; total 5.0 and used 2.0 are shown as 5 and 3.
                    ToastUtil.showLong(this, new StringBuffer().append("恢复数据成功，您本月免费同步的次数：").append(Math.round(freeTimesTotal)).append("，目前使用次数：").append(Math.round(freeTimesUsed+1)).append("，您可以通过"+"升级、开通VIP来增加月免费次数，或者可以用同步卡进行同步。").toString());
				}
				else if(result.startsWith("1~")) {
					DialogMessage.message = result.substring(result.indexOf("~")+1);
					showDialog(7001);
				}
				else {							
					DialogMessage.message = result.substring(result.indexOf("~")+1);
					showDialog(9999);
				}
			}
			break;
		case 437:
			if(responseMap==null) {
				ToastUtil.showShort(this, "网络异常，请稍后重试！");
			}
			else {
				String result = (String)responseMap.get("content");
				// The permission text is split on "_", and fields 6 and 7 are the monthly free
				// total and the used count.
				if(result.startsWith("0~")) {
					String userPermValue = result.substring(result.indexOf("~")+1);
					if(userPermValue!=null && !"".equals(userPermValue)) {
						String[] userPermArray = userPermValue.split("_");
						// With fewer than 8 fields, or an empty permission text, nothing further
						// happens and the user gets no message.
						if(userPermArray.length>=8) {
							freeTimesTotal = Double.parseDouble(userPermArray[6]);
					    	freeTimesUsed = Double.parseDouble(userPermArray[7]);
					    	// For example, "a_b_c_d_e_f_3_3" gives 3 >= 3, so the restore goes
					    	// through ToolSyncActivity (request 200) with the keys and the
					    	// permission fields; otherwise the keys are synced directly.
					    	if(freeTimesUsed>=freeTimesTotal) {
					    		Intent intent = new Intent(this, ToolSyncActivity.class);
								intent.putExtra("recovery_key", backupKeys);
								intent.putExtra("user_perm_value", userPermArray);
								startActivityForResult(intent, 200);
					    	}
					    	else {
					    		StockSyncRequests.syncStockKeys(this, this, backupKeys);
					    	}
						}						
					}
				}
				else if(result.startsWith("1~")) {
					DialogMessage.message = result.substring(result.indexOf("~")+1);
					showDialog(7001);
				}
				else {							
					DialogMessage.message = result.substring(result.indexOf("~")+1);
					showDialog(9999);
				}
			}
			break;
		case 1003:
			if(responseMap==null) {
				ToastUtil.showShort(this, "网络异常，请稍后重试！");
			}
			else {	
				String result = (String)responseMap.get("content");
				// Anything other than a non-empty "0~" reply is ignored here, apart from closing
				// the loading dialog at the end.
				if(!TextUtils.isEmpty(result) && result.startsWith("0~")) {
					String data = result.substring(result.indexOf("~")+1);
					try {
						JSONObject jo = new JSONObject(data);
						String serverDate = jo.optString("server_date");
						String szListDiff = jo.optString("sz_list_diff");
						String shListDiff = jo.optString("sh_list_diff");
						String plListDiff = jo.optString("pl_list_diff");
						// Additions and deletions from all three market lists are collected into
						// shared lists and applied together.
						List<Trade> deletionList = new ArrayList<Trade>();
						List<Trade> additionList = new ArrayList<Trade>();
						// each line: "+" or "-" plus one char, then code_id_name
						String[] strs = szListDiff.split("\n");
						if(strs!=null) {
							for (int i = 0; i < strs.length; i++) {
								String s = strs[i];
								// Example line "+xab123456_p_n": the first two characters are
								// dropped, "ab123456" is the 8-character code whose first two
								// characters are the type and last six the id, "p" is the product
								// id and "n" is the name.
								if(s!=null && s.length()>2) {
									String[] trades = s.substring(2).split("_");
									String orderId = trades[0];
									// Codes that are not exactly 8 characters long, or lines
									// without a product id, are skipped.
									if(orderId!=null && orderId.length()==8 && trades.length>=2) {
										String orderType = orderId.substring(0,2);
										String stockId = orderId.substring(2, 8);
										String productId = trades[1];
										String mk = MarketUtil.getPinyin(productId);
										// The name stays at this default unless a third field is
										// present.
										String name = "test";
										if(trades.length>=3)
											name = trades[2];
										Trade trade = new Trade(orderId, stockId, productId, name, orderType, mk);
										// The leading "+" or "-" decides the list; any other first
										// character drops the trade.
										if(s.startsWith("+")) {
											additionList.add(trade);
										} else if(s.startsWith("-")) {
											deletionList.add(trade);
										}
									}
								}
							}
						}
						// Same parsing as the first list, applied to the second market's diff.
						strs = shListDiff.split("\n");
						if(strs!=null) {
							for (int i = 0; i < strs.length; i++) {
								String s = strs[i];
								if(s!=null && s.length()>2) {
									String[] trades = s.substring(2).split("_");
									String orderId = trades[0];
									if(orderId!=null && orderId.length()==8 && trades.length>=2) {
										String orderType = orderId.substring(0,2);
										String stockId = orderId.substring(2, 8);
										String productId = trades[1];
										String mk = MarketUtil.getPinyin(productId);
										String name = "test";
										if(trades.length>=3)
											name = trades[2];
										Trade trade = new Trade(orderId, stockId, productId, name, orderType, mk);
										if(s.startsWith("+")) {
											additionList.add(trade);
										} else if(s.startsWith("-")) {
											deletionList.add(trade);
										}
									}
								}
							}
						}
						// Same parsing again; TextUtils.isEmpty covers null and empty just as the
						// earlier checks do.
						strs = plListDiff.split("\n");
						if(strs!=null) {
							for (int i = 0; i < strs.length; i++) {
								String s = strs[i];
								if(!TextUtils.isEmpty(s) && s.length()>2) {
									String[] trades = s.substring(2).split("_");
									String orderId = trades[0];
									if(orderId!=null && orderId.length()==8 && trades.length>=2) {
										String orderType = orderId.substring(0,2);
										String stockId = orderId.substring(2, 8);
										String productId = trades[1];
										String mk = MarketUtil.getPinyin(productId);
										String name = "test";
										if(trades.length>=3)
											name = trades[2];
										Trade trade = new Trade(orderId, stockId, productId, name, orderType, mk);
										if(s.startsWith("+")) {
											additionList.add(trade);
										} else if(s.startsWith("-")) {											
											deletionList.add(trade);
										}
									}
								}
							}
						}
						// The database is touched only when there is at least one change and the
						// helper's database is open; deletions are applied first, then additions.
						if((deletionList.size()>0 || additionList.size()>0) && dbHelper!=null && dbHelper.db.isOpen()) {	
							dbHelper.deleteStocks(deletionList);
							dbHelper.saveStocks(additionList);
						}
						String logStr = "stock list date return = "+serverDate;
						// The server date is saved only if the JSON parsed; a JSONException leaves
						// the previous update date in place.
						getSharedPreferences("BULK_STOCK", Context.MODE_PRIVATE).edit().putString("stock_update_date", serverDate).commit();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			// Runs for every 1003 reply, including failures, so the loading dialog from
			// requestStockListUpdate is always removed.
			removeDialog(8004);
			break;
		default:
			break;
		}
	}	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 200:
			// -1 is Activity.RESULT_OK; the restore runs only if ToolSyncActivity reports
			// modifyData as true.
			if (-1 == resultCode && data != null && data.getBooleanExtra("modifyData", false)) {
				// sync_data has the same JSON shape as the "0~" body of the 436 reply, and is
				// decoded the same way below.
				String data2 = data.getStringExtra("sync_data");
				String logStr = "recovery data = "+data2;
				String mystock = null;
		        String setting = null;
		        try {
					JSONObject jo = new JSONObject(data2);
					mystock = jo.optString(SyncKeys.STOCK_PREFS);
					setting = jo.optString(SyncKeys.SETTING_PREFS);
				} catch (JSONException e) {
					e.printStackTrace();
				}
		        
				logStr = "mystock="+mystock;
                logStr = "setting="+setting;
                // Uses the same holdings decoding as the 436 branch of onResponse; the two must be
                // changed together to stay in step with backupData.
                if(mystock!=null && !"".equals(mystock.trim())) {
            		List<Holding> holdings = new ArrayList<Holding>();
					List<Position> positions = new ArrayList<Position>();
                	String[] ss = mystock.split("\\^");
                	for(int i=0; i<ss.length; i++) {
                		String[] holdingInfo = ss[i].split("\\|");
                		//index 0 is the holding, the rest are its positions
                		for(int j=0; j<holdingInfo.length; j++) {
                			String[] s2 = holdingInfo[j].split("_");
                			try {
                				if(j==0) {
                					if(s2.length>=4) {
                						Holding holding = new Holding(Integer.parseInt(s2[0]), s2[1], s2[2], Integer.parseInt(s2[3]));
                						holdings.add(holding);
                					}
                				}
                				else if(s2.length>=6) {
                					Position p = new Position(Integer.parseInt(s2[0]), s2[1], Integer.parseInt(s2[2]), Integer.parseInt(s2[3]), s2[4], s2[5]);
                					positions.add(p);
                				}
                			} catch (NumberFormatException e) {
                				e.printStackTrace();
                			}
                		}
            		}
                	// Replaces the groups and stocks with whatever parsed, even an empty list.
                	dbHelper.replaceGroupsAndStocks(holdings, positions);
                }
                //parse online setting data， field is splitted by "|", key & value is splitted by "&"
                if(setting!=null && setting.length()>0) {
                	String[] items = setting.split("\\|");
                	for(int j=0; j<items.length; j++) {
                		String[] keyValue = items[j].split("\\&");
                		if(keyValue.length<2) {
                			continue;
                		}
                		if("1".equals(keyValue[0])) {
                			if(keyValue.length<3) {
                				continue;
                			}
                			int timeGap;
                			try {
                				timeGap = Integer.parseInt(keyValue[2]);
                			} catch (NumberFormatException e) {
                				continue;
                			}
                			if("0".equals(keyValue[1])) {
                				getSharedPreferences("SYSTEM_SETTING", Context.MODE_PRIVATE).edit().putBoolean("auto_refresh", false).putInt("time_gap", timeGap).commit();	
                			}
                			else if("1".equals(keyValue[1])) {
                				getSharedPreferences("SYSTEM_SETTING", Context.MODE_PRIVATE).edit().putBoolean("auto_refresh", true).putInt("time_gap", timeGap).commit();
                			}
                		}
                		else if("2".equals(keyValue[0])) {
                			if("0".equals(keyValue[1])) {
                				getSharedPreferences("SYSTEM_SETTING", Context.MODE_PRIVATE).edit().putBoolean("server_manual_setting", false).commit();
                			}
                			else if("1".equals(keyValue[1])) {
                				getSharedPreferences("SYSTEM_SETTING", Context.MODE_PRIVATE).edit().putBoolean("server_manual_setting", true).putString("server_manual_url", keyValue.length>2 ? keyValue[2] : "").commit();
                			}
                		}
                		//here the format will be different, because one key has many values
                		else if("3".equals(keyValue[0])) {
                			SharedPreferences.Editor edit = getSharedPreferences("TECHNICAL_PARAM_SETTING", Context.MODE_PRIVATE).edit();
                			for(int k=1; k<keyValue.length; k++) {
                				String[] tpStrings = keyValue[k].split("\\^");
                				if(tpStrings.length>=2) {
                					edit.putString(tpStrings[0], tpStrings[1]);
                				}
                			}
                			edit.commit();
                			TechnicalParams.load(this);
                		}
                	}
                }
                // Unlike the 436 path, this toast shows no free-use counts.
                ToastUtil.showShort(this, "恢复数据成功");
			}
			break;
		default:
			break;
		}
	}
	
}
