/*
 * "了解详情" button of the notice dialog 208: closes it and opens the notice link.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.view.View;

final class DetailClickListener implements View.OnClickListener {
	final HomeActivity activity;

	DetailClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.removeDialog(208);
		Intent intent = new Intent(activity, HelpPageActivity.class);
		intent.putExtra("url", HomeActivity.getNoticeUrl(activity));
		activity.startActivity(intent);
	}
}
