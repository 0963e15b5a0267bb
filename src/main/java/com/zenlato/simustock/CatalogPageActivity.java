/*
 * Shows a paged, sortable list of stock rows for one catalog chosen by the launching Intent, and
 * lets the user add a row to their own list from a long-press menu. onCreate and onNewIntent read
 * the same extras: list type, market, and either a stock-type filter or a plate symbol. Both then
 * call loadFirstPage, which starts a CatalogFirstPageLoadTask unless endReached or loading is set.
 * Scrolling stores firstVisibleItem and visibleItemCount: reaching the bottom calls loadFirstPage
 * again, and going idle calls loadNextPage, which starts a CatalogPageRefreshTask only during
 * trading time. Rows live in stockList as maps shown through CatalogRowAdapter, and 14 header
 * views get sort listeners indexed into parallel title and sort-code arrays.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zenlato.common.DialogFactory;
import com.zenlato.repeat.TradingHours;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CatalogPageActivity extends MyBaseActivity implements OnScrollListener{
    	
	/**
	 * Reset to 0 by onNewIntent along with the other paging state.
	 */
	int listPosition;
	
	/**
	 * From the "symbolListType" extra: 'R' makes onCreate and onNewIntent read stockTypeFilter,
	 * 'P' makes them read plateSymbol, and any other value reads neither.
	 */
	byte symbolListType;

	
	/**
	 * Only assigned when symbolListType is 'P'; otherwise it keeps its earlier value or null.
	 */
	byte[] plateSymbol;
	
	/**
	 * Re-read from the "market" extra on every create and new intent.
	 */
	byte[] marketFilter;
	
	byte[] stockTypeFilter;

	Resources resources;
	
	
	/**
	 * Title text, taken from the "catalogRankName" extra.
	 */
	private String rankName;
	
	
	/** 股票列表 */
	ListView listView;
	
	/** 股票ListAdapter */
	ListAdapter listAdapter;
	
	View footerView;
	
	/**
	 * Parallel to columnViewIds: key i names the row-map value that SimpleAdapter binds into view
	 * i, so both arrays must keep the same length (22) and order. Keys repeat, e.g. "stockName"
	 * fills stock_name, rank_under_name1, rank_under_name2 and stock_name2.
	 */
	private String[] columnKeys = new String[] {
            "stockName","stockCode","lastPrice","changeRatio","changeValue",
            "volumn","turnover","preClose","todayOpen","tadayHigh","todayLow",
            "swing","changeHandRatio","priceEarningRatio",
            "rankIndex","stockName","stockName","stockCode","stockCode",
            "stockName","stockCode","rankIndex"
    };
	
	int[] columnViewIds = new int[] {
			R.id.stock_name,R.id.stock_code,R.id.last_price,R.id.change_ratio,
			R.id.change_value,R.id.volumn,R.id.turnover,
			R.id.pre_close,R.id.today_open,R.id.today_high,R.id.today_low,R.id.swing,
			R.id.change_hand_ratio,R.id.price_earning_ratio,
			R.id.rank_index,R.id.rank_under_name1,R.id.rank_under_name2,
			R.id.rank_under_code1,R.id.rank_under_code2,R.id.stock_name2,
			R.id.stock_code2,R.id.rank_index1
	};
	
	/** 股票列表的数组列表 */
	List stockList = new ArrayList();
    
    /**
     * This and the next two buffers are replaced with fresh ones in onNewIntent, so nothing from
     * the previous catalog carries over.
     */
    StringBuffer requestBuffer=new StringBuffer();
    
    StringBuffer responseBuffer=new StringBuffer();
    
    StringBuffer pendingBuffer=new StringBuffer();
    
    /**
     * 默认的分类类型
     */
    byte[] defaultCatalogType=new byte[]{0x73,0x6d,0x62,0x00};
    
    /**
     * 默认的排序类型
     */
    byte defaultSortType='U';
    
    /**
     * 第几页
     */
    int pageIndex=0;
    
    /**
     * 每页多少条数据
     */
    int pageSize=20;
    
    /**
     * 上次排序的索引
     */
    int sortIndex=3;
    
    /**
     * 是否正在加载数据
     */
	boolean loading = false;
    
	/**
	 * 是否已经没有更多的数据可以加载
	 */
    boolean endReached = false;
    
	/**
	 * True during touch scroll or fling, false once the list goes idle.
	 */
	boolean scrolling=false;
	
	boolean errorShown;
	
    /**
     * Last values reported by onScroll; loadNextPage compares their sum with stockList.size().
     * visibleItemCount is 5 until the first callback.
     */
    int firstVisibleItem=0;
    
    int visibleItemCount=5;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resources=getResources();		
		Intent ain=getIntent();
		// Defaults to 0 when the extra is absent, so neither filter branch below runs.
		symbolListType=ain.getByteExtra("symbolListType",(byte)0);
		marketFilter=ain.getByteArrayExtra("market");
		if('R'==symbolListType){
			stockTypeFilter=ain.getByteArrayExtra("stockType");
		}else if('P'==symbolListType){
			plateSymbol=ain.getByteArrayExtra("plateSymbol");
		}
		rankName=ain.getStringExtra("catalogRankName");
		setupLayout(R.layout.catalog_page_main, R.layout.title_catalog_page);
		titleView.setText(rankName);
		refreshLayout.setOnClickListener(new CatalogPageRefreshListener(this));
	
        footerView = this.getLayoutInflater().inflate(R.layout.footer_loading, null);
        
        listAdapter=new CatalogRowAdapter(
        		this,
        		this,
        		stockList,
        		columnKeys, 
        		columnViewIds
        );
        
        listView=(ListView)this.findViewById(android.R.id.list);
        // The footer is added before setAdapter, which older Android versions require; the false
        // flag keeps it from being selectable.
        listView.addFooterView(footerView,null,false);
        
		listView.setAdapter(listAdapter);
		listView.setOnScrollListener(this);
		listView.setFocusableInTouchMode(false);
		listView.setOnItemClickListener(new CatalogItemClickListener2(this));
		registerForContextMenu(listView);
		// Both name columns, indices 3 and 13 in the title arrays, start as not ascending.
		sortAscending[primarySortIndex]=false;
		sortAscending[secondarySortIndex]=false;
		// Index k links titleViews, titleArrows, titleViewIds and titleArrowIds and is handed to
		// CatalogSortClickListener, so these arrays must stay in the same order.
		for(int k=0;k<titleViews.length;k++){
			titleViews[k]=(View)findViewById(titleViewIds[k]);
			titleArrows[k]=(ImageView)findViewById(titleArrowIds[k]);
			titleViews[k].setOnClickListener(new CatalogSortClickListener(this,k));
		}
		loadFirstPage();
		
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result=false;
		switch(item.getItemId()){
			// Id 11 is the entry added in onCreateContextMenu; the row map at the pressed position
			// supplies symbol, stockName and stockType to DialogFactory.addStock.
			case 11:
				AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
				Map stkMap=(Map)stockList.get(info.position);
				String symbol=(String)stkMap.get("symbol");
				String stockName=(String)stkMap.get("stockName");
				String stockType=(String)stkMap.get("stockType");
				DialogFactory.addStock(CatalogPageActivity.this, dbHelper, symbol, stockName,stockType);
				result=true;
				break;
			default:
				result=super.onContextItemSelected(item);
				break;
		}
		return result;
	}



	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// When the menu comes from the list, the info carries the pressed position, and the header
		// shows that row's stockName.
		if(menuInfo instanceof AdapterView.AdapterContextMenuInfo){
			AdapterView.AdapterContextMenuInfo contextInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
			int selectedPosition=contextInfo.position;
			Map map=(Map)stockList.get(selectedPosition);
			menu.setHeaderTitle((String)map.get("stockName"));
		}
		menu.add(0, 11, 1, "加入自选");
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		Intent ain=intent;
		symbolListType=ain.getByteExtra("symbolListType", (byte)0);
		marketFilter=ain.getByteArrayExtra("market");
		if('R'==symbolListType){
			stockTypeFilter=ain.getByteArrayExtra("stockType");
		}else if('P'==symbolListType){
			plateSymbol=ain.getByteArrayExtra("plateSymbol");
		}
		rankName=ain.getStringExtra("catalogRankName");
		// Rows are cleared and the adapter notified first so the old catalog vanishes at once; the
		// cast requires listAdapter to be a SimpleAdapter.
		stockList.clear();
		((SimpleAdapter)listAdapter).notifyDataSetChanged();
		requestBuffer=new StringBuffer();
		responseBuffer=new StringBuffer();
		pendingBuffer=new StringBuffer();
		pageIndex=0;
		// Both flags must be cleared here because loadFirstPage does nothing while either is set.
		endReached = false;
		loading = false;
		listPosition=0;
		scrolling=false;
		loadFirstPage();
		titleView.setText(rankName);
		super.onNewIntent(intent);
	}

	/**
	 * 加载列表数据
	 */
	final void loadFirstPage(){
        // Stops overlapping loads and any request after the end has been reached.
        if(!endReached&&!loading){
        	new CatalogFirstPageLoadTask(this, (byte) 0).execute();
        }
	}
	
	/**
	 * 在交易时间内加载数据
	 */
	final void loadNextPage(){
		if(TradingHours.isTradingTime()){//只在交易时间内加载
			// Refreshes only while rows lie past the visible window. Example: 20 rows,
			// firstVisibleItem 10 and visibleItemCount 8 give 18 < 20, so a CatalogPageRefreshTask
			// starts; at firstVisibleItem 12 the sum is 20 and nothing runs.
			if(!endReached&&(firstVisibleItem+visibleItemCount<stockList.size())){
		    	(new CatalogPageRefreshTask(this, (byte) 0)).execute();
			}
		}	
	}


	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
        // totalItemCount includes the footer. Example: 20 rows plus footer make 21; with
        // firstVisibleItem 14 and 7 visible, 21 >= 21, so loadFirstPage runs unless a load is in
        // progress.
        if (!loading && firstVisibleItem + visibleItemCount >= totalItemCount&&totalItemCount>0) {
            if (!endReached) {
            	loadFirstPage();
            }
        }
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch ( scrollState )
		{
		// The refresh is tried only when motion stops, so no request starts mid-fling.
		case OnScrollListener.SCROLL_STATE_IDLE:
			scrolling=false;
			loadNextPage();
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			scrolling=true;
			break;
		case OnScrollListener.SCROLL_STATE_FLING:			
			scrolling=true;					
			break;
		}
	}

	
	/**
	 * 14 entries, one per header; index k means the same header in sortAscending, titleViews,
	 * titleArrows, titleViewIds, titleArrowIds, titleTextIds and sortFieldCodes.
	 */
	boolean[] sortAscending=new boolean[14];
	
	View[] titleViews=new View[14];
	
	ImageView[] titleArrows=new ImageView[14];
	
	private int[] titleViewIds={
		R.id.title_change_hand_ratio,//换手率
		R.id.title_change_ratio,//涨幅
		R.id.title_price_earning_ratio,//市盈率
		R.id.title_catalog_name,//名称
		R.id.title_swing,//振幅
		R.id.title_turnover,//成交额
		R.id.title_volumn,//成交量
		R.id.title_last_price,//最新
		R.id.title_change_value,//涨跌
		R.id.title_pre_close,//昨收
		R.id.title_today_open,//今开
		R.id.title_today_high,//最高
		R.id.title_today_low,//最低
		R.id.title_catalog_name2
	};
	
	private int[] titleArrowIds={
		R.id.title_change_hand_ratio_iv,//换手率
		R.id.title_change_ratio_iv,//涨幅
		R.id.title_price_earning_ratio_iv,//市盈率
		R.id.title_catalog_name_iv,//名称
		R.id.title_swing_iv,//振幅
		R.id.title_turnover_iv,//成交额
		R.id.title_volumn_iv,//成交量
		R.id.title_last_price_iv,//最新
		R.id.title_change_value_iv,//涨跌
		R.id.title_pre_close_iv,//昨收
		R.id.title_today_open_iv,//今开
		R.id.title_today_high_iv,//最高
		R.id.title_today_low_iv,//最低
		R.id.title_catalog_name_iv2
	};
	
	int[] titleTextIds={
			R.id.title_change_hand_ratio_tv, 
			R.id.title_change_ratio_tv,
			R.id.title_price_earning_ratio_tv,
			R.id.title_catalog_name_tv,
			R.id.title_swing_tv,
			R.id.title_turnover_tv,
			R.id.title_volumn_tv,
			R.id.title_last_price_tv,
			R.id.title_change_value_tv,
			R.id.title_pre_close_tv,
			R.id.title_today_open_tv,
			R.id.title_today_high_tv,
			R.id.title_today_low_tv,
			R.id.title_catalog_name2_tv
	};
	
	/**
	 * Together with secondarySortIndex, points at the two name headers, 3 and 13.
	 */
	int primarySortIndex=3;
	
	int secondarySortIndex=13;
	
	/**
	 * One 4-byte code per header, zero-padded when shorter, in the same order as titleViewIds.
	 */
	byte[][] sortFieldCodes={
		{0x63,0x68,0x72,0},//换手率
		{0x70,0x63,0x72,0},//涨幅
		{0x70,0x65,0x72,0},//市盈率
		{0x73,0x6d,0x62,0},//名称
		{0x73,0x77,0,0},//振幅
		{0x74,0x6f,0,0},//成交额
		{0x76,0x6c,0,0},//成交量
		{0x6c,0x61,0x73,0x74},//最新
		{0x70,0x63,0x68,0x67},//涨跌
		{0x70,0x63,0x6c,0x73},//昨收
		{0x6f,0x70,0x65,0x6e},//今开
		{0x68,0x69,0x67,0x68},//最高
		{0x6c,0x6f,0x77,0},//最低
		{0x73,0x6d,0x62,0}//名称
	};
}
