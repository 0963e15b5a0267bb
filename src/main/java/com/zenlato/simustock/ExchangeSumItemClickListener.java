/*
 * Click on a stock of a user's trading summary: opens that user's trades in the stock.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

final class ExchangeSumItemClickListener implements AdapterView.OnItemClickListener {
	final UserExchangeSumActivity activity;

	ExchangeSumItemClickListener(UserExchangeSumActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		Map row = (Map) activity.rows.get(position);
		Intent intent = new Intent(activity, UserExchangeForStockActivity.class);
		intent.putExtra("user_name", activity.userName);
		intent.putExtra("symbol", (String) row.get("symbol"));
		intent.putExtra("stock_name", (String) row.get("tv0"));
		activity.startActivity(intent);
	}
}
