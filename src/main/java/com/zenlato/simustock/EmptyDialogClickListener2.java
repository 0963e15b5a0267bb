/*
 * A second dialog button handler with an empty body. A button using it only gets the dialog's
 * default behaviour.
 */
package com.zenlato.simustock;

import android.content.DialogInterface;

final class EmptyDialogClickListener2 implements DialogInterface.OnClickListener {

	final MyStockManagerActivity activity;
	
	EmptyDialogClickListener2(MyStockManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog,
			int which) {

	}

}
