/*
 * Animates the tapped view, using activity.activity as context, and then calls reload on
 * MyStockActivity.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

final class MyStockActivityRefreshAnimListener implements View.OnClickListener{
	final MyStockActivity activity;
	
	MyStockActivityRefreshAnimListener(MyStockActivity activity){
		this.activity = activity;
	}

	public final void onClick(View v) {
		v.startAnimation(AnimationUtils
				.loadAnimation(activity.activity,
						R.anim.image_view_click));
		activity.reload();
	}

}
