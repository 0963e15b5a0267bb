/*
 * Refresh button in the title of RankPageActivity: reloads the ranking from its first page.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

final class RankPageTitleButtonListener implements View.OnClickListener {
	final RankPageActivity activity;

	RankPageTitleButtonListener(RankPageActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.image_view_click));
		activity.clearRows();
		activity.loadPage();
	}
}
