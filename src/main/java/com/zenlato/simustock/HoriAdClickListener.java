/*
 * Ad line of the landscape stock page: shows the next ad and opens an http address in the help
 * page.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.view.View;

final class HoriAdClickListener implements View.OnClickListener {
	final StockPageHorizontalActivity activity;
	final String url;

	HoriAdClickListener(StockPageHorizontalActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	public final void onClick(View v) {
		StockPageHorizontalActivity.getAdFlipper(activity).showNext();
		if (url.startsWith("http://")) {
			Intent intent = new Intent(activity, HelpPageActivity.class);
			intent.putExtra("url", url);
			activity.startActivity(intent);
		}
	}
}
