/*
 * Lists the signed-in user's props of one type from the server and lets the user use or discard
 * one through a chain of numbered dialogs and HTTP tasks. onCreate reads the type from the intent
 * and calls loadToolList, whose task 1001 reply refills toolItems and the adapter. A row click
 * stores its id in propId and opens dialog 100. Use goes to dialog 104, which prompts, redirects
 * or calls submitToolAction (task 1003) depending on the prop; discard goes to dialogs 103 then
 * discardTool (task 1002). Every reply arrives in onResponse, keyed by task id, and pressing back
 * reports whether a prop was used.
 */
package com.zenlato.simustock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.common.ConfirmDialog;
import com.zenlato.common.CustomDialog;
import com.zenlato.constants.DialogMessage;
import com.zenlato.constants.SyncKeys;
import com.zenlato.model.ToolItem;
import com.zenlato.portfolio.Holding;
import com.zenlato.portfolio.Position;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.simustock.search.ShareRequests;
import com.zenlato.simustock.stat.ToolResources;
import com.zenlato.util.TechnicalParams;
import com.zenlato.util.ToastUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopToolListActivity extends MyBaseListActivity{
	/**
	 * Adapter rows, each a map with toolId, toolName and invalidTime keys; rebuilt from scratch on
	 * each successful 1001 reply.
	 */
	List toolItems = new ArrayList();
	/**
	 * Prop type from the caller; its key and type choose the request parameters and dialog path,
	 * so it must be set before loadToolList runs.
	 */
	ToolItem toolType;
	private ListView listView;
	private SimpleAdapter adapter;
	/**
	 * propId is set by onListItemClick and read by the discard and use requests; userName is
	 * refreshed on each list load and shown in the rename dialog.
	 */
	private String propId, userName;
	/**
	 * Keys pair by index with the view ids below: toolName fills tool_name, invalidTime fills
	 * tool_invalid_date.
	 */
	private String[] listItemKeys = new String[]{"toolName",  "invalidTime"};
	private static int[] listItemViewIds = new int[]{R.id.tool_name, R.id.tool_invalid_date};
	/**
	 * Assigned only when dialog 106 is built; restoreSelectedData reads them, so it must run after
	 * that dialog exists.
	 */
	CheckBox localDataCheckBox, backupDataCheckBox;
	/**
	 * Set after a successful discard or use and handed back to the caller on back press.
	 */
	private boolean toolUsed;
	/**
	 * Question text from a 21~ use reply, shown by dialog 108.
	 */
	private String confirmMsg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setupLayout(R.layout.system_main, R.layout.title_base_home_text);
		titleText.setText("道具列表");
		Intent intent = this.getIntent();
        // Read before loadToolList, which needs the type key for its query.
        toolType = (ToolItem) intent.getSerializableExtra("user_tool_type");
		adapter = new ToolListAdapter(this, this, toolItems, listItemKeys,listItemViewIds);
        listView = getListView();
        listView.setAdapter(adapter);
        // First fetch; the list stays empty until the 1001 reply arrives.
        loadToolList();
	}
	
	/**
	 * Builds server base + props path + prop_type=<key> and runs it as task 1001 with the saved
	 * cookie; without a stored user name it shows the login prompt (dialog 7001) instead.
	 */
	private synchronized void loadToolList(){
		SharedPreferences preferences = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
		// Stores into the field, so the rename dialog later shows the name from the latest load.
		userName = preferences.getString("user_name", null);
		if(userName!=null){
			StringBuffer sb = new StringBuffer();	
			sb.append(UrlBuilder.getServerUrl(this));		
			sb.append(ApiPaths.propsPath);	            
	    	sb.append("prop_type=");
	    	sb.append(toolType.getKey());
	    	String cookieStr = preferences.getString("cookie",null);        	
	    	HttpTask httpTask = new HttpTask(this, 1001);
			httpTask.execute(sb.toString(), cookieStr);  
		}else{
			DialogMessage.message = "本功能需要登录后才能访问，是否登录？";
			this.showDialog(7001);
		}
	}
	
    /**
     * Sends a discard for the selected propId as task 1002, with the same login check as
     * loadToolList.
     */
    final synchronized void discardTool() {
    	SharedPreferences preferences = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
		String userName = preferences.getString("user_name", null);
		if(userName!=null){
			StringBuffer sb = new StringBuffer();	
			sb.append(UrlBuilder.getServerUrl(this));
			sb.append(ApiPaths.discardPropPath);
			sb.append("propid=");
			sb.append(propId);
		    String cookieStr = preferences.getString("cookie",null); 
	    	HttpTask httpTask = new HttpTask(this, 1002);
			httpTask.execute(sb.toString(), cookieStr);
		}else{
			DialogMessage.message = "本功能需要登录后才能访问，是否登录？";
			this.showDialog(7001);
		}    	    	
    }
	
	/**
	 * Replies are status~payload strings: 0~ is success, 1~ shows the payload in dialog 7001, 21~
	 * (use only) asks to overwrite, and anything else shows the payload in dialog 9999. A null map
	 * means the request failed; a null content is ignored.
	 */
	@Override
	public final void onResponse(Map map, int taskId) {		
		if(map==null){
			ToastUtil.showShort(this, "网络异常，请稍后重试！");
		}else{
			if(taskId==1001){
				String resStr = (String) map.get("content");
		        if(resStr!=null){
		        	if(resStr.startsWith("0~")){
		        		// Payload is everything after the first tilde, e.g. 0~12_a|15_b yields
		        		// rows (12, a) and (15, b).
		        		String result = resStr.substring(resStr.indexOf("~")+1);
					    // Cleared before parsing so a reload replaces rather than appends; an
					    // empty payload leaves an empty list.
					    toolItems.clear();	
						if(result!=null&&!"".equals(result)){
							String[] res = result.split("\\|");
							for(int i=0;i<res.length;i++){
								// Each record needs at least two underscore fields, id then
								// invalid time; the display name comes from toolType, not the
								// reply.
								String[] cols = res[i].split("_");
								HashMap map2 = new HashMap();                 
								map2.put("toolId", cols[0]);
								map2.put("toolName", toolType.getName());
								map2.put("invalidTime", cols[1]);
								toolItems.add(map2);
							}
						}
						adapter.notifyDataSetChanged();
		        	}else if(resStr.startsWith("1~")){
		        		DialogMessage.message = resStr.substring(resStr.indexOf("~")+1);
		        		this.showDialog(7001);
		        	}else{
		        		String errorMsg = resStr.substring(resStr.indexOf("~")+1);
		        		DialogMessage.message = errorMsg;
			        	this.showDialog(9999);
		        	}
		        }
			}else if(taskId==1002){
				String resStr = (String) map.get("content");
		        if(resStr!=null){
		        	if(resStr.startsWith("0~")){
					    // Discarding also counts as use for the result returned on back.
					    toolUsed=true;
		        		ToastUtil.showLong(this, resStr.substring(resStr.indexOf("~")+1));
			        	// Reload so the list matches the server after the discard.
			        	loadToolList();		        		
		        	}else if(resStr.startsWith("1~")){
		        		DialogMessage.message = resStr.substring(resStr.indexOf("~")+1);
		        		this.showDialog(7001);
		        	}else{
		        		String errorMsg = resStr.substring(resStr.indexOf("~")+1);
		        		DialogMessage.message = errorMsg;
			        	this.showDialog(9999);
		        	}
		        }				
			}else if(taskId==1003){
				String resStr = (String) map.get("content");
		        if(resStr!=null){
		        	if(resStr.startsWith("0~")){
					    toolUsed = true;
		        		String message = resStr.substring(resStr.indexOf("~")+1);
		        		// After a successful use, follow-up work depends on the prop key: rename,
		        		// syncStock, or the generic path.
		        		if (toolType.getKey().equals("rename")) {
		        		    //需要重新设定本地用户名
		        			SharedPreferences preferences = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
		        			SharedPreferences.Editor editor = preferences.edit();
		        			// Saved so later login checks and requests see the new user name.
		        			editor.putString("user_name", newUserName).commit();
		        			ToastUtil.showLong(this, message);
		        		} else if (toolType.getKey().equals("syncStock")) {
			        		//需要完成本地数据同步工作
		        			this.applySyncResult(message);
		        		} else {
		        			// VIP props change limits, so group and stock limits are refetched as
		        			// tasks 1004 and 1005, whose replies update USER_PERM.
		        			if(toolType.getType().equals("vip")){
					        	//刷新群组和自选个数限制
					        	ShareRequests.sendPermissionType(this, this, "grp", 1004);
					        	ShareRequests.sendPermissionType(this, this, "stock", 1005);		            
				            }
		        			ToastUtil.showLong(this, message);
		        		}
			        	// Reload after every successful use, whichever branch ran.
			        	loadToolList();		        		
		        	}else if(resStr.startsWith("1~")){
		        		DialogMessage.message = resStr.substring(resStr.indexOf("~")+1);
		        		this.showDialog(7001);
		        	}else if(resStr.startsWith("21~")){
		        		// Confirming in dialog 108 resends the same use with overwrite=true.
		        		confirmMsg = resStr.substring(resStr.indexOf("~")+1);
		        		this.showDialog(108);
	            	}else{
		        		String errorMsg = resStr.substring(resStr.indexOf("~")+1);
		        		DialogMessage.message = errorMsg;
			        	this.showDialog(9999);
		        	}
		        }					
			}else if (taskId == 1004) {
				String resStr = (String) map.get("content");
				if (resStr != null) {
					if (resStr.startsWith("0~")) {
						String result = resStr.substring(resStr
								.indexOf("~") + 1);
						if (result != null && !"".equals(result)) {
							// The limit is the seventh underscore field, e.g. a_b_c_d_e_f_20
							// stores 20; replies with fewer than seven fields change nothing.
							String[] res = result.split("_");
							if (res.length >= 7) {
								SharedPreferences preferences = getSharedPreferences("USER_PERM", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = preferences.edit();
								editor.putInt("perm_group_num",Integer.parseInt(res[6]))
										.commit();
							}
						}
					} else if (resStr.startsWith("1~")) {
						DialogMessage.message = resStr.substring(resStr.indexOf("~") + 1);
						this.showDialog(7001);
					} else {
						String errorMsg = resStr.substring(resStr.indexOf("~") + 1);
						DialogMessage.message = errorMsg;
						this.showDialog(9999);
					}
				}
			}else if(taskId == 1005) {
				String resStr = (String) map.get("content");
				if (resStr != null) {
					if (resStr.startsWith("0~")) {
						String result = resStr.substring(resStr.indexOf("~") + 1);
						if (result != null && !"".equals(result)) {
							String[] res = result.split("_");
							// Same layout as task 1004, but the seventh field is stored as the
							// stock limit.
							if (res.length >= 7) {
								SharedPreferences preferences = getSharedPreferences("USER_PERM", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = preferences.edit();
								editor.putInt("perm_stock_num",Integer.parseInt(res[6]))
										.commit();
							}
						}
					} else if (resStr.startsWith("1~")) {
							DialogMessage.message = resStr.substring(resStr.indexOf("~") + 1);
							this.showDialog(7001);
					} else {
						String errorMsg = resStr.substring(resStr.indexOf("~") + 1);
						DialogMessage.message = errorMsg;
						this.showDialog(9999);
					}
				}
			}
		}
	}
	
	//传入数据服务器同步结果字符串，设置本地相应数据（交易或设置信息）
	private void applySyncResult(String result) {
		// Payload is JSON: STOCK_PREFS holds ^-separated blocks whose first |-record builds a
		// Holding and whose later records build Positions; SETTING_PREFS holds |-separated
		// settings with &-separated fields.
		List<Holding> holdingList = null ;
		List<Position> positionList = null;
		
		//得到持仓信息列表与设置信息
		String holdings = null;
		String mySettings = null;
		try {
			JSONObject dataObj = new JSONObject(result);
			// optString gives an empty string for a missing key, so an absent section is skipped
			// below; if parsing fails, both stay null, nothing is written, and the success toast
			// still shows.
			holdings = dataObj.optString(SyncKeys.STOCK_PREFS);
			mySettings = dataObj.optString(SyncKeys.SETTING_PREFS);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		if (holdings != null && !"".equals(holdings.trim())) {
		    holdingList = new ArrayList<Holding>();
		    positionList = new ArrayList<Position>();
		    // E.g. 1_n_d_0|7_s_1_2_u_v^2_m_e_1 gives Holdings (1,n,d,0) and (2,m,e,1) and one
		    // Position (7,s,1,2,u,v).
		    String[] holdingPool = holdings.split("\\^");
		    for (int i = 0; i < holdingPool.length; i++) {
		    	String[] singleHolding = holdingPool[i].split("\\|");
		    	for (int j = 0; j < singleHolding.length; j++) {
		    		if (j == 0) {
		    			//持仓股票
		    			String[] holdingStr = singleHolding[0].split("_");
		    			holdingList.add(new Holding(Integer.parseInt(holdingStr[0]), holdingStr[1], holdingStr[2], Integer.parseInt(holdingStr[3])));
		    		} else {
		    			String[] positionStr = singleHolding[j].split("_");
		    			positionList.add(new Position(Integer.parseInt(positionStr[0]), positionStr[1], Integer.parseInt(positionStr[2]),
		    					Integer.parseInt(positionStr[3]), positionStr[4], positionStr[5]));   
		    		}
		    	}
		    }
		    // Local groups and stocks are replaced only when the holdings text is not blank.
		    dbHelper.replaceGroupsAndStocks(holdingList, positionList);
		}
		if (mySettings != null && mySettings.length() > 0) {
			String[] configArr = mySettings.split("\\|");
			for (int i =0; i < configArr.length; i++) {
				String[] eachSetting = configArr[i].split("&");
				// First field is a code: 1 sets auto refresh on or off with a time gap, 2 sets the
				// manual server flag and URL, 3 carries technical params. Other codes, and flag
				// values other than 0 or 1, are ignored.
				if ("1".equals(eachSetting[0])) {
					//自动刷新设定
					if ("0".equals(eachSetting[1])) {
						//不启用自动刷新
						getSharedPreferences("SYSTEM_SETTING",Context.MODE_PRIVATE).edit()
						.putBoolean("auto_refresh", false)
						.putInt("time_gap", Integer.parseInt(eachSetting[2]))
						.commit();
					} else if ("1".equals(eachSetting[1])) {
						//启用自动刷新
						getSharedPreferences("SYSTEM_SETTING",Context.MODE_PRIVATE).edit()
						.putBoolean("auto_refresh", true)
						.putInt("time_gap", Integer.parseInt(eachSetting[2]))
						.commit();
					}					
				} else if ("2".equals(eachSetting[0])) {
					//服务器设定
					if ("0".equals(eachSetting[1])) {
						//不启用手动服务器配置
						getSharedPreferences("SYSTEM_SETTING",Context.MODE_PRIVATE).edit()
						.putBoolean("server_manual_setting", false)
						.commit();
					} else if ("1".equals(eachSetting[1])) {
						//启用手动服务器配置
						getSharedPreferences("SYSTEM_SETTING",Context.MODE_PRIVATE).edit()
						.putBoolean("server_manual_setting", true)
						.putString("server_manual_url", eachSetting[2])
						.commit();
					}
				} else if ("3".equals(eachSetting[0])) {
					//技术参数设定
					SharedPreferences.Editor editor = getSharedPreferences("TECHNICAL_PARAM_SETTING",Context.MODE_PRIVATE).edit();
					// Fields after the code are name^value pairs, e.g. 3&ma^5&vol^10 stores ma=5
					// and vol=10.
					for (int k = 1; k < eachSetting.length; k++) {
						String[] eachParam = eachSetting[k].split("\\^");
						editor.putString(eachParam[0], eachParam[1]);						
					}
					editor.commit();
					// Reload after commit so the in-memory parameters match what was just stored.
					TechnicalParams.load(this);
				}
			}
		}
		ToastUtil.showLong(this, "同步卡使用成功");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent arg2) {
		super.onActivityResult(requestCode, resultCode, arg2);
		// Request 200 is the avatar picker opened from dialog 104; a returned face id is submitted
		// at once, without overwrite.
		switch (requestCode) {
			case 200:
			    if(Activity.RESULT_OK==resultCode){
				        if(arg2!= null){
				        	newFaceId = arg2.getStringExtra("newFaceId");
				        	this.submitToolAction(false);
				        }
			    }			        				
				break;
			default:
				break;
		}
	}

	private String newFaceId;
	/**
	 * Sends a use for propId as task 1003, with overwrite as true or false text. Rename adds the
	 * URL-encoded new name as p, syncStock adds the URL-encoded syncParam, avatar adds newFaceId
	 * unencoded, and other props send no p.
	 */
	synchronized void submitToolAction(boolean overwrite){
		SharedPreferences preferences = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
		String userName = preferences.getString("user_name", null);
		if(userName!=null){
			StringBuffer sb = new StringBuffer();	
			sb.append(UrlBuilder.getServerUrl(this));
			sb.append(ApiPaths.usePropPath);
			sb.append("propid=");
			sb.append(propId);
			sb.append("&overwrite=");
			sb.append(overwrite);
			if ("rename".equals(toolType.getKey())) {
				sb.append("&p=");
			    sb.append(URLEncoder.encode(newUserName));
			} else if ("syncStock".equals(toolType.getKey())) {
				//同步参数需要URL编码
				sb.append("&p=");
				sb.append(URLEncoder.encode(syncParam));
			} else if ("avatar".equals(toolType.getKey())) {
				sb.append("&p=");
				sb.append(newFaceId);
			}
		    String cookieStr = preferences.getString("cookie",null); 
	    	HttpTask httpTask = new HttpTask(this, 1003);
			httpTask.execute(sb.toString(), cookieStr);
		}else{
			DialogMessage.message = "本功能需要登录后才能访问，是否登录？";
			this.showDialog(7001);
		}    	
	}
	
	//根据勾选的项目组合同步参数并提交
	private void restoreSelectedData() {
		// Builds syncParam from the two boxes, e.g. both checked gives STOCK_PREFS|SETTING_PREFS.
		boolean restoreHoldings = localDataCheckBox.isChecked();
		boolean restoreSettings = backupDataCheckBox.isChecked();
		if (!restoreHoldings && !restoreSettings) {
			ToastUtil.showLong(this, "请勾选需要恢复的数据！");
		} else {
			StringBuffer sb = new StringBuffer();
			if (restoreHoldings) {
				sb.append("|").append(SyncKeys.STOCK_PREFS);
			}
			if (restoreSettings) {
				getSharedPreferences("BACKUP", Context.MODE_PRIVATE).getString("backup_setting_param", null);
				sb.append("|").append(SyncKeys.SETTING_PREFS);
			}
			// Each part starts with a separator, so substring(1) drops the leading one.
			if (sb.length() > 1) {
				syncParam = sb.toString().substring(1);
			}
			// Sent without overwrite; a 21~ reply leads to dialog 108 and a resend with
			// overwrite=true.
			submitToolAction(false);
		}
	}
	
	/**
	 * Yes removes the dialog and submits without overwrite. dialogId must be the id the dialog was
	 * shown under, so removeDialog drops it and the next showDialog rebuilds it with fresh text.
	 */
	private Dialog createConfirmDialog(String message, final int dialogId) {
		// Shown before its text and buttons are set, as in the other dialog cases here.
		ConfirmDialog confirmDialog = new ConfirmDialog(activity, ConfirmDialog.STYLE_DOUBLE);
		confirmDialog.show();
		confirmDialog.setTitleText("提示").setMessage(message).setPositiveText("是").setNegativeText("否");
		confirmDialog.getPositiveButton().setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				removeDialog(dialogId);
				submitToolAction(false);
			}
		});
		confirmDialog.getNegativeButton().setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				removeDialog(dialogId);
			}
		});
		return confirmDialog;
	}
	
	@Override
	protected void onListItemClick(ListView listView, View view, int position, long id) {
		super.onListItemClick(listView, view, position, id);
		Map map = (Map) (toolItems.get(position));
		// Saved for the discard and use requests started from dialog 100.
		propId = (String) map.get("toolId");
		this.showDialog(100);
	}
	
    /**
     * newUserName comes from the rename dialog and syncParam from restoreSelectedData; both are
     * read by submitToolAction.
     */
    String newUserName, syncParam;
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog=null;
		switch(id){
		// Action sheet for the clicked prop: use opens 104, discard opens the 103 confirmation,
		// cancel just closes.
		case 100: {
			CustomDialog alertBuilder = new CustomDialog(activity, R.layout.dialog_shop_tool_use);
			alertBuilder.show();
			TextView toolNameView = (TextView) alertBuilder.findViewById(R.id.tool_name);
			ImageView iconView = (ImageView) alertBuilder.findViewById(R.id.tool_icon);
			TextView detailView = (TextView) alertBuilder.findViewById(R.id.tool_detail);	
			toolNameView.setText(toolType.getName());
			iconView.setImageDrawable(getResources().getDrawable(toolType.getIconId()));
			detailView.setText(ToolResources.loadToolText(this, toolType.getKey()));					
			Button useButton = (Button) alertBuilder.findViewById(R.id.tool_use);
			Button discardButton = (Button) alertBuilder.findViewById(R.id.tool_discard);
			Button cancelButton = (Button) alertBuilder.findViewById(R.id.cancel);
			useButton.setOnClickListener(new View.OnClickListener(){
				public void onClick(View arg0) {
					removeDialog(100);
					showDialog(104);
				}
			});
			
			discardButton.setOnClickListener(new View.OnClickListener(){
				public void onClick(View arg0) {
					removeDialog(100);
					showDialog(103);
				}
			});
			cancelButton.setOnClickListener(new View.OnClickListener(){
				public void onClick(View arg0) {
					removeDialog(100);
				}
			});					
			dialog = alertBuilder;
			break;
		}
		case 103:
			dialog = new ConfirmDialog(activity, ConfirmDialog.STYLE_DOUBLE);
			((Dialog) dialog).show();		
			((ConfirmDialog) dialog).setTitleText("提示").setMessage("您确认丢弃该道具吗？").setPositiveText("是").setNegativeText("否");
			((ConfirmDialog)dialog).getPositiveButton().setOnClickListener(new android.view.View.OnClickListener(){
				public void onClick(View v) {						
					discardTool();
					removeDialog(103);
				}
			});
			((ConfirmDialog)dialog).getNegativeButton().setOnClickListener(new android.view.View.OnClickListener(){
				public void onClick(View v) {
					removeDialog(103);
				}
			});	
			break;
		// First matching prop wins: clear asks for confirmation, rename collects a name,
		// trace-type props open BullManActivity and close this screen, syncStock opens 106, avatar
		// starts the picker, and any other prop is submitted directly. Only the clear and rename
		// branches return a dialog.
		case 104: {
			if ("clear".equals(toolType.getKey())) {
				//先提示是否要清零
			    dialog = this.createConfirmDialog("本操作需要消耗一张清零卡，在保留您的积分、等级等不变的情况下，清除您的所有交易记录、委托记录、多空对决记录，同时将您的收益率、胜率清零，清零之后不可恢复，是否继续？", 104);
				break;
			}
			if ("rename".equals(toolType.getKey())) {
				RenameDialog renameDialog = new RenameDialog(this, this);
				renameDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {				
					public void onCancel(DialogInterface arg0) {
						removeDialog(104);
					}
				});
				TextView oldNameView = (TextView) renameDialog.findViewById(R.id.old_name);
				oldNameView.setText("当前用户名：" + userName);
				final EditText newNameView = (EditText) renameDialog.findViewById(R.id.new_name);
				Button confirmButton = (Button) renameDialog.findViewById(R.id.confirm);
	            Button cancelButton = (Button) renameDialog.findViewById(R.id.cancel);
	            confirmButton.setOnClickListener(new View.OnClickListener(){
	                public void onClick(View v) {
	                    newUserName = newNameView.getText().toString();
	                    removeDialog(104);
	                    showDialog(105);
	                }
	            });
	            cancelButton.setOnClickListener(new View.OnClickListener(){
	                public void onClick(View arg0) {
	                    removeDialog(104);
	                }
	            });                 
				dialog = renameDialog;
				break;
			}
			// Checks the prop type rather than its key.
			if ("trace".equals(toolType.getType())) {
		    	startActivity(new Intent(ShopToolListActivity.this, BullManActivity.class));
				finish();
				break;
			}
			if ("syncStock".equals(toolType.getKey())) {
				//同步道具选择对话框
				showDialog(106);
				break;
			}
			if ("avatar".equals(toolType.getKey())) {
				//启动选择头像
				Intent intent = new Intent(ShopToolListActivity.this, UserFaceSelectorActivity.class);
		        startActivityForResult(intent, 200);
				break;
			}
			//直接使用
			submitToolAction(false);
			break;
		}
		case 105:
			// Yes submits the rename using newUserName captured by the rename dialog.
			dialog = this.createConfirmDialog("您的新用户名为：" + newUserName + ", 该操作将消耗您一张更名卡，是否继续？", 105);
			break;
		case 106: {
			//同步道具选择对话框
			CustomDialog syncDialog = new CustomDialog(activity, R.layout.dialog_data_sync);
			syncDialog.show();
			// Stored in fields because restoreSelectedData reads them after this dialog is
			// removed.
			localDataCheckBox = (CheckBox) syncDialog.findViewById(R.id.checkBox1);
			backupDataCheckBox = (CheckBox) syncDialog.findViewById(R.id.checkBox2);
			TextView desc = (TextView) syncDialog.findViewById(R.id.desc);
			desc.setText("将您最近一次备份到服务器的数据恢复到本地");
			Button button1 = (Button) syncDialog.findViewById(R.id.btn1);
			button1.setText("恢复到本地");
			button1.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					removeDialog(106);
					restoreSelectedData();
				}
			});
			Button button2 = (Button) syncDialog.findViewById(R.id.btn2);
			button2.setText("取消");
			button2.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					removeDialog(106);
				}
			});
			LinearLayout btnParent = (LinearLayout) syncDialog.findViewById(R.id.btn_parent);
			View button3 = syncDialog.findViewById(R.id.btn3);
			// Drops the third button, leaving only restore and cancel.
			btnParent.removeView(button3);
			dialog = syncDialog;
			break;
		}
		// Confirms overwriting local data; yes submits with overwrite=true.
		case 107:
			dialog = new ConfirmDialog(activity, ConfirmDialog.STYLE_DOUBLE);
			((Dialog) dialog).show();
			((ConfirmDialog) dialog).setTitleText("提示").setMessage("同步操作将覆盖本地数据，是否继续？").setPositiveText("是").setNegativeText("否");
			((ConfirmDialog)dialog).getPositiveButton().setOnClickListener(new android.view.View.OnClickListener(){
				public void onClick(View v) {						
					removeDialog(107);
					submitToolAction(true);
				}
			});
			((ConfirmDialog)dialog).getNegativeButton().setOnClickListener(new android.view.View.OnClickListener(){
				public void onClick(View v) {
					removeDialog(107);
				}
			});	
			break;
		// Shows the 21~ question; yes resends the use with overwrite=true.
		case 108:
			dialog = new ConfirmDialog(activity, ConfirmDialog.STYLE_DOUBLE);
			((Dialog) dialog).show();
			((ConfirmDialog) dialog).setTitleText("提示").setMessage(confirmMsg).setPositiveText("是").setNegativeText("否");
			((ConfirmDialog)dialog).getPositiveButton().setOnClickListener(new android.view.View.OnClickListener(){
				public void onClick(View v) {						
					removeDialog(108);
					submitToolAction(true);
				}
			});
			((ConfirmDialog)dialog).getNegativeButton().setOnClickListener(new android.view.View.OnClickListener(){
				public void onClick(View v) {
					removeDialog(108);
				}
			});	
			break;
		default:
			// Other ids, including the login and error prompts, go to the base class.
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
	
	//点击返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			//返回是否使用过道具
			Intent data = new Intent();
			// Set before super handles the key, so the caller receives whether a prop was used.
			data.putExtra("isUseTool", toolUsed);
    	    this.setResult(RESULT_OK, data);	    
    	}
		return super.onKeyDown(keyCode, event);
	}
}
