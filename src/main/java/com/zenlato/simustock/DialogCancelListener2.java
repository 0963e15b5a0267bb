/*
 * Cancels the purchase by discarding dialog 102, without submitting anything.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.View.OnClickListener;

final class DialogCancelListener2 implements OnClickListener {

	final ShopToolDetailActivity activity;
	
	DialogCancelListener2(ShopToolDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.removeDialog(102);
	}

}
