/*
 * Handles taps on the speed-up button by animating the view, logging an analytics event and
 * opening ToolSpeedUpActivity.
 */
package com.zenlato.simustock.bullman;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.R;
import com.zenlato.simustock.stat.StatsTracker;
import com.zenlato.simustock.tool.ToolSpeedUpActivity;

final class SpeedUpClickListener implements View.OnClickListener {	
	final CurrentPositionFragment owner;



	SpeedUpClickListener (CurrentPositionFragment owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		// The click animation runs on the tapped view itself before navigation starts.
		v.startAnimation(AnimationUtils.loadAnimation(owner.activity, R.anim.image_view_click));
		StatsTracker.trackEvent2("交易中心", "持仓页内", "加速升级按钮点击");
		Intent i = new Intent(owner.activity, ToolSpeedUpActivity.class);
        owner.activity.startActivity(i);
	}
}
