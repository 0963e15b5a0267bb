/*
 * Buy link for one trace card on ToolTraceActivity. It animates the tap, logs an event named after
 * the card title, and opens ShopToolDetailActivity for that card's key, with the result returning
 * under request code 200.
 */
package com.zenlato.simustock.tool;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.R;
import com.zenlato.simustock.ShopToolDetailActivity;
import com.zenlato.simustock.stat.StatsTracker;

final class ToolTraceBuyListener implements View.OnClickListener {
	final ToolTraceActivity activity;
	/**
	 * Card position. It must index both cardTitles and traceKeys, or onClick throws
	 * ArrayIndexOutOfBoundsException.
	 */
	final int index;
	ToolTraceBuyListener(ToolTraceActivity activity,int index){
		this.activity = activity;
		this.index = index;
	}
	@Override
	public final void onClick(View view) {
		Animation toolAnimation = AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click);
		view.startAnimation(toolAnimation);		
		StatsTracker.trackEvent2("请求特权", "追踪", activity.cardTitles[index]+"购买");
		Intent intent = new Intent(activity, ShopToolDetailActivity.class);
		intent.putExtra("toolId", activity.traceKeys[index]);
		activity.startActivityForResult(intent, 200);
	}
}
