/*
 * Choice of dialog 202 of StockPageWithExchangeActivity: stores the rights-adjustment mode under USER_HOBBY,
 * reloads the shown tab and removes the dialog.
 */
package com.zenlato.simustock;

import android.content.DialogInterface;

final class RightsAdjustmentChoiceListener implements DialogInterface.OnClickListener {
	final StockPageWithExchangeActivity activity;
	RightsAdjustmentChoiceListener(StockPageWithExchangeActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.rightsAdjustment=which;
		activity.getSharedPreferences("USER_HOBBY", 0).edit().putInt("rights_adjustment", activity.rightsAdjustment).commit();
		activity.refreshCurrentView();
		activity.removeDialog(202);
	}
}
