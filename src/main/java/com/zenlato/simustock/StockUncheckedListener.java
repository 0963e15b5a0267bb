/*
 * Click handler for a stock row checkbox. It stores the row's new state in checkedStates and, when
 * the row is unchecked, also clears the select-all box.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;

final class StockUncheckedListener implements View.OnClickListener {
	final MyStockListAdapter adapter;
	final int position;

	StockUncheckedListener(MyStockListAdapter adapter,
			int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public final void onClick(View view) {
		view.startAnimation(AnimationUtils.loadAnimation(adapter.activity.context,
				R.anim.image_view_click));
		if (!((CheckBox) view).isChecked()) {
			// unchecking a stock row also unchecks the group row above it
			int i = position;
			// Walks upward until isGroupFlags is true. For example, starting from position 5 with
			// a group at index 2, i stops at 2.
			do {
				i--;
			} while (!adapter.activity.isGroupFlags.get(i));
			adapter.activity.checkedStates.put(i, false);
			adapter.notifyDataSetChanged();
			if (adapter.activity.selectAllBox.isChecked()) {
				adapter.activity.selectAllBox.setChecked(false);
			}
			adapter.activity.checkedStates.put(position, false);
		} else {
			adapter.activity.checkedStates.put(position, true);
		}
	}
}
