/*
 * Click on the user name in the ante detail text: opens that user's personal home page.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.view.View;

final class UserNameSpan implements View.OnClickListener {
	final AnteDetailActivity activity;

	UserNameSpan(AnteDetailActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(activity, UserPersonalHomePageActivity.class);
		intent.putExtra("user_name", activity.stockCode);
		activity.startActivity(intent);
	}
}
