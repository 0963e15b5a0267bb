/*
 * Plays the image_view_click animation on the tapped view, using activity.context, and then starts
 * FinderEntranceActivity from the MyFriendActivity.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

final class FindPeopleClickListener implements View.OnClickListener{

	final MyFriendActivity activity;
	
	FindPeopleClickListener(MyFriendActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		v.startAnimation(AnimationUtils
				.loadAnimation(activity.context,
						R.anim.image_view_click));
		Intent strategyIntent = new Intent(
				activity,
				FinderEntranceActivity.class);
		activity.startActivity(strategyIntent);
	}

}
