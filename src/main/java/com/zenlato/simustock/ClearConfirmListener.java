/*
 * "是" button of the delete-strategy dialog 21: removes the current strategy and its conditions
 * and selects the first strategy left.
 */
package com.zenlato.simustock;

import android.content.SharedPreferences;
import android.view.View;

final class ClearConfirmListener implements View.OnClickListener {
	final ChooseStocksActivity activity;

	ClearConfirmListener(ChooseStocksActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		String key = ChooseStocksActivity.getCurrentSolutionKey(activity);
		String entry = ChooseStocksActivity.getCurrentSolutionName(activity) + "_" + key;
		SharedPreferences sp = activity.getSharedPreferences("CHOOSE_STOCK", 0);
		StringBuffer names = new StringBuffer();
		String[] entries = sp.getString("choose_stock_group_names", "").split("\\|");
		for (int i = 0; i < entries.length; i++) {
			if (entries[i].length() > 0 && !entries[i].equals(entry)) {
				names.append("|").append(entries[i]);
			}
		}
		sp.edit().putString("choose_stock_group_names", names.length() > 0 ? names.substring(1) : "").commit();
		activity.getSharedPreferences("choose_stocks_conditions", 0).edit().remove(key).commit();
		ChooseStocksActivity.reloadGroups(activity);
		ChooseStocksActivity.switchGroup(activity, null, null);
		activity.removeDialog(21);
	}
}
