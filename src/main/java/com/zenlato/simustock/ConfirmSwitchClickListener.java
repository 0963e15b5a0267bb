/*
 * Confirms a tool action with submitToolAction(false) and then discards whichever dialog id it was
 * built with.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.View.OnClickListener;

final class ConfirmSwitchClickListener implements OnClickListener {

	final ShopToolListActivity activity;
	/**
	 * Lets one listener serve several dialogs; the id given at construction is the one removed.
	 */
	final int dialogId;
	
	ConfirmSwitchClickListener(ShopToolListActivity activity, int dialogId){
		this.activity = activity;
		this.dialogId = dialogId;
	}
	
	@Override
	public void onClick(View v) {
		activity.submitToolAction(false);
		activity.removeDialog(dialogId);
	}

}
