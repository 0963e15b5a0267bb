/*
 * Rows of RankPageActivity: name, code, price, change and the ranked value, in rank_page_row.
 */
package com.zenlato.simustock;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;

final class RankListAdapter extends SimpleAdapter {

	RankListAdapter(RankPageActivity activity, Context context, List data, String[] from, int[] to) {
		super(context, data, R.layout.rank_page_row, from, to);
	}
}
