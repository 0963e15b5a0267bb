/*
 * Gold-bean choice of the bet dialog: the checked button sets the bet amount and unchecks the
 * other buttons.
 */
package com.zenlato.simustock;

import android.widget.CompoundButton;
import android.widget.RadioButton;

final class RadioCheckListener implements CompoundButton.OnCheckedChangeListener {
	final AnteDetailActivity activity;
	final int index;
	final RadioButton[] buttons;
	final int[] buttonIds;
	final int[] amounts;

	RadioCheckListener(AnteDetailActivity activity, int index, RadioButton[] buttons, int[] buttonIds, int[] amounts) {
		this.activity = activity;
		this.index = index;
		this.buttons = buttons;
		this.buttonIds = buttonIds;
		this.amounts = amounts;
	}

	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (!isChecked) return;
		activity.pollGoldBean = amounts[index];
		for (int i = 0; i < buttons.length; i++) {
			if (i != index) buttons[i].setChecked(false);
		}
	}
}
