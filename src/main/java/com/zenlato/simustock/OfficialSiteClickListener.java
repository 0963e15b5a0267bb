/*
 * "去官方网站下载" button of the unofficial-version dialog 205: closes it and opens the official
 * site named in the dialog.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class OfficialSiteClickListener implements View.OnClickListener {
	final HomePageActivity activity;

	OfficialSiteClickListener(HomePageActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.removeDialog(205);
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.xingchen.example")));
	}
}
