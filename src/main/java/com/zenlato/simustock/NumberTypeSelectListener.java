/*
 * Spinner handler that restyles the selected item's text and fills the volume field with the
 * maximum sellable volume divided by the divisor at the selected index.
 */
package com.zenlato.simustock;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenlato.util.Screen;

final class NumberTypeSelectListener implements AdapterView.OnItemSelectedListener {
	final SellActivity activity;
	
	NumberTypeSelectListener(SellActivity activity) {
		this.activity = activity;
	}
	
	public final void onItemSelected(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
		TextView tv = (TextView) paramView;
		tv.setTextColor(activity.getResources().getColor(R.color.C_TEXT));
		// getDimension returns pixels; dividing by the screen density converts them back to
		// density-independent units for setTextSize.
		tv.setTextSize(activity.getResources().getDimension(R.dimen.custom_text_size) / Screen.getDensity());
		// Integer division truncates; for example, a maximum of 1000 with a divisor of 3 gives
		// 333.
		int volume = activity.maxSellableVolume / SellActivity.numberDivisors[paramInt];
		activity.numberEdit.setText(String.valueOf(volume));
	}
	
	public final void onNothingSelected(AdapterView paramAdapterView) {
	}
}
