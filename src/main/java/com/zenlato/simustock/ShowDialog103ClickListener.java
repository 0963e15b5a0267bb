/*
 * Moves from the parent dialog 100 to the give-up confirmation dialog 103 on click.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;

final class ShowDialog103ClickListener implements OnClickListener {

	final ShopToolListActivity activity;
	
	ShowDialog103ClickListener(ShopToolListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		//放弃道具确认
		v.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
		// Dialog 103 appears before dialog 100 is dismissed and removed, mirroring the rename
		// path.
		activity.showDialog(103);
		//close parent dialog
		activity.dismissDialog(100);
		activity.removeDialog(100);
	}

}
