/*
 * Result text of the strategy page: opens the help page sent with the results.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.view.View;

final class InfoClickListener implements View.OnClickListener {
	final ChooseStocksActivity activity;

	InfoClickListener(ChooseStocksActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(activity, HelpPageActivity.class);
		intent.putExtra("url", ChooseStocksActivity.getHelpUrl(activity));
		activity.startActivity(intent);
	}
}
