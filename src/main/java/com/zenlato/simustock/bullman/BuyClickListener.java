/*
 * Handles the trade panel's buy button by playing the click animation, then opening BuyActivity
 * for the page's stock when its market code qualifies, or showing a dialog when it does not.
 */
package com.zenlato.simustock.bullman;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.constants.DialogMessage;
import com.zenlato.simustock.R;

final class BuyClickListener implements View.OnClickListener {

	@Override
	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(page.activity, R.anim.image_view_click));
		// Only a market code containing "ag" opens the buy screen; a null code or any other value
		// gets the dialog.
		if (page.marketCode != null
				&& (page.marketCode.contains("ag"))) {
			Intent intent = new Intent(page.activity,
					com.zenlato.simustock.BuyActivity.class);
			intent.putExtra("symbol", page.symbol);
			intent.putExtra("stockName", page.stockName);
			page.activity.startActivity(intent);
		} else {
			DialogMessage.message = "目前只有沪深A股才能参与交易！";
			page.activity.showDialog(9999);
		}
	}


	final StockGuessPage page;
	BuyClickListener(StockGuessPage page) {
		this.page = page;
	}
}
