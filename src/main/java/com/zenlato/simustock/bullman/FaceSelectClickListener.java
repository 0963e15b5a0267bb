/*
 * Handles taps on the avatar button on the current-position screen. It animates the view, logs an
 * analytics event, then opens UserFaceSelectorActivity for a result.
 */
package com.zenlato.simustock.bullman;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.R;
import com.zenlato.simustock.UserFaceSelectorActivity;
import com.zenlato.simustock.stat.StatsTracker;

final class FaceSelectClickListener implements View.OnClickListener {	
	final CurrentPositionFragment owner;



	FaceSelectClickListener (CurrentPositionFragment owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(owner.activity, R.anim.image_view_click));
		StatsTracker.trackEvent2("交易中心", "持仓页内", "头像按钮点击");
		Intent i = new Intent(owner.activity, UserFaceSelectorActivity.class);
		// The fragment's current levelCode travels as the faceId extra. Request code 203 routes
		// the picked result back to the owning activity's onActivityResult, not to this listener.
		i.putExtra("faceId", owner.levelCode);
        owner.activity.startActivityForResult(i, 203);

	}
}
