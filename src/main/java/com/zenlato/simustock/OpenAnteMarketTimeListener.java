/*
 * Sets defaultResultTime from the chosen spinner entry by looking up resultTimeOptions at the
 * selected index. The opening entry gives 09:25:00, the closing entry gives 15:00:00, and any
 * other entry keeps the previous value.
 */
package com.zenlato.simustock;

import android.view.View;
import android.widget.AdapterView;

final class OpenAnteMarketTimeListener implements
		AdapterView.OnItemSelectedListener {

	final OpenAnteActivity activity;


	OpenAnteMarketTimeListener(
            OpenAnteActivity activity) {
		this.activity = activity;
	}

	public final void onItemSelected(AdapterView<?> adapterView, View view,
			int which, long id) {
		String marketTime = activity.resultTimeOptions[which];
		if ("开盘".equals(marketTime)) {
			activity.defaultResultTime = "09:25:00";
		} else if ("收盘".equals(marketTime)) {
			activity.defaultResultTime = "15:00:00";
		}
	}

	public final void onNothingSelected(AdapterView<?> adapterView) {
	}
}
