/*
 * Logs a top-up stats event labelled with the activity's cost, then starts the payment through
 * startAlipayPayment.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.stat.StatsTracker;

final class TopUpPaymentClickListener implements View.OnClickListener {
	final TopUpActivity activity;

	TopUpPaymentClickListener(TopUpActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Animation a = AnimationUtils.loadAnimation(activity.context,
				R.anim.image_view_click);
		v.startAnimation(a);
		// cost is read at click time, so the event label carries the amount currently set on the
		// activity.
		StatsTracker.trackEvent2("商城", "充值事件", activity.cost + "元-支付宝");

		activity.startAlipayPayment();
	}
}
