/*
 * Opens the stock page for a holding tapped in the current-position list. It reads the tapped item
 * from the fragment's holdings list and passes its name, full code and market as extras. It also
 * passes the fragment's accumulated code, name and market lists so the page receives every
 * holding, not just one.
 */
package com.zenlato.simustock.bullman;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenlato.model.HoldingItem;
import com.zenlato.simustock.StockPageActivity;
import com.zenlato.simustock.stat.StatsTracker;

final class HoldingItemClickListener implements AdapterView.OnItemClickListener {	
	final CurrentPositionFragment owner;



	HoldingItemClickListener (CurrentPositionFragment owner) {
		this.owner = owner;
	}

	public final void onItemClick(AdapterView parent, View parentView, int position, long id) {
		// sourceType only selects the analytics category. 1 and 2 log under different screens; any
		// other value logs nothing but still navigates.
		if(owner.sourceType == 1) {
			StatsTracker.trackEvent2("交易中心", "进入个股页", "进入个股页");
		} else if(owner.sourceType == 2) {
			StatsTracker.trackEvent2("用户个人主页", "进入个股页", "进入个股页");
		}
		// Index position-1 assumes one header row above the items: list row 1 maps to holdings
		// index 0.
		HoldingItem hi =(HoldingItem) owner.holdings.get(position-1);
		String name = hi.getStockName();
		String code = hi.getFullCode();
		String type = hi.getMarket(); 
		Intent i = new Intent(owner.activity, StockPageActivity.class);
		// The source extra is the char '4', not a string or int, so the receiver must read it with
		// the char getter.
		i.putExtra("com.ngb.stock.source", '4');
		i.putExtra("com.ngb.stock.symbol", code);
		i.putExtra("com.ngb.stock.stockName", name);
		i.putExtra("com.ngb.stock.stockType", type);
		// Each buffer carries one leading separator, which substring(1) strips. The length check
		// skips a buffer holding nothing past that separator.
		if(owner.stockCodes != null && owner.stockCodes.length()>1){
			i.putExtra("com.ngb.stock.symbols", owner.stockCodes.toString().substring(1));
			i.putExtra("com.ngb.stock.stockNames", owner.stockNames.toString().substring(1));
			i.putExtra("com.ngb.stock.stockTypes", owner.markets.toString().substring(1));
		}
        owner.activity.startActivity(i);
	}
}
