/*
 * Passes the stored stock list update date, read from the BULK_STOCK preferences, to
 * SettingActivity.requestStockListUpdate after the click animation.
 */
package com.zenlato.simustock;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;

final class UpdateStockCodeListener implements View.OnClickListener {
	final SettingActivity activity;

	UpdateStockCodeListener(SettingActivity settingActivity) {
		this.activity = settingActivity;
	}

	@Override
	public final void onClick(View view) {
		view.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.image_view_click));
		String date = this.activity.getSharedPreferences("BULK_STOCK", 0).getString("stock_update_date", null);
		// A missing or empty stored date falls back to the db_stocklist_date string resource, and
		// requestStockListUpdate receives that date instead.
		if (TextUtils.isEmpty(date)) {
			date = this.activity.getResources().getString(R.string.db_stocklist_date);
			SettingActivity.requestStockListUpdate(this.activity, date);
			return;
		}
		SettingActivity.requestStockListUpdate(this.activity, date);
	}
}
