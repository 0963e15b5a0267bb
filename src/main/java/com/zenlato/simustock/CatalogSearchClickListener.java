/*
 * On a MyBaseListActivity, this logs a 查询 event keyed by the current title, plays the
 * image_view_click animation on the clicked view, and asks the activity to show dialog 8002.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.stat.StatsTracker;

final class CatalogSearchClickListener implements View.OnClickListener{
	
	final MyBaseListActivity activity;
	CatalogSearchClickListener(MyBaseListActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		StatsTracker.trackEvent2(activity.titleText.getText().toString(),"查询","查询");
		v.startAnimation(AnimationUtils
						.loadAnimation(activity,
								R.anim.image_view_click));
		activity.showDialog(8002);
	}

}
