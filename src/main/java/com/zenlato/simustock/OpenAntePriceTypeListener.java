/*
 * Sets activity.upDirection from the checked radio button: true for radio_high and false for
 * radio_low. Any other id leaves the value unchanged.
 */
package com.zenlato.simustock;

import android.widget.RadioGroup;

final class OpenAntePriceTypeListener implements
		RadioGroup.OnCheckedChangeListener {

	final OpenAnteActivity activity;

	OpenAntePriceTypeListener(
            OpenAnteActivity activity) {
		this.activity = activity;
	}

	public final void onCheckedChanged(RadioGroup radioGroup, int id) {
		if (id == R.id.radio_high) {
			activity.upDirection = true;
		} else if (id == R.id.radio_low) {
			activity.upDirection = false;
		}
	}
}
