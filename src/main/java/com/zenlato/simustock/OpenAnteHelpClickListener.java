/*
 * After the click animation, opens HelpPageActivity with a url extra taken from
 * HelpUrls.getHelpUrl for this activity and the short key 6.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.stat.HelpUrls;

final class OpenAnteHelpClickListener implements View.OnClickListener {

	final OpenAnteActivity activity;

	OpenAnteHelpClickListener(OpenAnteActivity activity) {

		this.activity = activity;
	}

	public final void onClick(View view) {
		view.startAnimation(AnimationUtils.loadAnimation(activity.context,
				R.anim.image_view_click));
		Intent intent = new Intent(activity, HelpPageActivity.class);
		intent
				.putExtra("url", HelpUrls.getHelpUrl(activity, (short) 6));
		activity.startActivity(intent);
	}
}
