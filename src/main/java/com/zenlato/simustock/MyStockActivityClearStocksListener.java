/*
 * Deletes every row of t_stock through the activity's database handle and then removes dialog
 * 1000; no reload follows.
 */
package com.zenlato.simustock;

import android.view.View;

final class MyStockActivityClearStocksListener implements View.OnClickListener{
	
	final MyStockActivity activity;
	
	MyStockActivityClearStocksListener(MyStockActivity activity){
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		activity.dbHelper.db.execSQL("delete from  t_stock");
		activity.removeDialog(1000);
	}

}
