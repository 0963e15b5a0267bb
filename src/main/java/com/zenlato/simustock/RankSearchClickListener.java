/*
 * On a MyBaseListActivity, this records a 查询 event using the displayed title, animates the tapped
 * view, and then opens managed dialog 8002.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.stat.StatsTracker;

final class RankSearchClickListener implements View.OnClickListener{

	final MyBaseListActivity activity;
	
	RankSearchClickListener(MyBaseListActivity activity){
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
