/*
 * Entry of the ranking menu: opens the rank page of period index / 5 and sort type index % 5.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.view.View;

final class RankMenuItemClickListener implements View.OnClickListener {
	final RankActivity activity;
	final int index;

	RankMenuItemClickListener(RankActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	public final void onClick(View v) {
		int period = index / 5;
		int sort = index % 5;
		Intent intent = new Intent(activity, RankPageActivity.class);
		intent.putExtra("rankColumn", activity.rankCodes[sort]);
		intent.putExtra("qtPart", activity.subtypeCodes[index]);
		intent.putExtra("direction", activity.columnCode[sort]);
		intent.putExtra("period", activity.periodCodes[period]);
		intent.putExtra("rankTypeName", activity.sortLabels[sort]);
		intent.putExtra("rankTimeName", activity.periodLabels[period]);
		activity.startActivity(intent);
	}
}
