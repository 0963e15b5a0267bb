/*
 * Fragment that shows a user's trade history as a paged list and fetches the next page when the
 * user scrolls to its end. loadData requests the current page with task id 404, and onResponse
 * parses the '|'-separated records into TradeRecord objects. It then turns only the newly parsed
 * ones into row maps in items and appends each row's symbol, name and market to comma-led buffers
 * that ExchangeItemClickListener reads. On the user home page (mode 2), the first five records of
 * the first page are held in preview lists behind a header until a task 1006 response reports
 * success; those rows are then put in front of the rest. reset clears all of this and restarts
 * paging.
 */
package com.zenlato.simustock.bullman;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.base.BaseListFragment;
import com.zenlato.constants.DialogMessage;
import com.zenlato.model.TradeRecord;
import com.zenlato.portfolio.Trade;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.simustock.MyBaseActivity;
import com.zenlato.simustock.PersonalTradingCenterActivity;
import com.zenlato.simustock.R;
import com.zenlato.simustock.UserPersonalHomePageActivity;
import com.zenlato.util.ToastUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExchangeRecordList  extends BaseListFragment implements AbsListView.OnScrollListener {
	private ListView listView;
	private SimpleAdapter adapter;
	private View footerView=null;
	private View headerView=null;
	/**
	 * Paired with keys by index: the value under keys[i] in each row map is bound to the view with
	 * id viewIds[i].
	 */
	private static int[] viewIds = { R.id.stock_name,
	R.id.stock_code, R.id.exchange_date, R.id.exchange_time,R.id.exchange_type,R.id.exchange_volumn,R.id.exchange_price };
	private String[] keys = {  "stockName", "stockCode",
	"date", "time","type","volumn","price" };
	/**
	 * Every TradeRecord parsed so far, across pages; onResponse uses its size before parsing to
	 * find where the new page starts.
	 */
	private List records = new ArrayList();
	/**
	 * Row maps shown by the adapter, which was built with this exact list object, so it is changed
	 * in place rather than replaced.
	 */
	List items=new ArrayList();
	/**
	 * Up to five first-page rows held back in mode 2 until unlocked; the three preview buffers
	 * below stay in step with it.
	 */
	private List previewItems=new ArrayList();
	/**
	 * Each buffer receives "," plus one value per shown row, in the same order as items, so the
	 * strings start with a comma.
	 */
	StringBuffer symbols=new StringBuffer();
	StringBuffer stockNames=new StringBuffer();
	StringBuffer stockTypes=new StringBuffer();
	private StringBuffer previewSymbols=new StringBuffer();
	private StringBuffer previewNames=new StringBuffer();
	private StringBuffer previewTypes=new StringBuffer();
	
	/**
	 * Next page to request. loadData sends this value and then increments it, so after the first
	 * request it is 1.
	 */
	private int pageIndex = 0;
	private int pageSize=20;
	private boolean noMoreData=false;
	private boolean loading=false;
	/**
	 * 0 by default, 1 in the trading center activity, 2 on the user home page, where the header
	 * and the hiding of rows apply.
	 */
	int mode=0;

	/**
	 * Splits the payload on '|' into records and each record on '_' into symbol, volume, B/S flag,
	 * price and timestamp. A record with fewer than five fields, or whose symbol is not exactly 8
	 * characters, is skipped. Name and market come from the local stock cache through dbHelper.
	 */
	private synchronized void parseRecords(String recordContents){
	String[] contents=recordContents.split("\\|");
	for(String content:contents){
	    String[] infos=content.split("_");
	    TradeRecord record=new TradeRecord();
	    record.setSymbol(infos[0]);
	    //get stockName and stockType from cache
	    if(activity.dbHelper==null){
		// Without the cache nothing can be resolved, so parsing stops here and noMoreData is left
		// as it was.
		return;
	    }
	    if(infos.length<5 || infos[0]==null ||infos[0].length()!=8)continue;
	    // The stock code is the symbol without its first two characters, so an 8-character symbol
	    // gives a 6-character code.
	    record.setStockCode(infos[0].substring(2));
	    Trade trade=activity.dbHelper.getStock(infos[0]);
	    record.setStockName(trade.getAccount());
	    record.setStockType(trade.getMarket());
	    record.setVolume(infos[1]);
	    record.setType("B".equals(infos[2])?"买入":"卖出");
	    record.setPrice(infos[3]);
	    // Expects a timestamp of at least 19 characters: a 10-character date, one separator, then
	    // an 8-character time. A shorter value throws.
	    String date=infos[4].substring(0,10);
	    String time=infos[4].substring(11,19);
	    record.setDate(date);
	    record.setTime(time);
	    records.add(record);
	}
	// Counts every split piece, skipped ones included, so a page of 7 entries against a pageSize
	// of 20 ends further loading.
	if(contents.length<pageSize){
	    noMoreData=true;
	}
}
	@Override
	public final void onResponse(Map response,int taskId){
	// A null response means the request failed. For a page request, the counter is stepped back so
	// the next scroll retries the same page.
	if(response==null){
	    if(taskId==404)pageIndex--;
	    footerView.setVisibility(View.INVISIBLE);
	    loading=false;
	    ToastUtil.showShort(activity, "网络异常，请稍后重试！");
	}
	else if(taskId==1006){
	    String access=(String)response.get("content");
	    if(access!=null){
		// Success marks the activity unlocked, drops the header, and puts the preview rows and
		// buffers before the shown ones, restoring the original first-page order.
		if(access.startsWith("0~")){
		    access=access.substring(access.indexOf("~")+1);
		    String msg=access;
		    ToastUtil.showShort(activity, msg);
		    ((UserPersonalHomePageActivity)activity).positionLoaded=true;
		    ((UserPersonalHomePageActivity)activity).entrustLoaded=true;
		    listView.removeHeaderView(headerView);
		    List newList=new ArrayList();
		    newList.addAll(previewItems);
		    newList.addAll(items);
		    StringBuffer newSymbol=new StringBuffer();
	    StringBuffer newNames=new StringBuffer();
	    StringBuffer newCodes=new StringBuffer();
	    newSymbol.append(previewSymbols).append(symbols);
	    newNames.append(previewNames).append(stockNames);
	    newCodes.append(previewTypes).append(stockTypes);
	    this.symbols=newSymbol;
	    this.stockNames=newNames;
	    this.stockTypes=newCodes;
	    items.clear();
	    items.addAll(newList);
	    adapter.notifyDataSetChanged();
		}
		else if(access.startsWith("1~")){
		    DialogMessage.message=access.substring(access.indexOf("~")+1);
		    activity.showDialog(7001);
		}
		else if(access.startsWith("5~")){
		    if(activity instanceof MyBaseActivity){
		MyBaseActivity baseact=(MyBaseActivity) activity;
		baseact.dialogMessage=access.substring(access.indexOf("~")+1);
		baseact.showDialog(6004);
	    }
		}
		else{
		    DialogMessage.message=access.substring(access.indexOf("~")+1);
		    activity.showDialog(9999);
		}
	    }
	}
	else if(taskId==404){
	    String responseContent=(String) response.get("content");
	    List nItems=new ArrayList();
	    // Index in records where this page's entries will start, so only they become new rows.
	    int firstNew=records.size();
	    if(responseContent!=null){
		if(responseContent.startsWith("0~")){
		    String recordContent=responseContent.substring(responseContent.indexOf("~")+1);
		    // Status 0 with an empty payload means there are no more records.
		    if(recordContent!=null && !"".equals(recordContent)){
			parseRecords(recordContent);
		    }
		    else{
			this.noMoreData=true;
		    }
		}
		else if(responseContent.startsWith("1~")){
		    this.noMoreData=true;
		    DialogMessage.message=responseContent.substring(responseContent.indexOf("~")+1);
		    activity.showDialog(7001);
		}
		else{
		    this.noMoreData=true;
		    DialogMessage.message=responseContent.substring(responseContent.indexOf("~")+1);
		    activity.showDialog(9999);
		}
		if(!records.isEmpty()){
		    if(mode==2){
			// loadData already incremented pageIndex, so pageIndex-1 is the page just received; 0
			// means the first page.
			if((this.pageIndex-1)==0){//first page
			    for(int i=0;i<records.size();i++){
				Map map=new HashMap();
				TradeRecord tradeRecord=(TradeRecord) records.get(i);
				map.put("stockName", tradeRecord.getStockName());
				map.put("stockCode", tradeRecord.getStockCode());
				map.put("symbol", tradeRecord.getSymbol());
				map.put("date",tradeRecord.getDate());
				map.put("time",tradeRecord.getTime());
				map.put("type",tradeRecord.getType());
				map.put("volumn",tradeRecord.getVolume());
				map.put("price",tradeRecord.getPrice());
				// Once unlocked, every record is shown and nothing is held back.
				if(((UserPersonalHomePageActivity) activity).positionLoaded ){//records already unlocked
				    nItems.add(map);
				    symbols.append(",").append(tradeRecord.getSymbol());
				    stockNames.append(",").append(tradeRecord.getStockName());
				    stockTypes.append(",").append(tradeRecord.getStockType());
				}
				else{//the first five stay hidden until unlocked
				    // Records 0 to 4 go to the preview lists and the rest are shown: with 20
				    // records, 15 appear and 5 wait for the unlock.
				    if(i<5){
					previewItems.add(map);
					previewSymbols.append(",").append(tradeRecord.getSymbol());
					previewNames.append(",").append(tradeRecord.getStockName());
					previewTypes.append(",").append(tradeRecord.getStockType());
				    }
				    else{
					nItems.add(map);
					symbols.append(",").append(tradeRecord.getSymbol());
					stockNames.append(",").append(tradeRecord.getStockName());
					stockTypes.append(",").append(tradeRecord.getStockType());
				    }
				}
			    }
			}
			else{
			    for(int i=firstNew;i<records.size();i++){
				Map map=new HashMap();
				TradeRecord tradeRecord=(TradeRecord) records.get(i);
				map.put("stockName", tradeRecord.getStockName());
				map.put("stockCode", tradeRecord.getStockCode());
				map.put("symbol", tradeRecord.getSymbol());
				map.put("date",tradeRecord.getDate());
				map.put("time",tradeRecord.getTime());
				map.put("type",tradeRecord.getType());
				map.put("volumn",tradeRecord.getVolume());
				map.put("price",tradeRecord.getPrice());
				nItems.add(map);
				symbols.append(",").append(tradeRecord.getSymbol());
				stockNames.append(",").append(tradeRecord.getStockName());
				stockTypes.append(",").append(tradeRecord.getStockType());
			    }
			}
		    }
		    else{
			for(int i=firstNew;i<records.size();i++){
			    Map map=new HashMap();
			    TradeRecord tradeRecord=(TradeRecord) records.get(i);
			    map.put("stockName", tradeRecord.getStockName());
			    map.put("stockCode", tradeRecord.getStockCode());
			    map.put("symbol", tradeRecord.getSymbol());
			    map.put("date",tradeRecord.getDate());
			    map.put("time",tradeRecord.getTime());
			    map.put("type",tradeRecord.getType());
			    map.put("volumn",tradeRecord.getVolume());
			    map.put("price",tradeRecord.getPrice());
			    nItems.add(map);
			    symbols.append(",").append(tradeRecord.getSymbol());
			    stockNames.append(",").append(tradeRecord.getStockName());
			    stockTypes.append(",").append(tradeRecord.getStockType());
			}
		    }
		}
	    }
	    if(mode==2){
	    	int headerSize=listView.getHeaderViewsCount();
	    	String debugText="handle data.....header count = "+headerSize;
	    	// After an unlock, the header is removed if it is still present, so list positions
	    	// match item indexes again.
	    	if(((UserPersonalHomePageActivity) activity).positionLoaded && headerSize>0){				    	    
	    	    listView.removeHeaderView(headerView);
	    	}
	    }
	    // The new rows are appended, the footer is hidden, and loading is cleared so onScroll may
	    // request another page.
	    items.addAll(nItems);
	    adapter.notifyDataSetChanged();
	    footerView.setVisibility(View.INVISIBLE);
	    loading=false;
	}
	super.onResponse(response, taskId);
	}

	@Override
	public final void initViews(){

	    LayoutInflater inflater=activity.getLayoutInflater();
	    // The host activity picks the mode. The home page also supplies the user name to query,
	    // plus a header whose button opens the unlock dialog.
	    if(activity instanceof UserPersonalHomePageActivity){
	    userName=((UserPersonalHomePageActivity) activity).userName;
	    mode=2;

	    headerView=inflater.inflate(R.layout.buy_perm_user_action, null);
	    TextView descText=(TextView) headerView.findViewById(R.id.desc);
	    Button button=(Button)headerView.findViewById(R.id.btn);
	    descText.setText("最新5条交易记录被隐藏");
	    button.setOnClickListener(new ExchangeButtonClickListener(this));
	    }
	    else if(activity instanceof PersonalTradingCenterActivity){
		mode=1;
	    }
		footerView=inflater.inflate(R.layout.footer_loading,null);
		adapter=new ExchangeDetailAdapter(this,activity,items,keys,viewIds);
		listView=(ListView)rootView.findViewById(android.R.id.list);
		// Footer and header are added before setAdapter and are not selectable. The header shifts
		// list positions by one, which ExchangeItemClickListener corrects for.
		listView.addFooterView(footerView,null,false);
		if(mode==2)
		    listView.addHeaderView(headerView,null,false);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new ExchangeItemClickListener(this));
		super.initViews();
	}
	@Override
	public final void reset(){
	    records.clear();
	    items.clear();
	    previewItems.clear();
	    adapter.notifyDataSetChanged();
	    symbols=new StringBuffer();
	        stockNames=new StringBuffer();
	        stockTypes=new StringBuffer();
	        previewSymbols=new StringBuffer();
		previewNames=new StringBuffer();
		previewTypes=new StringBuffer();
	    pageIndex=0;
	    pageSize=20;
	    noMoreData=false;
	    loading=false;
	}
	@Override
	public final void loadData(){
		if(mode==2){
	    	int headerSize=listView.getHeaderViewsCount();
	    	String debugText="loaddata.....header count = "+headerSize;
	    	if(((UserPersonalHomePageActivity) activity).positionLoaded && headerSize>0){	    	    
	    	    listView.removeHeaderView(headerView);
	    	}
	    }
	    // While loading is true, onScroll starts no second request; onResponse clears it.
	    loading=true;

	    footerView.setVisibility(View.VISIBLE);
	    SharedPreferences info = activity.getSharedPreferences("USER_INFORMATION", 0);
	    // Falls back to the logged-in name saved in USER_INFORMATION when the host gave none.
	    if(this.userName==null || "".equals(userName)){
		userName= info.getString("user_name", null);
	    }
	    if(userName!=null){
		// Builds server URL + exchanges path + uname, pg_num and count. The first call sends
		// pg_num=0 and leaves pageIndex at 1; the saved cookie goes with the request.
		StringBuffer urlBuilder=new StringBuffer().append(UrlBuilder.getServerUrl(activity));
			urlBuilder.append(ApiPaths.exchangesPath)
			.append("uname="+URLEncoder.encode(userName))
			.append("&pg_num=")
			.append(this.pageIndex++)
			.append("&count=")
			.append(pageSize);
			String cookie=info.getString("cookie", null);
			(new HttpTask(this,404)).execute(new String[]{urlBuilder.toString(),cookie});
	    }
	    else{
		// With no user name, the footer is hidden and dialog 7001 asks the user to log in.
		footerView.setVisibility(View.INVISIBLE);
		loading=false;
		DialogMessage.message="本功能需要登录后才能访问，是否登录？";
		activity.showDialog(7001);
	    }
		super.loadData();
		
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	    // Asks for the next page once the last visible row reaches the total, footer included, and
	    // nothing is loading. For example, 10 + 11 >= 21 triggers it; a total of 0 never does.
	    if(this.noMoreData) return;
		if((firstVisibleItem+visibleItemCount)>=totalItemCount && totalItemCount>0){
			
			if(!loading){
				footerView.setVisibility(View.VISIBLE);
			    loadData();
			}
		}
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

}
