/*
 * On click, this removes managed dialog 6004 from the MyBaseListActivity and does nothing else.
 */
package com.zenlato.simustock;

import android.view.View;

final class GoldBeanBtn2Listener implements View.OnClickListener{
	final MyBaseListActivity activity;
	
	GoldBeanBtn2Listener(MyBaseListActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.removeDialog(6004);
	}

}
