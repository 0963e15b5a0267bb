/*
 * Binds rows of a stock's recent trades. SimpleAdapter fills user, level, date, time, type, volume
 * and price. getView then colours the type text: the up colour for buys ("买入") and the down colour
 * for everything else, including a missing type.
 */
package com.zenlato.simustock.bullman;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.simustock.R;

import java.util.List;
import java.util.Map;

/**
 * 最新交易动态Adapter
 * 
 */
final class StockActionAdapter extends SimpleAdapter {
	private final StockActionFragment owner;
	
	private String[] keys;
	private List items;	
	private int[] columnIds;
	
	@SuppressWarnings("unchecked")
	public StockActionAdapter(StockActionFragment owner, Context context, List items, String[] keys, int[] columnIds) {
		super(context, items, R.layout.stock_latest_action_detail_row, keys, columnIds);
		this.owner = owner;
		this.keys = keys;
		this.items = items;	
		this.columnIds = columnIds;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);		
		TextView type = (TextView)row.findViewById(R.id.exchange_type);
		Map map = (Map)owner.items.get(position);
		String typeContent = (String)map.get("type");
		// The fragment's parser writes "买入" for side code B and "卖出" for any other code, so this
		// test separates buys from sells.
		if(typeContent != null && "买入".equals(typeContent)){
			type.setTextColor(owner.activity.getResources().getColor(R.color.C_STOCK_UP));
		}else{
			type.setTextColor(owner.activity.getResources().getColor(R.color.C_STOCK_DOWN));
		}
		return row;
	}

}
