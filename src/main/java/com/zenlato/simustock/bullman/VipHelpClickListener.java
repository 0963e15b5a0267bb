/*
 * Handles taps on the VIP level button by animating the view, logging an analytics event and
 * opening HelpPageActivity.
 */
package com.zenlato.simustock.bullman;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.HelpPageActivity;
import com.zenlato.simustock.R;
import com.zenlato.simustock.stat.HelpUrls;
import com.zenlato.simustock.stat.StatsTracker;

final class VipHelpClickListener implements View.OnClickListener {	
	final CurrentPositionFragment owner;



	VipHelpClickListener (CurrentPositionFragment owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(owner.activity, R.anim.image_view_click));
		StatsTracker.trackEvent2("交易中心", "持仓页内", "VIP等级按钮点击");
		Intent i = new Intent(owner.activity, HelpPageActivity.class);
		// Help entry 2 is requested here. HelpPageClickListener follows the same steps with entry
		// 1, so only the index and event label differ.
		i.putExtra("url", HelpUrls.getHelpUrl(owner.activity, (short) 2));
        owner.activity.startActivity(i);
	}
}
