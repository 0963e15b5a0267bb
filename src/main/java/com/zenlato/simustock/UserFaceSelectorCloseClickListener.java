/*
 * Finishes the face selector on click, with no animation and no result set.
 */
package com.zenlato.simustock;

import android.view.View;

final class UserFaceSelectorCloseClickListener implements View.OnClickListener {

	final UserFaceSelectorActivity activity;

	UserFaceSelectorCloseClickListener(UserFaceSelectorActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}

}
