package com.zenlato.simustock;

import android.view.View;
import android.widget.EditText;

import com.zenlato.util.ToastUtil;

/**
 * Renames the selected group to the text in the supplied EditText. A null or empty result from
 * renameGroup counts as success and triggers reload; any other result is shown as a long toast.
 */
final class MyStockActivitySearchListener implements View.OnClickListener{

	final EditText text;
	final MyStockActivity activity;
	
	MyStockActivitySearchListener(MyStockActivity activity,EditText text){
		this.activity = activity;
		this.text = text;
	}
	
	public final void onClick(View v) {
		String name = text
		.getText()
		.toString();
		String result = activity.dbHelper
				.renameGroup(
						activity.selectedGroupId,
						name);
		if (result == null
				|| "".equals(result)) {
			activity.reload();
		} else {
			ToastUtil.showLong(
					activity, result);
		}
		// Dialog 1003 is removed on both paths.
		activity.removeDialog(1003);
	}

}
