/*
 * Screens stocks against a user-defined strategy: each strategy (group) is a named list of
 * conditions kept in SharedPreferences, and the active one is turned into a query string, sent to
 * a server, and its answer shown as per-condition counts plus a list of matching stocks. Group
 * names and keys come from the "CHOOSE_STOCK" preferences and are drawn as a tappable grid by
 * loadGroups. selectGroup loads the conditions for a key from "choose_stocks_conditions" and
 * starts queryStocks. The response arrives in onResponse type 1003, which relies on the
 * disabledIndices and queriedIndices lists that queryStocks fills, so every response must follow
 * the query that produced it. Edit, delete and add results also come back through onResponse or
 * onActivityResult, and each of these requeries and saves the conditions. The static accessors at
 * the end let helper listener classes read and set the activity's state.
 */
package com.zenlato.simustock;

import com.zenlato.protocol.UrlBuilder;
import com.zenlato.util.ToastUtil;
import com.zenlato.util.ColorUtil;
import com.zenlato.util.TrendColor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.util.StringUtil;
import com.zenlato.common.ConfirmDialog;
import com.zenlato.common.CustomDialog;
import com.zenlato.constants.DialogMessage;
import com.zenlato.callback.ResponseListener;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.model.StockInfo;
import com.zenlato.common.AddConditionDialog;
import com.zenlato.constants.StockRankConfig;
import com.zenlato.util.Formats;
import com.zenlato.util.ChineseUnitFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseStocksActivity extends MyBaseActivity implements ResponseListener {

	/**
	 * Each id is paired by position with a key in conditionRowKeys, which SimpleAdapter uses to
	 * bind that map value into that view.
	 */
	public static int[] 	CONDITION_VIEW_IDS 				= new int[] { R.id.condition_name, R.id.stocks_number };
	/**
	 * Paired by position with resultRowKeys; the first two keys are filled only for stocks that
	 * parseStocks finds in the local stock table.
	 */
	public static int[] 	RESULT_VIEW_IDS 				= new int[] { R.id.stock_name, R.id.stock_code, R.id.latest_price, R.id.win_loss_ratio };
	
	public LinearLayout 	groupHeader;
	
	public TextView 		currentSolutionView;
	public String			currentSolutionName;
	public String			currentSolutionKey;
	
	public ListView 		conditionList;
	public TextView 		resultDescView;
	public TextView 		refreshAction;
	public TextView 		clearAction;
	public TextView 		addAction;
	public TextView 		renameAction;
	public TextView 		addConditionAction;
	public TextView 		hiddenNumView;
	public ListView 		resultList;
	public ConditionAdapter 		conditionAdapter;
	public ResultsAdapter 		resultsAdapter;
	
	/**
	 * Positions in conditions whose Switch was "0" when queryStocks last ran; onResponse removes
	 * each one as it walks the list, so this list is emptied by a successful response.
	 */
	public List<Integer>		disabledIndices = new ArrayList<Integer>();
	/**
	 * Positions of the enabled conditions, in the order they were sent; parseStocks maps value
	 * column j of a stock row to conditions.get(queriedIndices.get(j - 3)).
	 */
	private List<Integer>		queriedIndices = new ArrayList<Integer>();
	
	/**
	 * Set through setEditIndex before an edit result reaches onResponse type 1001, which
	 * overwrites the condition at this position.
	 */
	public int				editIndex;
	/**
	 * Set through setDeleteIndex before the type 1002 confirmation, which removes the condition at
	 * this position.
	 */
	public int				deleteIndex;
	
	/**
	 * Parallel lists filled by loadGroups: entry i of groupNames is the label for the preference
	 * key at entry i of groupKeys.
	 */
	public List<String> 	groupNames = new ArrayList<String>();
	public List<String> 	groupKeys = new ArrayList<String>();
	
	/**
	 * "StocksNumber" is not stored with the condition; onResponse writes it after each query as a
	 * count followed by "只", or "-".
	 */
	public String[] 		conditionRowKeys = new String[] { "ConditionName", "StocksNumber" };
	public List<Map<String, String>>
							conditions = new ArrayList<Map<String, String>>();
	
	public String[] 		resultRowKeys = new String[] { "StockName", "StockCode", "LatestPrice", "WinLossRatio" };
	public List<Map<String, String>>
							results = new ArrayList<Map<String, String>>();
	
	/**
	 * Comma-prefixed lists such as ",A,B" built by parseStocks for stocks found locally; stocks
	 * not found are skipped, so positions here can differ from positions in results.
	 */
	public StringBuffer 	codesBuffer = new StringBuffer();
	public StringBuffer 	namesBuffer = new StringBuffer();
	public StringBuffer 	typesBuffer = new StringBuffer();
	
	/**
	 * The four sort fields are handed to AddConditionDialog when dialog 6012 is built; they are
	 * written through the static setters.
	 */
	public int 			sortColumn;
	public int 			sortOrder;
	public String 			sortField;
	public String 			sortValue;
	
	/**
	 * Taken from "help_url" in the last successful response; the hidden-count link opens it only
	 * when it is non-empty.
	 */
	public String			helpUrl;

	public ChooseStocksActivity() {
		String[] presetNames = { "活跃股", "放量上涨股", "庄家股", "庄家对倒股", "默认选股策略" };
		String[] presetKeys = { "sys1", "sys2", "sys3", "sys4", "my1" };
	}

	/**
	 * Views must be looked up before loadGroups and selectGroup run, since both write into them;
	 * selectGroup comes last because it also uses both adapters and resultDescView.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout(R.layout.choose_stocks, false);
		titleView.setText("选股策略");
		
	    ScrollView scrollView = (ScrollView)findViewById(R.id.scroll_view); 
		groupHeader = (LinearLayout)findViewById(R.id.layout_header);
		currentSolutionView = (TextView)findViewById(R.id.current_solution);
		// Fills groupNames and groupKeys, which selectGroup(null, null) below uses to pick the
		// first group.
		loadGroups();
		
		resultDescView = (TextView)findViewById(R.id.result_desc);
		
		refreshAction = (TextView)findViewById(R.id.tv_action_refresh);
		clearAction = (TextView)findViewById(R.id.tv_action_clear);
		addAction = (TextView)findViewById(R.id.tv_action_add);
		renameAction = (TextView)findViewById(R.id.tv_action_rename);
		addConditionAction = (TextView)findViewById(R.id.tv_action_add_condition);
		refreshAction.setOnClickListener(this);
		clearAction.setOnClickListener(this);
		addAction.setOnClickListener(this);
		addConditionAction.setOnClickListener(this);
		renameAction.setOnClickListener(this);
		
		hiddenNumView = (TextView)findViewById(R.id.hidden_num);
		hiddenNumView.setOnClickListener(this);
		
		conditionList = (ListView)findViewById(R.id.lv_condition);
		conditionAdapter = new ConditionAdapter(this, conditions, R.layout.choose_stocks_conditions_row, conditionRowKeys, CONDITION_VIEW_IDS);
		conditionList.setAdapter(conditionAdapter);
	    conditionList.setOnItemClickListener(new ConditionItemClickListener(this));
		
		resultList = (ListView) findViewById(R.id.lv_results);
		resultsAdapter = new ResultsAdapter(this, results, R.layout.choose_stocks_results_row, resultRowKeys, RESULT_VIEW_IDS);
		resultList.setAdapter(resultsAdapter);
		resultList.setOnItemClickListener(new ResultItemClickListener(this));

		// Null arguments make selectGroup fall back to the first stored group, or to an empty
		// state when none exist.
		selectGroup(null, null);
	}
	
	/**
	 * Ids 20, 21 and 22 are dialog ids handled in onCreateDialog and 100 is the request code
	 * checked in onActivityResult; the base class onClick still runs after every branch.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.tv_action_refresh:
				// Clearing before the requery makes stale rows disappear while the request is in
				// flight.
				results.clear();
				resultsAdapter.notifyDataSetChanged();
				queryStocks();
				break;
				
			case R.id.tv_action_clear:
				showDialog(21);
				break;
				
			case R.id.tv_action_add:
				showDialog(20);
				break;
				
			case R.id.tv_action_add_condition:
				intent = new Intent(this, ChooseStockAddConditionActivity.class);
				startActivityForResult(intent, 100);
				break;
				
			case R.id.tv_action_rename:
				showDialog(22);
				break;
				
			case R.id.hidden_num:
				// Nothing happens until a response has supplied a non-empty help_url.
				if(!TextUtils.isEmpty(helpUrl)){
					intent = new Intent(activity, HelpPageActivity.class);
					intent.putExtra("url", helpUrl);
					startActivity(intent);
				}
				break;
				
			default:
				break;
		}
		super.onClick(v);
	}
	
	
	/**
	 * Renders a result row: price and ratio are tinted by the ratio's trend colour, and the
	 * "ParamValue" string is laid out as HTML text two fragments per row below the stock.
	 */
	public class ResultsAdapter extends SimpleAdapter {

		@SuppressWarnings("unchecked")
		public ResultsAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View view = super.getView(position, convertView, parent);
			LinearLayout paramsLayout = (LinearLayout)view.findViewById(R.id.choose_stocks_results);

			Map<String, String> valueMap = results.get(position);

			String winLossRatio = valueMap.get("WinLossRatio");
			// Drops the last two characters of the string that parseStocks formatted so the rest
			// parses as a double; the division by 100 turns the percentage into the fraction
			// passed to TrendColor.
			winLossRatio = winLossRatio.substring(0, winLossRatio.length() - 2);
			
			String color          = TrendColor.colorOf(Double.parseDouble(winLossRatio) / 100.0d);
			TextView latestPrice  = (TextView)view.findViewById(R.id.latest_price);
			TextView winLossRatio2 = (TextView)view.findViewById(R.id.win_loss_ratio);
			latestPrice.setTextColor(ColorUtil.parseColor(color));
			winLossRatio2.setTextColor(ColorUtil.parseColor(color));
			
			String paramValue = valueMap.get("ParamValue");
			// Rows are recycled through convertView, so parameter rows left from another stock
			// must be removed when this stock has none.
			if(null == paramValue || paramValue.trim().length() == 0){
				paramsLayout.removeAllViews();
			}
			if(null != paramValue && paramValue.trim().length() > 0){
				// Fragments are separated by '_', matching how parseStocks joins them, so a
				// fragment that contains '_' would be split in two.
				String[] params = paramValue.split("_");
				// two params per row
				int rowNeeded = params.length / 2;
				// Rounds up: 5 fragments give 2 + 1 = 3 rows, and the last row's right cell is
				// blanked.
				if(params.length % 2 != 0) rowNeeded ++;
				// A recycled view may already hold rows; the four branches below inflate all rows,
				// shrink, reuse as is, or reuse and then add the missing ones.
				int rowNow = paramsLayout.getChildCount();
				if(rowNow == 0){
					for(int i = 0; i < rowNeeded; i ++){
						// Inflated without a parent; the width and height are supplied in addView
						// instead.
						LinearLayout childLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.choose_stocks_results_row_param, null);
						TextView leftText = (TextView)childLayout.findViewById(R.id.tv_left);
						TextView rightText = (TextView)childLayout.findViewById(R.id.tv_right);
						// Html.fromHtml is needed because parseStocks wraps values in font tags.
						leftText.setText(Html.fromHtml(params[2 * i]));
						if (2 * i + 1 >= params.length) {
							rightText.setText("");
						} else {
							rightText.setText(Html.fromHtml(params[2 * i + 1]));
						}
						paramsLayout.addView(childLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					}
				}else if(rowNeeded < rowNow){
					// Removes the surplus rows from the end, e.g. rowNow 4 and rowNeeded 2 removes
					// the children at 2 and 3.
					paramsLayout.removeViews(rowNeeded, rowNow - rowNeeded);
					for(int i = 0; i < rowNeeded; i ++){
						LinearLayout childLayout = (LinearLayout)paramsLayout.getChildAt(i);
						// Reads children by position, so the param row layout must keep its left
						// and right TextViews as its first two children.
						TextView leftText = (TextView)childLayout.getChildAt(0);
						TextView rightText = (TextView)childLayout.getChildAt(1);
						leftText.setText(Html.fromHtml(params[2 * i]));
						if (2 * i + 1 >= params.length) {
							rightText.setText("");
						} else {
							rightText.setText(Html.fromHtml(params[2 * i + 1]));
						}
					}
				}else if(rowNeeded == rowNow){
					for(int i = 0; i < rowNeeded; i ++){
						LinearLayout childLayout = (LinearLayout)paramsLayout.getChildAt(i);
						TextView leftText = (TextView)childLayout.getChildAt(0);
						TextView rightText = (TextView)childLayout.getChildAt(1);
						leftText.setText(Html.fromHtml(params[2 * i]));
						if (2 * i + 1 >= params.length) {
							rightText.setText("");
						} else {
							rightText.setText(Html.fromHtml(params[2 * i + 1]));
						}
					}
				}else{
					// update exist child
					for(int i = 0; i < rowNow; i ++){
						// Grow case: the existing rowNow rows are refilled first and the loop
						// below inflates rows rowNow through rowNeeded - 1.
						LinearLayout childLayout = (LinearLayout)paramsLayout.getChildAt(i);
						TextView leftText = (TextView)childLayout.getChildAt(0);
						TextView rightText = (TextView)childLayout.getChildAt(1);
						leftText.setText(Html.fromHtml(params[2 * i]));
						if (2 * i + 1 >= params.length) {
							rightText.setText("");
						} else {
							rightText.setText(Html.fromHtml(params[2 * i + 1]));
						}
					}
					// add new child for it lacks
					for(int i = rowNow; i < rowNeeded; i ++){
						LinearLayout childLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.choose_stocks_results_row_param, null);
						TextView leftText = (TextView)childLayout.findViewById(R.id.tv_left);
						TextView rightText = (TextView)childLayout.findViewById(R.id.tv_right);
						leftText.setText(Html.fromHtml(params[2 * i]));
						if (2 * i + 1 >= params.length) {
							rightText.setText("");
						} else {
							rightText.setText(Html.fromHtml(params[2 * i + 1]));
						}
						paramsLayout.addView(childLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					}
				}

			}

			return view;
		}

	}
	
	
	/**
	 * Binds one condition row and attaches delete, edit and on/off listeners for its position.
	 */
	public class ConditionAdapter extends SimpleAdapter {

		@SuppressWarnings("unchecked")
		public ConditionAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);

			final Map<String, String> valueMap = conditions.get(position);

			ImageView deleteImage = (ImageView)view.findViewById(R.id.delete_condition);
			// Listeners are replaced on every bind because a recycled view still carries the
			// listeners of the position it last showed.
			deleteImage.setOnClickListener(new DeleteConditionListener(this, position));
			
			ImageView editImage = (ImageView)view.findViewById(R.id.edit_condition);
			editImage.setOnClickListener(new EditConditionListener(this, valueMap, position));
			
			final String switchValue = valueMap.get("Switch");
			ImageView stopImage = (ImageView)view.findViewById(R.id.stop_condition);
			TextView nameView = (TextView)view.findViewById(R.id.condition_name);
			TextView numView = (TextView)view.findViewById(R.id.stocks_number);
			// Only the exact value "0" counts as switched off; any other value, including null,
			// draws the row as on.
			if ("0".equals(switchValue)) {
				StringUtil.setImageDrawable(ChooseStocksActivity.this, R.drawable.switch_off, stopImage);
				nameView.setTextColor(getResources().getColor(R.color.tv_color_grey));
				numView.setTextColor(getResources().getColor(R.color.tv_color_grey));
			} else {
				StringUtil.setImageDrawable(ChooseStocksActivity.this, R.drawable.switch_on, stopImage);
				nameView.setTextColor(getResources().getColor(R.color.C_TEXT));
				numView.setTextColor(getResources().getColor(R.color.C_TEXT));
			}
			// The listener gets the row's views so it can restyle them directly when the switch is
			// toggled.
			stopImage.setOnClickListener(new StopConditionListener(this, valueMap, stopImage, nameView, numView));
			
			return view;
		}
		
	}

	/**
	 * Makes the given group current, resets every buffer, list and the description, reloads that
	 * group's conditions from preferences and queries when any are stored.
	 */
	public final void selectGroup(String groupName, String groupKey){
		
		// If either argument is null both are replaced, by the first stored group or by empty
		// strings when no group exists.
		if(groupName == null || groupKey == null){
			if(groupNames.size() > 0){
				groupName = groupNames.get(0);
				groupKey = groupKeys.get(0);
			}else{
				groupName = "";
				groupKey = "";
			}
		}
		currentSolutionName = groupName;
		currentSolutionKey = groupKey;
		currentSolutionView.setText(groupName);

		// stock codes, stock names, stock types
		codesBuffer.delete(0, codesBuffer.length());
		// Cleared here as well as in queryStocks because no query runs when the new group has no
		// stored conditions.
		namesBuffer.delete(0, namesBuffer.length());
		typesBuffer.delete(0, typesBuffer.length());

		resultDescView.setText("");

		conditions.clear();
		conditionAdapter.notifyDataSetChanged();
		
		results.clear();
		resultsAdapter.notifyDataSetChanged();
		
		if(!TextUtils.isEmpty(groupName)) {
			// The stored value holds '|'-separated records, each with seven '_'-separated fields:
			// TypeIndex, SubTypeIndex, TypeValueLeft, TypeValueRight, Name, ConditionName, Switch.
			String conditionData = getSharedPreferences("choose_stocks_conditions", 0).getString(groupKey, null);
			if(null != conditionData && !"".equals(conditionData)){
				String logtag = "*****************************" + conditionData;
				String[] conditionDatas = conditionData.split("\\|");
				for (int objectIndex = 0; objectIndex < conditionDatas.length; objectIndex ++) {
					Map<String, String> map = new HashMap<String, String>();
					
					// With "1_0_3__当日涨幅_当日涨幅[3% - %]_1" the doubled '_' yields an empty
					// TypeValueRight; a record with fewer than seven fields throws
					// ArrayIndexOutOfBoundsException, and a value containing '_' shifts the later
					// fields.
					String[] _conditionData = conditionDatas[objectIndex].split("_");
					map.put("TypeIndex", _conditionData[0]);
					map.put("SubTypeIndex", _conditionData[1]);
					map.put("TypeValueLeft", _conditionData[2]);
					map.put("TypeValueRight", _conditionData[3]);
					map.put("Name", _conditionData[4]);
					map.put("ConditionName", _conditionData[5]);
					map.put("Switch", _conditionData[6]);
					conditions.add(map);
				}
				conditionAdapter.notifyDataSetChanged();
				// The list sits inside a ScrollView, so its height is set from its rows instead of
				// letting it scroll.
				fitListHeight(conditionList);
				queryStocks();
			}
		}
		currentSolutionView.setFocusable(true);
	    currentSolutionView.setFocusableInTouchMode(true);
		currentSolutionView.requestFocus();
	}
	
	
	
	/**
	 * Builds the dialogs by id: 20 adds a strategy, 21 confirms deleting the strategy, 22 renames
	 * it, 5000 confirms deleting a condition, 6012 adds a condition with the current sort
	 * settings.
	 */
	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog;
		TextView title; 
		EditText groupName;
		
		switch (id) {
		case 20:
			dialog = new CustomDialog(activity, R.layout.dialog_add_group);
			dialog.show();
			title = (TextView)dialog.findViewById(R.id.title);
			title.setText("添加选股策略");
			groupName = (EditText)dialog.findViewById(R.id.mygroup_name);
			groupName.setHint("策略名称");
			dialog.findViewById(R.id.btn1).setOnClickListener(new AddGroupConfirmListener(this, groupName));
			dialog.findViewById(R.id.btn2).setOnClickListener(new AddGroupCancelListener(this));
			break;
		case 21:
			ConfirmDialog clearDialog = new ConfirmDialog(activity, ConfirmDialog.STYLE_DOUBLE);
			clearDialog.show();
			clearDialog.titleView.setText("提示");
			clearDialog.messageView.setText("您确认删除该选股策略吗？");
			clearDialog.positiveButton.setText("是");
			clearDialog.negativeButton.setText("否");
			clearDialog.positiveButton.setOnClickListener(new ClearConfirmListener(this));
			clearDialog.negativeButton.setOnClickListener(new ClearCancelListener(this));
			dialog = clearDialog;
			break;
		case 22:
			// Writes the current conditions in the same format as saveConditions before the rename
			// dialog opens.
			StringBuffer conditionData = new StringBuffer();
			Map<String, String> object;
			for (int objectIndex = 0; objectIndex < conditions.size(); objectIndex ++) {
				object = conditions.get(objectIndex);
				conditionData.append("|");
				conditionData.append(object.get("TypeIndex"));
				conditionData.append("_");
				conditionData.append(object.get("SubTypeIndex"));
				conditionData.append("_");
				conditionData.append(object.get("TypeValueLeft"));
				conditionData.append("_");
				conditionData.append(object.get("TypeValueRight"));
				conditionData.append("_");
				conditionData.append(object.get("Name"));
				conditionData.append("_");
				conditionData.append(object.get("ConditionName"));
				conditionData.append("_");
				conditionData.append(object.get("Switch"));
			}
			// The leading '|' is dropped with substring(1); an empty list leaves the stored value
			// untouched, whereas saveConditions removes the key.
			if (conditionData.length() > 0) {
				getSharedPreferences("choose_stocks_conditions", 0).edit().putString(currentSolutionKey, conditionData.toString().substring(1)).commit();
			}
			dialog = new CustomDialog(activity, R.layout.dialog_mystock_rename_group);
			dialog.show();
			title = (TextView)dialog.findViewById(R.id.title);
			groupName = (EditText)dialog.findViewById(R.id.mygroup_newname);
			title.setText("请输入新的策略名称");
			groupName.setText(currentSolutionName);
			groupName.requestFocus();
			dialog.findViewById(R.id.btn1).setOnClickListener(new RenameConfirmListener(this, groupName));
			dialog.findViewById(R.id.btn2).setOnClickListener(new RenameCancelListener(this));
			break;
			
		case 5000:
			ConfirmDialog conditionDialog = new ConfirmDialog(this, ConfirmDialog.STYLE_DOUBLE);
			conditionDialog.show();
			conditionDialog.titleView.setText("提示");
			conditionDialog.messageView.setText("您确认删除该选股条件吗？");
			conditionDialog.positiveButton.setText("是");
			conditionDialog.negativeButton.setText("否");
			// Both buttons receive 1002, the type onResponse handles as the delete confirmation,
			// and this dialog's id 5000.
			conditionDialog.positiveButton.setOnClickListener(new ConditionDeleteConfirmListener(this, 1002, this, 5000));
			conditionDialog.negativeButton.setOnClickListener(new ConditionDeleteCancelListener(this, 1002, this, 5000));
			dialog = conditionDialog;
			break;
			
		case 6012:
			dialog = new AddConditionDialog(this, this, sortColumn, sortOrder, sortField, sortValue).create(this);
			break;
			
		default:
			// Any other id is left to the base activity.
			dialog = super.onCreateDialog(id); 
			break;
		}
		return dialog;
	}
	
	
	
	
	
	
	/**
	 * Sizes a ListView to show every row at once: each row is built afresh with a null convertView
	 * and measured unconstrained (0 is MeasureSpec.UNSPECIFIED), then one divider is added between
	 * each pair, e.g. three 60px rows and a 1px divider give 182px.
	 */
	public void fitListHeight(ListView listView) {

		SimpleAdapter listAdapter = (SimpleAdapter) listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			// For the results list this calls ResultsAdapter.getView, so the measured height
			// includes the inflated parameter rows.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
		listView.requestLayout();
	}
	
	/**
	 * Used after changing the data behind a list embedded in the scroll view, where a changed row
	 * count also needs a new height.
	 */
	public final void refreshListView(SimpleAdapter adapter, ListView listView) {
		adapter.notifyDataSetChanged();
		fitListHeight(listView);
	}
	
	/**
	 * Handles three types: 1003 is the screening response, 1001 an edited condition and 1002 a
	 * delete confirmation; the base class sees every type afterwards.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onResponse(Map responseMap, int type) {
		switch (type) {
		case 1003:
			// A null response only shows a toast; the loading dialog is still removed below.
			if(responseMap == null){
				ToastUtil.showShort(activity, "网络异常，请稍后重试！");
			}else{
				String content = (String) responseMap.get("content");
				
				String logtag = "content = " + content;
				
				List<Map<String, String>> strategyResults = null;
				if (content != null && !"".equals(content)) {
					try {
						JSONObject jsonObject = new JSONObject(content);
						// error_code 0 is success, 1 shows dialog 7001 and any other code dialog
						// 9999, both with the server's error text placed in DialogMessage.message.
						int errno = jsonObject.optInt("error_code");
						String errInfo = jsonObject.optString("error");
						if (errno == 0) {
							JSONArray countArray = jsonObject.optJSONArray("count");
							String info = jsonObject.optString("info");
							helpUrl = jsonObject.optString("help_url");
							if (!TextUtils.isEmpty(info)) {
								resultDescView.setText(Html.fromHtml(info));
								resultDescView.setOnClickListener(new InfoClickListener(this));
							} else {
								resultDescView.setText("");
							}
							// removeCount is how many disabled conditions have been passed so far.
							int removeCount = 0;
							for (int objectIndex = 0; objectIndex < conditions.size(); objectIndex ++) {
								if (disabledIndices.contains(objectIndex)) {
									removeCount ++;
									// The cast makes this List.remove(Object), removing the value
									// rather than the element at that position.
									disabledIndices.remove((Integer)objectIndex);
									conditions.get(objectIndex).put("StocksNumber", "-");
								} else {
									// disabled conditions have no entry in count, so shift the index past them
									int stocksNum = countArray.optJSONArray(objectIndex + 1 - removeCount).optInt(1);
									// With conditions [A on, B off, C on], A reads count entry 1,
									// B gets "-", and C reads entry 2 + 1 - 1 = 2; entry 0 is
									// never read and element 1 of each entry holds the count.
									if (stocksNum == -1) {
										conditions.get(objectIndex).put("StocksNumber", "-");
										// A count of -1 switches the condition off in memory; it
										// is written to preferences on the next saveConditions.
										conditions.get(objectIndex).put("Switch", "0");
									} else {
										conditions.get(objectIndex).put("StocksNumber", stocksNum + "只");
									}
								}
							}
							conditionAdapter.notifyDataSetChanged();
							fitListHeight(conditionList);
							JSONArray strategyArray = jsonObject.optJSONArray("stock");
							strategyResults = parseStocks(strategyArray);
							int hidNum = jsonObject.optInt("hid_num");
							// A positive hid_num shows the link that opens helpUrl; otherwise it
							// is hidden but keeps its space.
							if (hidNum > 0) {
								hiddenNumView.setText(">>点击查看剩余" + hidNum + "只股票");
								hiddenNumView.setVisibility(View.VISIBLE);
							} else {
								hiddenNumView.setVisibility(View.INVISIBLE);
							}
						} else if (errno == 1) {
							DialogMessage.message = errInfo;
							showDialog(7001);
						} else {
							DialogMessage.message = errInfo;
							showDialog(9999);
						}
					} catch (JSONException e) {
						// On a parse failure strategyResults stays null, so the lines below leave
						// the result list empty.
						e.printStackTrace();
					}
					// Runs on every non-empty content, so an error code also clears the previous
					// results.
					results.clear();
					if (strategyResults != null) {
						results.addAll(strategyResults);
					}
					refreshListView(resultsAdapter, resultList);
				}
			}
			// Dismisses the loading dialog that queryStocks showed with id 8004.
			removeDialog(8004);
			break;
		
		case 1001:
			// The edit screen returns the label under "Desc", which is stored as ConditionName
			// like in onActivityResult.
			String _typeIndex
							= (String) responseMap.get("TypeIndex");
			String _subTypeIndex
							= (String) responseMap.get("SubTypeIndex");
			String _typeValueLeft
							= (String) responseMap.get("TypeValueLeft");
			String _typeValueRight
							= (String) responseMap.get("TypeValueRight");
			String _name
							= (String) responseMap.get("Name");
			String _conditonName
							= (String) responseMap.get("Desc");
			String _switch
							= (String) responseMap.get("Switch");
			Map<String, String> object
							= conditions.get(editIndex);
			object.put("TypeIndex", _typeIndex);
			object.put("SubTypeIndex", _subTypeIndex);
			object.put("ConditionName", _conditonName);
			object.put("TypeValueLeft", _typeValueLeft);
			object.put("TypeValueRight", _typeValueRight);
			object.put("Name", _name);
			object.put("Switch", _switch);
			conditionAdapter.notifyDataSetChanged();
			fitListHeight(conditionList);
			// Requeries with the edited values, then persists them.
			queryStocks();
			saveConditions();
			break;
			
		case 1002:
			String flag = (String) responseMap.get("Confirm");
			// Only "1" removes the condition; saveConditions runs for either answer.
			if("1".equals(flag)){
				conditions.remove(deleteIndex);
				conditionAdapter.notifyDataSetChanged();
				fitListHeight(conditionList);
				results.clear();
				resultsAdapter.notifyDataSetChanged();
				fitListHeight(resultList);
				queryStocks();
			}
			saveConditions();
			break;
			
		default:
			break;
		}
		
		super.onResponse(responseMap, type);
	}
	
	/**
	 * Turns each stock row of the response into a result map: the symbol, the price and ratio as
	 * two-decimal strings, and a "ParamValue" string of '_'-joined HTML fragments, one per queried
	 * condition value. It then looks all symbols up through dbHelper to add code, name and type
	 * and to fill the three comma buffers.
	 */
	public final List<Map<String, String>> parseStocks(JSONArray strategyArray) {
		List<Map<String, String>> strategyResults;
		strategyResults = new ArrayList<Map<String, String>>();
		StringBuffer symbolBuffer = new StringBuffer();
		Map<String, String> data;
		String symbol;
		double result;
		double winLossRatio;
		String name;
		String color;
		String valueStr;
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < strategyArray.length(); i++) {
			// 0 = symbol, 1 = latest price, 2 = win-loss ratio, 3.. = condition values
			JSONArray resultArray = strategyArray.optJSONArray(i);
			// Missing entries are read with the optX defaults of org.json, e.g. NaN from
			// optDouble.
			symbol = resultArray.optString(0);
			result = resultArray.optDouble(1);
			winLossRatio = resultArray.optDouble(2);
			data = new HashMap<String, String>();
			symbolBuffer.append(",");
			symbolBuffer.append(symbol);
			data.put("symbol", symbol);
			data.put("LatestPrice", Formats.twoDecimalFormat.format(result));
			data.put("WinLossRatio", StringUtil.format(Formats.twoDecimalFormat, winLossRatio, new StringBuilder(), "%"));

			buffer = new StringBuffer();
			for (int j = 3; j < resultArray.length(); j++) {
				// Stops when a row has more values than conditions were queried, or when the
				// condition list has shrunk since the query.
				if (j - 3 >= queriedIndices.size() || queriedIndices.get(j - 3) >= conditions.size())
					break;
				name = conditions.get(queriedIndices.get(j - 3)).get("Name");
				// These two values are left out of the row text.
				if(name.contains("当日涨幅") || name.contains("当日跌幅"))
					continue;
				valueStr = resultArray.optString(j);
				buffer.append("_");
				buffer.append(name);
				buffer.append("：");
				// First match wins, so order matters: "成交量" is tested before "量", otherwise volume
				// would skip the unit formatting, and "买卖盘差" is tested with "差比" excluded because
				// "买卖盘差比" also contains it.
				if (name.contains("涨幅")) {
					buffer.append("<font color=\"");
					buffer.append("#ff6666");
					buffer.append("\">");
					buffer.append(valueStr);
					buffer.append("%</font>");
				} else if (name.contains("跌幅")) {
					buffer.append("<font color=\"");
					buffer.append("#00ff66");
					buffer.append("\">");
					buffer.append(valueStr);
					buffer.append("%</font>");
				} else if (name.contains("换手率") || name.contains("振幅")) {
					buffer.append("<font color=\"#FFFF00\">");
					buffer.append(valueStr);
					buffer.append("%</font>");
				} else if(name.contains("幅度")){
					// This branch and the two "买卖盘差" branches below parse the value as a double,
					// so a non-numeric value throws NumberFormatException.
					color = TrendColor.colorOf(Double.parseDouble(valueStr) / 100.0d);
					buffer.append("<font color=\"");
					buffer.append(color);
					buffer.append("\">");
					buffer.append(valueStr);
					buffer.append("%</font>");
				} else if (name.contains("盘")){
					if(name.contains("总买盘")){
						buffer.append("<font color=\"");
						buffer.append("#ff6666");
						buffer.append("\">");
						buffer.append(ChineseUnitFormatter.format(valueStr));
					} else if(name.contains("总卖盘")){
						buffer.append("<font color=\"");
						buffer.append("#00ff66");
						buffer.append("\">");
						buffer.append(ChineseUnitFormatter.format(valueStr));
					}else if(name.contains("买卖盘差") && !name.contains("买卖盘差比")){
						color = TrendColor.colorOf(Double.parseDouble(valueStr));
						buffer.append("<font color=\"");
						buffer.append(color);
						buffer.append("\">");
						buffer.append(ChineseUnitFormatter.format(valueStr));
						buffer.append("</font>");
						// continue skips the shared closing tag below because this branch already
						// closed its own font tag.
						continue;
					} else if(name.contains("买卖盘差比")){
						color = TrendColor.colorOf(Double.parseDouble(valueStr));
						buffer.append("<font color=\"");
						buffer.append(color);
						buffer.append("\">");
						buffer.append(valueStr);
						buffer.append("%</font>");
						continue;
					} else {
						// Any other name containing "盘" gets its label but no value.
						continue;
					}
					// Closes the tag opened by the "总买盘" and "总卖盘" branches.
					buffer.append("</font>");
				} else if(name.contains("成交量")){
					buffer.append("<font color=\"");
					buffer.append("#ffff00");
					buffer.append("\">");
					buffer.append(ChineseUnitFormatter.format(valueStr));
					buffer.append("</font>");
				} else if (name.contains("量")){
					buffer.append("<font color=\"");
					buffer.append("#ffff00");
					buffer.append("\">");
					buffer.append(valueStr);
					buffer.append("</font>");
				} else if(name.contains("成交额")){
					buffer.append("<font color=\"");
					buffer.append("#00FFFF");
					buffer.append("\">");
					buffer.append(ChineseUnitFormatter.format2(valueStr));
					buffer.append("</font>");
				} else {
					buffer.append(valueStr);
				}
			}

			// substring(1) drops the leading '_' written before the first fragment.
			data.put("ParamValue", buffer.length() > 0 ? buffer.toString().substring(1) : "");

			strategyResults.add(data);
		}
		// A length above 1 means at least one symbol follows the leading comma.
		if (dbHelper != null && symbolBuffer.length() > 1) {
			String symbolValue = symbolBuffer.substring(1);
			List<StockInfo> sorted = dbHelper.findStocks(symbolValue);
			for (int j = 0; j < strategyResults.size(); j++) {
				Map<String, String> foundData = strategyResults.get(j);
				String innerSymbol = foundData.get("symbol");
				for (int k = 0; k < sorted.size(); k++) {
					StockInfo stockInfo = sorted.get(k);
					// A stock matches when its type followed by its code equals the symbol from
					// the response; unmatched rows have no StockName or StockCode.
					String codeWithPrefix = stockInfo.type + stockInfo.code;
					if (codeWithPrefix.equals(innerSymbol)) {
						foundData.put("StockCode", stockInfo.code);
						foundData.put("StockName", stockInfo.name);
						foundData.put("StockType", stockInfo.type);
						codesBuffer.append(",");
						codesBuffer.append(innerSymbol);
						namesBuffer.append(",");
						namesBuffer.append(stockInfo.name);
						typesBuffer.append(",");
						typesBuffer.append(stockInfo.type);
						// The first matching StockInfo wins.
						break;
					}
				}
			}
		}
		return strategyResults;
	}
	
	/**
	 * Rebuilds disabledIndices and queriedIndices from the Switch values, encodes each enabled
	 * condition as rankType_subType_left_right joined by '|', and sends it with the stored cookie
	 * as request type 1003.
	 */
	public final void queryStocks(){
		// stock codes, stock names, stock types
		codesBuffer.delete(0, codesBuffer.length());
		// These buffers are refilled by parseStocks when the response arrives.
		namesBuffer.delete(0, namesBuffer.length());
		typesBuffer.delete(0, typesBuffer.length());
		
		resultDescView.setText("");
		
		disabledIndices.clear();
		queriedIndices.clear();
		
		// 也载入了用户信息，为了取cookie
		SharedPreferences sp = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
		// May be null when no cookie is stored; it is passed to the task as is.
		String cookieValue = sp.getString("cookie", null);
		
		Map<String, String> object;
		StringBuffer conditionData = new StringBuffer();
		for (int objectIndex = 0; objectIndex < conditions.size(); objectIndex ++) {
			object = conditions.get(objectIndex);
			// The order of queriedIndices is the order of the values in each stock row, which
			// parseStocks depends on.
			if ("0".equals(object.get("Switch"))) {
				disabledIndices.add(objectIndex);
			} else {
				queriedIndices.add(objectIndex);
				int typeIndex = Integer.parseInt(object.get("TypeIndex"));
				int subTypeIndex = Integer.parseInt(object.get("SubTypeIndex"));
				String valueLeft = object.get("TypeValueLeft");
	            String valueRight = object.get("TypeValueRight");
	            String nameType = object.get("Name");
				conditionData.append("|");
				// TypeIndex and SubTypeIndex index the StockRankConfig tables; a non-numeric or
				// out-of-range value throws.
				conditionData.append(StockRankConfig.rankTypes[typeIndex][subTypeIndex]);
				conditionData.append("_");
				conditionData.append(StockRankConfig.subTypes[typeIndex][subTypeIndex]);
				conditionData.append("_");
				// Values for these names are multiplied by 10000, so an input of "1.5" is sent as
				// 15000.0; blank inputs are sent as empty fields.
				if(nameType.contains("盘") && !nameType.contains("差比")){
					if (valueLeft != null && valueLeft.trim().length() > 0) {
						conditionData.append(Double.parseDouble(valueLeft) * 10000d);
					} else {
						conditionData.append("");
					}
					conditionData.append("_");
					if (valueRight != null && valueRight.trim().length() > 0) {
						conditionData.append(Double.parseDouble(valueRight) * 10000d);
					} else {
						conditionData.append("");
					}
				}
				else if (nameType.contains("成交量")) {
					if (valueLeft != null && valueLeft.trim().length() > 0) {
						conditionData.append(Double.parseDouble(valueLeft) * 10000d);
					} else {
						conditionData.append("");
					}
					conditionData.append("_");
					if (valueRight != null && valueRight.trim().length() > 0) {
						conditionData.append(Double.parseDouble(valueRight) * 10000d);
					} else {
						conditionData.append("");
					}
				}  else if(nameType.contains("成交额")) {
					if (valueLeft != null && valueLeft.trim().length() > 0) {
						conditionData.append(Double.parseDouble(valueLeft) * 10000d);
					} else {
						conditionData.append("");
					}
					conditionData.append("_");
					if (valueRight != null && valueRight.trim().length() > 0) {
						conditionData.append(Double.parseDouble(valueRight) * 10000d);
					} else {
						conditionData.append("");
					}
				} else {
					// Other values go through unchanged; a null value is appended by StringBuffer
					// as the text null.
					conditionData.append(valueLeft);
					conditionData.append("_");
					conditionData.append(valueRight);
				}
			}
		}
		// With no enabled condition no request is sent and no loading dialog appears.
		if (conditionData.length() > 0) {
			String finalConditions = conditionData.toString().substring(1);

			StringBuffer logBuffer = new StringBuffer();
			logBuffer.append(UrlBuilder.getServerUrl((Context) this));

			logBuffer.append(ApiPaths.chooseStocksPath);
			logBuffer.append("cond=");
			// The one-argument URLEncoder.encode uses the platform default charset.
			logBuffer.append(java.net.URLEncoder.encode(finalConditions));
			logBuffer.append("&pg_num");
			logBuffer.append("=").append(0);

			// appends "&count=20" to the url and creates the request task
			StringUtil.appendAndCreateTask(logBuffer, "&count=20", this, 1003).execute(new String[] { logBuffer.toString(), cookieValue });
			// The loading dialog is removed in onResponse type 1003.
			showDialog(8004);
		}
	}
	
	/**
	 * Writes the conditions under the current strategy key in the seven-field format that
	 * selectGroup parses; an empty list removes the key, so the strategy then loads with no
	 * conditions.
	 */
	public final void saveConditions(){
		StringBuffer conditionBuffer = new StringBuffer();
		Map<String, String> condition;
		for (int i = 0; i < conditions.size(); i++) {
			condition = conditions.get(i);
			conditionBuffer.append("|");
			conditionBuffer.append(condition.get("TypeIndex"));
			conditionBuffer.append("_");
			conditionBuffer.append(condition.get("SubTypeIndex"));
			conditionBuffer.append("_");
			conditionBuffer.append(condition.get("TypeValueLeft"));
			conditionBuffer.append("_");
			conditionBuffer.append(condition.get("TypeValueRight"));
			conditionBuffer.append("_");
			conditionBuffer.append(condition.get("Name"));
			conditionBuffer.append("_");
			conditionBuffer.append(condition.get("ConditionName"));
			conditionBuffer.append("_");
			conditionBuffer.append(condition.get("Switch"));
		}
		if (conditionBuffer.length() > 0) {
			getSharedPreferences("choose_stocks_conditions", 0).edit().putString(currentSolutionKey, conditionBuffer.toString().substring(1)).commit();
		} else {
			getSharedPreferences("choose_stocks_conditions", 0).edit().remove(currentSolutionKey).commit();
		}
	}
	
	/**
	 * Request code 100 comes from the add-condition screen; the new condition is appended, saved
	 * and then queried.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 100 && resultCode == RESULT_OK) {
			String _typeIndex = data.getStringExtra("TypeIndex");
			String _subTypeIndex = data.getStringExtra("SubTypeIndex");
			String _typeValueLeft = data.getStringExtra("TypeValueLeft");
			String _typeValueRight = data.getStringExtra("TypeValueRight");
			String _name = data.getStringExtra("Name");
			String _desc = data.getStringExtra("Desc");
			String _switch = data.getStringExtra("Switch");
			
			Map<String, String> datum = new HashMap<String, String>();
			datum.put("TypeIndex", _typeIndex);
			datum.put("SubTypeIndex", _subTypeIndex);
			datum.put("ConditionName", _desc);
			datum.put("TypeValueLeft", _typeValueLeft);
			datum.put("TypeValueRight", _typeValueRight);
			datum.put("Name", _name);
			datum.put("Switch", _switch);
			
			conditions.add(datum);
			String desc = "data conditoin size=" + conditions.size();
			refreshListView(conditionAdapter, conditionList);
			saveConditions();
			queryStocks();
		}
		// The base class runs for every result, including cancelled ones.
		super.onActivityResult(requestCode, resultCode, data);
	}

	
	/**
	 * Reads the '|'-separated "name_key" pairs from "CHOOSE_STOCK" and builds the header as rows
	 * of four equal-width tappable labels, each of which switches to its group.
	 */
	public final void loadGroups() {
		groupHeader.removeAllViews();
		groupNames.clear();
		groupKeys.clear();
		
		SharedPreferences sp = getSharedPreferences("CHOOSE_STOCK", MODE_PRIVATE);
		String groupNameData = sp.getString("choose_stock_group_names", null);
		// On first run it seeds three groups, stores 3 as the group index counter, and stores
		// starting conditions for my1 and my2; my3 starts with no conditions.
		if (groupNameData == null) {
			groupNameData = "活跃股_my1|放量上涨股_my2|我的选股策略_my3";
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("choose_stock_group_names", "活跃股_my1|放量上涨股_my2|我的选股策略_my3");
			editor.putInt("choose_stock_group_names_index", 3);
			editor.commit();
			
			getSharedPreferences("choose_stocks_conditions", MODE_PRIVATE).edit()
					.putString("my1", "1_0_3__当日涨幅_当日涨幅[3% - %]_1|5_0_5__当日换手率_当日换手率[5% - %]_1")
					.putString("my2", "8_6_1.5__量比_量比[1.5 - ]_1|1_0_1__当日涨幅_当日涨幅[1% - %]_1")
					.commit();
		}
		if (TextUtils.isEmpty(groupNameData))
			return;
		String[] groupNameDatas = groupNameData.split("\\|");
		int length = groupNameDatas.length;
		String[][] groups = new String[length][];
		for (int i = 0; i < length; i ++) {
			// Each entry must contain '_' and its name must not contain '_' or '|'; an entry
			// without a key throws ArrayIndexOutOfBoundsException.
			groups[i] = groupNameDatas[i].split("_");
			groupNames.add(groups[i][0]);
			groupKeys.add(groups[i][1]);
		}
		
		int textColorLight = getResources().getColor(R.color.ngb_clickable_text_color);
		/** 4 为每行显示的最多栏目数 */
		int rows = (int) Math.ceil(groups.length * 1.0 / 4);
		// Rows are rounded up: 3 groups give 1 row and 6 give 2.
		String groupName;
		String groupKey;
		groupHeader.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams rowParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		groupHeader.setLayoutParams(rowParam);
		for (int row = 0; row < rows; row++) {
			LinearLayout layout = new LinearLayout(activity);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layout.setLayoutParams(param);
			layout.setPadding(0, 10, 0, 10);
			for (int group = 0; group < 4; group++) {
				int number = 4 * row + group;
				TextView textView = new TextView(activity);
				textView.setPadding(5, 5, 5, 5);
				// Surplus cells are added invisible rather than left out, so every label keeps a
				// quarter of the width through weight 1.
				if (number < groups.length) {
					groupName = groups[number][0];
					groupKey = groups[number][1];
					textView.setId(number);
					textView.setText(groups[number][0]);
					textView.setTextColor(textColorLight);
					textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					textView.setVisibility(View.VISIBLE);
					// Each label's listener holds that group's name and key.
					textView.setOnClickListener(new GroupClickListener(this, groupName, groupKey));
				} else {
					textView.setId(number);
					textView.setVisibility(View.INVISIBLE);
				}
				LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				param2.weight = 1;
				textView.setLayoutParams(param2);
				textView.setPadding(0, 10, 0, 10);
				layout.addView(textView);
			}
			groupHeader.addView(layout);
		}
	}

	/**
	 * The static methods below let helper listener classes read and set this activity's state;
	 * each setter returns the value it stored. The delete index must be set before the type 1002
	 * confirmation arrives.
	 */
	public static int setDeleteIndex(ChooseStocksActivity activity, int index) {
		activity.deleteIndex = index;
		return index;
	}

	/**
	 * The sort setters must run before dialog 6012 is built, since AddConditionDialog reads the
	 * fields then.
	 */
	public static String setSortField(ChooseStocksActivity activity, String field) {
		activity.sortField = field;
		return field;
	}

	/**
	 * Returns the live list; changes made through it show after the adapter is notified.
	 */
	public static List<Map<String, String>> getConditions(ChooseStocksActivity activity) {
		return activity.conditions;
	}

	public static void refreshList(ChooseStocksActivity activity, SimpleAdapter adapter, ListView listView) {
		activity.refreshListView(adapter, listView);
	}

	/**
	 * Same as a header tap: clears the current state and loads and queries the given group.
	 */
	public static void switchGroup(ChooseStocksActivity activity, String groupName, String groupKey) {
		activity.selectGroup(groupName, groupKey);
	}

	public static int setSortColumn(ChooseStocksActivity activity, int column) {
		activity.sortColumn = column;
		return column;
	}

	public static String setSortValue(ChooseStocksActivity activity, String value) {
		activity.sortValue = value;
		return value;
	}

	/**
	 * The three buffer getters return the live comma lists, which are cleared at the start of each
	 * query or group switch.
	 */
	public static StringBuffer getTypesBuffer(ChooseStocksActivity activity) {
		return activity.typesBuffer;
	}

	public static int setSortOrder(ChooseStocksActivity activity, int order) {
		activity.sortOrder = order;
		return order;
	}

	/**
	 * Starts a new query, which resets the disabled and queried index lists used by the next
	 * response.
	 */
	public static void requestStocks(ChooseStocksActivity activity) {
		activity.queryStocks();
	}

	/**
	 * Must be set before the edited condition arrives as type 1001.
	 */
	public static int setEditIndex(ChooseStocksActivity activity, int index) {
		activity.editIndex = index;
		return index;
	}

	/**
	 * Persists the current list under the current strategy key.
	 */
	public static void storeConditions(ChooseStocksActivity activity) {
		activity.saveConditions();
	}

	public static String getCurrentSolutionName(ChooseStocksActivity activity) {
		return activity.currentSolutionName;
	}

	/**
	 * Rebuilds the header grid from preferences, e.g. after a group is added or renamed.
	 */
	public static void reloadGroups(ChooseStocksActivity activity) {
		activity.loadGroups();
	}

	/**
	 * May be the empty string when no group is stored.
	 */
	public static String getCurrentSolutionKey(ChooseStocksActivity activity) {
		return activity.currentSolutionKey;
	}

	/**
	 * The adapter and list getters let listeners refresh the views after changing conditions or
	 * results.
	 */
	public static ConditionAdapter getConditionAdapter(ChooseStocksActivity activity) {
		return activity.conditionAdapter;
	}

	public static ListView getConditionList(ChooseStocksActivity activity) {
		return activity.conditionList;
	}

	public static ResultsAdapter getResultsAdapter(ChooseStocksActivity activity) {
		return activity.resultsAdapter;
	}

	public static ListView getResultList(ChooseStocksActivity activity) {
		return activity.resultList;
	}

	/**
	 * May be null or empty before the first successful response.
	 */
	public static String getHelpUrl(ChooseStocksActivity activity) {
		return activity.helpUrl;
	}

	public static List<Map<String, String>> getResults(ChooseStocksActivity activity) {
		return activity.results;
	}

	/**
	 * Entries here may not line up by position with the results list, since unmatched stocks are
	 * skipped.
	 */
	public static StringBuffer getCodesBuffer(ChooseStocksActivity activity) {
		return activity.codesBuffer;
	}

	public static StringBuffer getNamesBuffer(ChooseStocksActivity activity) {
		return activity.namesBuffer;
	}
	
}
