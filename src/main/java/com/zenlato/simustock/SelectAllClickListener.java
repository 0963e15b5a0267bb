/*
 * Copies the select-all checkbox state onto every entry of the activity's checkedStates and
 * redraws the list. Only existing keys are updated, so rows with no entry stay unmarked. Putting a
 * value for a key that is already present does not change the key set, which lets the loop run
 * over keySet().
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

import java.util.Set;

final class SelectAllClickListener implements View.OnClickListener {

	final MyStockManagerActivity activity;
	
	SelectAllClickListener(MyStockManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
		if (activity.selectAllBox.isChecked()) {
			for (Integer key : (Set<Integer>) activity.checkedStates.keySet()) {
				activity.checkedStates.put(key, true);
			}
			activity.adapter.notifyDataSetChanged();
		} else {
			for (Integer key : (Set<Integer>) activity.checkedStates.keySet()) {
				activity.checkedStates.put(key, false);
			}
			activity.adapter.notifyDataSetChanged();
		}
	}

}
