/*
 * Shows a custom-layout dialog for changing the user name, able to take keyboard input.
 */
package com.zenlato.simustock;

import android.app.AlertDialog;
import android.content.Context;
import android.view.WindowManager;

// 用户名修改时弹出的dialog
final class RenameDialog extends AlertDialog {

	final ShopToolListActivity activity;
	
	
	protected RenameDialog(ShopToolListActivity activity, Context context) {
			super(context);
			this.activity = activity;
			// The dialog is shown before its content is set, and focus flags are cleared so text
			// fields in the layout can raise the soft keyboard.
			this.show();
			setContentView(R.layout.dialog_tool_use_rename);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	}

}
