/*
 * On click, this removes managed dialog 9999 from the MyBaseListActivity, so it is rebuilt on its
 * next show.
 */
package com.zenlato.simustock;

import android.view.View;

final class OkDialogListener implements View.OnClickListener{

	final MyBaseListActivity activity;
	
	OkDialogListener (MyBaseListActivity activity){
		this.activity = activity;
	}
	
	public final  void onClick(View v) {
		activity.removeDialog(9999);
	}

}
