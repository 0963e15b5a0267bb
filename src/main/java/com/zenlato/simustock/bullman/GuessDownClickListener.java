/*
 * Plays the click animation on the guess panel's down button and then asks the hosting activity
 * for dialog 205; the page is used only to reach that activity.
 */
package com.zenlato.simustock.bullman;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.R;

final class GuessDownClickListener implements View.OnClickListener {

	@Override
	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(page.activity, R.anim.image_view_click));
		page.activity.showDialog(205);
	}


	final StockGuessPage page;
	GuessDownClickListener(StockGuessPage page) {
		this.page = page;
	}
}
