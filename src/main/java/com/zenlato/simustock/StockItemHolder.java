/*
 * Caches a row's views for reuse. Group rows fill checkBox and stockCodeView, stock rows fill
 * checkBox and stockCodeText, and the unused field stays null.
 */
package com.zenlato.simustock;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

public final class StockItemHolder {

	final MyStockManagerActivity activity;



	public StockItemHolder(MyStockManagerActivity activity) {
		this.activity = activity;
	}

	public CheckBox checkBox;


	public TextView stockCodeText;
	public View stockCodeView;

}
