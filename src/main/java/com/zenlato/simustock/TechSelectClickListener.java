/*
 * Indicator choice of the picker dialog 1 of the technical picker page: switches to that
 * indicator and loads its stocks again.
 */
package com.zenlato.simustock;

import android.view.View;

final class TechSelectClickListener implements View.OnClickListener {
	final ChooseStockTechnicalActivity activity;
	final int index;

	TechSelectClickListener(ChooseStockTechnicalActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	public final void onClick(View v) {
		activity.removeDialog(1);
		String name = ChooseStockTechnicalActivity.setTechName(activity, ChooseStockTechnicalActivity.getTechNames(activity)[index]);
		ChooseStockTechnicalActivity.setTechParam(activity, ChooseStockTechnicalActivity.getTechParams(activity)[index]);
		ChooseStockTechnicalActivity.setTechKey(activity, ChooseStockTechnicalActivity.getTechKeys(activity)[index]);
		activity.rankTitle.setText(name);
		ChooseStockTechnicalActivity.clearResults(activity);
		ChooseStockTechnicalActivity.reloadStocks(activity);
	}
}
