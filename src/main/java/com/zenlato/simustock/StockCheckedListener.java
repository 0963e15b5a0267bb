/*
 * Click handler for a group row checkbox. It applies the box's new state to every stock row that
 * follows the group, stopping at the next group row, then stores the group's own state in
 * checkedStates.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;

final class StockCheckedListener implements View.OnClickListener {
	final MyStockListAdapter adapter;
	final int position;

	StockCheckedListener(MyStockListAdapter adapter,
			int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public final void onClick(View view) {
		view.startAnimation(AnimationUtils.loadAnimation(adapter.activity.context,
				R.anim.image_view_click));
		// a group row carries its state over to the stock rows that follow it
		if (((CheckBox) view).isChecked()) {
			boolean shouldNotify = false;
			// The last row has no rows after it, so the loop is skipped; for example, with 5 rows
			// and position 4 only the group's own state changes.
			if (position < adapter.activity.isGroupFlags.size() - 1) {
				for (int j = position + 1; j < adapter.activity.isGroupFlags.size(); j++) {
					if (adapter.activity.isGroupFlags.get(j)) {
						break;
					}
					adapter.activity.checkedStates.put(j, true);
					shouldNotify = true;
				}
			}
			if (shouldNotify) {
				adapter.notifyDataSetChanged();
			}
			// The group's own state is stored after the list refresh; the CheckBox already shows
			// the new state from the click itself.
			adapter.activity.checkedStates.put(position, true);
		} else {
			// When a group is unchecked, the select-all box is cleared only if the group is not
			// the last row.
			if (position < adapter.activity.isGroupFlags.size() - 1) {
				for (int j = position + 1; j < adapter.activity.isGroupFlags.size(); j++) {
					if (!adapter.activity.isGroupFlags.get(j)) {
						adapter.activity.checkedStates.put(j, false);
					} else {
						break;
					}
				}
				adapter.notifyDataSetChanged();
				if (adapter.activity.selectAllBox.isChecked()) {
					adapter.activity.selectAllBox.setChecked(false);
				}
			}
			adapter.activity.checkedStates.put(position, false);
		}
	}
}
