/*
 * Opens dialog 2 from the activity, the list that SecondNameSelectListener answers.
 */
package com.zenlato.simustock;

import android.view.View;

final class ShowDialog2Listener implements View.OnClickListener {

	final MyStockManagerActivity activity;
	
	ShowDialog2Listener(MyStockManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.showDialog(2);
	}

}
