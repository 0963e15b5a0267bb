/*
 * On click, this removes managed dialog 8001 from the MyBaseListActivity and does nothing else.
 */
package com.zenlato.simustock;

import android.view.View;

final class ExitNoListener implements View.OnClickListener {

	final MyBaseListActivity activity;
	
	ExitNoListener(MyBaseListActivity activity){
		this.activity = activity;
	}
	
	public void onClick(View v) {
		activity.removeDialog(8001);
	}
}
