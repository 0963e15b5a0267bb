/*
 * A dialog button handler with an empty body. A button using it keeps only the dialog's default
 * behaviour.
 */
package com.zenlato.simustock;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener {

	final MyStockManagerActivity activity;
	
	EmptyDialogClickListener(MyStockManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog,
			int which) {

	}

}
