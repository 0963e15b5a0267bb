/*
 * Opens HelpPageActivity with a help URL from HelpUrls, animates the tapped view, and removes
 * dialog 6004 from the list activity.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.stat.HelpUrls;

final class EarnGoldBeanListener implements View.OnClickListener{
	
	final MyBaseListActivity activity;
	
	EarnGoldBeanListener(MyBaseListActivity activity){
		this.activity = activity;
	}

	/**
	 * activity.activity is the context for the animation, the intent and the URL lookup, while
	 * startActivity and removeDialog go through the listener's own activity.
	 */
	public final void onClick(View v) {
		v.startAnimation(AnimationUtils
				.loadAnimation(activity.activity,
						R.anim.image_view_click));
		Intent helpIntent = new Intent(
				activity.activity,
				HelpPageActivity.class);
		// The help URL is passed under the "url" extra, looked up with the short code 5.
		helpIntent
				.putExtra(
						"url",
						HelpUrls
								.getHelpUrl(
										activity.activity,
										(short) 5));
		activity.startActivity(helpIntent);
		activity.removeDialog(6004);
	}

}
