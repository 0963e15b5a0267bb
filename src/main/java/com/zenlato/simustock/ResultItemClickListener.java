/*
 * Click on a found stock of the strategy page: opens its stock page with the whole result list.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

final class ResultItemClickListener implements AdapterView.OnItemClickListener {
	final ChooseStocksActivity activity;

	ResultItemClickListener(ChooseStocksActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		Map item = (Map) ChooseStocksActivity.getResults(activity).get(position);
		Intent intent = new Intent(activity, StockPageActivity.class);
		intent.putExtra("com.ngb.stock.symbol", (String) item.get("symbol"));
		intent.putExtra("com.ngb.stock.stockName", (String) item.get("StockName"));
		intent.putExtra("com.ngb.stock.stockType", (String) item.get("StockType"));
		intent.putExtra("com.ngb.stock.symbols", ChooseStocksActivity.getCodesBuffer(activity).toString());
		intent.putExtra("com.ngb.stock.stockNames", ChooseStocksActivity.getNamesBuffer(activity).toString());
		intent.putExtra("com.ngb.stock.stockTypes", ChooseStocksActivity.getTypesBuffer(activity).toString());
		activity.startActivity(intent);
	}
}
