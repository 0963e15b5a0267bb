/*
 * Confirm button of the new-strategy dialog 20: saves a strategy with the name typed in and
 * selects it.
 */
package com.zenlato.simustock;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

final class AddGroupConfirmListener implements View.OnClickListener {
	final ChooseStocksActivity activity;
	final EditText nameInput;

	AddGroupConfirmListener(ChooseStocksActivity activity, EditText nameInput) {
		this.activity = activity;
		this.nameInput = nameInput;
	}

	public final void onClick(View v) {
		String name = nameInput.getText().toString().trim();
		SharedPreferences sp = activity.getSharedPreferences("CHOOSE_STOCK", 0);
		int index = sp.getInt("choose_stock_group_names_index", 0) + 1;
		String key = "my" + index;
		String names = sp.getString("choose_stock_group_names", "");
		sp.edit().putString("choose_stock_group_names", (names.length() > 0 ? names + "|" : "") + name + "_" + key)
				.putInt("choose_stock_group_names_index", index).commit();
		ChooseStocksActivity.reloadGroups(activity);
		ChooseStocksActivity.switchGroup(activity, name, key);
		activity.removeDialog(20);
	}
}
