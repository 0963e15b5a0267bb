/*
 * Submit button of the rank filter page: takes the limits typed in and queries the symbols one
 * after the other, starting with the first. An empty limit is answered with a toast, as the
 * screen answers a failed request.
 */
package com.zenlato.simustock;

import android.view.View;

import com.zenlato.util.ToastUtil;

final class RankFilterClickListener implements View.OnClickListener {
	final SelectedRankActivity activity;

	RankFilterClickListener(SelectedRankActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (activity.volumeRatioInput.length() == 0 || activity.riseInput.length() == 0 || activity.diffInput.length() == 0) {
			ToastUtil.showShort(activity, "量比、放量上涨、买卖盘差比不能为空");
			return;
		}
		activity.volumeLimit = Integer.parseInt(activity.volumeRatioInput.getText().toString());
		activity.riseLimit = Integer.parseInt(activity.riseInput.getText().toString());
		activity.diffLimit = Integer.parseInt(activity.diffInput.getText().toString());
		activity.baseUrl = activity.posLimitInput.getText().toString();
		activity.index = 0;
		SelectedRankActivity.startQuery(activity, activity.symbols.get(0));
	}
}
