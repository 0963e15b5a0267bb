/*
 * A ViewFlipper whose window-detach step swallows any Exception thrown by the standard ViewFlipper
 * detach.
 */
package com.zenlato.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

public class ContentViewFlipper extends ViewFlipper{
	public ContentViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public ContentViewFlipper(Context context) {
		super(context);
	}
	@Override
	public void onDetachedFromWindow() {
		// An Exception raised partway through the parent's detach is dropped, not passed on to the
		// caller.
		try {
			super.onDetachedFromWindow();
		} catch(Exception e) {
			//do nothing
		}
	}
}
