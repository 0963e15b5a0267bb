/*
 * Deletes the selected group and its stocks. It first looks the group up by name to get its id,
 * then deletes the group's t_mystock rows before its t_mygroup row.
 */
package com.zenlato.simustock;

import android.view.View;

import com.zenlato.db.StockDbHelper;
import com.zenlato.portfolio.Holding;

final class MyStockActivityDeleteGroupListener implements View.OnClickListener{

	final MyStockActivity activity;
	
	MyStockActivityDeleteGroupListener(MyStockActivity activity){
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		StockDbHelper myDbHelper = activity.dbHelper;
		String groupName = activity.selectedGroupName;
		Holding group = myDbHelper
				.getGroupByName(groupName);
		myDbHelper.db.execSQL("delete from t_mystock where mygroupid = "
				+ group.getId());
		myDbHelper.db.execSQL("delete from t_mygroup where name = ? ",
				new Object[] { groupName });
		// It reloads, tells the StockGroupAdapter to redraw, and removes dialog 1001.
		activity.reload();
		((StockGroupAdapter) activity.adapter)
				.notifyDataSetChanged();
		activity.removeDialog(1001);
	}

}
