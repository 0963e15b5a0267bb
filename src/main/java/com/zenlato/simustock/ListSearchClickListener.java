/*
 * For MyBaseListActivity, this logs a 查询 event under the current title text, animates the clicked
 * view with image_view_click, and then shows managed dialog 8002.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.stat.StatsTracker;

final class ListSearchClickListener implements View.OnClickListener{

	final MyBaseListActivity activity;
	
	ListSearchClickListener(MyBaseListActivity activity){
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
