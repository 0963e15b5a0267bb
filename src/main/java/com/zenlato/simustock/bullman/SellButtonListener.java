/*
 * Handles the sell button in a holding row: animates the view and opens SellActivity with the
 * row's symbol and stock name.
 */
package com.zenlato.simustock.bullman;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.model.HoldingItem2;
import com.zenlato.simustock.R;
import com.zenlato.simustock.SellActivity;

final class SellButtonListener implements View.OnClickListener {	
	final HoldingRowAdapter ada;
	/**
	 * The holding is captured when the row is bound, so the tap acts on the holding that row
	 * showed at that time.
	 */
	final HoldingItem2 hi;	

	
	
	SellButtonListener (HoldingRowAdapter adapter, HoldingItem2 hi) {
		ada = adapter;
		this.hi = hi;
	}
	
	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(ada.owner.activity, R.anim.image_view_click));
		
		Intent i = new Intent(ada.owner.activity, SellActivity.class);
		i.putExtra("symbol", hi.getSymbol());
		i.putExtra("stockName", hi.getStockName());
        // Request code 201 sends the sell result back to the owning activity's onActivityResult.
        ada.owner.activity.startActivityForResult(i, 201);
	}
}
