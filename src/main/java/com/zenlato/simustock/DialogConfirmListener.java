/*
 * Confirms the purchase from dialog 102 by submitting it and then discarding that dialog.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.View.OnClickListener;

final class DialogConfirmListener implements OnClickListener {

	final ShopToolDetailActivity activity;
	
	DialogConfirmListener(ShopToolDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		ShopToolDetailActivity.buyTool(activity);
		// Removing rather than just hiding means the next showDialog(102) builds the dialog anew.
		activity.removeDialog(102);
	}

}
