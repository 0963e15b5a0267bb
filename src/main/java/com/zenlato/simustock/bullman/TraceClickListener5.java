/*
 * Handles the track button for one row. A tracked row ("Y") opens dialog 8006, and any other row
 * passes its name and the fragment to StockDialogs.followUser. The row index goes into
 * fragment.selectedIndex, which the fragment's track reply handlers read to update that row.
 */
package com.zenlato.simustock.bullman;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.BullManActivity;
import com.zenlato.simustock.R;
import com.zenlato.simustock.search.StockDialogs;
import com.zenlato.simustock.stat.StatsTracker;

final class TraceClickListener5 implements View.OnClickListener{
	final BullManAdapter3 adapter;
	final int position;
	final String status;
	final String userName;
	TraceClickListener5(BullManAdapter3 adapter,final int position, final String status, final String userName){
		this.adapter = adapter;
		this.position = position;
		this.status = status;
		this.userName = userName;
	}
	@Override
	public final void onClick(View v) {
		Animation shake = AnimationUtils.loadAnimation(this.adapter.fragment.activity,
		R.anim.image_view_click);
		v.startAnimation(shake);
		StatsTracker.trackEvent2("牛人榜", "追踪按钮点击", "追踪按钮点击");
		adapter.fragment.selectedIndex = position;
		if ("Y".equals(status)) {
			if (this.adapter.fragment.activity instanceof BullManActivity) {
				// The name is stored in the static BullManActivity.tag only when the host is that
				// activity. The dialog is shown either way.
				BullManActivity.tag = userName;// 点确定时要用到的
			}
			adapter.fragment.activity.showDialog(8006);
		} else {
			StockDialogs.followUser(adapter.fragment,adapter.fragment.activity, userName);
		}
	}
}
