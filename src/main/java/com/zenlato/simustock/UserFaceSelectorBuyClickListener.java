/*
 * Logs a stats event and opens ShopToolDetailActivity with toolId "avatar".
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.stat.StatsTracker;

final class UserFaceSelectorBuyClickListener implements View.OnClickListener {

	final UserFaceSelectorActivity activity;

	UserFaceSelectorBuyClickListener(UserFaceSelectorActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Animation a = AnimationUtils.loadAnimation(activity.context,
				R.anim.image_view_click);
		v.startAnimation(a);
		StatsTracker.trackEvent2("请求特权", "换像", "换像卡购买");
		Intent _intent = new Intent(activity, ShopToolDetailActivity.class);
		_intent.putExtra("toolId", "avatar");
		// Started for result with request code 200, so the face selector's onActivityResult
		// receives the outcome under that code.
		activity
				.startActivityForResult(_intent, 200);
	}

}
