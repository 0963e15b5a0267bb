/*
 * Writes a picked date as year-month-day into overDate or resultDate, depending on
 * activity.resultTimeIndex; any other index value writes nothing.
 */
package com.zenlato.simustock;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.zenlato.util.NumberUtil;

final class OpenAnteDateSetListener implements DatePickerDialog.OnDateSetListener {

	final OpenAnteActivity activity;

	OpenAnteDateSetListener(OpenAnteActivity activity) {
		this.activity = activity;
	}

	public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
		StringBuffer sb = new StringBuffer();
		// DatePicker months start at 0, hence month + 1. Day and month each pass through
		// NumberUtil.twoDigits.
		sb.append(year).append("-").append(NumberUtil.twoDigits(month + 1))
				.append("-").append(NumberUtil.twoDigits(day));
		if (activity.resultTimeIndex == 0) {
			activity.overDate.setText(sb.toString());
		} else if (1 == activity.resultTimeIndex) {
			activity.resultDate.setText(sb.toString());
		}
	}
}
