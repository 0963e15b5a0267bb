/*
 * Writes a picked time into overTime as hour, a colon, then minute, each formatted by
 * NumberUtil.twoDigits. The hour arrives from the picker in the range 0 to 23.
 */
package com.zenlato.simustock;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.zenlato.util.NumberUtil;

final class OpenAnteTimeSetListener implements
		TimePickerDialog.OnTimeSetListener {

	final OpenAnteActivity activity;

	OpenAnteTimeSetListener(OpenAnteActivity activity) {
		this.activity = activity;
	}

	public final void onTimeSet(TimePicker timePicker, int hour, int minute) {
		StringBuffer sb = new StringBuffer();
		sb.append(NumberUtil.twoDigits(hour)).append(":")
				.append(NumberUtil.twoDigits(minute));
		activity.overTime.setText(sb.toString());
	}
}
