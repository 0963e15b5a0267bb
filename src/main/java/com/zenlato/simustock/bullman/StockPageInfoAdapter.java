/*
 * A SimpleAdapter that binds list entries into the stock_page_information_list_row layout using
 * the given keys and view ids. getView returns the base class view unchanged. It keeps the owning
 * NewsListFragment and the constructor arguments in fields.
 */
package com.zenlato.simustock.bullman;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.zenlato.simustock.R;

import java.util.List;

final class StockPageInfoAdapter extends SimpleAdapter {
	final NewsListFragment owner;
	public StockPageInfoAdapter(NewsListFragment _owner, Context context, List data, String[] from,
			int[] to) {
		super(context, data, R.layout.stock_page_information_list_row, from, to);
		owner = _owner;
		fromKeys = from;
		this.data = data;
		toViews = to;
	}
	private String[] fromKeys;
	private int[] toViews;
	private List data;

	@Override
	public  final View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		return view;
		
	}
}
