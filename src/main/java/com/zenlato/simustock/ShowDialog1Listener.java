/*
 * Opens dialog 1 from the activity, the list that GroupNameSelectListener answers.
 */
package com.zenlato.simustock;

import android.view.View;

final class ShowDialog1Listener implements View.OnClickListener {

	final MyStockManagerActivity activity;
	
	ShowDialog1Listener(MyStockManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.showDialog(1);
	}

}
