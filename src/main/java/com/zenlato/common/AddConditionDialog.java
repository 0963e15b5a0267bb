/*
 * The parameter dialog of one stock-picker condition: the range its value must lie in. Confirming
 * answers the listener with request code 1001 and the condition's TypeIndex, SubTypeIndex,
 * TypeValueLeft, TypeValueRight, Name, Desc (e.g. "当日涨幅[3% - %]") and Switch "1".
 */
package com.zenlato.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlato.callback.ResponseListener;
import com.zenlato.constants.ConditionTable;
import com.zenlato.simustock.R;

import java.util.HashMap;
import java.util.Map;

public final class AddConditionDialog implements View.OnClickListener {

	final ResponseListener listener;
	final int type;
	final int subType;
	final String left;
	final String right;
	Dialog dialog;
	EditText leftInput;
	EditText rightInput;

	public AddConditionDialog(Context context, ResponseListener listener, int type, int subType, String left, String right) {
		this.listener = listener;
		this.type = type;
		this.subType = subType;
		this.left = left;
		this.right = right;
	}

	public final Dialog create(Activity activity) {
		dialog = new CustomDialog(activity, R.layout.dialog_choose_stock_condition);
		dialog.show();
		((TextView) dialog.findViewById(R.id.title)).setText(ConditionTable.names[type][subType]);
		leftInput = (EditText) dialog.findViewById(R.id.value1);
		leftInput.setText(left);
		rightInput = (EditText) dialog.findViewById(R.id.value2);
		rightInput.setText(right);
		dialog.findViewById(R.id.btn1).setOnClickListener(this);
		dialog.findViewById(R.id.btn2).setOnClickListener(this);
		return dialog;
	}

	public final void onClick(View v) {
		if (v.getId() == R.id.btn1) {
			String name = ConditionTable.names[type][subType];
			String unit = name.contains("幅") || name.contains("率") || name.contains("差比") ? "%" : "";
			String valueLeft = leftInput.getText().toString().trim();
			String valueRight = rightInput.getText().toString().trim();
			Map<String, String> map = new HashMap<String, String>();
			map.put("TypeIndex", String.valueOf(type));
			map.put("SubTypeIndex", String.valueOf(subType));
			map.put("TypeValueLeft", valueLeft);
			map.put("TypeValueRight", valueRight);
			map.put("Name", name);
			map.put("Desc", name + "[" + valueLeft + unit + " - " + valueRight + unit + "]");
			map.put("Switch", "1");
			listener.onResponse(map, 1001);
		}
		dialog.dismiss();
	}
}
