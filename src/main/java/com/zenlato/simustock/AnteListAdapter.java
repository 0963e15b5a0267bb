/*
 * Rows of the ante list (ante text, number of up and down votes).
 */
package com.zenlato.simustock;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;

final class AnteListAdapter extends SimpleAdapter {
	final AnteActivity activity;

	AnteListAdapter(AnteActivity activity, Context context, List data, String[] from, int[] to) {
		super(context, data, R.layout.ante_list_row, from, to);
		this.activity = activity;
	}
}
