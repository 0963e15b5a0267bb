/*
 * On click, this removes managed dialog 1000 from MyStockActivity and does nothing else.
 */
package com.zenlato.simustock;

import android.view.View;

final class MyStockActivityDismiss1000Listener implements View.OnClickListener{

	final MyStockActivity activity;
	
	MyStockActivityDismiss1000Listener(MyStockActivity activity){
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		activity.removeDialog(1000);
	}

}
