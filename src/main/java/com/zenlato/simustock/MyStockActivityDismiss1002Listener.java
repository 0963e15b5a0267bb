/*
 * On click, this removes managed dialog 1002 from MyStockActivity so it is rebuilt the next time
 * it is shown.
 */
package com.zenlato.simustock;

import android.view.View;

final class MyStockActivityDismiss1002Listener implements View.OnClickListener{

	final MyStockActivity activity;
	MyStockActivityDismiss1002Listener(MyStockActivity activity){
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		activity.removeDialog(1002);
	}

}
