/*
 * Plays the click animation on the tapped view and asks the catalog page activity to load its next
 * page.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

final class CatalogPageRefreshListener implements View.OnClickListener {
        final CatalogPageActivity activity;

        CatalogPageRefreshListener(CatalogPageActivity catalogPageActivity) {
			activity = catalogPageActivity;
        }

		@Override
		public final void onClick(View v) {
			v.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.image_view_click));
			this.activity.loadNextPage();
		}
}
