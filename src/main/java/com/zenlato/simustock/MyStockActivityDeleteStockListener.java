/*
 * Removes one symbol from the selected group. The group name is resolved to its id, and the
 * t_mystock row matching both that id and selectedSymbol is deleted.
 */
package com.zenlato.simustock;

import android.view.View;

import com.zenlato.db.StockDbHelper;
import com.zenlato.portfolio.Holding;

final class MyStockActivityDeleteStockListener implements View.OnClickListener{
	
	final MyStockActivity activity;
	
	MyStockActivityDeleteStockListener(MyStockActivity activity){
		this.activity = activity;
	}

	public final void onClick(View v) {
		StockDbHelper myDbHelper = activity.dbHelper;
		String groupName = activity.selectedGroupName;
		String symbol = activity.selectedSymbol;
		Holding group = myDbHelper
				.getGroupByName(groupName);
		myDbHelper
				.db
				.execSQL("delete from t_mystock where mygroupid = "
						+ group.getId()
						+ "  and stocksymbol = ?",
						new Object[] { symbol });
		// It reloads, has the StockGroupAdapter redraw, and then removes dialog 1002.
		activity.reload();
		((StockGroupAdapter) activity.adapter)
				.notifyDataSetChanged();
		activity.removeDialog(1002);
	}

}
