/*
 * On click, this removes managed dialog 1006 from MyStockActivity so that it is recreated when it
 * is next shown.
 */
package com.zenlato.simustock;

import android.view.View;

final class MyStockActivityDismiss1006Listener implements View.OnClickListener{

	final MyStockActivity activity;
	
	MyStockActivityDismiss1006Listener(MyStockActivity activity){
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		activity.removeDialog(1006);
	}

}
