/*
 * Confirms deletion of a tool by calling discardTool and then discarding dialog 107.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.View.OnClickListener;

final class ConfirmDeleteClickListener implements OnClickListener {

	final ShopToolListActivity activity;
	
	ConfirmDeleteClickListener(ShopToolListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.discardTool();
		// Removal follows the delete call, so the dialog is rebuilt next time.
		activity.removeDialog(107);
	}

}
