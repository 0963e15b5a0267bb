/*
 * Lets the user manage saved stock groups and the stocks in them, and back up or restore that list
 * and some app settings through a server. reloadData reads the groups and their stocks from
 * dbHelper and builds one flat list in which each group is followed by its stocks. The checkbox
 * state map and the group flags are indexed by position in that list, and delete, move and copy
 * act on those indexes. Buttons open dialogs by numeric id, and the dialogs lead on to each other:
 * sync choice 1003 leads to backup confirm 1004 or restore confirm 1005. A backup is encoded as
 * text and uploaded with response flag 435. A restore first checks quota in response 437, then
 * decodes the returned text with the same parser in onActivityResult and in onResponse case 436. A
 * long press on the title fetches server lists (flag 1003) and then opens the server selector
 * dialog 3.
 */
package com.zenlato.simustock;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlato.common.ConfirmDialog;
import com.zenlato.common.CustomDialog;
import com.zenlato.constants.DialogMessage;
import com.zenlato.constants.SyncKeys;
import com.zenlato.constants.IndicatorNames;
import com.zenlato.protocol.StockQuoteCodec;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.e.request.ServerConstants;
import com.zenlato.portfolio.Holding;
import com.zenlato.portfolio.Position;
import com.zenlato.portfolio.Trade;
import com.zenlato.simustock.search.ShareRequests;
import com.zenlato.simustock.search.StockSyncRequests;
import com.zenlato.simustock.tool.ToolSyncActivity;
import com.zenlato.util.StringUtil;
import com.zenlato.util.TechnicalParams;
import com.zenlato.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyStockManagerActivity extends MyBaseListActivity {
	
	/**
	 * Holding objects from dbHelper.getAllGroups, in the order the database returns them.
	 */
	List groups = new ArrayList();
	/**
	 * Parallel to groups: index i holds the list of Position objects for groups.get(i).
	 */
	List stocksPerGroup = new ArrayList();
	/**
	 * Group symbols in the same order as groups, offered as choices in dialogs 1001 and 1002, so a
	 * chosen index is also an index into groups.
	 */
	List groupNames = new ArrayList();
	/**
	 * Index into groups chosen in the move or copy dialog. It starts at 0 and is changed only when
	 * the user taps a choice.
	 */
	int selectedGroupIndex = 0;
	/**
	 * Each group Holding is followed by its Position entries, in the same order as the adapter
	 * rows, so a list position is also an index here.
	 */
	List items = new ArrayList();//有groups和stocksPerGroups组成
	/**
	 * Filled for every index by the select-all box. The move and copy loops read keys 0 to size-1,
	 * so they expect no gaps.
	 */
	Map<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();//<Integer,Boolean>,key=position in items
	/**
	 * Read by deleteSelected, moveSelectedStocks and copySelectedStocks to tell groups from stocks
	 * at the same index in items.
	 */
	List<Boolean> isGroupFlags = new ArrayList<Boolean>();//<Boolean>,whether the item at that position is a group
	MyStockListAdapter adapter;
	CheckBox selectAllBox;
	List<StockGroupItem> pendingItems = new ArrayList<StockGroupItem>();
	Set selectedKeys = new TreeSet();
	
	
	/**
	 * Rebuilds groups, stocksPerGroup, groupNames and items from the database, feeds the adapter
	 * row by row, and clears the selection state, because old indexes no longer match the new
	 * list.
	 */
	final void reloadData(){
		groups.clear();
		stocksPerGroup.clear();
		items.clear();
		groupNames.clear();
		groups = dbHelper.getAllGroups();
		for(Iterator it = groups.iterator(); it.hasNext();){
			Holding h = (Holding)it.next();
			stocksPerGroup.add(dbHelper.getStocksInGroup(h.getId()));
			groupNames.add(h.getStockSymbol());
		}
		pendingItems.clear();
		selectedKeys.clear();
		isGroupFlags.clear();
		checkedStates.clear();
		// Adds rows to the adapter in the same order as items. For example, group A with two
		// stocks followed by group B gives A at 0, its stocks at 1 and 2, and B at 3.
		for(int i = 0; i < groups.size(); i++){
			Holding hold = (Holding)groups.get(i);
			adapter.addGroup(hold.getStockSymbol(), String.valueOf(hold.getId()));
			items.add(hold);
			List li = (List)stocksPerGroup.get(i);
			for(Iterator it = li.iterator(); it.hasNext();){
				Position p = (Position)it.next();
				String stock_code = p.getSymbol();
				// The row label comes from the Trade stored under this code. The code itself is
				// the second value passed to the adapter.
				Trade t = dbHelper.getStock(stock_code);
				//8-character codes are shown without their first two characters
				if(stock_code != null && stock_code.length() == 8){
					adapter.addStock(t.getAccount(), stock_code.substring(2));
				}else{
					adapter.addStock(t.getAccount(), stock_code);
				}
				items.add(p);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, or Android throws. The custom
		// title layout is set only after the content.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.my_stock_manager);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_mystock_manager);
		
		titleText = (TextView)findViewById(R.id.title1);
        titleText.setText("自选管理");
        // A long press fetches the server lists. The response arrives in onResponse case 1003,
        // which always ends by showing dialog 3.
        titleText.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				requestServerList();
				return true;
			}
		});
        
        homeIcon = (ImageView)findViewById(R.id.home);
        homeIcon.setImageDrawable(getResources().getDrawable(
    			R.drawable.home_simu));
        homeIcon.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();
			}
		});
        
        // Opens the sync choice dialog, which owns the two checkboxes that backup and restore
        // read.
        View syncButton = (View)findViewById(R.id.sync);
        syncButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(1003);
			}
		});
        
        
        View addStock = findViewById(R.id.add_my_stock);
        View addGroup = findViewById(R.id.add_my_group);
        // Adding a stock uses request code 202, so onActivityResult reloads the list when the add
        // screen returns.
        addStock.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				startAddStock();
			}
		});
        // Dialog 1006 holds the new-group form. Its confirm button is handled by
        // CreateGroupConfirmListener.
        addGroup.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				showDialog(1006);	
			}
		});
        
        titleText.setText("自选管理");
        // Asks ShareRequests for two permission types with flags 1001 and 1002, passing this
        // activity twice as context and callback.
        ShareRequests.sendPermissionType(MyStockManagerActivity.this, MyStockManagerActivity.this, "stock", 1001);
        ShareRequests.sendPermissionType(MyStockManagerActivity.this, MyStockManagerActivity.this, "grp", 1002);
        // The adapter must exist before reloadData, which adds every row to it.
        adapter = new MyStockListAdapter(this, this);
        reloadData();

        setListAdapter(adapter);
		registerForContextMenu(getListView());
		
		selectAllBox = (CheckBox)findViewById(R.id.select_all);
        // Marks every index of items checked or unchecked to match the box. This also fills the
        // keys that the move and copy loops expect.
        selectAllBox.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				boolean isChecked = selectAllBox.isChecked();
				for(int i = 0; i < items.size(); i++){
					checkedStates.put(i, isChecked);
				}
				adapter.notifyDataSetChanged();
			}
		});
        TextView deleteButton = (TextView)findViewById(R.id.delete_stock);
        TextView moveButton = (TextView)findViewById(R.id.move_stock);
        TextView copyButton = (TextView)findViewById(R.id.copy_stock);
        // Delete, move and copy each open a dialog (1000, 1001, 1002), and the selection is acted
        // on only when that dialog is confirmed.
        deleteButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				showDialog(1000);				
			}
		});
        moveButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				showDialog(1001);	
			}
		});
        copyButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				showDialog(1002);
			}
		});
	}

	/**
	 * Sends the server URL plus ApiPaths.dmAddrPath with the stored cookie, under flag 1003, to
	 * the task that calls back onResponse.
	 */
	void requestServerList(){
		StringBuffer urlBuffer = new StringBuffer().append(UrlBuilder.getServerUrl(context))
				.append(ApiPaths.dmAddrPath);
		new HttpTask(this, 1003)
				.execute(new String[]{urlBuffer.toString(),
				getSharedPreferences("USER_INFORMATION", 0).getString("cookie", null)});
	}

	/**
	 * Returns false for anything Integer.parseInt rejects: null, empty text, non-digits, and
	 * values outside the int range. The restore parser uses it to skip malformed fields.
	 */
	private static boolean isInteger(String value){
		try {
			Integer.parseInt(value);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * A group_pos of -1 is passed to the add screen. Result code 202 triggers a reload in
	 * onActivityResult.
	 */
	private void startAddStock(){
		Intent intent = new Intent(this, AddMyStockActivity.class);
		intent.putExtra("group_pos", -1);
		startActivityForResult(intent, 202);
	}

	/**
	 * Encodes the checked data as text under SyncKeys keys and hands the map to uploadBackup. If
	 * neither box is checked, it shows a toast and uploads nothing.
	 */
	void backupSelectedData(){
		Map syncMap = new HashMap();
		boolean stockChecked = stockDataCheckBox.isChecked();
		boolean settingChecked = settingCheckBox.isChecked();
		if(!stockChecked && !settingChecked){
			ToastUtil.showShort(this, "请勾选需要备份的数据！");
			return;
		}
		if(stockChecked){
			List grps = dbHelper.getAllGroups();
			StringBuffer buffer = new StringBuffer();
			for(int i = 0; i < grps.size(); i++){
				Holding h = (Holding)grps.get(i);
				List positions = dbHelper.getStocksInGroup(h.getId());
				//groups are separated by ^, a group and its stocks by |, fields by _
				buffer.append("^").append(h.getId() + "_").append(h.getStockSymbol()).append("_").append(h.getName()).append("_")
						.append("" + h.getGroupId());
				for(int j = 0; j < positions.size(); j++){
					Position p = (Position)positions.get(j);
					buffer.append("|").append(p.getId() + "_").append(p.getSymbol()).append("_").append(p.getGroupId() + "_")
							.append(p.getRank() + "_").append(p.getStockName()).append("_").append(p.getStockType());
				}
			}
			// The length test keeps an empty group list from being stored. It drops only the first
			// separator.
			if(buffer.length() > 1){
				syncMap.put(SyncKeys.STOCK_PREFS, buffer.toString().substring(1));
			}
		}
		if(settingChecked){
			StringBuffer buffer = new StringBuffer();
			SharedPreferences sharedPreferences = getSharedPreferences("SYSTEM_SETTING", 0);
			boolean autoRefresh = sharedPreferences.getBoolean("auto_refresh", false);
			int timeGap = sharedPreferences.getInt("time_gap", 5);
			// Block 1 is "1&flag&gap". With auto refresh on and the default gap of 5, it becomes
			// "|1&1&5".
			if(autoRefresh){
				buffer.append("|1&1&").append(timeGap);
			}else{
				buffer.append("|1&0&").append(timeGap);
			}
			boolean manualServer = sharedPreferences.getBoolean("server_manual_setting", false);
			String manualUrl = sharedPreferences.getString("server_manual_url", "");
			// Block 2 is "2&flag&url". The URL is written even when manual mode is off, so it may
			// be empty.
			if(manualServer){
				buffer.append("|2&1&").append(manualUrl);
			}else{
				buffer.append("|2&0&").append(manualUrl);
			}
			StringBuffer paramBuffer = new StringBuffer();
			// Block 3 is "3" followed by "&key^value" for each indicator key that has a stored
			// value.
			paramBuffer.append("|3");
			String[] paramKeys = IndicatorNames.indicatorList.split("\\|");
			SharedPreferences paramPreferences = getSharedPreferences("TECHNICAL_PARAM_SETTING", 0);
			for(int i = 0; i < paramKeys.length; i++){
				String value = paramPreferences.getString(paramKeys[i], null);
				if(value != null){
					paramBuffer.append("&").append(paramKeys[i]).append("^").append(value);
				}
			}
			// Length 2 means only "|3" was written, that is, no parameter was stored, so the block
			// is left out.
			if(paramBuffer.length() > 2){
				buffer.append(paramBuffer.toString());
			}
			String settingLog = "setting backup =>" + buffer.toString();
			// Blocks 1 and 2 are always present, so this holds whenever settings are checked. The
			// leading | is removed, for example "1&1&5|2&0&".
			if(buffer.length() > 1){
				syncMap.put(SyncKeys.SETTING_PREFS, buffer.toString().substring(1));
			}
		}
		uploadBackup(syncMap);
	}

	/**
	 * Records which sync keys to restore in recoveryKey, then asks the server for the user's
	 * permission values. The quota check and the actual restore continue from the response.
	 */
	void restoreSelectedData(){
		boolean stockChecked = stockDataCheckBox.isChecked();
		boolean settingChecked = settingCheckBox.isChecked();
		if(!stockChecked && !settingChecked){
			ToastUtil.showLong(this, "请勾选需要恢复的数据！");
			return;
		}
		StringBuffer buffer = new StringBuffer();
		// With both boxes checked, recoveryKey becomes STOCK_PREFS and SETTING_PREFS joined by |.
		// If neither is checked, the method returned earlier, so the key is always set before the
		// query.
		if(stockChecked){
			buffer.append("|").append(SyncKeys.STOCK_PREFS);
		}
		if(settingChecked){
			getSharedPreferences("BACKUP", 0).getString("backup_setting_param", null);
			buffer.append("|").append(SyncKeys.SETTING_PREFS);
		}
		if(buffer.length() > 1){
			recoveryKey = buffer.toString().substring(1);
		}
		//first, get user_perm_value
		StockSyncRequests.queryUserPerm(MyStockManagerActivity.this, MyStockManagerActivity.this);
	}

	/**
	 * Splits the checked indexes into groups and stocks using isGroupFlags. Stocks are deleted
	 * first, then groups, and the list is rebuilt so the old indexes are discarded.
	 */
	void deleteSelected(){
		List grps = new ArrayList();
		List positions = new ArrayList();
		for(Iterator it = checkedStates.keySet().iterator(); it.hasNext();){
			Integer index = (Integer)it.next();
			if((Boolean)checkedStates.get(index)){
				if((Boolean)isGroupFlags.get(index)){
					grps.add((Holding)items.get(index.intValue()));
					continue;
				}
				positions.add((Position)items.get(index.intValue()));
			}
		}
		if(!positions.isEmpty()){
			dbHelper.deleteStockEntries(positions);
		}
		if(!grps.isEmpty()){
			dbHelper.deleteGroups(grps);
		}
		reloadData();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Collects checked non-group entries by index and moves them into the group chosen in dialog
	 * 1001. dbHelper returns a message that is shown only when non-empty.
	 */
	void moveSelectedStocks(){
		Holding dest = (Holding)groups.get(selectedGroupIndex);
		ArrayList positions = new ArrayList();
		Set keys = checkedStates.keySet();
		// Looks up keys 0 to size-1 directly, so every index in that range must have an entry. The
		// select-all box provides one for each row.
		for(int i = 0; i < keys.size(); i++){
			if((Boolean)checkedStates.get(i) && !(Boolean)isGroupFlags.get(i)){
				positions.add((Position)items.get(i));
			}
		}
		String message = dbHelper.relocateStocksToGroup(positions, dest.getId());
		if(message != null && !"".equals(message)){
			ToastUtil.showLong(this, message);
		}
		reloadData();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Same selection rule as moveSelectedStocks, but it runs for the copy button and calls
	 * dbHelper.moveStocksToGroup with the group chosen in dialog 1002.
	 */
	private void copySelectedStocks(){
		Holding dest = (Holding)groups.get(selectedGroupIndex);
		ArrayList positions = new ArrayList();
		Set keys = checkedStates.keySet();
		for(int i = 0; i < keys.size(); i++){
			if((Boolean)checkedStates.get(i) && !(Boolean)isGroupFlags.get(i)){
				positions.add((Position)items.get(i));
			}
		}
		String message = dbHelper.moveStocksToGroup(positions, dest.getId());
		if(message != null && !"".equals(message)){
			ToastUtil.showLong(this, message);
		}
		reloadData();
		adapter.notifyDataSetChanged();
	}

	
	/**
	 * Posts the backup map to ApiPaths.setDataPath with the stored cookie under flag 435. If the
	 * map is empty it does nothing. If no user_name is stored, it shows the login prompt dialog
	 * 7001 instead.
	 */
	final void uploadBackup(Map data){
		if(data == null || data.isEmpty())return;
		SharedPreferences sharedata = getSharedPreferences("USER_INFORMATION", 0);
		String userName = sharedata.getString("user_name", null);
		if(userName == null){
			DialogMessage.message = "本功能需要登录后才能访问，是否登录？";
			showDialog(7001);
			return;		
		}
		StringBuffer urlBuffer = new StringBuffer();
		urlBuffer.append(UrlBuilder.getServerUrl(this)).append(ApiPaths.setDataPath);
		String cookie = sharedata.getString("cookie", null);
		
		// Builds {"k1":"v1","k2":"v2"} by concatenation, with each value placed between quotes as
		// it stands. substring(1) drops the comma before the first pair.
		StringBuffer kvBuffer = new StringBuffer();
		for(Iterator it = data.keySet().iterator(); it.hasNext();){
			Object key = it.next();
			Object obj = data.get(key);
			kvBuffer.append(",\"").append((String)key).append("\":\"").append((String)obj).append("\"");
		}
		String kvString = kvBuffer.toString();	
		kvString = "{" + kvString.substring(1) + "}";
		Map argumentsMap = new HashMap();
		argumentsMap.put("kv", kvString);
		String jsonString = "json=" + kvString;
		HttpTask httpTask = new HttpTask(this, 435, argumentsMap);
		httpTask.execute(new String[]{urlBuffer.toString(), cookie});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		// Result of the paid sync screen started from onResponse case 437. It is applied only when
		// that screen returns RESULT_OK with modifyData set.
		case 200:
			if(RESULT_OK == resultCode && data != null && data.getBooleanExtra("modifyData", false)){
				String recoveryData = data.getStringExtra("sync_data");
				String recoveryLog = "recovery data = " + recoveryData;
				//sync my stock news info
				String mystock;
				String syncSetting;
				try {
					JSONObject jo = new JSONObject(recoveryData);
					// optString gives an empty string for a missing key, and the checks below
					// treat that the same as no data.
					mystock = jo.optString(SyncKeys.STOCK_PREFS);
					syncSetting = jo.optString(SyncKeys.SETTING_PREFS);
				} catch (JSONException e) {
					e.printStackTrace();
					mystock = null;
					syncSetting = null;
				}
				String mystockLog = "mystock=" + mystock;
				String settingLog = "setting=" + syncSetting;

				if(mystock !=null && !"".equals(mystock.trim())){
					List grps = new ArrayList();
					List positions = new ArrayList();
					// Decodes the format that backupSelectedData writes. The first |-part of each
					// ^-chunk is a group; the rest are its stocks.
					String[] grpP = mystock.split("\\^");
					for(int i = 0; i < grpP.length; i++){
						String[] temp = grpP[i].split("\\|");
						for(int j = 0; j < temp.length; j++){
							if(j == 0){
								String[] details = temp[0].split("_");
								// A malformed group header is skipped, but the stocks after it in
								// the same chunk are still parsed.
								if(details.length < 4 || !isInteger(details[0]) || !isInteger(details[3])){
									continue;
								}
								Holding h = 
									//new Holding(id, stockSym, stockName, sequence)
									new Holding(Integer.parseInt(details[0]), details[1], details[2], Integer.parseInt(details[3]));
								grps.add(h);
							}else{
								String[] details = temp[j].split("_");
								// A stock needs six fields, with id, group id and rank as
								// integers, matching the backup order
								// id_symbol_groupId_rank_name_type.
								if(details.length < 6 || !isInteger(details[0]) || !isInteger(details[2]) || !isInteger(details[3])){
									continue;
								}
								Position p = new Position(Integer.parseInt(details[0]), details[1], Integer.parseInt(details[2]), Integer.parseInt(details[3]), details[4], details[5]);
								positions.add(p);
							}
						}
					}
					// Replaces the stored groups and stocks with the decoded ones, even if every
					// entry was skipped, then rebuilds the screen.
					dbHelper.replaceGroupsAndStocks(grps, positions);
					
					reloadData();
					adapter.notifyDataSetChanged();
				}
				
				if(syncSetting != null && syncSetting.length() > 0){
	        		//group by |
	        		String[] blocks = syncSetting.split("\\|");
	        		//apply to system setting and technical param setting
	        		for(int i = 0; i < blocks.length; i++){
	        			//seperate kv pairs by &
	        			String[] kvp = blocks[i].split("&");
	        			if(kvp.length < 2){
	        				continue;
	        			}
	        			// Block 1 is applied only with a numeric gap. A flag other than 0 or 1
	        			// leaves the settings untouched.
	        			if("1".equals(kvp[0]) && kvp.length > 2 && isInteger(kvp[2])){//auto refresh
	        				if("0".equals(kvp[1])){
	        					getSharedPreferences("SYSTEM_SETTING", 0)
	        					.edit().putBoolean("auto_refresh", false).putInt("time_gap", Integer.parseInt(kvp[2])).commit();
	        				}else if("1".equals(kvp[1])){
	        					getSharedPreferences("SYSTEM_SETTING", 0)
	        					.edit().putBoolean("auto_refresh", true).putInt("time_gap", Integer.parseInt(kvp[2])).commit();
	        				}
	        			}else if("2".equals(kvp[0])){//server manaual setting
	        				// In block 2, the URL is stored only when the flag is 1. A flag of 0
	        				// turns manual mode off and keeps the old URL.
	        				if("0".equals(kvp[1])){
	        					getSharedPreferences("SYSTEM_SETTING", 0)
	        					.edit().putBoolean("server_manual_setting", false).commit();
	        				}else if("1".equals(kvp[1])){
	        					getSharedPreferences("SYSTEM_SETTING", 0)
	        					.edit().putBoolean("server_manual_setting", true).putString("server_manual_url", kvp.length > 2 ? kvp[2] : "").commit();
	        				}
	        			}else if("3".equals(kvp[0])){//technical param setting
	        				// Writes every key^value pair, with an empty value when ^ is missing,
	        				// then reloads the parameters so they take effect.
	        				SharedPreferences.Editor editor = getSharedPreferences("TECHNICAL_PARAM_SETTING", 0).edit();
	        				for(int j = 1; j < kvp.length; j++){
	        					//split by ^ to get key and value
	        					String[] temp = kvp[j].split("\\^");
	        					if(temp.length > 0){
	        						editor.putString(temp[0], temp.length > 1 ? temp[1] : "");
	        					}
	        				}
	        				editor.commit();
	        				TechnicalParams.load(this);
	        			}
	        		}
	        	}
				// Shown whenever the sync screen reported modified data, whether or not any part
				// parsed.
				ToastUtil.showShort(this, "恢复数据成功");
			}
			break;	
		// Both request codes come back from screens that may have changed the stored list, so the
		// list is rebuilt.
		case 201:
		case 202:
			reloadData();
			adapter.notifyDataSetChanged();	
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		final LayoutInflater factory = LayoutInflater.from(this);
		Dialog dialog;
		switch(id){
		// Data server chooser. It loads the comma-separated list that onResponse case 1003 saved
		// when none is in memory. A tap stores the choice as ip_sockets and updates the selector
		// text.
		case 1:
			if(serverDataIps == null || serverDataIps.length < 0){
        		SharedPreferences sharedPreferences = getSharedPreferences(
    					"SERVER_INFO", 0);
        		
        		String ip = sharedPreferences.getString("ip_sockets_manager", null);
        		if(!TextUtils.isEmpty(ip)){
        			serverDataIps = ip.split(",");
        		}
        	}
        	if(serverDataIps != null && serverDataIps.length > 0){
        		dialog = new AlertDialog.Builder(context)
 			    .setTitle("请选择Data")
 			    .setItems(serverDataIps, new DialogInterface.OnClickListener() {
 			        public void onClick(DialogInterface dialog, int which) {
 		    			String selectedIp = serverDataIps[which];
 			        	getSharedPreferences("SERVER_INFO", 0).edit().putString("ip_sockets", selectedIp).commit();
 			        	dataServerView.setText(selectedIp);
 			        }
 			    }).create();
        		break;
        	}
        	//no server list: falls through to the next dialog
		case 2:
			// Simu server chooser. It works like case 1, using ip_https_manager for the list and
			// saving the choice as ip_http.
			if(serverSimuIps == null || serverSimuIps.length < 0){
        		SharedPreferences sharedPreferences = getSharedPreferences(
    					"SERVER_INFO", 0);
        		
        		String ip = sharedPreferences.getString("ip_https_manager", null);
        		if(!TextUtils.isEmpty(ip)){
        			serverSimuIps = ip.split(",");
        		}
        	}
        	if(serverSimuIps != null && serverSimuIps.length > 0){
        		dialog = new AlertDialog.Builder(context)
 			    .setTitle("请选择Simu")
 			    .setItems(serverSimuIps, new DialogInterface.OnClickListener() {
 			        public void onClick(DialogInterface dialog, int which) {
 			        	String selectedIp = serverSimuIps[which];
 			        	getSharedPreferences("SERVER_INFO", 0).edit().putString("ip_http", selectedIp).commit();
 			        	simuServerView.setText(selectedIp);
 			        }
 			    }).create();
        		break;
        	}
        	//no server list: falls through to the next dialog
		case 3:
    		// The market name is the raw resource text after its first "="; line breaks are
    		// removed.
    		String temp = StringUtil.readRawText(context, R.raw.market);
    		String marketName = temp.substring(temp.indexOf("=") + 1);
			if(!TextUtils.isEmpty(marketName)){
				marketName = marketName.replace("\n", "");
			}
    		CustomDialog cd3 = new CustomDialog(context, R.layout.dialog_server_selector);			
			cd3.show();
			TextView descView = (TextView)cd3.findViewById(R.id.desc);
			descView.setText("市场：" + marketName);
			dataServerView = (TextView)cd3.findViewById(R.id.data_server);
			// Removing the dialog before showing it forces onCreateDialog to rebuild it from the
			// current server arrays.
			dataServerView.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					removeDialog(1);
					showDialog(1);					
				}
			});
			simuServerView = (TextView)cd3.findViewById(R.id.simu_server);
			simuServerView.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					removeDialog(2);
					showDialog(2);					
				}
			});
			Context context = this.context;
			SharedPreferences sharedPreferences = context
					.getSharedPreferences("SYSTEM_SETTING", 0);
			String simuServer = null;
			
			// Shows the manual URL when manual mode is on, otherwise the saved ip_http. Both fall
			// back to ServerConstants.secondaryIp.
			if (sharedPreferences.getBoolean("server_manual_setting",
					false)) {
				simuServer = sharedPreferences.getString("server_manual_url",
						ServerConstants.secondaryIp);
				
			} else {
				simuServer = context.getSharedPreferences(
						"SERVER_INFO", 0).getString(
						"ip_http", ServerConstants.secondaryIp);
			}
			
			String dataServer = UrlBuilder.getSocketIp(context);
			
			dataServerView.setText(dataServer);
			simuServerView.setText(simuServer);
			Button btn1 = (Button)cd3.findViewById(R.id.btn1);
			Button btn2 = (Button)cd3.findViewById(R.id.btn3);
			// Both buttons only close the selector. Server choices are saved as they are tapped in
			// dialogs 1 and 2.
			btn1.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					removeDialog(3);
				}
			});
			btn2.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					removeDialog(3);
				}
			});
			return cd3;
		case 1006:
			// The cancel button removes the dialog and clears the typed name, so the next
			// showDialog(1006) builds a fresh form.
			CustomDialog cd2 = new CustomDialog(this.context, R.layout.dialog_add_group);			
			cd2.show();
			final EditText grpNameText = (EditText)cd2.findViewById(R.id.mygroup_name);
			cd2.findViewById(R.id.btn1).setOnClickListener(new CreateGroupConfirmListener(this, grpNameText));
			cd2.findViewById(R.id.btn2).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					removeDialog(1006);
					grpNameText.setText("");
				}
			});	
			return cd2;
		case 1003:
			CustomDialog cd4 = new CustomDialog(this, R.layout.dialog_data_sync);			
			cd4.show();
			// These checkboxes are stored in fields because backupSelectedData and
			// restoreSelectedData read them after this dialog's buttons open the confirm dialogs.
			stockDataCheckBox = (CheckBox)cd4.findViewById(R.id.checkBox1);
			settingCheckBox = (CheckBox)cd4.findViewById(R.id.checkBox2);
			Button b1 = (Button)cd4.findViewById(R.id.btn1);
			Button b2 = (Button)cd4.findViewById(R.id.btn2);
			Button b3 = (Button)cd4.findViewById(R.id.btn3);
			b1.setText("备份");
			b2.setText("恢复");
			b3.setText("取消");
			b1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {	
					showDialog(1004);
					
				}
			});
			b2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					showDialog(1005);
				}
			});
			b3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					removeDialog(1003);
				}
			});	
			return cd4;
		case 1000:
			ConfirmDialog cd5 = new ConfirmDialog(this, ConfirmDialog.STYLE_DOUBLE);			
			cd5.show();
			cd5.setTitleText("确认删除").setMessage("您确定删除所选的组合或股票吗？").setPositiveText((CharSequence)"是").setNegativeText("否");
			cd5.getPositiveButton().setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The confirm dialog is removed before deleting, so the next delete request
					// builds a new one.
					removeDialog(1000);
					deleteSelected();
				}
			});
			cd5.getNegativeButton().setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					removeDialog(1000);
				}
			});
			cd5.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
				}
			});
			return cd5;
		case 1001:
			// Move target chooser. Index 0 is shown as selected, but confirming without a tap uses
			// selectedGroupIndex as it already stands. The dialog is not removed, so later
			// showDialog(1001) calls reuse it with the group names it was built with.
			dialog = new AlertDialog.Builder(MyStockManagerActivity.this)
			.setTitle("请选择目标组合")
            .setSingleChoiceItems(StockQuoteCodec.toCharSequences(groupNames), 0,
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
						selectedGroupIndex = which;
                        }
                    }
            )
		    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int whichButton) {
		        	moveSelectedStocks();
		        }
		    })
		    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int whichButton) {

		            /* User clicked Cancel */
		        }
		    })
		    .create();
			return dialog;
		case 1002:
			// Copy target chooser. It behaves like dialog 1001 but runs copySelectedStocks on
			// confirm.
			dialog = new AlertDialog.Builder(MyStockManagerActivity.this)
			.setTitle("请选择目标组合")
            .setSingleChoiceItems(StockQuoteCodec.toCharSequences(groupNames), 0,
                    new DialogInterface.OnClickListener() {

                	public void onClick(DialogInterface dialog, int which) {
						selectedGroupIndex = which;
                    }
                }
            )
		    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int whichButton) {
		        	copySelectedStocks();
		        }
		    })
		    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int whichButton) {

		            /* User clicked Cancel */
		        }
		    })
		    .create();
			return dialog;
		case 1004:
			// Backup confirm. Choosing yes runs backupSelectedData, which reads the sync dialog's
			// checkboxes.
			ConfirmDialog cd = new ConfirmDialog(this, ConfirmDialog.STYLE_DOUBLE);			
    		cd.show();
    		cd.setTitleText("提示").setMessage("备份操作将覆盖以往的备份数据，是否继续？").setPositiveText((CharSequence)"是").setNegativeText("否");
    		cd.getPositiveButton().setOnClickListener(new View.OnClickListener() {
    			public void onClick(View arg0) {
					removeDialog(1004);
					backupSelectedData();
    			}
    		});
    		cd.getNegativeButton().setOnClickListener(new View.OnClickListener() {
    			public void onClick(View arg0) {
    				removeDialog(1004);
    			}
    		});
			return cd;
		case 1005:
			// Restore confirm. Choosing yes runs restoreSelectedData, which starts the permission
			// query.
			ConfirmDialog cd6 = new ConfirmDialog(this, ConfirmDialog.STYLE_DOUBLE);			
			cd6.show();
			cd6.setTitleText("提示").setMessage("恢复操作将覆盖本地数据，是否继续？").setPositiveText((CharSequence)"是").setNegativeText("否");
			cd6.getPositiveButton().setOnClickListener(new View.OnClickListener() {
    			public void onClick(View arg0) {	
    				removeDialog(1005);
    				restoreSelectedData();
    		    }
    		});
			cd6.getNegativeButton().setOnClickListener(new View.OnClickListener() {
    			public void onClick(View arg0) {
    				removeDialog(1005);
    			}
    		});
			return cd6;
		default:
			return super.onCreateDialog(id);					
		}
		// Reached only by cases 1 and 2 when a server list existed and they left through break.
		return dialog;
	}

	
	TextView dataServerView;

	TextView simuServerView;

	CheckBox stockDataCheckBox, settingCheckBox;

	/**
	 * Pipe-joined SyncKeys chosen for restore, set by restoreSelectedData and passed on in case
	 * 437.
	 */
	String recoveryKey;
	/**
	 * Monthly free sync count from the case 437 response, shown in the restore-success toast of
	 * case 436.
	 */
	private double freeSyncLimit;
	private double usedSyncCount;
	/**
	 * Server lists from case 1003, or loaded from SERVER_INFO in dialogs 1 and 2.
	 */
	String[] serverDataIps = null;
	String[] serverSimuIps = null;

	@Override
	public final void onResponse(Map data, int flag) {
		switch(flag){
		// Reply to uploadBackup. On success the server's message is shown as a toast.
		case 435:
			if(data == null){
				ToastUtil.showShort(MyStockManagerActivity.this, "网络异常，请稍后重试！");
			}else{
				String info = (String)data.get("content");
				if(info.startsWith("0~")){					
					ToastUtil.showShort(MyStockManagerActivity.this, info.substring(info.indexOf("~") + 1));
				}else if(info.startsWith("1~")){
					DialogMessage.message = info.substring(info.indexOf("~") + 1);
					showDialog(7001);
				}else{
					DialogMessage.message = info.substring(info.indexOf("~") + 1);
					showDialog(9999);
				}
			}
			break;
		// Restore reply. After "0~" comes a JSON object holding the same encoded stock and
		// settings text that onActivityResult case 200 decodes.
		case 436:
			if(data == null){
				ToastUtil.showShort(this, "网络异常，请稍后重试！");
			}else{
				String content = (String)data.get("content");
				if(content.startsWith("0~")){	
					content = content.substring(content.indexOf("~") + 1);
					String mycatalog = null;
					String setting = null;
					try {
						JSONObject jo = new JSONObject(content);
						mycatalog = jo.optString(SyncKeys.STOCK_PREFS);
						setting = jo.optString(SyncKeys.SETTING_PREFS);
					} catch (JSONException e) {
						// On a parse failure both values stay null, so nothing is applied, but the
						// success toast below is still shown.
						e.printStackTrace();
					}
					//handle mycatalog
					if(mycatalog !=null && !"".equals(mycatalog.trim())){
						List grps = new ArrayList();
						List positions = new ArrayList();
						String[] grpP = mycatalog.split("\\^");
						for(int i = 0; i < grpP.length; i++){
							String[] temp = grpP[i].split("\\|");
							for(int j = 0; j < temp.length; j++){
								if(j == 0){
									String[] details = temp[0].split("_");
									if(details.length < 4 || !isInteger(details[0]) || !isInteger(details[3])){
										continue;
									}
									Holding h = 
										//new Holding(id, stockSym, stockName, sequence)
										new Holding(Integer.parseInt(details[0]), details[1], details[2], Integer.parseInt(details[3]));
									grps.add(h);
								}else{
									String[] details = temp[j].split("_");
									if(details.length < 6 || !isInteger(details[0]) || !isInteger(details[2]) || !isInteger(details[3])){
										continue;
									}
									Position p = new Position(Integer.parseInt(details[0]), details[1], Integer.parseInt(details[2]), Integer.parseInt(details[3]), details[4], details[5]);
									positions.add(p);
								}
							}
						}
						dbHelper.replaceGroupsAndStocks(grps, positions);
						reloadData();
						adapter.notifyDataSetChanged();
					}
					//handle setting
					if(setting != null && setting.length() > 0){
		        		//group by |
		        		String[] blocks = setting.split("\\|");
		        		//apply to system setting and technical param setting
		        		for(int i = 0; i < blocks.length; i++){
		        			//seperate kv pairs by &
		        			String[] kvp = blocks[i].split("&");
		        			if(kvp.length < 2){
		        				continue;
		        			}
		        			if("1".equals(kvp[0]) && kvp.length > 2 && isInteger(kvp[2])){//auto refresh
		        				if("0".equals(kvp[1])){
		        					getSharedPreferences("SYSTEM_SETTING", 0)
		        					.edit().putBoolean("auto_refresh", false).putInt("time_gap", Integer.parseInt(kvp[2])).commit();
		        				}else if("1".equals(kvp[1])){
		        					getSharedPreferences("SYSTEM_SETTING", 0)
		        					.edit().putBoolean("auto_refresh", true).putInt("time_gap", Integer.parseInt(kvp[2])).commit();
		        				}
		        			}else if("2".equals(kvp[0])){//server manaual setting
		        				if("0".equals(kvp[1])){
		        					getSharedPreferences("SYSTEM_SETTING", 0)
		        					.edit().putBoolean("server_manual_setting", false).commit();
		        				}else if("1".equals(kvp[1])){
		        					getSharedPreferences("SYSTEM_SETTING", 0)
		        					.edit().putBoolean("server_manual_setting", true).putString("server_manual_url", kvp.length > 2 ? kvp[2] : "").commit();
		        				}
		        			}else if("3".equals(kvp[0])){//technical param setting
		        				SharedPreferences.Editor editor = getSharedPreferences("TECHNICAL_PARAM_SETTING", 0).edit();
		        				for(int j = 1; j < kvp.length; j++){
		        					//split by ^ to get key and value
		        					String[] temp = kvp[j].split("\\^");
		        					if(temp.length > 0){
		        						editor.putString(temp[0], temp.length > 1 ? temp[1] : "");
		        					}
		        				}
		        				editor.commit();
		        				TechnicalParams.load(this);
		        			}
		        		}
		        	}
					// Reports the free limit and the used count plus one, counting the sync that
					// just finished. Both are rounded from the values stored in case 437.
					ToastUtil.showLong(this, new StringBuffer()
							.append("恢复数据成功，您本月免费同步的次数：")
							.append(Math.round(freeSyncLimit)).append("，目前使用次数：")
							.append(Math.round(usedSyncCount + 1.0))
							.append("，您可以通过升级、开通VIP来增加月免费次数，或者可以用同步卡进行同步。")
							.toString());
				}else{
					if(content.startsWith("1~")){
						DialogMessage.message = content.substring(content.indexOf("~") + 1);
						showDialog(7001);
					}else{
						DialogMessage.message = content.substring(content.indexOf("~") + 1);
						showDialog(9999);
					}
				}
			}
			
			break;
		// Permission reply. The text after "0~" is split on "_" and needs at least 8 fields. With
		// fewer, or with unparsable counts, nothing further happens.
		case 437:
			if (data != null) {
				String content = (String) data.get("content");

				if (content.startsWith("0~")) {
					content = content.substring(content.indexOf("~") + 1);
					if(content != null && !"".equals(content)){
						String[] temp = content.split("_");
						if(temp.length >= 8){
							//temp[6] is the monthly free sync count; temp[7] is the count used this month
							try {
								freeSyncLimit = Double.parseDouble(temp[6]);
								usedSyncCount = Double.parseDouble(temp[7]);
							} catch (NumberFormatException e) {
								e.printStackTrace();
								break;
							}
							// For example, fields 6 and 7 of "a_b_c_d_e_f_10_3" give 10 free and 3
							// used, so the restore request goes out directly. At 10 used, the sync
							// screen opens with request code 200 instead.
							if(usedSyncCount >= freeSyncLimit){
								Intent intent = new Intent(this, 
										ToolSyncActivity.class);
								intent.putExtra("recovery_key", recoveryKey);
								intent.putExtra("user_perm_value", temp);
								startActivityForResult(intent, 200);
							}else{
								//send request of syncing data
								StockSyncRequests.syncStockKeys(MyStockManagerActivity.this, 
					    						MyStockManagerActivity.this,
					    						recoveryKey);
							}
						}
					}					
					
				} else {
					if (content.startsWith("1~")) {
						DialogMessage.message = content.substring(content.indexOf("~") + 1);
						showDialog(7001);
					} else {
						DialogMessage.message = content.substring(content.indexOf("~") + 1);
						showDialog(9999);
					}
				}
			} else {
				ToastUtil.showShort(this, "网络异常，请稍后重试！");
			}
			break;
		// Server list reply. Dialog 3 is shown on every path, so a failure still opens the
		// selector with the stored values.
		case 1003:
			if(data == null || data.isEmpty()){
				showDialog(3);
			}else{
				String content = (String) data.get("content");
				
				if(TextUtils.isEmpty(content)){
					showDialog(3);
				}else{
					try {
						JSONObject jo = new JSONObject(content);
						int code = jo.optInt("error_code");
						String error = jo.optString("error");
						// Expects {"error_code":0,"error":"OK","dm":{"data":[...],"simu":[...]}}.
						// A missing array throws JSONException, which still leads to dialog 3.
						if(code == 0 && "OK".equals(error)){
							jo = jo.getJSONObject("dm");
							JSONArray ja = jo.getJSONArray("data");
							serverDataIps = new String[ja.length()];
							StringBuffer buffer1 = new StringBuffer();
							for(int i = 0; i < ja.length(); i++){
								serverDataIps[i]= ja.getString(i);
								buffer1.append(",").append(serverDataIps[i]);
							}
							ja = jo.getJSONArray("simu");
							StringBuffer buffer2 = new StringBuffer();
							serverSimuIps = new String[ja.length()];
							for(int i = 0; i < ja.length(); i++){
								serverSimuIps[i]= ja.getString(i);
								buffer2.append(",").append(serverSimuIps[i]);
							}
							// Saves both lists comma-joined, for example ["x","y"] as "x,y", so
							// that dialogs 1 and 2 can rebuild them later. An empty array saves an
							// empty string.
							SharedPreferences sharedPreferences = getSharedPreferences("SERVER_INFO", 0);
					        SharedPreferences.Editor editor = sharedPreferences.edit();
					        editor.putString("ip_https_manager", buffer2.length() > 0 ? buffer2.toString().substring(1) : "");
					        editor.putString("ip_sockets_manager", buffer1.length() > 0 ? buffer1.toString().substring(1) : "");
					        editor.commit();
							showDialog(3);
						}else{
							showDialog(3);
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
						showDialog(3);
					}
				}
			}
			break;

		}
	}
}
