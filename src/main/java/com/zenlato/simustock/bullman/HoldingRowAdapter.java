/*
 * Adapter for the sellable-holdings list. SimpleAdapter binds each row map into the can_sell_row
 * layout. getView then colours the two profit fields with the colour stored on the holding at the
 * same index and attaches a sell handler bound to that holding.
 */
package com.zenlato.simustock.bullman;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.model.HoldingItem2;
import com.zenlato.simustock.R;

import java.util.List;

final class HoldingRowAdapter extends SimpleAdapter {
	final HoldingListFragment owner;
	private List rows;
	private int[] ids;
	private String[] keys;


	public HoldingRowAdapter (HoldingListFragment owner, Context arg0, List arg1,
			String[] arg2, int[] arg3) {
		// The row layout is fixed here; only the data, keys and view ids come from the caller.
		super(arg0, arg1, R.layout.can_sell_row, arg2, arg3);
		this.owner = owner;
		keys = arg2;
		rows = arg1;
		ids = arg3;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);

		TextView one = (TextView) view.findViewById(R.id.profit_loss_one_stock);
		TextView ratio = (TextView) view.findViewById(R.id.profit_loss_ratio);
		// The position here excludes the list header, so it indexes holdings directly.
		HoldingItem2 hi = (HoldingItem2) owner.holdings.get(position);
		int color = hi.getColor();
		one.setTextColor(color);

		ratio.setTextColor(color);

        Button buy = (Button)view.findViewById(R.id.sell_out);
		// A new listener is attached on each bind, because recycled row views must point at the
		// holding now shown, not the one they last showed.
		buy.setOnClickListener(new SellButtonListener(this, hi));

		return view;
	}
}
