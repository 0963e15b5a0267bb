/*
 * Buy link for one card on ToolTraceDarenActivity. It logs an event with the card title and opens
 * ShopToolDetailActivity for that card's key under request code 200, with no click animation.
 */
package com.zenlato.simustock.tool;

import android.content.Intent;
import android.view.View;

import com.zenlato.simustock.ShopToolDetailActivity;
import com.zenlato.simustock.stat.StatsTracker;

final class ToolTraceDarenBuyListener implements View.OnClickListener {
	final ToolTraceDarenActivity activity;
	/**
	 * Must be a valid index into both cardTitles and traceKeys.
	 */
	final int index;
	ToolTraceDarenBuyListener(ToolTraceDarenActivity activity,int index){
		this.activity = activity;
		this.index = index;
	}
	@Override
	public final void onClick(View view) {
		StatsTracker.trackEvent2("请求特权", "追踪达人", activity.cardTitles[index]+"购买");
		Intent intent = new Intent(activity, ShopToolDetailActivity.class);
		intent.putExtra("toolId", activity.traceKeys[index]);
		activity.startActivityForResult(intent, 200);
	}
}
