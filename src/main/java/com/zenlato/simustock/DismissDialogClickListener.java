/*
 * Discards the dialog whose id was given at construction, whatever dialog that is, without any
 * other action.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.View.OnClickListener;

final class DismissDialogClickListener implements OnClickListener {

	final ShopToolListActivity activity;
	final int dialogId;
	
	DismissDialogClickListener(ShopToolListActivity activity, int dialogId){
		this.activity = activity;
		this.dialogId = dialogId;
	}
	
	@Override
	public void onClick(View v) {
		activity.removeDialog(dialogId);
	}

}
