/*
 * Confirm button of the rename-strategy dialog 22: gives the current strategy the name typed in.
 */
package com.zenlato.simustock;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

final class RenameConfirmListener implements View.OnClickListener {
	final ChooseStocksActivity activity;
	final EditText nameInput;

	RenameConfirmListener(ChooseStocksActivity activity, EditText nameInput) {
		this.activity = activity;
		this.nameInput = nameInput;
	}

	public final void onClick(View v) {
		String key = ChooseStocksActivity.getCurrentSolutionKey(activity);
		String name = nameInput.getText().toString().trim();
		SharedPreferences sp = activity.getSharedPreferences("CHOOSE_STOCK", 0);
		String[] entries = sp.getString("choose_stock_group_names", "").split("\\|");
		StringBuffer names = new StringBuffer();
		for (int i = 0; i < entries.length; i++) {
			names.append("|").append(entries[i].endsWith("_" + key) ? name + "_" + key : entries[i]);
		}
		sp.edit().putString("choose_stock_group_names", names.substring(1)).commit();
		ChooseStocksActivity.reloadGroups(activity);
		ChooseStocksActivity.switchGroup(activity, name, key);
		activity.removeDialog(22);
	}
}
