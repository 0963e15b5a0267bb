/*
 * Closes the delete confirmation dialog 107 without deleting anything.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.View.OnClickListener;

final class DismissDeleteDialogListener implements OnClickListener {

	final ShopToolListActivity activity;
	
	DismissDeleteDialogListener(ShopToolListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.removeDialog(107);
	}

}
