/*
 * Shows a paged, sortable list of plates with four tab buttons for the plate type and clickable
 * column titles for the sort column. onCreate builds the adapter over plateList, adds a loading
 * footer, gives each title view and each tab its own listener with its index, and then starts the
 * first load through loadPlates. The load task and the listeners all receive this activity, and
 * their shared state is kept in its fields. Scrolling to the end starts another load unless
 * allLoaded or loading2 is set. Clicking a row opens CatalogPageActivity for that plate.
 */
package com.zenlato.simustock;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zenlato.entity.PlateDataLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IndustryPlateMainActivity extends MyBaseListActivity implements AbsListView.OnScrollListener{
	Resources resources;
	ListAdapter listAdapter;
	View footerView;
	PlateDataLoader dataLoader;
	int currentPage;
	private ListView listView;
	/**
	 * Passed to the adapter together with columnViewIds as a from/to pair, so the value under
	 * columnKeys[i] is shown in columnViewIds[i]; both arrays must keep the same length (21) and
	 * order.
	 */
	private String[] columnKeys = new String[]{
			"rankIndex", "stockName", "stockCode", "changeRatio", 
			"upNum", "downNum", "nochangeNum", "upRatio", 
			"avgPrice", "volumn", "turnover", "swing",
			"changeHandRatio", "priceEarningRatio", "stockName", "stockCode",
			"rankIndex", "stockName", "stockCode", "stockName", "stockCode"};
	private int[] columnViewIds = new int[]{
			R.id.rank_index, R.id.stock_name, R.id.stock_code, R.id.change_ratio,
			R.id.up_num, R.id.down_num, R.id.nochange_num, R.id.up_ratio,
			R.id.avg_price, R.id.volumn, R.id.turnover, R.id.swing,
			R.id.change_hand_ratio, R.id.price_earning_ratio, R.id.stock_name2, R.id.stock_code2,
			R.id.rank_index2, R.id.rank_under_name1, R.id.rank_under_code1, R.id.rank_under_name2, R.id.rank_under_code2
	};
	List plateList = new ArrayList();
	int plateTypeIndex = 0;
	private int[] tabButtonIds = new int[]{
		R.id.btn_comprehensive, R.id.btn_industry, R.id.btn_concept, R.id.btn_district
	};
	/**
	 * Filled in onCreate; a tab's position in tabButtonIds is the index its listener gets.
	 */
	Button[] tabButtons = new Button[tabButtonIds.length];
	/**
	 * One two-byte code per tab, in the same order as tabButtonIds; plateTypeIndex selects the row
	 * that is sent as the "plateType" extra.
	 */
	byte[][] plateTypeCodes = new byte[][]{
			new byte[]{0x61, 0x6c},//综合
			new byte[]{0x68, 0x79},//行业
			new byte[]{0x67, 0x6e},//概念
			new byte[]{0x64, 0x79}//地域
	};
	//排序字段，与标题列一一对应
	byte[][] catalogCodes = new byte[][]{
			{0x70, 0x63, 0x6f, 0x64},
			{0x70, 0x63, 0x72, 0x00},
			{0x75, 0x70, 0x00, 0x00},
			{0x64, 0x6f, 0x77, 0x6e},
			{0x6e, 0x6f, 0x63, 0x68},
			{0x75, 0x70, 0x72, 0x00},
			{0x70, 0x72, 0x63, 0x00},
			{0x74, 0x6f, 0x00, 0x00},
			{0x76, 0x6c, 0x00, 0x00},
			{0x73, 0x77, 0x00, 0x00},
			{0x63, 0x68, 0x72, 0x00},
			{0x70, 0x65, 0x72, 0x00},
			{0x70, 0x63, 0x6f, 0x64}
	};
	private int[] titleViewIds = new int[]{
			R.id.title_plate_name, R.id.title_change_ratio, R.id.title_up_num, R.id.title_down_num, 
			R.id.title_nochange_num, R.id.title_up_ratio, R.id.title_avg_price, R.id.title_volumn, 
			R.id.title_turnover, R.id.title_swing, R.id.title_change_hand_ratio, R.id.title_price_earning,
			R.id.title_plate_name2
	};
	private int[] titleIconIds = new int[]{
			R.id.title_plate_name_iv, R.id.title_change_ratio_iv, R.id.title_up_num_iv, R.id.title_down_num_iv, 
			R.id.title_nochange_num_iv, R.id.title_up_ratio_iv, R.id.title_avg_price_iv, R.id.title_volumn_iv, 
			R.id.title_turnover_iv, R.id.title_swing_iv, R.id.title_change_hand_ratio_iv, R.id.title_price_earning_iv,
			R.id.title_plate_name2_iv
	};
	/**
	 * Sized from titleViewIds (13), so titleIconIds and catalogCodes, which also hold 13 entries,
	 * stay aligned by column index.
	 */
	View[] titleViews = new View[titleViewIds.length];
	ImageView[] titleIcons = new ImageView[titleViewIds.length];
	int sortColumnIndex = 0;
	boolean sortDescending = false;
	byte sortOrderCode = 0x55;
	int pageOffset = 0;
	int pageSize = 50;
	boolean allLoaded = false;
	boolean loading2 = false;
	final void loadPlates(){
		// Each call starts a new task; only onScroll checks loading2 first, while onCreate calls
		// this once with no guard.
		new IndustryPlateLoadTask(this, (byte) 0).execute(new Void[0]);
	}
	/**
	 * 设置排序箭头并记录排序方向（0x55向上，0x44向下），首尾的板块名称列方向相反
	 */
	static void updateSortIcon(IndustryPlateMainActivity activity, boolean up, ImageView icon, int columnIndex){
		// Every middle column maps up to rank_up and 0x55. The first and last columns (0 and 12)
		// are reversed: for example, up on column 0 shows rank_down and stores 0x44.
		if (columnIndex != 0 && columnIndex != activity.titleViews.length - 1){
			if (!up){
				icon.setImageDrawable(activity.resources.getDrawable(R.drawable.rank_down));
				activity.sortOrderCode = 0x44;
			}else{
				icon.setImageDrawable(activity.resources.getDrawable(R.drawable.rank_up));
				activity.sortOrderCode = 0x55;
			}
		}else if (up){
			icon.setImageDrawable(activity.resources.getDrawable(R.drawable.rank_down));
			activity.sortOrderCode = 0x44;
		}else{
			icon.setImageDrawable(activity.resources.getDrawable(R.drawable.rank_up));
			activity.sortOrderCode = 0x55;
		}
	}
	/**
	 * A SimpleAdapter fixed to the field_header row layout, with no other overrides.
	 */
	private class PlateListAdapter extends SimpleAdapter{

		public PlateListAdapter(Context context,
				List<? extends Map<String, ?>> data, String[] from, int[] to) {
			super(context, data, R.layout.field_header, from, to);
		}
		
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return super.onContextItemSelected(item);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resources = this.getResources();
		this.setupLayout(R.layout.industry_plate_main, R.layout.title_base_home_text);
		titleText.setText("行业板块");
		footerView = getLayoutInflater().inflate(R.layout.footer_loading, null);
		listAdapter = new IndustryPlateAdapter(this, this, plateList, columnKeys, columnViewIds);
		listView = getListView();
		// The footer is added before setAdapter so the list wraps the adapter with room for it.
		// The footer takes the position after the last plate, which is why onListItemClick checks
		// the size.
		listView.addFooterView(footerView, null, true);
		listView.setAdapter(listAdapter);
		listView.setOnScrollListener(this);
		for (int i = 0; i < titleViewIds.length; i++){
			titleViews[i] = findViewById(titleViewIds[i]);
			titleIcons[i] = (ImageView)findViewById(titleIconIds[i]);
			// The listener gets the column index i, which matches titleIcons[i] and
			// updateSortIcon's columnIndex.
			titleViews[i].setOnClickListener(new IndustryPlateSelectClickListener(this, i));
		}
		for (int i = 0; i < tabButtonIds.length; i++){
			tabButtons[i] = (Button)findViewById(tabButtonIds[i]);
			tabButtons[i].setOnClickListener(new IndustryPlateTabClickListener(this, i));
		}
		
		loadPlates();
	}
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		//点击底部加载栏时没有对应的板块
		if (position >= plateList.size())
			return;
		// No header views are added, so a list position is used directly as an index into
		// plateList.
		Map item = (Map)plateList.get(position);
		String stockCatalogStr = (String)item.get("symbol");
		// Only 8-character symbols open the catalog; substring(2) drops the first two characters,
		// so the last 6 go out as bytes in the platform default charset.
		if (stockCatalogStr != null && stockCatalogStr.length() == 8){
			Intent intent = new Intent(this, CatalogPageActivity.class);
			intent.putExtra("symbolListType", (byte)80);
			intent.putExtra("market", new byte[]{});
			intent.putExtra("plateSymbol", stockCatalogStr.substring(2).getBytes());
			intent.putExtra("catalogRankName", stockCatalogStr);
			intent.putExtra("plateType", plateTypeCodes[plateTypeIndex]);
			startActivity(intent);
		}
	}
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		int itemId = item.getItemId();
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// totalItemCount includes the footer. For example, with 50 plates and the footer (51
		// rows), a first visible item of 40 plus 11 visible items gives 51 >= 51, which triggers a
		// load.
		if (!allLoaded && firstVisibleItem + visibleItemCount >= totalItemCount
	     	       && totalItemCount > 0) {
			if (loading2)
	    		return;
			loadPlates();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
}
