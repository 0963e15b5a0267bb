/*
 * Click on an index of the main-index page: opens its stock page.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class OnRankItemClickListener implements AdapterView.OnItemClickListener {
	final CatalogPageZyzsActivity activity;

	OnRankItemClickListener(CatalogPageZyzsActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent(activity, StockPageActivity.class);
		intent.putExtra("com.ngb.stock.symbol", activity.stockList.get(position).get("symbol"));
		activity.startActivity(intent);
	}
}
