/*
 * Cancels the give-up request by discarding dialog 103, without touching the tool.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.View.OnClickListener;

final class CancelUseClickListener implements OnClickListener {

	final ShopToolListActivity activity;
	
	CancelUseClickListener(ShopToolListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.removeDialog(103);
	}

}
