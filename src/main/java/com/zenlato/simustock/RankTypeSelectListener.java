/*
 * A sort type of RankPageActivity's picker: ranks by that column (涨幅, 跌幅, 成交量, 成交额,
 * 换手率) over the same period, whose fields are the period's row of qtPart codes, and reloads.
 */
package com.zenlato.simustock;

import android.view.View;

final class RankTypeSelectListener implements View.OnClickListener {
	final RankPageActivity activity;
	final int index;

	RankTypeSelectListener(RankPageActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	public final void onClick(View v) {
		activity.rankColumn = activity.rankCodes[index];
		activity.direction = activity.columnCode[index];
		activity.qtPart = (activity.period == 0 ? activity.directionCodes
				: activity.period == 1 ? activity.periodCodes : activity.typeCodes)[index];
		activity.columnName = new String(activity.rankColumn).trim();
		activity.rankTypeName = activity.sortLabels[index];
		activity.rankColumnButton.setText(activity.rankTypeName);
		activity.titleText.setText(activity.rankTimeName + activity.rankTypeName + "榜");
		activity.dismissDialog(1);
		activity.clearRows();
		activity.loadPage();
	}
}
