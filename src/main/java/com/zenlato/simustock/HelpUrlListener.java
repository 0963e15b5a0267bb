package com.zenlato.simustock;

import android.content.Intent;
import android.view.View;
import android.widget.ViewFlipper;

final class HelpUrlListener implements View.OnClickListener {
	final MyBaseActivity activity;
	final String url;
	HelpUrlListener(MyBaseActivity activity,String url){
		this.activity=activity;
		this.url=url;
	}
	@Override
	public final void onClick(View v) {
		((ViewFlipper) v.getParent()).showNext();
		// Any other url only advances the flipper; url must not be null.
		if (url.startsWith("http://")){
			Intent intent=new Intent(activity,HelpPageActivity.class);
			intent.putExtra("url", url);
			activity.startActivity(intent);
		}
	}
}
