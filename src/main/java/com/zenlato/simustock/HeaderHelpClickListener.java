/*
 * Hint above the technical picker results: opens the help page sent with the results.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.view.View;

final class HeaderHelpClickListener implements View.OnClickListener {
	final ChooseStockTechnicalActivity activity;
	final String helpUrl;

	HeaderHelpClickListener(ChooseStockTechnicalActivity activity, String helpUrl) {
		this.activity = activity;
		this.helpUrl = helpUrl;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(activity, HelpPageActivity.class);
		intent.putExtra("url", helpUrl);
		activity.startActivity(intent);
	}
}
