/*
 * Click handler that dismisses the ConfirmDialog given at construction; AlertUtils attaches it to
 * the alert button.
 */
package com.zenlato.common;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	final ConfirmDialog dialog;

	DismissClickListener(ConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
