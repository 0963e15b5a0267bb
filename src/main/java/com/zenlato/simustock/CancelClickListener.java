/*
 * On click, this removes managed dialog 7001 from the MyBaseListActivity; no activity is started.
 */
package com.zenlato.simustock;

import android.view.View;

final class CancelClickListener implements View.OnClickListener{
	final MyBaseListActivity activity;
	
	CancelClickListener(MyBaseListActivity activity){
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.removeDialog(7001);
	}

}
