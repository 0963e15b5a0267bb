/*
 * Opens the stock page for a tapped row of TradeRecordFragment. It sends the row's symbol, name
 * and type, plus the fragment's comma-led symbol, name and code buffers with their leading comma
 * removed. The row map comes from owner.displayed.
 */
package com.zenlato.simustock.bullman;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenlato.simustock.StockPageActivity;
import com.zenlato.simustock.UserPersonalHomePageActivity;
import com.zenlato.simustock.stat.StatsTracker;

import java.util.Map;

final class HomeStockItemClickListener implements AdapterView.OnItemClickListener {
	final TradeRecordFragment owner;
	

	HomeStockItemClickListener(final TradeRecordFragment owner){
		this.owner=owner;
		
	}
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		StatsTracker.trackEvent2("用户个人主页", "进入个股页","进入个股页");
		Map map;
		// In mode 2 with positions not yet unlocked, a header row precedes the data, so position 3
		// reads displayed[2].
		if(owner.mode==2&&!((UserPersonalHomePageActivity) owner.activity).positionLoaded){
			map = (Map) owner.displayed.get(position - 1);
		}
		else{
			map = (Map) owner.displayed.get(position);
		}
		String stockName = (String) map.get("stockName");
		String symbol = (String) map.get("symbol");
		String stockType=(String)map.get("type");
		Intent intent = new Intent(owner.activity,StockPageActivity.class);
		intent.putExtra("com.ngb.stock.source",'4');
		intent.putExtra("com.ngb.stock.symbol", symbol);
		intent.putExtra("com.ngb.stock.stockName", stockName);
		intent.putExtra("com.ngb.stock.stockType", stockType);
		// A length above 1 means at least one ",value" entry; substring(1) turns ",a,b" into
		// "a,b".
		if(owner.allSymbols.length()>1){
			intent.putExtra("com.ngb.stock.symbols", owner.allSymbols.toString().substring(1));
			intent.putExtra("com.ngb.stock.stockNames", owner.allNames.toString().substring(1));
			intent.putExtra("com.ngb.stock.stockTypes", owner.allCodes.toString().substring(1));
		}
		owner.activity.startActivity(intent);
	}
    
    
}
