/*
 * Discards dialog 108 and then closes the tool list screen.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.View.OnClickListener;

final class FinishDialogClickListener implements OnClickListener {

	final ShopToolListActivity activity;
	
	FinishDialogClickListener(ShopToolListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// The dialog is removed before finish so it is not left attached to a closing activity.
		activity.removeDialog(108);
		activity.finish();
	}

}
