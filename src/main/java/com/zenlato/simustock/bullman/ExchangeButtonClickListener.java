/*
 * Click handler for the header button above a user's trade records. It plays the click animation
 * on the tapped view, logs a stats event, then asks the owner's activity to show dialog 6008.
 */
package com.zenlato.simustock.bullman;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.R;
import com.zenlato.simustock.stat.StatsTracker;

final class ExchangeButtonClickListener implements View.OnClickListener {
	final ExchangeRecordList owner;
	ExchangeButtonClickListener(final ExchangeRecordList owner){
		this.owner=owner;
		
	}

	@Override
	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(owner.activity, R.anim.image_view_click));
		StatsTracker.trackEvent2("用户个人主页", "查看牛人交易按钮点击","查看牛人交易按钮点击");
		owner.activity.showDialog(6008);
	}
	

}
