/*
 * "看跌" button of the ante detail page: opens the bet dialog 209 for a down vote.
 */
package com.zenlato.simustock;

import android.view.View;

final class GuessDownClickListener implements View.OnClickListener {
	final AnteDetailActivity activity;

	GuessDownClickListener(AnteDetailActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.showDialog(209);
	}
}
