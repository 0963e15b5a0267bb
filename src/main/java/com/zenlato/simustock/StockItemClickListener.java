/*
 * Opens the stock page for one entry of the related stocks list, passing that stock and, when
 * present, the whole list to page through.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;

import java.util.Map;

final class StockItemClickListener implements OnClickListener {

	final StockWebChromeClient outer;
	/**
	 * Position of the stock in relatedStocks, fixed when the grid cell is built.
	 */
	final int index;
	
	StockItemClickListener(StockWebChromeClient outer, int index){
		this.outer = outer;
		this.index = index;
	}
	
	@Override
	public void onClick(View v) {
		v
				.startAnimation(AnimationUtils.loadAnimation(outer.activity,
						R.anim.image_view_click));
		Map<String, Object> map = (Map<String, Object>) outer.activity.relatedStocks.get(index);
		String stockName = (String) map.get("StockName");
		String symbol = (String) map.get("Symbol");
		String stockType = (String) map.get("StockType");
		Intent intent = new Intent(outer.activity, StockPageActivity.class);
		// The source is put as a char, so the receiver must read it as a char.
		intent.putExtra("com.ngb.stock.source", '4');
		intent.putExtra("com.ngb.stock.symbol", symbol);
		intent.putExtra("com.ngb.stock.stockName", stockName);
		intent.putExtra("com.ngb.stock.stockType", stockType);
		// substring(1) drops each buffer's first character; the three lists are sent only when the
		// codes buffer holds more than one character.
		if (outer.activity.stockCodesBuffer.length() > 1) {
			intent.putExtra("com.ngb.stock.symbols",
					outer.activity.stockCodesBuffer.toString().substring(1));
			intent.putExtra("com.ngb.stock.stockNames",
					outer.activity.stockNamesBuffer.toString().substring(1));
			intent.putExtra("com.ngb.stock.stockTypes",
					outer.activity.stockTypesBuffer.toString().substring(1));
		}

		outer.activity.startActivity(intent);

	}

}
