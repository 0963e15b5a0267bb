/*
 * On a view click this removes managed dialog 8001 from the activity, so the next showDialog
 * builds it again from scratch.
 */
package com.zenlato.simustock;

import android.app.Activity;
import android.view.View;

public final class MyBaseActivityDismiss8001Listener implements View.OnClickListener{

	final Activity activity;
	
	public MyBaseActivityDismiss8001Listener(Activity activity){
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		activity.removeDialog(8001);
	}

}
