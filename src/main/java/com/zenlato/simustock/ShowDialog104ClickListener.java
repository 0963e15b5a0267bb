/*
 * Moves from the parent dialog 100 to the new user name input dialog 104 on click.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;

final class ShowDialog104ClickListener implements OnClickListener {

	final ShopToolListActivity activity;
	
	ShowDialog104ClickListener(ShopToolListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		//新用户名输入界面
		v.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
		// The new dialog is shown before the parent is dismissed and removed, so one dialog is
		// always on screen.
		activity.showDialog(104);
		//close parent dialog
		activity.dismissDialog(100);
		activity.removeDialog(100);
	}

}
