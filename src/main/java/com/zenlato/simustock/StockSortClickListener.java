/*
 * Opens SortStockActivity for the group row at the stored position. It passes that row's code,
 * parsed as an int, under "group_id" and waits for a result with request code 201.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

final class StockSortClickListener implements View.OnClickListener {
	final MyStockListAdapter adapter;
	final int position;

	StockSortClickListener(
			MyStockListAdapter adapter,
			int position) {
		this.adapter = adapter;
		this.position = position;

	}

	public final void onClick(View view) {
		view.startAnimation(AnimationUtils.loadAnimation(adapter.activity.context, R.anim.image_view_click));
		com.zenlato.simustock.stat.StatsTracker.trackEvent2("我的自选", "自选管理", "排序");
		Intent stockPickerIntent = new Intent(adapter.activity, SortStockActivity.class);
		// For group rows the code holds the group id. parseInt throws NumberFormatException if the
		// code is not a plain integer.
		int groupId = Integer.parseInt(adapter.activity.pendingItems.get(position).code);
		stockPickerIntent.putExtra("group_id", groupId);
		adapter.activity.startActivityForResult(stockPickerIntent,
				201);
	}
}
