/*
 * Layout of the landscape stock page: sizes the float views to the laid-out content.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.ViewTreeObserver;

final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final StockPageHorizontalActivity activity;
	final View view;

	GlobalLayoutListener(StockPageHorizontalActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	public final void onGlobalLayout() {
		StockPageHorizontalActivity.updateFloatHeights(activity);
	}
}
