/*
 * Subscription guide links of the new-stock page: open the help page. The guides' own addresses
 * are not in the app, so both open the main help.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.view.View;

import com.zenlato.simustock.stat.HelpUrls;

final class ApplyGuideClickListener implements View.OnClickListener {
	final NewStockPageActivity activity;

	ApplyGuideClickListener(NewStockPageActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(activity, HelpPageActivity.class);
		intent.putExtra("url", HelpUrls.getHelpUrl(activity, (short) 0));
		activity.startActivity(intent);
	}
}
