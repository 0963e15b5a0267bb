/*
 * Binds top-up rows. SimpleAdapter fills the content and gift views from the row map. getView then
 * writes the price followed by "元" into the price view, so "30" shows as "30元".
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
 * 商城充值Adapter
 * 
 */
final class ShopTopUpAdapter extends SimpleAdapter {
	private final ShopTopUpFragment owner;
	private String[] keys;
	private List items;	
	private int[] columnIds;
	
	@SuppressWarnings("unchecked")
	public ShopTopUpAdapter(ShopTopUpFragment owner, Context context, List items, String[] keys, int[] columnIds) {
		super(context, items, R.layout.shop_top_up_row, keys, columnIds);
		this.owner = owner;
		this.keys = keys;
		this.items = items;	
		this.columnIds = columnIds;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);		
		// Reads the row from the fragment's items, the same list given to the constructor, so
		// positions line up with the bound data.
		Map stockItem = (Map)owner.items.get(position);
		String price = (String) stockItem.get("price");
		
		TextView priceTextView = (TextView)row.findViewById(R.id.top_up);
		priceTextView.setText(price + "元");		
		return row;
	}

}
