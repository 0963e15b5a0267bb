/*
 * Rows of the bet records on the ante detail page (user, level, win ratio, gold beans, side).
 */
package com.zenlato.simustock;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;

final class AnteRecordAdapter extends SimpleAdapter {
	final AnteDetailActivity activity;

	AnteRecordAdapter(AnteDetailActivity activity, Context context, List data, String[] from, int[] to) {
		super(context, data, R.layout.ante_record_row, from, to);
		this.activity = activity;
	}
}
