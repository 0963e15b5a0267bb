package com.zenlato.simustock.tool;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.HelpPageActivity;
import com.zenlato.simustock.R;
import com.zenlato.simustock.stat.HelpUrls;
import com.zenlato.simustock.stat.StatsTracker;

/**
 * Opens HelpPageActivity on the free-VIP help page after the click animation and a stats event.
 * The URL comes from HelpUrls.getHelpUrl with page number 3.
 */
final class ToolVipHelpListener implements View.OnClickListener {
	final ToolVIPActivity activity;
	ToolVipHelpListener(ToolVIPActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		Animation toolAnimation = AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click);
		view.startAnimation(toolAnimation);	
		StatsTracker.trackEvent2("请求特权", "开通VIP", "免费开通VIP链接");
		Intent intent = new Intent(activity,HelpPageActivity.class);
		// The same url extra as the details link, differing only in the page number passed to
		// getHelpUrl.
		intent.putExtra("url", HelpUrls.getHelpUrl(activity, (short) 3));
		activity.startActivity(intent);
	}
}
