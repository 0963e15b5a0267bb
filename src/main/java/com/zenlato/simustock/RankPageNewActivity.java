/*
 * Shows one ranking as a list that loads page by page from the server. onCreate reads the extras
 * sent by RankNewActivity, labels the rank column, attaches a loading/no-data footer and asks for
 * page 0. requestPage builds the query URL and runs HttpTask with task id 1001; onResponse handles
 * replies with that id and passes the JSON rows to parseRankItems. parseRankItems formats the rank
 * value by header text and fills names from dbHelper. Scrolling to the bottom asks for the next
 * page. Refresh and the sub-type dialog call resetPaging before requesting again, and staleReplies
 * lets replies to requests still running at a reset be dropped.
 */
package com.zenlato.simustock;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.portfolio.Trade;
import com.zenlato.util.TrendColor;
import com.zenlato.util.Formats;
import com.zenlato.util.ChineseUnitFormatter;
import com.zenlato.util.ToastUtil;
import com.zenlato.constants.DialogMessage;
import com.zenlato.common.CustomDialog;
import com.zenlato.common.DialogFactory;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.e.request.HttpTask;
import com.zenlato.e.request.ApiPaths;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankPageNewActivity extends MyBaseListActivity implements View.OnClickListener, AbsListView.OnScrollListener{
	
	String rankType;
	String subType;
	String[] rankTypes;
	String[] subTypes;
	String headerText;
	String subHeaderText;
	String[] subHeaderTexts;
	
	TextView rankColumn;
	
	private ListView listView;
	private View footerView;
	private LinearLayout noDataLayout;
	private LinearLayout loadingLayout;
	private TextView alertMsg;
	/**
	 * itemKeys and itemViewIds are parallel: each row map key is shown in the view with the id at
	 * the same position.
	 */
	private String[] itemKeys = {"stockName", "stockCode", "lastPrice", "zhangdiefu", "rankValue"};
    int[] itemViewIds = {R.id.stock_name, R.id.stock_code, R.id.last_price, R.id.zhangdie, R.id.rank_value};
    SimpleAdapter itemAdapter; 
    List items = new ArrayList();
    
    /**
     * Index of the next page to ask for; requestPage sends the current value and then increments
     * it.
     */
    int pageNum = 0;
    int pageSize = 20;
    /**
     * Set when a page has fewer rows than pageSize, the content is empty, the server reports an
     * error or the JSON fails to parse; while true, onScroll asks for nothing more.
     */
    boolean endReached = false;
    /**
     * True from requestPage until its reply is handled; it stops onScroll from sending a second
     * request for the same page.
     */
    boolean loading3 = false;
    int resetFlag;
    private boolean pending = false;
    /**
     * Number of upcoming 1001 replies to discard; resetPaging raises it when a request is still
     * running, so a late reply cannot append rows of the old query to the new list.
     */
    private int staleReplies = 0;
    
    /**
     * Comma-prefixed lists built across all loaded pages. Only symbols that dbHelper finds are
     * appended, so they can be shorter than items.
     */
    private StringBuffer stockCodes = new StringBuffer();
	private StringBuffer stockNames = new StringBuffer();
	private StringBuffer stockTypes = new StringBuffer();
	
	List cachedList = null;
    
    /**
     * Each element of the array is a row: symbol, last price, change percent, then the rank value
     * at index 3, and for the buy/sell header a second value at index 4. headerText decides how
     * index 3 is read and colored.
     */
    private List parseRankItems(JSONArray array){
    	List items = new ArrayList();
    	StringBuffer symbolStringBuffer = new StringBuffer();
        for(int i=0;i<array.length();i++){
        	JSONArray item = array.optJSONArray(i);
        	String symbol = item.optString(0);
        	double lastPrice = item.optDouble(1);
        	double zhangdie = item.optDouble(2);
        	
        	Map itemMap = new HashMap();
        	// Symbols are joined with a leading comma, e.g. ",A,B"; substring(1) below strips it,
        	// and the length>1 test skips the lookup for an empty page.
        	symbolStringBuffer.append(",").append(symbol);
        	itemMap.put("symbol", symbol);
        	itemMap.put("lastPrice", Formats.twoDecimalFormat.format(lastPrice));
        	itemMap.put("zhangdiefu", Formats.twoDecimalFormat.format(zhangdie) + "%");
        	// The change arrives as a percent, so it is divided by 100 before choosing a color,
        	// e.g. 2.5 becomes 0.025.
        	itemMap.put("zhangdieColor", TrendColor.colorOf(zhangdie/100));
        	if("分时形态".equals(headerText)){
        		double rankValue = item.optDouble(3);
        		itemMap.put("rankValue", Formats.twoDecimalFormat.format(rankValue)+"%");
        		itemMap.put("rankValueColor", TrendColor.colorOf(rankValue/100));
        	}else if("涨幅".equals(headerText) || "跌幅".equals(headerText)){
        		double rankValue = item.optDouble(3);
        		itemMap.put("rankValue", Formats.twoDecimalFormat.format(rankValue)+"%");
        		itemMap.put("rankValueColor", TrendColor.colorOf(rankValue/100));
            }else if("成交量".equals(headerText) && subHeaderText.contains("日")){
            	long rankValue = item.optLong(3);
        		itemMap.put("rankValue", ChineseUnitFormatter.format(rankValue));
        		itemMap.put("rankValueColor", "#ffff00");
            }else if("成交量".equals(headerText)){
        		double rankValue = item.optDouble(3);
        		itemMap.put("rankValue", Formats.twoDecimalFormat.format(rankValue));
        		itemMap.put("rankValueColor", "#ffff00");
            }else if("成交额".equals(headerText)){
            	double rankValue = item.optDouble(3);
        		itemMap.put("rankValue", com.zenlato.util.ChineseUnitFormatter.format(rankValue));
        		itemMap.put("rankValueColor", "#00FFFF");
            }else if("换手率".equals(headerText)){
            	double rankValue = item.optDouble(3);
        		itemMap.put("rankValue", Formats.twoDecimalFormat.format(rankValue) + "%");
        		itemMap.put("rankValueColor", "#ffff00");
            }else if("阳线天数".equals(headerText)){
            	int rankValue = item.optInt(3);
        		itemMap.put("rankValue", rankValue + "");
        		itemMap.put("rankValueColor", "#cccccc");
            }else if("阴线天数".equals(headerText)){
            	int rankValue = item.optInt(3);
        		itemMap.put("rankValue", rankValue + "");
        		itemMap.put("rankValueColor", "#cccccc");
            }else if("买卖盘".equals(headerText)){
            	// Index 3 is np and index 4 is wp; rankType picks which figure is shown or how the
            	// two are combined.
            	int np = item.optInt(3);
            	int wp = item.optInt(4);
            	if("np".equals(rankType)){
            		itemMap.put("rankValue", ChineseUnitFormatter.format(np));
            		itemMap.put("rankValueColor", "#00ff66");
            	}else if("wp".equals(rankType)){
            		itemMap.put("rankValue", ChineseUnitFormatter.format(wp));
            		itemMap.put("rankValueColor", "#ff6666");
            	}else if("nwpc".equals(rankType)){
            		// Worked example: wp 300, np 100 gives a difference of 200 here, and in the
            		// next branch (300-100)*100.0/400 = 50.00%.
            		int h = wp-np;
            		itemMap.put("rankValue", ChineseUnitFormatter.format(h));
            		itemMap.put("rankValueColor", com.zenlato.util.TrendColor.colorOf(h));
            	}else if("nwpcb".equals(rankType)){
            		double nwpcb = (wp-np)*100.0/(wp+np);
            		itemMap.put("rankValue", Formats.twoDecimalFormat.format(nwpcb)+"%");
            		itemMap.put("rankValueColor", com.zenlato.util.TrendColor.colorOf(nwpcb));
            	}
            }
        	items.add(itemMap);
        }
        
        if(dbHelper!=null && symbolStringBuffer.length()>1){
        	List stocks = dbHelper.getStocksByIds(symbolStringBuffer.substring(1));
			for(int i=0;i<items.size();i++){
				Map item = (Map)items.get(i);
				String symbol = (String)item.get("symbol");
				for(int j=0;j<stocks.size();j++){
					Trade stock = (Trade)stocks.get(j);
					// A stock matches when its side followed by its code equals the row symbol;
					// the first match wins.
					String c = stock.getSide() + stock.getCode();
					if(c.equals(symbol)){
						item.put("stockCode", stock.getCode());
						item.put("stockName", stock.getAccount());
						item.put("stockType", stock.getMarket());
						stockCodes.append(",").append(symbol);
						stockNames.append(",").append(stock.getAccount());
						stockTypes.append(",").append(stock.getMarket());
						break;
					}
				}
			}
		}
		// A short page marks the end, e.g. 13 rows with pageSize 20. A full last page leads to one
		// more request whose smaller reply then ends paging.
		if(items.size()<pageSize){
			endReached = true;
		}
		return items;
    }
    
    /**
     * Shows the loading footer and spinner, hides the refresh icon and sets loading3 before the
     * request leaves. The stored session cookie, which may be null, goes to HttpTask with the URL.
     */
    final void requestPage(){
    	footerView.setVisibility(View.VISIBLE);
    	noDataLayout.setVisibility(android.view.View.INVISIBLE);
    	loadingLayout.setVisibility(android.view.View.VISIBLE);
    	loading3 = true;
    	refreshIcon.setVisibility(android.view.View.GONE);
    	setProgressBarIndeterminateVisibility(true);
    	progressBar.setIndeterminate(true);
    	progressBar.setVisibility(android.view.View.VISIBLE);
    	SharedPreferences userInfo = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
    	String sessionId = userInfo.getString("cookie", null);
    	// Example query tail: rank_type=zf&sub_type=5&pg_num=0&count=20; the post-increment leaves
    	// pageNum at 1 after the first request.
    	StringBuffer urlb = new StringBuffer(UrlBuilder.getServerUrl(this)).append(ApiPaths.stockRankPath).append("rank_type=").append(rankType)
    		.append( "&sub_type=" ).append(subType).append("&pg_num=").append(pageNum++).append("&count=").append(pageSize);
    	(new HttpTask(this, 1001)).execute(new String[]{urlb.toString(), sessionId});
    }

    /**
     * Clears the rows and the accumulated symbol strings so a new query starts again at page 0; it
     * must run before requestPage whenever the rank type or sub type changes.
     */
    void resetPaging(){
    	items.clear();
    	itemAdapter.notifyDataSetChanged();
    	resetFlag = 0;
    	pageNum = 0;
    	pageSize = 20;
    	endReached = false;
    	stockCodes.setLength(0);
    	stockNames.setLength(0);
    	stockTypes.setLength(0);
    	// Counts the outstanding reply as stale so onResponse discards it instead of mixing it
    	// into the new list.
    	if(loading3){
    		staleReplies++;
    	}
    	loading3 = false;
    }

	@Override
	public final void onResponse(Map map, int task) {
		if(task == 1001){
			// A discarded reply changes neither the list nor the paging fields.
			if(staleReplies>0){
				staleReplies--;
				return;
			}
			// A null map counts as a network failure: a toast is shown, the footer is hidden, and
			// pageNum is stepped back so the next scroll asks for the same page again. endReached
			// stays unchanged.
			if(map==null){
				ToastUtil.showShort(this, "网络异常，请稍后重试！");
				footerView.setVisibility(android.view.View.INVISIBLE);
				loading3 = false;
				pageNum--;
			}else{
				String result = (String)map.get("content");
				List newItems = new ArrayList();
				// Empty content ends paging without adding rows.
				if(result==null || "".equals(result)){
					endReached = true;
				}else{
					try{
						JSONObject jo = new JSONObject(result);
						int errorCode = jo.optInt("error_code");
						String error = jo.optString("error");
						// error_code 0 carries rows in "data". Code 1 opens dialog 7001 and any
						// other code opens 9999, both with the server's message; every non-zero
						// code ends paging. These ids reach the base class through the default
						// branch of onCreateDialog.
						if(errorCode==0){
							newItems = parseRankItems(jo.optJSONArray("data"));
						}else if(errorCode==1){
							endReached = true;
							DialogMessage.message = error;
							showDialog(7001);
						}else{
							endReached = true;
							DialogMessage.message = error;
							showDialog(9999);
						}
					}catch(JSONException jsonException){
						endReached = true;
						jsonException.printStackTrace();
					}
				}
				if(!newItems.isEmpty()){
					footerView.setVisibility(android.view.View.INVISIBLE);
				}else if(endReached && pageNum==1 && newItems.isEmpty()){
					footerView.setVisibility(android.view.View.VISIBLE);
					noDataLayout.setVisibility(android.view.View.VISIBLE);
					alertMsg.setText("当前无数据");
					loadingLayout.setVisibility(android.view.View.INVISIBLE);
				}
				items.addAll(newItems);
				itemAdapter.notifyDataSetChanged();
				loading3 = false;
			}
			// The spinner is restored on both the failure and the success paths.
			setProgressBarIndeterminateVisibility(false);
		  	progressBar.setVisibility(android.view.View.GONE);
		  	refreshIcon.setVisibility(android.view.View.VISIBLE);
		}
	
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		rankType = intent.getStringExtra("RankType");
		subType = intent.getStringExtra("SubType");
		rankTypes = intent.getStringArrayExtra("RankTypes");
		subTypes = intent.getStringArrayExtra("SubTypes");
		headerText = intent.getStringExtra("HeaderText");
		subHeaderText = intent.getStringExtra("SubHeaderText");
		subHeaderTexts = intent.getStringArrayExtra("SubHeaderTexts");
		setupLayout(R.layout.rank_page_main_new, R.layout.title_rank_page_new);
		
		rankColumn = (TextView)findViewById(R.id.rank_column);
		if("分时形态".equals(headerText)){
			// substring(2) drops the first two characters of the sub header and compares the rest
			// to "高走", so a sub header shorter than two characters would throw here.
			String lx = subHeaderText.substring(2);
			if(lx.equals("高走")){
				rankColumn.setText("高走幅度");
			}else{
				rankColumn.setText("低走幅度");
			}
		}else if("成交量".equals(headerText)){
			if(subHeaderText.contains("日")){
				rankColumn.setText("成交量");
			}else{
				rankColumn.setText("量比");
			}
		}else if("买卖盘".equals(headerText)){
			rankColumn.setText(subHeaderText);
		}else{
			rankColumn.setText(headerText);
		}
		titleText.setText(headerText);
		rankTitle.setText(subHeaderText);
		
		findViewById(R.id.select_other).setOnClickListener(this);
		// Refresh reloads the same query from page 0.
		refreshLayout.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				v.startAnimation(AnimationUtils.loadAnimation(RankPageNewActivity.this, R.anim.image_view_click));
				resetPaging();
				requestPage();
			}
		});
		progressBar = (ProgressBar)findViewById(R.id.progress);
		
		// One footer view holds both the loading panel and the no-data panel; the code switches
		// which is visible.
		footerView = getLayoutInflater().inflate(R.layout.footer_nodata_and_loading, null);
		noDataLayout = (LinearLayout)footerView.findViewById(R.id.layout_nodata);
		loadingLayout = (LinearLayout)footerView.findViewById(R.id.layout_loading);
		alertMsg = (TextView)footerView.findViewById(R.id.alert_msg);
		 
		itemAdapter = new RankPageAdapter(this, this, items,
	                     itemKeys, itemViewIds);
		
		listView = getListView();
		
		// The footer is added before setAdapter, which older Android versions require for footers.
		listView.addFooterView(footerView, null, true);
		footerView.setVisibility(View.INVISIBLE);
		
		listView.setAdapter(itemAdapter);
		listView.setOnScrollListener(this);
		
		requestPage();
	}
	
	@Override
	public void onClick(View v){
		v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.image_view_click));
		switch (v.getId()){
			case R.id.select_other:
				showDialog(1);
				break;
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
    	
        switch(id) {
        case 8003:
        	dialog = DialogFactory.createGroupDialog(this, dbHelper);
        	break;
        case 1: 
        	
        	// Android's managed dialogs call onCreateDialog once per id and reuse the result, so
        	// these cells and their listeners are built once.
        	final CustomDialog cds = new CustomDialog(this.activity, R.layout.dialog_rank_page_new_select_other);
        	cds.show();
        	
        	TextView mtitle = (TextView) cds.findViewById(R.id.title);
        	mtitle.setText(headerText);
        	
        	int redColor = getResources().getColor(R.color.ngb_clickable_text_color);
        	LinearLayout cLayout = (LinearLayout)cds.findViewById(R.id.layout);
        	
        	// Cells are laid out four per row; rows = ceil(n/4), e.g. 12 sub types give 3 rows and
        	// 11 give 3 rows with one empty cell.
        	long l = (long)Math.ceil(subTypes.length*1.0/4);
            
            cLayout.setOrientation(LinearLayout.VERTICAL);
            cLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            
            for(int i=0;i<l;i++){
            	LinearLayout ll = new LinearLayout(this);
            	ll.setOrientation(LinearLayout.HORIZONTAL);
            	ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            	ll.setPadding(0, 10, 0, 10);
            	for(int j=0;j<4;j++){
            		int k = i*4+j;
            		TextView tView = new TextView(this);
            		tView.setPadding(5, 5, 5, 5);
            		// Cells past the last sub header stay invisible but keep their weight, so the
            		// visible columns keep equal widths.
            		if(k<subHeaderTexts.length){
            			tView.setId(k);
                    	tView.setText(subHeaderTexts[k]);
                		tView.setTextColor(redColor);
                		tView.setVisibility(android.view.View.VISIBLE);
                		final int itemId = k;
                		tView.setOnClickListener(new View.OnClickListener(){
        					public void onClick(View v) {
        						// Selecting a cell replaces the current query in place, relabels
        						// the column and title, resets paging, reloads and closes the
        						// dialog. rankTypes came from the launching screen, so the
        						// direction chosen there still holds.
        						rankType = rankTypes[itemId];
        						subType = subTypes[itemId];
        						subHeaderText = subHeaderTexts[itemId];
        						if("分时形态".equals(headerText)){
        							String lx = subHeaderText.substring(2);
        							if(lx.equals("高走")){
        								rankColumn.setText("高走幅度");
        							}else{
        								rankColumn.setText("低走幅度");
        							}
        						}else if("成交量".equals(headerText)){
        							if(subHeaderText.contains("日")){
        								rankColumn.setText("成交量");
        							}else{
        								rankColumn.setText("量比");
        							}
        						}else if("买卖盘".equals(headerText)){
        							rankColumn.setText(subHeaderText);
        						}else{
        							rankColumn.setText(headerText);
        						}
        						rankTitle.setText(subHeaderText);
        						resetPaging();
        						requestPage();
        						dismissDialog(1);
        					}
                    	});
                	} else {
                		tView.setId(i*4+j);
                		tView.setVisibility(android.view.View.INVISIBLE);
                	}
                	
                	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            		layoutParams.weight=1; 
            		tView.setLayoutParams(layoutParams);
                	tView.setPadding(0, 10, 0, 10);
                	
                	ll.addView(tView);
            	}
            	
            	cLayout.addView(ll);
            }
        	
        	dialog = cds;
        	break;
        
        default:
        	dialog = super.onCreateDialog(id);
    	}
        return dialog;
	}
	
	@Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
		// The footer row sits at position items.size(), so this test ignores taps on it.
		if(position<items.size()){
			Map stock = (Map)items.get(position);
			String symbol = (String)stock.get("symbol");
			String stockName = (String)stock.get("stockName");
			String stockType = (String)stock.get("stockType");
			Intent sip = new Intent();
			sip.putExtra("com.ngb.stock.source", '3');
			sip.putExtra("com.ngb.stock.symbol", symbol);
			sip.putExtra("com.ngb.stock.stockName", stockName);
			sip.putExtra("com.ngb.stock.stockType", stockType);	
			// length>1 means at least one symbol was appended; substring(1) drops the leading
			// comma.
			if(stockCodes.length()>1){
				sip.putExtra("com.ngb.stock.symbols", stockCodes.toString().substring(1));
				sip.putExtra("com.ngb.stock.stockNames", stockNames.toString().substring(1));
				sip.putExtra("com.ngb.stock.stockTypes", stockTypes.toString().substring(1));
			}
			sip.setClass(this, StockPageActivity.class);
	        dbHelper.recordAccess(symbol);
	        sip.setClass(this, StockPageActivity.class);
	        startActivity(sip);
			super.onListItemClick(l, v, position, id);
		}
    }

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Fires when the last visible row reaches the total, which includes the footer.
		// totalItemCount>1 keeps a list holding only the footer from triggering. Example: 20 rows
		// plus the footer give 21, and first 12 with 9 visible reaches 21.
		if(!endReached && firstVisibleItem + visibleItemCount >= totalItemCount
				&& totalItemCount>1 && !loading3){
			requestPage();
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
}
