/*
 * Discards dialog 104 when it is cancelled, for example by the back key, so it is rebuilt when
 * shown again.
 */
package com.zenlato.simustock;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

final class DialogCancelListener5 implements OnCancelListener {

	final ShopToolListActivity activity;
	
	DialogCancelListener5(ShopToolListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		activity.removeDialog(104);

	}

}
