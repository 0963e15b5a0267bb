/*
 * Link on ToolTraceActivity that opens ToolTraceDarenActivity after the click animation and a
 * stats event.
 */
package com.zenlato.simustock.tool;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.R;
import com.zenlato.simustock.stat.StatsTracker;

final class ToolTraceDarenOpenListener implements View.OnClickListener {
	final ToolTraceActivity activity;
	ToolTraceDarenOpenListener(ToolTraceActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		Animation toolAnimation = AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click);
		view.startAnimation(toolAnimation);		
		StatsTracker.trackEvent2("请求特权", "追踪", "开通追踪达人链接");
		Intent intent = new Intent(activity, ToolTraceDarenActivity.class);
		activity.startActivity(intent);
		// Finishing here means that pressing back in ToolTraceDarenActivity does not return to the
		// trace screen.
		activity.finish();
	}
}
