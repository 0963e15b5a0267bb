/*
 * Technical-indicator entry of the stock picker page: opens the technical picker for that
 * indicator (label, condition key and indicator name of the tab).
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.view.View;

final class TechTabClickListener implements View.OnClickListener {
	final ChooseStockBaseActivity activity;
	final int index;

	TechTabClickListener(ChooseStockBaseActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(activity, ChooseStockTechnicalActivity.class);
		intent.putExtra("tech_name", ChooseStockBaseActivity.getTechTabLabels(activity)[index]);
		intent.putExtra("tech_param", ChooseStockBaseActivity.getTechTabKeys(activity)[index]);
		intent.putExtra("tech_key", ChooseStockBaseActivity.getTechTabNames(activity)[index]);
		activity.startActivity(intent);
	}
}
