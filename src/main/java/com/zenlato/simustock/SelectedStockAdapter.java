/*
 * Lists the entries of AddMyStockActivity.searchResults, each row showing the entry's label and
 * value beside a delete button. Rows are recycled through a StockRowHolder stored as the view tag,
 * so a reused view only needs its text and button listener rebound.
 */
package com.zenlato.simustock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

final class SelectedStockAdapter extends BaseAdapter {

	final AddMyStockActivity activity;
	private LayoutInflater inflater;


	public SelectedStockAdapter(AddMyStockActivity activity, Context context) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
	}

	public final int getCount() {
		return activity.searchResults.size();
	}

	public final Object getItem(int position) {
		return activity.searchResults.get(position);
	}


	/**
	 * Ids are plain positions, so an item's id changes when an item before it is removed.
	 */
	public final long getItemId(int position) {
		return position;
	}


	public final View getView(int position, View convertView,
                              ViewGroup parent) {
		StockRowHolder cityHolder;
		if (convertView == null) {
			cityHolder = new StockRowHolder(this.activity);
			convertView = this.inflater.inflate(R.layout.stock_autocomplete_selected, null);
			cityHolder.nameView = ((TextView) convertView.
                    findViewById(R.id.selected_stock_name));
			cityHolder.button = ((Button) convertView.
                    findViewById(R.id.delete_selected_stock));
			cityHolder.infoView = ((TextView) convertView.
                    findViewById(R.id.selected_stock_code));
			convertView.setTag(cityHolder);
		} else {
			cityHolder = (StockRowHolder) convertView.getTag();
		}
		// Text is read from searchResults on every bind, so changes to that list appear once the
		// adapter is notified.
		cityHolder.nameView.setText(activity.searchResults.get(position).label);
		cityHolder.infoView.setText(activity.searchResults.get(position).value);
		// A new DeleteItemClickListener replaces the old one on each bind, because a recycled row
		// may now show a different position.
		cityHolder.button.setOnClickListener(new DeleteItemClickListener(this, position));
		return convertView;
	}

}
