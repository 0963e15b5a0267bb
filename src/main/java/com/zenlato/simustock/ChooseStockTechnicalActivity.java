/*
 * Lists stocks that match one technical pattern, fetched from the server and shown with last
 * price, change and change percent. onCreate resolves the pattern's name and condition from the
 * intent and the tab arrays of ChooseStockBaseActivity, builds the header, footer and loading
 * views, then calls requestStockList. That method appends numeric settings from TechnicalParams to
 * the condition and starts an HttpTask with request code 1001. onResponse parses the reply through
 * parseStocks, which also looks up names in the local database, then appends the rows to
 * stockList, the list the adapter displays. Tapping a row opens StockPageActivity, and a long
 * press offers adding the stock to a watchlist.
 */
package com.zenlato.simustock;

import com.zenlato.protocol.UrlBuilder;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.model.StockInfo;
import com.zenlato.e.request.HttpTask;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.db.StockDbHelper;
import com.zenlato.constants.DialogMessage;
import com.zenlato.util.Formats;
import com.zenlato.util.TechnicalParams;
import com.zenlato.common.CustomDialog;
import com.zenlato.common.DialogFactory;
import com.zenlato.common.AlertUtils;
import com.zenlato.util.ToastUtil;
import com.zenlato.util.ColorUtil;
import com.zenlato.util.TrendColor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击技术形态，然后选择参数，选取股票的列表展示Activity
 *
 */
