/*
 * Custom dialog whose layout and buttons are chosen by a style number. The views exist only after
 * onCreate, which runs when the dialog is first shown, so the setters and button getters work only
 * after show(), as AlertUtils does. Each setter returns this so that calls can be chained.
 */
package com.zenlato.common;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zenlato.simustock.R;

/**
 * 
 * 所有操作对话框的设计风格
 * 
 */

public final class ConfirmDialog extends Dialog {
	
	/**
	 * Style numbers are plain values, not flags: each maps to exactly one layout in onCreate, and
	 * a value that matches none sets no layout and no buttons.
	 */
	public static int STYLE_SINGLE = 1;
	public static int STYLE_DOUBLE = 2;
	public static int STYLE_TRIPLE = 4;
	public static int STYLE_SINGLE_ALT = 3;
	public static int STYLE_DOUBLE_ALT = 5;
	public static int STYLE_DOUBLE_ALT2 = 6;

	public Activity activity;
	public TextView messageView;
	public TextView titleView;
	public Button positiveButton, negativeButton, neutralButton;
	/**
	 * Fixed at construction and read once in onCreate.
	 */
	int style;

	public ConfirmDialog(Activity activity, int style) {
		super(activity);
		this.activity = activity;
		this.style = style;
	}

	/**
	 * @return positiveButton
	 */
	public final Button getPositiveButton() {
		return positiveButton;
	}

	/**
	 * @return ConfirmDialog
	 */
	public final ConfirmDialog setPositiveText(CharSequence text) {
		// Needs the view found in onCreate, like the other setters; before show(), or for a style
		// whose layout has no such button, the field is null and this throws NullPointerException.
		positiveButton.setText(text);
		return this;
	}
	
	public final ConfirmDialog setTitleText(String string){
		titleView.setText(string);
		return this;
	}

	/**
	 * @return NegativeButton
	 */
	public final Button getNegativeButton() {
		return negativeButton;
	}

	/**
	 * @return ConfirmDialog
	 */
	public final ConfirmDialog setNegativeText(CharSequence text) {
		negativeButton.setText(text);
		return this;
	}
	
	/**
	 * @return NeutralButton
	 */
	public final Button getNeutralButton() {
		return neutralButton;
	}

	/**
	 * @return ConfirmDialog
	 */
	public final ConfirmDialog setNeutralText(CharSequence text) {
		// Only STYLE_TRIPLE assigns neutralButton, so this setter throws for every other style.
		neutralButton.setText(text);
		return this;
	}

	/**
	 * Set the message
	 */
	public final ConfirmDialog setMessage(CharSequence message) {
		messageView.setText(message);
		return this;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, otherwise Android rejects
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (style == STYLE_SINGLE) {
			setContentView(R.layout.confirm_dialog_single);
			positiveButton = (Button) findViewById(R.id.positive);
		} else if (style == STYLE_DOUBLE) {
			setContentView(R.layout.confirm_dialog_double);
			positiveButton = (Button) findViewById(R.id.positive);
			negativeButton = (Button) findViewById(R.id.negative);
		} else if (style == STYLE_DOUBLE_ALT2) {
			setContentView(R.layout.confirm_dialog_double_alt2);
			positiveButton = (Button) findViewById(R.id.positive);
			negativeButton = (Button) findViewById(R.id.negative);
		} else if (style == STYLE_TRIPLE) {
			setContentView(R.layout.confirm_dialog_triple);
			positiveButton = (Button) findViewById(R.id.positive);
			negativeButton = (Button) findViewById(R.id.negative);
			neutralButton = (Button) findViewById(R.id.neutral);
		} else if (style == STYLE_SINGLE_ALT) {
			setContentView(R.layout.confirm_dialog_single_alt);
			positiveButton = (Button) findViewById(R.id.positive);
		}  else if (style == STYLE_DOUBLE_ALT) {
			setContentView(R.layout.confirm_dialog_double_alt);
			positiveButton = (Button) findViewById(R.id.positive);
			negativeButton = (Button) findViewById(R.id.negative);
		} 
		// Looked up after the layout is set, for every style, using the same ids in each layout.
		titleView = (TextView) findViewById(R.id.title);
		messageView = (TextView) findViewById(R.id.message);

		// Applied after the content is set: the dialog spans the full width and is only as tall as
		// its content.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		getWindow().setAttributes(lp);
	}
}
