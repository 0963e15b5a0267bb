/*
 * Confirms a tool action with submitToolAction(true) and then discards dialog 108.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.View.OnClickListener;

final class ConfirmEnableListener implements OnClickListener {

	final ShopToolListActivity activity;
	
	ConfirmEnableListener(ShopToolListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.submitToolAction(true);
		activity.removeDialog(108);
	}

}
