/*
 * Keeps the price field in step with the quantity the user types, multiplying the unit value of
 * the checked payment method by that quantity and recording which currency applies in the shared
 * payPrice field.
 */
package com.zenlato.simustock;

import android.text.Editable;
import android.text.TextWatcher;

final class BuyNumWatcher implements TextWatcher {

	final ShopToolDetailActivity activity;
	
	BuyNumWatcher(ShopToolDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		// Empty text leaves the old price alone; any non-empty text must parse as a whole number
		// before it is multiplied.
		if (text != null && text.length() > 0){
			if (activity.payMethodGroup.getCheckedRadioButtonId() == R.id.radio_gold_ingot){
				activity.payPrice = "ingot";
				// Price is the tool's goldIngotValue string parsed as an int, times the quantity:
				// a value of "5" and text "3" gives "15".
				activity.buyPriceInput.setText(""
							+ Integer.parseInt((String) activity.toolInfo.get("goldIngotValue")) * Integer.parseInt(text));
			}else if (activity.payMethodGroup.getCheckedRadioButtonId() == R.id.radio_gold_bean){
				activity.payPrice = "bean";
				activity.buyPriceInput.setText(""
							+ Integer.parseInt((String) activity.toolInfo.get("goldBeanValue"))
							* Integer.parseInt(text));
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
