/*
 * Tab button of the ante page: selects the tab at index.
 */
package com.zenlato.simustock;

import android.view.View;

final class AnteTabClickListener implements View.OnClickListener {
	final AnteMainActivity activity;
	final int index;

	AnteTabClickListener(AnteMainActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	public final void onClick(View v) {
		activity.selectTab(index);
	}
}
