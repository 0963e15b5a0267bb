/*
 * "看涨" button of the ante detail page: opens the bet dialog 208 for an up vote.
 */
package com.zenlato.simustock;

import android.view.View;

final class GuessUpClickListener implements View.OnClickListener {
	final AnteDetailActivity activity;

	GuessUpClickListener(AnteDetailActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.showDialog(208);
	}
}
