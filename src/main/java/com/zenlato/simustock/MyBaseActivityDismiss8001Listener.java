/*
 * On a view click this removes managed dialog 8001 from the activity, so the next showDialog
 * builds it again from scratch.
 */
package com.zenlato.simustock;

import android.view.View;

final class MyBaseActivityDismiss8001Listener implements View.OnClickListener{

	final MyBaseActivity activity;
	
	MyBaseActivityDismiss8001Listener(MyBaseActivity activity){
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		activity.removeDialog(8001);
	}

}
