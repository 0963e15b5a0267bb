/*
 * Spinner handler for the offer method. It restyles the selected item's text, then either unlocks
 * the price field for a custom price or locks it with a fixed label. The custom price option is
 * the "指定价格" entry of offerMethods.
 */
package com.zenlato.simustock;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenlato.util.Screen;

final class OfferMethodSelectListener implements AdapterView.OnItemSelectedListener {
	final SellActivity activity;
	
	OfferMethodSelectListener(SellActivity activity) {
		this.activity = activity;
	}
	
	public final void onItemSelected(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
		TextView tv = (TextView) paramView;
		tv.setTextColor(activity.getResources().getColor(R.color.C_TEXT));
		tv.setTextSize(activity.getResources().getDimension(R.dimen.custom_text_size) / Screen.getDensity());
		// The choice is matched by the text of the offerMethods entry, not by its index, so the
		// entry must equal "指定价格" exactly.
		if ("指定价格".equals(SellActivity.offerMethods[paramInt])) {
			activity.customPriceEdit.setEnabled(true);
			activity.customPriceEdit.setFocusableInTouchMode(true);
			// The editable field starts at the activity's latest price.
			activity.customPriceEdit.setText(activity.latestPrice);
			activity.customPriceEdit.setFocusable(true);
		} else {
			// Any other method shows the "最新价" label and makes the field neither editable nor
			// focusable.
			activity.customPriceEdit.setText("最新价");
			activity.customPriceEdit.setEnabled(false);
			activity.customPriceEdit.setFocusableInTouchMode(false);
			activity.customPriceEdit.setFocusable(false);
		}
	}
	
	public final void onNothingSelected(AdapterView paramAdapterView) {
	}
}
