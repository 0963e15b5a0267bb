/*
 * Opens HelpPageActivity with the help URL that HelpUrls returns for key 2, passed under the "url"
 * extra, after starting the click animation.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.stat.HelpUrls;

final class VipHelpClickListener implements View.OnClickListener {
	final ShopToolDetailActivity activity;

	VipHelpClickListener(ShopToolDetailActivity shopToolDetailActivity) {
		this.activity = shopToolDetailActivity;
	}

	@Override
	public final void onClick(View view) {
		view.startAnimation(AnimationUtils.loadAnimation(this.activity.context, R.anim.image_view_click));
		Intent intent = new Intent(this.activity, HelpPageActivity.class);
		intent.putExtra("url", HelpUrls.getHelpUrl(this.activity, (short) 2));
		this.activity.startActivity(intent);
	}
}
