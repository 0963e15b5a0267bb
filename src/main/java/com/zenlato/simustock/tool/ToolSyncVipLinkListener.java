/*
 * VIP link on ToolSyncActivity. It animates the tap, logs the click, and opens ToolVIPActivity.
 */
package com.zenlato.simustock.tool;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.R;
import com.zenlato.simustock.stat.StatsTracker;

final class ToolSyncVipLinkListener implements View.OnClickListener {
	final ToolSyncActivity activity;
	ToolSyncVipLinkListener(ToolSyncActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		Animation toolAnimation = AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click);
		view.startAnimation(toolAnimation);
		StatsTracker.trackEvent2("请求特权", "同步", "开通VIP链接");
		Intent intent = new Intent(activity, ToolVIPActivity.class);
		// This is a plain startActivity, so no result comes back and ToolSyncActivity stays on the
		// back stack underneath.
		activity.startActivity(intent);
	}
}
