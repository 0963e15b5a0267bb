/*
 * Opens the parameter dialog for one indicator row of the expandable settings list. It first logs
 * a stats event labelled with that row's tech_code. It then stores the row's group and child
 * positions on the activity, so that state is in place when showDialog(100) brings up the dialog.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.stat.StatsTracker;

import java.util.List;
import java.util.Map;

final class TechnicalSettingChildClickListener implements View.OnClickListener {

	final TechnicalSettingExpandableAdapter adapter;
	final int groupPosition, childPosition;

	TechnicalSettingChildClickListener(
			TechnicalSettingExpandableAdapter adapter, int groupPosition,
			int childPosition) {
		this.adapter = adapter;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}

	public void onClick(final View v) {
		Animation a = AnimationUtils.loadAnimation(
				adapter.activity.activity,
				R.anim.image_view_click);
		v.startAnimation(a);

		// activity.children holds, for each group, a list of maps. The clicked child's tech_code
		// entry, followed by a fixed suffix, becomes the event label.
		StatsTracker.trackEvent2("设置", "技术指标设置",
				(String) ((Map<String, String>) (((List<?>) adapter.activity.children
						.get(groupPosition)).get(childPosition)))
						.get("tech_code") + "参数");

		// These two indices are written before showDialog is called, so the activity already knows
		// which row was chosen when the dialog appears.
		adapter.activity.groupIndex = groupPosition;
		adapter.activity.childIndex = childPosition;
		// show the parameter setting dialog
		adapter.activity.showDialog(100);
	}
}
