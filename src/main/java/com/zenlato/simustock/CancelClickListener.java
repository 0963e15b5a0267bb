/*
 * On click, this removes managed dialog 7001 from the MyBaseListActivity (dialog 1003 from the
 * SystemActivity); no activity is started.
 */
package com.zenlato.simustock;

import android.view.View;

final class CancelClickListener implements View.OnClickListener{
	final MyBaseListActivity activity;
	final int dialogId;
	
	CancelClickListener(MyBaseListActivity activity){
		this.activity = activity;
		this.dialogId = 7001;
	}

	CancelClickListener(SystemActivity activity){
		this.activity = activity;
		this.dialogId = 1003;
	}

	public final void onClick(View v) {
		activity.removeDialog(dialogId);
	}

}
