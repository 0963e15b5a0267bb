/*
 * Shows a one-button alert with a title and message that closes itself when the button is tapped.
 */
package com.zenlato.common;

import android.app.Activity;

public final class AlertUtils {
	
	public static void showAlert(Activity activity, String message, String title){
		
		final ConfirmDialog confirmDialog = new ConfirmDialog(activity, ConfirmDialog.STYLE_SINGLE);
		// show() comes first because the title, message and button views exist only after onCreate
		// runs.
		confirmDialog.show();
		confirmDialog.setTitleText(title).setMessage(message).setPositiveText("知道了");
		confirmDialog.getPositiveButton().setOnClickListener(
				new DismissClickListener(confirmDialog));
		
	}

}
