/*
 * Choice of dialog 202 of StockPageRankActivity: stores the rights-adjustment mode under USER_HOBBY,
 * reloads the shown tab and removes the dialog.
 */
package com.zenlato.simustock;

import android.content.DialogInterface;

final class RightsChoiceListener implements DialogInterface.OnClickListener {
	final StockPageRankActivity activity;
	RightsChoiceListener(StockPageRankActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.rightsAdjustment=which;
		activity.getSharedPreferences("USER_HOBBY", 0).edit().putInt("rights_adjustment", activity.rightsAdjustment).commit();
		activity.refreshCurrentTab();
		activity.removeDialog(202);
	}
}
