/*
 * Delete icon of a saved account on the account chooser: removes that account from the saved
 * list and reloads the list.
 */
package com.zenlato.simustock;

import android.view.View;

import java.util.List;
import java.util.Map;

final class DeleteAccountListener implements View.OnClickListener {
	final ChooseAccountActivity.AccountAdapter adapter;
	final String name;

	DeleteAccountListener(ChooseAccountActivity.AccountAdapter adapter, String name) {
		this.adapter = adapter;
		this.name = name;
	}

	public final void onClick(View v) {
		ChooseAccountActivity activity = (ChooseAccountActivity) v.getContext();
		List accounts = ChooseAccountActivity.getAccounts(activity);
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < accounts.size(); i++) {
			Map item = (Map) accounts.get(i);
			if (!name.equals(item.get("name"))) {
				buffer.append("|").append(item.get("name")).append("_").append(item.get("pwd"));
			}
		}
		activity.getSharedPreferences("NGB_USER_ACCOUNT", 0).edit().putString("nui_accounts", buffer.toString()).commit();
		accounts.clear();
		ChooseAccountActivity.reloadAccounts(activity);
		adapter.notifyDataSetChanged();
	}
}
