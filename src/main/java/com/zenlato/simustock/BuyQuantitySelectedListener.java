/*
 * Fills the buy quantity field when the user picks an option in the spinner, dividing the
 * activity's maximum buyable number by the divisor at the chosen position.
 */
package com.zenlato.simustock;

import android.view.View;
import android.widget.AdapterView;

final class BuyQuantitySelectedListener implements AdapterView.OnItemSelectedListener {

	final BuyActivity activity;

	BuyQuantitySelectedListener(final BuyActivity activity) {
		this.activity = activity;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		// The result is cut down to a multiple of 100. For example, max 2550 with divisor 2 gives
		// 1275.0; dividing by 100 gives 12.75, the int cast makes 12, and 12 * 100 is 1200.
		int calquantity = (int) (((double) activity.maxBuyNumber / BuyActivity.quantityDivisors[pos]) / 100) * 100;
		activity.buyNumberInput
				.setText(String.valueOf(calquantity));
	}

	public void onNothingSelected(AdapterView<?> parent) {

	}
}
