/*
 * Places a phone call when the view is clicked. It dials the first entry of phoneNumbers after
 * running it through TopUpActivity.restoreNumber.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * 拨打第一个电话号码
 * 
 */
final class TopUpCallClickListener implements View.OnClickListener {

	final TopUpActivity activity;
	final String[] phoneNumbers;

	TopUpCallClickListener(TopUpActivity activity, String[] phoneNumbers) {
		this.activity = activity;
		this.phoneNumbers = phoneNumbers;
	}

	public void onClick(View v) {
		Animation a = AnimationUtils.loadAnimation(activity.context,
				R.anim.image_view_click);
		v.startAnimation(a);
		Intent callIntent = new Intent(Intent.ACTION_CALL);
		// ACTION_CALL dials at once instead of opening the dialer, and needs the CALL_PHONE
		// permission. An empty phoneNumbers array makes index 0 throw.
		callIntent.setData(Uri.parse("tel:"
				+ TopUpActivity.restoreNumber(phoneNumbers[0])));
		activity.startActivity(callIntent);

	}
}
