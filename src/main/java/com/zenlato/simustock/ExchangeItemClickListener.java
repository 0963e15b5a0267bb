/*
 * Click on a trade of one user's trades in one stock: opens the stock page of that trade.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

final class ExchangeItemClickListener implements AdapterView.OnItemClickListener {
	final UserExchangeForStockActivity activity;

	ExchangeItemClickListener(UserExchangeForStockActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		Map item = (Map) UserExchangeForStockActivity.getItems(activity).get(position);
		Intent intent = new Intent(UserExchangeForStockActivity.getActivityContext(activity), StockPageActivity.class);
		intent.putExtra("com.ngb.stock.symbol", (String) item.get("symbol"));
		activity.startActivity(intent);
	}
}
