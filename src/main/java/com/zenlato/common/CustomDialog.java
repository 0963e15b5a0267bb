/*
 * Dialog whose whole content is one layout; callers show() it and then find its views by id.
 */
package com.zenlato.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

public final class CustomDialog extends Dialog {

	/**
	 * Fixed at construction and set as the content in onCreate.
	 */
	int layout;

	public CustomDialog(Context context, int layout) {
		super(context);
		this.layout = layout;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layout);
	}
}
