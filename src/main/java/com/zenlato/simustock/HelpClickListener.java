/*
 * Opens the help screen for BullManActivity, passing a fixed page address to HelpPageActivity
 * under the extra key "url".
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;

final class HelpClickListener implements OnClickListener {

	final BullManActivity activity;
	
	HelpClickListener(BullManActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(
				activity.context, R.anim.image_view_click));
		Intent intent = new Intent(activity,
				HelpPageActivity.class);
		// HelpPageActivity reads the address from the "url" extra, so the key must match there.
		intent.putExtra("url",
				"http://www.stockhelp.example/?p=425");
		activity.startActivity(intent);
	}

}
