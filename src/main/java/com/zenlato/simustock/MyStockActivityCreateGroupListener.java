/*
 * Creates a group, typed 沪深股票, from the text in the supplied EditText. An empty name only shows a
 * toast; otherwise addGroup runs and the activity reloads.
 */
package com.zenlato.simustock;

import android.view.View;
import android.widget.EditText;

import com.zenlato.portfolio.Holding;
import com.zenlato.util.ToastUtil;

final class MyStockActivityCreateGroupListener implements View.OnClickListener{

	final EditText text;
	final MyStockActivity activity;
	
	MyStockActivityCreateGroupListener(MyStockActivity activity,EditText text){
		this.activity = activity;
		this.text = text;
	}
	
	public final void onClick(View v) {
		String name = text
		.getText()
		.toString();
		if (name == null || "".equals(name)) {
			ToastUtil.showLong(
					activity,
					"组合名称不能为空");
		} else {
			Holding group = new Holding(
					name, "沪深股票");
			String result = activity.dbHelper
					.addGroup(group);
			// A non-empty result from addGroup is shown as a toast, but reload still runs.
			if (result != null
					&& !"".equals(result)) {
				ToastUtil.showLong(
						activity,
						result);
			}
			activity.reload();
		}
		// Dialog 1006 is removed on both paths.
		activity.removeDialog(1006);
	}

}
