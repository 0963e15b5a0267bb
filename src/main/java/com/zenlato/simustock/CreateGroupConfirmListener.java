/*
 * Confirm button of dialog 1006. It creates a group from the typed name through the activity's
 * dbHelper and reloads the screen.
 */
package com.zenlato.simustock;

import android.view.View;
import android.widget.EditText;

import com.zenlato.portfolio.Holding;
import com.zenlato.util.ToastUtil;

/**
 * The dialog is removed in every branch, including when the name is empty, so a blank name closes
 * it after the toast.
 */
final class CreateGroupConfirmListener implements View.OnClickListener {

	final MyStockManagerActivity activity;
	final EditText nameInput;
	
	CreateGroupConfirmListener(MyStockManagerActivity activity, EditText nameInput) {
		this.activity = activity;
		this.nameInput = nameInput;
	}
	
	@Override
	public final void onClick(View v) {
		String name = nameInput.getText().toString();
		// An empty name only shows the toast; no group is created and nothing is reloaded.
		if (name == null || "".equals(name)) {		
			ToastUtil.showLong(activity, "组合名称不能为空");
		} else {
			// Every new Holding gets the same fixed second argument; only its name comes from
			// input.
			Holding hd = new Holding(name,
					"沪深股票");
			String errorMessage = activity.dbHelper
					.addGroup(hd);
			// A non-empty error text from addGroup is shown, but reloadData still runs afterwards.
			if (errorMessage != null
					&& !"".equals(errorMessage)) {
				ToastUtil.showLong(activity, errorMessage);
			}
			activity.reloadData();
		}
		activity.removeDialog(1006);
	}

}
