/*
 * Lets the user drag the stocks of one group into a new order and saves that order when the screen
 * pauses. onCreate loads the group's positions, fills each name from the stock table, and collects
 * the names in stockNames for the adapter. onPause maps the adapter's current names back to
 * positions, sets each rank to its index, and writes them.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.os.Bundle;

import com.zenlato.common.view.Holder;
import com.zenlato.common.view.OnPositionChangedListener;
import com.zenlato.common.view.TouchListView;
import com.zenlato.portfolio.Position;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SortStockActivity extends MyBaseListActivity {
	SortStockAdapter sortAdapter = null;
	List stocks;
	ArrayList<String> stockNames = new ArrayList<String>();
	private int groupId;
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		Intent intent = this.getIntent();
		// Group 1 is used when the intent has no group_id.
		groupId = intent.getIntExtra("group_id", 1);
		stocks = dbHelper.getStocksInGroup(groupId);	
		//填充名称
		Iterator iterator = stocks.iterator();
		while(iterator.hasNext()){
			Position position = (Position) iterator.next();
			String stock = position.getSymbol();
			String name = dbHelper.getStock(stock).getAccount();
			position.setStockName(name);
		}
		// Second pass, run after every position has its name set.
		iterator = stocks.iterator();
		while(iterator.hasNext()){
			Position position = (Position) iterator.next();
			stockNames.add(position.getStockName());
		}
		
		this.setupLayout(R.layout.sort_stock, R.layout.title_base_home_search);
		titleText.setText("自选股排序");
		TouchListView tlv = (TouchListView) getListView();
		sortAdapter = new SortStockAdapter(this);
		setListAdapter(sortAdapter);		
		tlv.setOnDragListener(dropListener);
		tlv.setOnScrollListener(dragListener);
	}
	private OnPositionChangedListener dropListener = new SortDropListener(this);
	private Holder dragListener = new SortDragListener(this);
	
	@Override
	protected void onPause() {
		List ordered = new ArrayList();
		for(int i=0;i<sortAdapter.getCount();i++){
            String name = (String) sortAdapter.getItem(i);
            Iterator iterator = stocks.iterator();
            while(iterator.hasNext()){
                Position position = (Position) iterator.next();
                // Matched by name with the first match taken; a position whose name is not in the
                // adapter is not saved.
                if(name.equals(position.getStockName())){
                	position.setRank(i);
                	ordered.add(position);
                	break;
                }
            }
        }		
		// Saved before super.onPause so the order is stored whenever the screen leaves the
		// foreground.
		dbHelper.updateStockOrders(ordered);
		super.onPause();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
