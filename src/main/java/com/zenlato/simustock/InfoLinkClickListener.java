/*
 * Opens InformationPageActivity for one related news item, passing its url and title.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;

final class InfoLinkClickListener implements OnClickListener {

	final StockWebChromeClient outer;
	
	final String url;
	final String title;
	
	InfoLinkClickListener(StockWebChromeClient outer, String url, String title){
		this.outer = outer;
		this.url = url;
		this.title = title;
	}
	
	@Override
	public void onClick(View v) {
		v
		.startAnimation(AnimationUtils.loadAnimation(outer.activity,
				R.anim.image_view_click));
		Intent intent = new Intent(outer.activity,
				InformationPageActivity.class);
		// Both values are fixed when the listener is built, so later changes to relatedNews do not
		// affect it.
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		outer.activity.startActivity(intent);
	}

}
