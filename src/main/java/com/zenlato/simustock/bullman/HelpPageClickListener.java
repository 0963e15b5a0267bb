/*
 * Handles taps on the level button by animating the view, logging an analytics event and opening
 * HelpPageActivity with a help URL from HelpUrls.
 */
package com.zenlato.simustock.bullman;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.HelpPageActivity;
import com.zenlato.simustock.R;
import com.zenlato.simustock.stat.HelpUrls;
import com.zenlato.simustock.stat.StatsTracker;

final class HelpPageClickListener implements View.OnClickListener {	
	final CurrentPositionFragment owner;



	HelpPageClickListener (CurrentPositionFragment owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(owner.activity, R.anim.image_view_click));
		StatsTracker.trackEvent2("交易中心", "持仓页内", "等级按钮点击");
		Intent i = new Intent(owner.activity, HelpPageActivity.class);
		// Help entry 1 is requested here. VipHelpClickListener follows the same steps with entry
		// 2, so the two handlers differ only in that index and their event label.
		i.putExtra("url", HelpUrls.getHelpUrl(owner.activity, (short) 1));
        owner.activity.startActivity(i);
	}
}
