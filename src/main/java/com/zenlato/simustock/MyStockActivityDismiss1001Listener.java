/*
 * On click, this removes managed dialog 1001 from MyStockActivity so it is rebuilt when shown
 * again.
 */
package com.zenlato.simustock;

import android.view.View;

final class MyStockActivityDismiss1001Listener implements View.OnClickListener{

	final MyStockActivity activity;

	MyStockActivityDismiss1001Listener(MyStockActivity activity){
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		activity.removeDialog(1001);
	}

}
