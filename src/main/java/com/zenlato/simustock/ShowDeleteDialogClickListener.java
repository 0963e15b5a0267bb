/*
 * Moves from dialog 106 to the delete confirmation dialog 107, showing the new one before removing
 * the old.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.View.OnClickListener;

final class ShowDeleteDialogClickListener implements OnClickListener {

	final ShopToolListActivity activity;

	ShowDeleteDialogClickListener(ShopToolListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showDialog(107);
		activity.removeDialog(106);
	}

}
