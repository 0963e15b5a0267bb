/*
 * Strategy name in the header of the strategy page: selects that strategy.
 */
package com.zenlato.simustock;

import android.view.View;

final class GroupClickListener implements View.OnClickListener {
	final ChooseStocksActivity activity;
	final String groupName;
	final String groupKey;

	GroupClickListener(ChooseStocksActivity activity, String groupName, String groupKey) {
		this.activity = activity;
		this.groupName = groupName;
		this.groupKey = groupKey;
	}

	public final void onClick(View v) {
		ChooseStocksActivity.switchGroup(activity, groupName, groupKey);
	}
}
