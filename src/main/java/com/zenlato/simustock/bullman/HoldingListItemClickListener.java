/*
 * Opens the stock page for a tapped row of HoldingListFragment. It passes the holding's full
 * symbol, name and type, plus the comma lists of all held symbols, names and types.
 */
package com.zenlato.simustock.bullman;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenlato.model.HoldingItem2;
import com.zenlato.simustock.StockPageActivity;

final class HoldingListItemClickListener implements AdapterView.OnItemClickListener {	
	final HoldingListFragment owner;



	HoldingListItemClickListener (HoldingListFragment owner) {
		this.owner = owner;
	}

	public final void onItemClick(AdapterView parent, View parentView, int position, long id) {
		// The header that initViews adds takes list position 0, so position-1 maps the tapped row
		// to its holding.
		HoldingItem2 hi =(HoldingItem2) owner.holdings.get(position-1);
		String name = hi.getStockName();
		// The full symbol with its two-character prefix is sent, not the shortened code shown in
		// the row.
		String code = hi.getSymbol();
		String type = hi.getStockType();
		Intent i = new Intent(owner.activity, StockPageActivity.class);
		i.putExtra("com.ngb.stock.source", '4');
		i.putExtra("com.ngb.stock.symbol", code);
		i.putExtra("com.ngb.stock.stockName", name);
		i.putExtra("com.ngb.stock.stockType", type);
		// A length above one means at least one symbol follows the leading comma that substring(1)
		// drops.
		if(owner.codesBuf.length()>1){
			i.putExtra("com.ngb.stock.symbols", owner.codesBuf.toString().substring(1));
			i.putExtra("com.ngb.stock.stockNames", owner.namesBuf.toString().substring(1));
			i.putExtra("com.ngb.stock.stockTypes", owner.typesBuf.toString().substring(1));
		}
        owner.activity.startActivity(i);
	}
}
