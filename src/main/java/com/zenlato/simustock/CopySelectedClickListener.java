/*
 * Copy button of the manager screen. It plays a press animation, then opens dialog 1002 if any
 * entry in checkedStates is true. Otherwise it shows a toast asking the user to select something.
 * The stats event is recorded only on the dialog path.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.stat.StatsTracker;
import com.zenlato.util.ToastUtil;

final class CopySelectedClickListener implements View.OnClickListener {

	final MyStockManagerActivity activity;
	
	CopySelectedClickListener(MyStockManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
		if (activity.checkedStates.containsValue(true)) {
			StatsTracker.trackEvent2("我的自选", "自选管理", "复制到");
			activity.showDialog(1002);
		}else{
			ToastUtil.showLong(activity, "请选择您想复制的股票或组合！");
		}		
	}

}
