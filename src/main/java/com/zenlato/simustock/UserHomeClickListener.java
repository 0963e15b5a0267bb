/*
 * Entry of the user home page: opens the screen of that entry on the matching tab.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.view.View;

final class UserHomeClickListener implements View.OnClickListener {
	final UserHomeActivity activity;
	final int index;

	UserHomeClickListener(UserHomeActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(activity, activity.activityClasses[index]);
		intent.putExtra("selectedClassName", activity.fragmentClasses[index].getSimpleName());
		activity.startActivity(intent);
	}
}
