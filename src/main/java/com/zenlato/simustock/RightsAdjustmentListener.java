/*
 * Takes the rights-adjustment mode chosen in dialog 202, saves it under USER_HOBBY, reloads the
 * current page and removes the dialog.
 */
package com.zenlato.simustock;

import android.content.DialogInterface;

final class RightsAdjustmentListener implements DialogInterface.OnClickListener {
	final StockPageActivity activity;
	RightsAdjustmentListener(StockPageActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		// arg1 is the position of the clicked item and is stored directly as the mode.
		activity.rightsMode=arg1;
		activity.getSharedPreferences("USER_HOBBY", 0).edit().putInt("rights_adjustment", activity.rightsMode).commit();
		activity.refreshCurrentPage();
		activity.removeDialog(202);
	}
	
}
