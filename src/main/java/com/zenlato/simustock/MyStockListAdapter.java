/*
 * Backs the stock manager list with a mix of group rows and stock rows held in parallel structures
 * owned by MyStockManagerActivity. pendingItems holds each row's name and code, isGroupFlags marks
 * group rows, checkedStates holds checkbox state, and selectedKeys holds the positions that use
 * the group layout. addStock and addGroup append to all of them at the same index, so the
 * structures must stay aligned by position. getView picks one of two layouts and attaches per-row
 * click listeners that edit the shared check state.
 */
package com.zenlato.simustock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

final class MyStockListAdapter extends BaseAdapter {

	final MyStockManagerActivity activity;

	private LayoutInflater inflater;

	public MyStockListAdapter(
			MyStockManagerActivity activity,
			Context context) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Appends a stock row at the end. Its index is size minus one after the add, so isGroupFlags
	 * and checkedStates get false at that same index; for example, with 3 rows the new stock lands
	 * at index 3.
	 */
	public final void addStock(String stockName, String stockCode) {
		activity.pendingItems.add(new StockGroupItem(this.activity, stockName, stockCode));
		activity.isGroupFlags.add(activity.pendingItems.size() - 1, Boolean.valueOf(false));
		activity.checkedStates.put(activity.pendingItems.size() - 1, false);
		notifyDataSetChanged();
	}

	/**
	 * Appends a group row the same way. Its index is also put into selectedKeys, which makes
	 * getItemViewType return 0 for it.
	 */
	public final void addGroup(String groupName, String groupId) {
		activity.pendingItems.add(new StockGroupItem(this.activity, groupName, groupId));
		activity.selectedKeys.add(activity.pendingItems.size() - 1);
		activity.isGroupFlags.add(activity.pendingItems.size() - 1, Boolean.valueOf(true));
		activity.checkedStates.put(activity.pendingItems.size() - 1, false);
		notifyDataSetChanged();
	}

	public final int getCount() {
		return activity.pendingItems.size();
	}

	public final Object getItem(int position) {
		return activity.pendingItems.get(position);
	}


	public final long getItemId(int position) {
		return position;
	}

	public final int getItemViewType(int position) {
		// Positions in selectedKeys get view type 0 and all others get type 1. Together with
		// getViewTypeCount returning 2, this lets the list recycle each kind of row separately.
		return activity.selectedKeys.contains(position)?0:1;
	}


	public final View getView(int position, View contentView, ViewGroup parent) {
		int rowType = getItemViewType(position);
		StockItemHolder stockItemHolder;
		// A recycled view always carries the holder built for its own type, so only the holder
		// fields for that type are filled.
		if (contentView == null) {
			stockItemHolder = new StockItemHolder(this.activity);
			switch (rowType) {
				case 0:
					contentView = inflater.inflate(R.layout.my_stock_manager2, null);
					stockItemHolder.checkBox = ((CheckBox) contentView
							.findViewById(R.id.cb));
					stockItemHolder.stockCodeView = contentView.findViewById(R.id.sm_stock_code);
					break;
				case 1:
					contentView = inflater.inflate(R.layout.my_stock_manager3, null);
					stockItemHolder.checkBox = ((CheckBox) contentView
							.findViewById(R.id.cb));
					stockItemHolder.stockCodeText = ((TextView) contentView
							.findViewById(R.id.sm_stock_code));
					break;
			}
			contentView.setTag(stockItemHolder);
		} else {
			stockItemHolder = (StockItemHolder) contentView.getTag();
		}
		stockItemHolder.checkBox.setText( activity.pendingItems.get(position).name);
		stockItemHolder.checkBox.setChecked(activity.checkedStates.get(position));
		switch (rowType) {
			case 0:
				// A fresh listener is attached on every bind because a recycled row can now stand
				// for a different position.
				stockItemHolder.stockCodeView.setOnClickListener(new StockSortClickListener(this, position));
				break;
			case 1:
				stockItemHolder.stockCodeText.setText( activity.pendingItems.get(position).code);
				break;
		}
		// Group rows get StockCheckedListener, which spreads their state to the stock rows below
		// them. Stock rows get StockUncheckedListener.
		if (activity.isGroupFlags.get(position)) {
			stockItemHolder.checkBox.
					setOnClickListener(new StockCheckedListener(this, position));
		} else {
			stockItemHolder.checkBox.
					setOnClickListener(new StockUncheckedListener(this, position));
		}
		return contentView;
	}


	public final int getViewTypeCount() {
		return 2;
	}
}
