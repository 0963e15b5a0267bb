/*
 * Removes managed dialog 9999 from the expandable-list activity on click, so it is recreated the
 * next time it is shown.
 */
package com.zenlato.simustock;

import android.view.View;

final class OkClickListener implements View.OnClickListener{
	final MyBaseExpandableListActivity activity;
	
	OkClickListener(MyBaseExpandableListActivity activity){
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.removeDialog(9999);
	}

}
