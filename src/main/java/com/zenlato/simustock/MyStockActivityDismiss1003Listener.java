/*
 * On click, this removes managed dialog 1003 from MyStockActivity so it is rebuilt the next time
 * it is shown.
 */
package com.zenlato.simustock;

import android.view.View;

final class MyStockActivityDismiss1003Listener implements View.OnClickListener{

	final MyStockActivity activity;
	
	MyStockActivityDismiss1003Listener(MyStockActivity activity){
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		activity.removeDialog(1003);
	}

}
