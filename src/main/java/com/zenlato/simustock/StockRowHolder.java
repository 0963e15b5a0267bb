/*
 * Groups the button, name view and info view of one row, together with the AddMyStockActivity it
 * belongs to.
 */
package com.zenlato.simustock;

import android.widget.Button;
import android.widget.TextView;

public final class StockRowHolder {
	public Button button;
	public TextView infoView;
	public TextView nameView;
	final AddMyStockActivity activity;

	public StockRowHolder(AddMyStockActivity addMyStockActivity) {
		this.activity = addMyStockActivity;
	}
}
