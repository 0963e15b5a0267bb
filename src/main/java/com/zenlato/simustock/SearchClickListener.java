/*
 * For MyBaseExpandableListActivity, this logs a 查询 event keyed by the displayed title, plays the
 * image_view_click animation on the tapped view, and shows managed dialog 8002.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.stat.StatsTracker;

final class SearchClickListener implements View.OnClickListener{
	final MyBaseExpandableListActivity activity;
	
	SearchClickListener(MyBaseExpandableListActivity activity){
		this.activity = activity;
	}

	public final void onClick(View v) {
		StatsTracker.trackEvent2(activity.titleText.getText().toString(),"查询","查询");
		v.startAnimation(AnimationUtils
				.loadAnimation(activity,
						R.anim.image_view_click));
		activity.showDialog(8002);

	}

}
