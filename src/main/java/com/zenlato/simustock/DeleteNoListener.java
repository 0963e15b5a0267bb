/*
 * On click, this removes managed dialog 7002 from the MyBaseListActivity and takes no other
 * action.
 */
package com.zenlato.simustock;

import android.view.View;

final class DeleteNoListener implements View.OnClickListener{

	final MyBaseListActivity activity;
	
	DeleteNoListener(MyBaseListActivity activity){
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		activity.removeDialog(7002);
	}

}
