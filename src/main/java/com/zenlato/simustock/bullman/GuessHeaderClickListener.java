/*
 * Handles taps on the header button of the guess record list: it plays the click animation on the
 * tapped view, logs a stats event, then has the fragment's activity show dialog 6008.
 */
package com.zenlato.simustock.bullman;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.R;
import com.zenlato.simustock.stat.StatsTracker;

final class GuessHeaderClickListener implements View.OnClickListener {

	final GuessRecordFragment fragment ;
	GuessHeaderClickListener(GuessRecordFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		Animation shake = AnimationUtils.loadAnimation(
				fragment.activity, R.anim.image_view_click);
		 v.startAnimation( shake);   
		 StatsTracker.trackEvent2("用户个人主页", "查看牛人猜涨跌按钮点击", "查看牛人猜涨跌按钮点击");
		 fragment.activity.showDialog(6008);
	}

}
