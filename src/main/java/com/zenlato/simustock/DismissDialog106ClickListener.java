/*
 * Discards dialog 106 without further action, so it is rebuilt next time.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.View.OnClickListener;

final class DismissDialog106ClickListener implements OnClickListener {

	final ShopToolListActivity activity;

	DismissDialog106ClickListener(ShopToolListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.removeDialog(106);
	}
}
