/*
 * Holds two integer constants, firstResId and secondResId, for other classes.
 */
package com.zenlato.common;

import com.zenlato.simustock.R;

public final class AppRes {
	
	public static final int firstResId = 2131296289;
	public static final int secondResId = 2131296278;
	public static final int BACKGROUND = R.color.ngb_main_background;
	public static final int panelColor = R.color.panel_color;
	public static final int legendTextColor = R.color.legend_text_color;
	public static final int colorBorder = R.color.color_border;
}
