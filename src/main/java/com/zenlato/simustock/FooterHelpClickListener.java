/*
 * "点击查看剩余" hint below the technical picker results: opens the help page sent with the results.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.view.View;

final class FooterHelpClickListener implements View.OnClickListener {
	final ChooseStockTechnicalActivity activity;
	final String helpUrl;

	FooterHelpClickListener(ChooseStockTechnicalActivity activity, String helpUrl) {
		this.activity = activity;
		this.helpUrl = helpUrl;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(activity, HelpPageActivity.class);
		intent.putExtra("url", helpUrl);
		activity.startActivity(intent);
	}
}
