/*
 * Confirms giving up a tool by calling discardTool and then discarding dialog 103.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.View.OnClickListener;

final class ConfirmUseClickListener implements OnClickListener {

	final ShopToolListActivity activity;
	
	ConfirmUseClickListener(ShopToolListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.discardTool();
		activity.removeDialog(103);
	}

}
