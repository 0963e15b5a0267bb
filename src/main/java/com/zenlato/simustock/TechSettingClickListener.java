/*
 * Settings button of the indicator dialog 6001 of the landscape stock page: opens the indicator
 * settings for result 103.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.view.View;

final class TechSettingClickListener implements View.OnClickListener {
	final StockPageHorizontalActivity activity;

	TechSettingClickListener(StockPageHorizontalActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.startActivityForResult(new Intent(activity, TechnicalSettingActivity.class), 103);
		activity.removeDialog(6001);
	}
}
