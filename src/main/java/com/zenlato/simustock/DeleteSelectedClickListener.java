/*
 * Delete button of the manager screen. It plays a press animation, then opens confirmation dialog
 * 1000 if at least one entry in checkedStates is true. Otherwise it shows a toast asking the user
 * to select something. The stats event is recorded only when the dialog opens.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.stat.StatsTracker;
import com.zenlato.util.ToastUtil;

final class DeleteSelectedClickListener implements View.OnClickListener {

	final MyStockManagerActivity activity;
	
	DeleteSelectedClickListener(MyStockManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
		// containsValue(true) boxes the literal to Boolean.TRUE and matches it by equals.
		if (activity.checkedStates.containsValue(true)) {
			StatsTracker.trackEvent2("我的自选", "自选管理", "删除");
			activity.showDialog(1000);
		}else{
			ToastUtil.showLong(activity, "请选择您想删除的股票或组合！");
		}
	}

}
