/*
 * Removes dialog 6004 and opens ToolBeanActivity. The intent is built with activity.activity as
 * its context but is started through the MyBaseListActivity.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.view.View;

import com.zenlato.simustock.tool.ToolBeanActivity;

final class GoldBeanBtn1Listener implements View.OnClickListener{

	final MyBaseListActivity activity;
	
	GoldBeanBtn1Listener(MyBaseListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.removeDialog(6004);
		Intent helpIntent = new Intent(activity.activity,
				ToolBeanActivity.class);
		activity.startActivity(helpIntent);
		activity.removeDialog(6004);
	}

}
