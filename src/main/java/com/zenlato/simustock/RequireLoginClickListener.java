/*
 * Opens dialog 1003 only when a user name is saved in the private "USER_INFORMATION" preferences.
 * Otherwise it stores a login prompt in DialogMessage.message and opens dialog 7001.
 */
package com.zenlato.simustock;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.constants.DialogMessage;

final class RequireLoginClickListener implements View.OnClickListener{

	final MyStockManagerActivity activity;
	
	RequireLoginClickListener(MyStockManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(
				activity.context, R.anim.image_view_click));
		v.startAnimation(AnimationUtils.loadAnimation(
				activity, R.anim.image_view_click));
		SharedPreferences preferences = activity
				.getSharedPreferences(
						"USER_INFORMATION",
						Activity.MODE_PRIVATE);
		String userName = preferences.getString(
				"user_name",
				null);
		// A missing "user_name" key gives the null default, which counts as not logged in. An
		// empty string still counts as logged in.
		if (userName != null) {
			activity.showDialog(1003);
		} else {
			// The prompt text is set before showDialog(7001), so it is in place when that dialog
			// is built.
			DialogMessage.message = "本功能需要登录后才能访问，是否登录？";
			activity
					.showDialog(7001);			
		}
	}

}
