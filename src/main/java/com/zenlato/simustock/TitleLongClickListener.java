/*
 * Long press on the title of a home screen: opens the test page with the server addresses.
 */
package com.zenlato.simustock;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class TitleLongClickListener implements View.OnLongClickListener {
	final Activity activity;

	TitleLongClickListener(Activity activity) {
		this.activity = activity;
	}

	public final boolean onLongClick(View v) {
		activity.startActivity(new Intent(activity, TestGoToActivity.class));
		return true;
	}
}
