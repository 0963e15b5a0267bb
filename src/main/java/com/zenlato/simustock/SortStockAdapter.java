/*
 * Shows each stock name of activity.stockNames in a row2 layout for the sort screen.
 */
package com.zenlato.simustock;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

final class SortStockAdapter extends ArrayAdapter<String> {
	
	final SortStockActivity activity;
	
	SortStockAdapter(SortStockActivity activity) {
		// The same stockNames list backs the adapter, so remove and insert calls on the adapter
		// reorder it, and getView reads the updated order.
		super(activity, R.layout.row2, activity.stockNames);
		this.activity = activity;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		// An existing row view is reused and only its label text is replaced; a new one is
		// inflated only when none is given.
		if (convertView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(R.layout.row2, parent, false);
		} 
		((TextView) convertView.findViewById(R.id.label))
				.setText(activity.stockNames.get(position));
		return convertView;
	}
}
