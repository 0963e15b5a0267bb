/*
 * Handles the sync button on ToolSyncActivity. After the click animation and a stats event, it
 * either warns that no sync cards are held or applies one.
 */
package com.zenlato.simustock.tool;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.R;
import com.zenlato.simustock.stat.StatsTracker;
import com.zenlato.util.ToastUtil;

final class ToolSyncCardCheckListener implements View.OnClickListener {
	final ToolSyncActivity activity;
	ToolSyncCardCheckListener(ToolSyncActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		Animation toolAnimation = AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click);
		view.startAnimation(toolAnimation);	
		StatsTracker.trackEvent2("请求特权", "同步", "同步按钮点击");
		// A count of zero or below only shows the long toast. applySyncCard runs only when at
		// least one card is held.
		if(activity.syncCount<=0){
			ToastUtil.showLong(activity, "您的同步卡数量为0，无法完成该操作，请购买同步卡");					
		}else{
			activity.applySyncCard();
		}
	}
}
