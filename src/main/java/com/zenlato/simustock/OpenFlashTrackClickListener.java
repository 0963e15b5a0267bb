/*
 * Keeps a reference to OpenFlashTrackActivity, but its onClick body is empty, so a click on its
 * view has no effect.
 */
package com.zenlato.simustock;

import android.view.View;

final class OpenFlashTrackClickListener implements View.OnClickListener {


	final OpenFlashTrackActivity activity;

	OpenFlashTrackClickListener(
            OpenFlashTrackActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {

	}
}
