/*
 * Date field for the start of the entry period, on the create and the modify match pages: picks the date.
 */
package com.zenlato.simustock.act.game;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

final class EnterBeginClickListener implements View.OnClickListener {
	final Activity activity;
	final EditText field;

	EnterBeginClickListener(StockGameCreateActivity activity) {
		this.activity = activity;
		this.field = StockGameCreateActivity.getEnterBeginEdit(activity);
	}

	EnterBeginClickListener(StockGameModifyActivity activity) {
		this.activity = activity;
		this.field = StockGameModifyActivity.getEnterBeginView(activity);
	}

	public final void onClick(View v) {
		pick(activity, field);
	}

	/** Shows a date picker on the date in field (yyyy-MM-dd) and writes the chosen date back. */
	static void pick(Activity activity, final EditText field) {
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(field.getText().toString()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int month, int day) {
				field.setText(String.format("%04d-%02d-%02d", year, month + 1, day));
			}
		}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
	}
}
