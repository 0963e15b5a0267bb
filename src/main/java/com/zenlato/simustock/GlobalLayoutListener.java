/*
 * Layout of the landscape stock page: sizes the float views to the laid-out content.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.ViewTreeObserver;

final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final StockPageHorizontalActivity activity;
	final View view;
	private int width = -1;
	private int height = -1;

	GlobalLayoutListener(StockPageHorizontalActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	/** sizes the float views when the content's size changes: each setHeight asks for another layout */
	public final void onGlobalLayout() {
		View content = activity.contentFrame;
		if (content.getMeasuredWidth() != width || content.getMeasuredHeight() != height) {
			width = content.getMeasuredWidth();
			height = content.getMeasuredHeight();
			StockPageHorizontalActivity.updateFloatHeights(activity);
		}
	}
}
