/*
 * Opens the stock page for a tapped guess record. It logs a stats event, maps the list position to
 * an entry of the fragment's shownRecords, and starts StockPageActivity with that record's symbol,
 * name and type as extras.
 */
package com.zenlato.simustock.bullman;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenlato.simustock.StockPageActivity;
import com.zenlato.simustock.UserPersonalHomePageActivity;
import com.zenlato.simustock.stat.StatsTracker;

import java.util.Map;

final class GuessRecordClickListener implements AdapterView.OnItemClickListener {
	final GuessRecordFragment fragment ;
	GuessRecordClickListener(GuessRecordFragment fragment){
		this.fragment =fragment;
	}
	
	@Override
	public final void onItemClick(AdapterView p, View v, int position, long id) {
		StatsTracker.trackEvent2("用户个人主页", "进入个股页", "进入个股页");
		String l2 = "guess data,   position="+position;
		final Map item;
		// In mode 1 the header view still sits at position 0 until entrustLoaded is set, so the
		// record index is one lower; for example, tapping position 3 reads shownRecords index 2.
		if(fragment.mode == 1 && !((UserPersonalHomePageActivity)fragment.activity).entrustLoaded){
			item = (Map)fragment.shownRecords
					.get(position-1);
		}else{
			item = (Map)fragment.shownRecords
					.get(position);
		}
		Intent intent = new Intent(fragment.activity, StockPageActivity.class);
		// The source extra is put as a char, not a String.
		intent.putExtra("com.ngb.stock.source", '4');
		intent.putExtra("com.ngb.stock.symbol", (String)item.get("stockSymbol"));
		intent.putExtra("com.ngb.stock.stockName", (String)item.get("stockName"));
		intent.putExtra("com.ngb.stock.stockType", (String)item.get("stockType"));
		fragment.activity.startActivity(intent);
	}

}
