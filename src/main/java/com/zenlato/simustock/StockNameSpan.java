/*
 * Click on the stock name in the ante detail text: opens the stock page of the ante's stock.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.view.View;

final class StockNameSpan implements View.OnClickListener {
	final AnteDetailActivity activity;

	StockNameSpan(AnteDetailActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(activity, StockPageActivity.class);
		intent.putExtra("com.ngb.stock.symbol", activity.stockSymbol);
		activity.startActivity(intent);
	}
}