public class ChooseStockTechnicalActivity extends MyBaseListActivity implements
		AbsListView.OnScrollListener {

	public TextView headerAlertText,footerAlertText;
	public ListView listView;
	public LinearLayout noDataLayout;
	public LinearLayout loadingLayout;
	public TextView noDataText;
	
	public SimpleAdapter adapter;
	public View headerView;
	public View loadingFooter;
	public View footerView;
	/**
	 * Comma-prefixed lists such as ",A,B", one entry per stock that the database lookup matched;
	 * readers drop the leading comma with substring(1), and clearResults empties them.
	 */
	public StringBuffer selectedSymbols = new StringBuffer();
	public StringBuffer selectedNames = new StringBuffer();
	public StringBuffer selectedTypes = new StringBuffer();

	/**
	 * mapKeys and viewIds pair up by position for SimpleAdapter; StockRowAdapter colours
	 * viewIds[2] to viewIds[4], so reordering either array changes which columns get coloured.
	 */
	public String[] mapKeys = new String[] {"stockName", "stockCode", "lastPrice", "zhangdie", "zhangdiefu" };
	public int[] viewIds = new int[] { R.id.stock_name, R.id.stock_code, R.id.last_price,
			R.id.zhangdie, R.id.zhangdiefu };
	/**
	 * The adapter reads this list directly, so onResponse appends to it and clearResults empties
	 * it, each followed by notifyDataSetChanged.
	 */
	public List<Map<String, String>> stockList = new ArrayList<Map<String, String>>();
	public String[] techNames;//技术指标的列表
	public String techName;//技术指标名称
	public String techKey;//技术指标的key
	public String techParam;//技术指标的参数
	/**
	 * onCreate fills the three arrays from ChooseStockBaseActivity; they are index-aligned, so
	 * entry i of each describes the same pattern.
	 */
	public String[] techParams;//技术指标所有参数数组
	public String[] techKeys;//技术Keys数组

	/**
	 * 技术形态或策略请求到股票列表了.
	 * 列表转换为rank统一格式
	 */
	public final List<Map<String, String>> parseStocks(final JSONArray stockArray){
		// Each element of stockArray is expected to be an array of [symbol, lastPrice, change,
		// changePercent]; optDouble yields NaN for a missing number.
		List<Map<String, String>> stockList = new ArrayList<Map<String, String>>();
		StringBuffer symbols = new StringBuffer();
		for(int i=0; i<stockArray.length(); i++){
			JSONArray rankArray = stockArray.optJSONArray(i);
			String symbol = rankArray.optString(0);
			double lastPrice = rankArray.optDouble(1);
			double change = rankArray.optDouble(2);
			double changePercent = rankArray.optDouble(3);
			Map<String, String> record = new HashMap<String, String>();
			// Symbols are joined with a leading comma, so a length above 1 later means at least
			// one symbol was appended.
			symbols.append(",").append(symbol);
			record.put("symbol", symbol);
			record.put("lastPrice", Formats.twoDecimalFormat.format(lastPrice));
			record.put("zhangdiefu", new StringBuilder().append(Formats.twoDecimalFormat.format(changePercent)).append("%").toString());
			record.put("zhangdie", Formats.twoDecimalFormat.format(change));
			// The colour string depends only on changePercent, and StockRowAdapter applies it to
			// all three price columns.
			record.put("zhangdieColor", TrendColor.colorOf(changePercent));
			stockList.add(record);		
		}
		
		//请求股票的名字
		if (dbHelper != null && symbols.length() > 1) {
			String symbolStr = symbols.substring(1);
			List<StockInfo> stocks = dbHelper.findStocks(symbolStr);
			for (int i = 0; i < stockList.size(); i++) {
				Map<String, String> record = stockList.get(i);
				String symbol = record.get("symbol");
				for (int j=0; j<stocks.size(); j++) {
					StockInfo stock = stocks.get(j);
					if ((stock.type + stock.code).equals(symbol)) {
						record.put("stockCode", stock.code);
						record.put("stockName", stock.name);
						record.put("stockType", stock.type);
						// Only matched stocks reach the selection buffers, so their entries may
						// not line up with stockList positions. The buffers are appended to and
						// never reset here, so they keep growing across responses until
						// clearResults runs.
						selectedSymbols.append(",").append(symbol);
						selectedNames.append(",").append(stock.name);
						selectedTypes.append(",").append(stock.type);
						break;
					}
				}
			}
		}
		
		return stockList;
	}
	
	/**
	 * Resets the hint texts, the selection buffers and the shared list, then refreshes the adapter
	 * so the emptied list is shown.
	 */
	public static void clearResults(ChooseStockTechnicalActivity activity) {
		activity.headerAlertText.setText("");
		activity.footerAlertText.setText("");
		activity.selectedSymbols.delete(0, activity.selectedSymbols.length());
		activity.selectedNames.delete(0, activity.selectedNames.length());
		activity.selectedTypes.delete(0, activity.selectedTypes.length());
		activity.stockList.clear();
		activity.adapter.notifyDataSetChanged();
	}
	
	/**
	 * Issues a new request without clearing; the new rows are appended after any existing ones
	 * unless clearResults runs first.
	 */
	public static void reloadStocks(ChooseStockTechnicalActivity activity){
		activity.requestStockList();
	}

	/**
	 * These static setters store the value on the given activity and return it unchanged.
	 */
	public static String setTechName(ChooseStockTechnicalActivity activity, String name) {
		activity.techName = name;
		return name;
	}

	public static String setTechParam(ChooseStockTechnicalActivity activity, String param) {
		activity.techParam = param;
		return param;
	}

	public static String getTechName(ChooseStockTechnicalActivity activity) {
		return activity.techName;
	}

	public static String setTechKey(ChooseStockTechnicalActivity activity, String key) {
		activity.techKey = key;
		return key;
	}

	public static String[] getTechNames(ChooseStockTechnicalActivity activity) {
		return activity.techNames;
	}

	public static String[] getTechParams(ChooseStockTechnicalActivity activity) {
		return activity.techParams;
	}

	public static String[] getTechKeys(ChooseStockTechnicalActivity activity) {
		return activity.techKeys;
	}

	public static List getStockList(ChooseStockTechnicalActivity activity) {
		return activity.stockList;
	}

	public static int[] getViewIds(ChooseStockTechnicalActivity activity) {
		return activity.viewIds;
	}

	/**
	 * 请求策略或技术形态的股票
	 */
	public final void requestStockList() {
		
		//开始加载
		loadingFooter.setVisibility(View.VISIBLE);
		// Shows the loading part of the footer and hides the no-data part before the request
		// starts.
		noDataLayout.setVisibility(View.INVISIBLE);
		loadingLayout.setVisibility(View.VISIBLE);
		refreshIcon.setVisibility(View.GONE);
		setProgressBarIndeterminateVisibility(true);
		progressBar.setIndeterminate(true);
		progressBar.setVisibility(View.VISIBLE);
		// 取得保存的cookie
		SharedPreferences userInformation = getSharedPreferences("USER_INFORMATION", 0);
		String cookie = userInformation.getString("cookie", null);
		StringBuffer paramBuff = new StringBuffer();
		// The request URL is server URL + chooseStocksPath + "cond=" + techParam + the suffix
		// built below + paging; for example, key "MA" with stored settings {5, 10, 20} gives
		// "cond=<techParam>_5_10&pg_num=0&count=100".
		paramBuff.append(UrlBuilder.getServerUrl(this)).append(ApiPaths.chooseStocksPath)
		.append("cond=").append(techParam);
		//附加参数
		StringBuffer extraConditionBuff = new StringBuffer();
		// ZCYL takes a fixed suffix "_68" and no stored settings.
		if("ZCYL".equals(techKey)){
			extraConditionBuff.append("_68");
		}else if("MADK".equals(techKey)){
			
			int[] params = TechnicalParams.getIntArray(context, "MA");
			// MADK needs three MA settings; with fewer, an alert is shown and loading stops
			// without any request.
			if(params.length<3){
				AlertUtils.showAlert(context, "MA均线技术指标参数个数不能少于3", "提示");
				stopLoading();
				return;
			}else{
				extraConditionBuff.append("_").append(params[0]);
				extraConditionBuff.append("_").append(params[1]);
				extraConditionBuff.append("_").append(params[2]);
			}
		}else{
			int[] params = TechnicalParams.getIntArray(context, techKey);
			// WR uses only the first stored setting, MA the first two, and every other key appends
			// all of its settings in order.
			if("WR".equals(techKey)){
				extraConditionBuff.append("_").append(params[0]);
			}else if("MA".equals(techKey)){
				extraConditionBuff.append("_").append(params[0]);
				extraConditionBuff.append("_").append(params[1]);
			}else{
				for(int i=0; i<params.length; i++){
					extraConditionBuff.append("_").append(params[i]);
				}
			}
		}
		// Only the generic loop can leave the suffix empty, when the stored array has no entries;
		// then loading stops and no request is sent.
		if (extraConditionBuff.length()==0) {
			stopLoading();
			return;
		}
		paramBuff.append(extraConditionBuff.toString());
		// Only the first page of up to 100 stocks is requested; the scroll callbacks are empty, so
		// no further pages are fetched.
		paramBuff.append("&pg_num=0").append("&count=100");
		// Code 1001 is the request code onResponse checks for.
		HttpTask task = new HttpTask(
				this, 1001);
		task.execute(new String[] { paramBuff.toString(), cookie });
	}

	/**
	 * Undoes the progress indicators set by requestStockList and shows the refresh icon again; the
	 * no-data and loading layouts keep whatever state they had.
	 */
	private void stopLoading() {
		loadingFooter.setVisibility(View.INVISIBLE);
		setProgressBarIndeterminateVisibility(false);
		progressBar.setVisibility(View.GONE);
		refreshIcon.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResponse(Map map, int requestCode) {
		
		//榜单主页面请求技术指标榜单，返回参数
		if (requestCode == 1001) {
			// A null map stands for a failed request: a toast is shown and the loading footer is
			// hidden, with no change to the list.
			if (map == null) {
				ToastUtil.showShort(this, "网络异常，请稍后重试！");
				loadingFooter.setVisibility(View.INVISIBLE);
			} else {
				String responseContent = (String) map.get("content");
				List<Map<String, String>> stockList = new ArrayList<Map<String, String>>();
				if(responseContent!=null && !"".equals(responseContent)){
					try {
						JSONObject jsonObject = new JSONObject(responseContent);
						// optInt returns 0 when error_code is absent, so a reply without it takes
						// the success path; code 1 shows dialog 7001 and any other code shows
						// 9999, both with the server's error text.
						int errorCode = jsonObject.optInt("error_code");
						String errorMessage = jsonObject.optString("error");
						if (errorCode == 0) {
							JSONArray stocksArray = jsonObject.optJSONArray("stock");
							stockList = parseStocks(stocksArray);
							//显示提示文字
							String info = jsonObject.optString("info");
							final String helpUrl = jsonObject.optString("help_url");
							// The header view is added at most once and is removed again when a
							// reply carries no info text, so the header count stays 0 or 1.
							if(!TextUtils.isEmpty(info)){
								if(listView.getHeaderViewsCount()==0){
									listView.addHeaderView(headerView, null, false);
								}
								headerAlertText.setText(Html.fromHtml(info));
								headerAlertText.setOnClickListener(new HeaderHelpClickListener(this, helpUrl));
							}else{
								if(listView.getHeaderViewsCount()>0){
									listView.removeHeaderView(headerView);
								}
							}
							//显示提示文字
							int hidNum = jsonObject.optInt("hid_num");
							if(hidNum>0){
								// loadingFooter is always attached, so a footer count of 2 means
								// footerView is present too; this keeps footerView from being
								// added twice or removing the wrong view.
								if(listView.getFooterViewsCount()<2){
									listView.addFooterView(footerView, null, false);
								}
								// For example, hid_num 12 shows the text with 12 as the count of
								// remaining stocks; both the footer and the header listeners
								// receive help_url.
								footerAlertText.setText(">>点击查看剩余"+hidNum+"只股票");
								footerAlertText.setOnClickListener(new FooterHelpClickListener(this, helpUrl));
							}else{
								if(listView.getFooterViewsCount()>1){
									listView.removeFooterView(footerView);
								}
							}
						} else if (errorCode == 1) {
							DialogMessage.message = errorMessage;
							showDialog(7001);
						} else {
							DialogMessage.message = errorMessage;
							showDialog(9999);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				if (!stockList.isEmpty()) {
					loadingFooter.setVisibility(View.INVISIBLE);
				} else if (stockList.isEmpty()) {//没有数据，显示暂无数据，loading消失
					// No rows: the footer switches from its loading part to the no-data part with
					// "当前无数据".
					loadingFooter.setVisibility(View.VISIBLE);
					noDataLayout.setVisibility(View.VISIBLE);
					noDataText.setText("当前无数据");
					loadingLayout.setVisibility(View.INVISIBLE);
				}
				// Appends rather than replaces, so earlier rows stay unless clearResults ran.
				this.stockList.addAll(stockList);
				adapter.notifyDataSetChanged();
			}
			// Progress indicators are reset for every 1001 reply, whether it succeeded, failed or
			// was empty.
			setProgressBarIndeterminateVisibility(false);
			progressBar.setVisibility(View.GONE);
			refreshIcon.setVisibility(View.VISIBLE);
		}
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		techName = intent.getStringExtra("tech_name");
		techParam = intent.getStringExtra("tech_param");
		techKey = intent.getStringExtra("tech_key");
		// The three arrays are read once here and later drive name lookup and the switch dialog.
		techNames = ChooseStockBaseActivity.techTabLabels;
		techParams = ChooseStockBaseActivity.techTabKeys;
		techKeys = ChooseStockBaseActivity.techTabNames;
		// Without tech_key the activity returns before any layout is set up or request made.
		if(TextUtils.isEmpty(techKey)){//技术指标
			return;
		}
		// A missing name or condition is filled from the tab arrays by finding techKey's index; if
		// no key matches, both keep their intent values.
		if(TextUtils.isEmpty(this.techName) || TextUtils.isEmpty(techParam)){//技术指标
			for (int i = 0; i < techKeys.length; i++) {
				if (techKeys[i].equals(techKey)) {
					techName = techNames[i];
					techParam = techParams[i];
					break;
				}
			}
		}
		
		this.setupLayout(R.layout.choose_stock_tech_main, true, true);
		titleText.setText("技术形态");
		rankTitle = (TextView)this.findViewById(R.id.title2_rank);
		rankTitle.setText(techName);
		// 设置顶部右侧Button响应
		this.findViewById(R.id.select_other).setOnClickListener(this);
		homeIcon.setOnClickListener(new BackClickListener(this));
		// The header view is created here but only attached in onResponse, when a reply carries
		// info text.
		headerView = this.getLayoutInflater().inflate(R.layout.choose_stock_tech_header, null);
		headerAlertText = (TextView)headerView.findViewById(R.id.alert_msg);
		footerView = this.getLayoutInflater().inflate(R.layout.choose_stock_tech_footer, null);
		footerAlertText = (TextView)footerView.findViewById(R.id.alert_msg);
		
		loadingFooter = this.getLayoutInflater().inflate(R.layout.footer_nodata_and_loading, null);
		noDataLayout = (LinearLayout)loadingFooter.findViewById(R.id.layout_nodata);
		loadingLayout = (LinearLayout)loadingFooter.findViewById(R.id.layout_loading);
		noDataText = (TextView)loadingFooter.findViewById(R.id.alert_msg);
		// 创建Adapter适配器对象
		adapter = new StockRowAdapter(this, stockList,
				R.layout.choose_stock_tech_row, mapKeys, viewIds);
		listView = getListView();
		// footerView is attached from the start, so the footer count is 2 at first, which
		// onResponse relies on.
		listView.addFooterView(footerView,null,false);
		listView.addFooterView(loadingFooter,null,true);
		// Stays hidden until requestStockList shows it.
		loadingFooter.setVisibility(View.INVISIBLE);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);// 必须
		this.registerForContextMenu(listView);
		
		// Starts the first load as soon as the views exist.
		requestStockList();
	}
	
	/**
	 * Binds rows through SimpleAdapter, then colours price, change and change percent with each
	 * row's zhangdieColor.
	 */
	private class StockRowAdapter extends SimpleAdapter {

		public StockRowAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = super.getView(position, convertView, parent);
			// Positions beyond stockList get the default binding without colouring.
			if (position < ChooseStockTechnicalActivity.this.stockList.size()) {
				TextView[] textViews = new TextView[ChooseStockTechnicalActivity.this.viewIds.length];
				for (int i = 0; i < ChooseStockTechnicalActivity.this.viewIds.length; i++) {
					textViews[i] = (TextView) convertView.findViewById(ChooseStockTechnicalActivity.this.viewIds[i]);
				}
				Map<String, String> record = ChooseStockTechnicalActivity.this.stockList.get(position);
				textViews[2].setTextColor(ColorUtil.parseColor(record.get("zhangdieColor")));//现在价格
				textViews[3].setTextColor(ColorUtil.parseColor(record.get("zhangdieColor")));//涨跌
				textViews[4].setTextColor(ColorUtil.parseColor(record.get("zhangdieColor")));//涨跌幅
			}
			return convertView;
		}
	}
	

	/**
	 * 增加了长按加入自选
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenuInfo menuInfo) {
		if (menuInfo instanceof AdapterContextMenuInfo) {
			AdapterContextMenuInfo aMenuInfo = (AdapterContextMenuInfo) menuInfo;
			// Adapter positions include header rows, so the header count is subtracted to get the
			// stockList index.
			int position = aMenuInfo.position - listView.getHeaderViewsCount();
			Map<String, String> record = stockList.get(position);
			menu.setHeaderTitle(record.get("stockName"));
		}
		// Item id 11 is the one onContextItemSelected handles.
		menu.add(0, 11, 1, "加入自选");
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	/**
	 * 长按菜单处理
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 11:
			AdapterContextMenuInfo menuInfo = (AdapterContextMenuInfo) item.getMenuInfo(); 
	        // Same header offset as in onCreateContextMenu.
	        int position = menuInfo.position - listView.getHeaderViewsCount();
	        Map<String, String> record = stockList.get(position);
			String symbol = record.get("symbol");
			String stockName = record.get("stockName");
			String stockType = record.get("stockType");
			// stockName and stockType are null when the database lookup found no match for this
			// row.
			DialogFactory.addStock(this, dbHelper, symbol, stockName, stockType);
			break;
		default:
			return super.onContextItemSelected(item);
		}
		return true;
	}

	/**
	 * 进入Activity时候，Title单击事件中创建空Dialog时候触发（弹出时调用一次）
	 * 
	 * @param id
	 */
	@Override
	public Dialog onCreateDialog(int id) {
		switch (id) {
		// Builds a grid of pattern names, three per row; totalRow is ceil(n / 3), so 7 names give
		// 3 rows, the last with one visible cell and two invisible ones that keep the columns at
		// equal width through weight 1.
		case 1://点击“切换榜单”进来的
			Dialog dialog = new CustomDialog(context, R.layout.dialog_rank_page_new_select_other);
			dialog.show();
			TextView title = (TextView) dialog.findViewById(R.id.title);
			title.setText(techName);
			int textColor = getResources().getColor(
					R.color.ngb_clickable_text_color);
			LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.layout);
			long totalRow = (long) Math.ceil(1.0 * techNames.length / 3);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			for (int i = 0; i < totalRow; i++) {
				LinearLayout subLayout = new LinearLayout(this);
				subLayout.setOrientation(LinearLayout.HORIZONTAL);
				subLayout.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				subLayout.setPadding(0, 10, 0, 10);
				for (int j = 0; j < 3; j++) {
					int index = 3 * i + j;
					TextView rankIndexView = new TextView(this);
					rankIndexView.setPadding(5, 5, 5, 5);
					if (index < techNames.length) {
						// The view id equals the array index, and TechSelectClickListener receives
						// that same index.
						rankIndexView.setId(index);
						rankIndexView.setText(techNames[index]);
						rankIndexView.setTextColor(textColor);
						rankIndexView.setVisibility(View.VISIBLE);
						rankIndexView.setOnClickListener(new TechSelectClickListener(this, index));
					} else {
						rankIndexView.setId(index);
						rankIndexView.setVisibility(View.INVISIBLE);
					}
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					params.weight = 1;
					rankIndexView.setLayoutParams(params);
					rankIndexView.setPadding(0, 10, 0, 10);
					subLayout.addView(rankIndexView);
				}
				layout.addView(subLayout);
			}
			return dialog;
		// 8003 builds the watchlist group dialog through DialogFactory.
		case 8003:
			return DialogFactory.createGroupDialog(this, dbHelper);
		default:
			return super.onCreateDialog(id);
		}
	}

	@Override
	public void onClick(View v) {
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.image_view_click);
		v.startAnimation(animation);
		int buttonID = v.getId();
		// The select_other button opens dialog 1, the pattern switch grid.
		if (buttonID == R.id.select_other) {//点击切换榜单
			this.showDialog(1);
		}
		super.onClick(v);
	}
	
	/**
	 * listitem单击事件处理
	 * 点击跳转到个股详情页
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Subtracting the header count maps list positions to stockList; any index at or beyond
		// the list size, such as a footer row, is ignored.
		int index = position - l.getHeaderViewsCount();
		if (index >= stockList.size()) {
			return;
		}
		Map<String, String> item = stockList.get(index);
		if (item != null) {
			String symbol = item.get("symbol");
			String stockName = item.get("stockName");
			String stockType = item.get("stockType");
			Intent intent = new Intent();
			intent.putExtra("com.ngb.stock.symbol", symbol);
			intent.putExtra("com.ngb.stock.stockName", stockName);
			intent.putExtra("com.ngb.stock.stockType", stockType);
			// The selection buffers go along only when at least one stock matched, with the
			// leading comma removed.
			if (this.selectedSymbols.length() > 1) {
				intent.putExtra("com.ngb.stock.symbols", selectedSymbols.toString().substring(1));
				intent.putExtra("com.ngb.stock.stockNames", selectedNames.toString().substring(1));
				intent.putExtra("com.ngb.stock.stockTypes", selectedTypes.toString().substring(1));
			}
			StockDbHelper	stService = dbHelper ;
		   if(stService!=null){
			   // The visit is recorded only when a database helper exists.
			   stService.recordAccess(symbol);
		   }
			
			intent.setClass(this, StockPageActivity.class);
			startActivity(intent);
		}
		super.onListItemClick(l, v, position, id);
	}
	/**
	 * Neither scroll callback does anything, so scrolling triggers no loading.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
