/*
 * Removes managed dialog 8001 from the expandable-list activity when the view is clicked; nothing
 * else changes.
 */
package com.zenlato.simustock;

import android.view.View;

final class ExitCancelListener implements View.OnClickListener{
	final MyBaseExpandableListActivity activity;

	ExitCancelListener(MyBaseExpandableListActivity activity){
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.removeDialog(8001);
	}
}
