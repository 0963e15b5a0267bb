/*
 * Checks the new user name typed into the rename dialog, then either shows an error dialog or
 * moves from dialog 104 to dialog 105.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import com.zenlato.constants.DialogMessage;

final class RenameConfirmClickListener implements OnClickListener {

	final ShopToolListActivity activity;
	final EditText nameInput;
	
	RenameConfirmClickListener(ShopToolListActivity activity, EditText nameInput){
		this.activity = activity;
		this.nameInput = nameInput;
	}
	
	@Override
	public void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
		// Text of only spaces passes this length test but trims to an empty name, which the
		// pattern rejects.
		if (nameInput.getText().length() > 0) {
			activity.newUserName = nameInput.getText().toString().trim();
			// letters, digits and underscores, not starting or ending with an underscore
			if (!activity.newUserName.matches("^(?!_)(?!.*?_$)[a-zA-Z0-9_]+$")) {
				// The message is stored before showDialog(9999) so that dialog can read it when it
				// is built.
				DialogMessage.message = "用户名只能由字母、数字、下划线组成，同时不能以下划线开头！";
				activity.showDialog(9999);
			} else {
				// Dialog 105 is shown before 104 is closed; the accepted name stays in
				// activity.newUserName for later steps.
				activity.showDialog(105);
				activity.dismissDialog(104);
				activity.removeDialog(104);
			}
		}
	}

}
