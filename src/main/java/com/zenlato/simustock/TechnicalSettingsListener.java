/*
 * Plays the click animation, logs the event, opens TechnicalSettingActivity for a result under
 * request code 103 and removes dialog 6001.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.stat.StatsTracker;

final class TechnicalSettingsListener implements View.OnClickListener {
	final MyBaseActivity activity;
	TechnicalSettingsListener(MyBaseActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
		StatsTracker.trackEvent2("个股页","K线","参数设置");
		Intent intent = new Intent(activity,TechnicalSettingActivity.class);
		// startActivityForResult returns at once, so dialog 6001 is removed while the settings
		// screen is opening.
		activity.startActivityForResult(intent,103); 
		activity.removeDialog(6001);
	}
	
}
