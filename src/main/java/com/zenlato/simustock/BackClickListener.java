/*
 * Back button of the technical picker page.
 */
package com.zenlato.simustock;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final ChooseStockTechnicalActivity activity;

	BackClickListener(ChooseStockTechnicalActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}
