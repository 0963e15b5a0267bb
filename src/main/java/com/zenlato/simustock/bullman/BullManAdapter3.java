/*
 * Binds each loaded ranking row to the bull_man_select_row layout, colours three ratio columns and
 * sets up the follow and track buttons. SimpleAdapter fills the text from the row map. getView
 * then reads the same map from fragment.bulls, which is the list passed in as data. From it,
 * getView colours tv1, tv3 and tv4 and labels the two buttons from the "focus" and "track" flags.
 * Each bind attaches new FocusClickListener5 and TraceClickListener5 instances that hold the row's
 * position, flag and name. So after the fragment flips a flag and calls notifyDataSetChanged, the
 * next bind gives the buttons the new state.
 */
package com.zenlato.simustock.bullman;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.simustock.R;

import java.util.List;
import java.util.Map;

final class BullManAdapter3 extends SimpleAdapter {
	final BullManFragment fragment;
	private String[] columns;
	private List items;
	private int[] rowIds;

	public BullManAdapter3(BullManFragment fragment, Context context,
			List data, String[] columns, int[] rowIds) {
		// columns and rowIds pair up by index, so "sumIncomeRatio" fills tv1, "monthIncomeRatio"
		// fills tv3 and "avgYearIncomeRatio" fills tv4. That is why those three views get the
		// matching colours below.
		super(context, data, R.layout.bull_man_select_row, columns, rowIds);
		
		this.fragment = fragment;
		this.columns = columns;
		items = data;
		this.rowIds = rowIds;
	}

	@Override
	public final View getView(final int position, View convertView,
			ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// 与后台交互需要用到
		SharedPreferences pref = this.fragment.activity
				.getSharedPreferences("USER_INFORMATION",
						fragment.activity.MODE_PRIVATE);
		// The stored cookie goes to the follow listener, which sends it with its request.
		String cookies = pref.getString("cookie", null);
		// 行color
		Map currentRecord = (Map) fragment.bulls.get(position);
		String sumIncomeRatioColor = (String) currentRecord
				.get("sumIncomeRatioColor");
		TextView tv1 = (TextView) view.findViewById(R.id.tv1);
		// Color.parseColor throws IllegalArgumentException if the stored colour string cannot be
		// parsed.
		tv1.setTextColor(Color.parseColor(sumIncomeRatioColor));
		String monthIncomeRatioColor = (String) currentRecord
				.get("monthIncomeRatioColor");
		TextView tv3 = (TextView) view.findViewById(R.id.tv3);
		tv3.setTextColor(Color.parseColor(monthIncomeRatioColor));
		String avgYearIncomeRatioColor = (String) currentRecord
				.get("avgYearIncomeRatioColor");
		TextView tv4 = (TextView) view.findViewById(R.id.tv4);
		tv4.setTextColor(Color.parseColor(avgYearIncomeRatioColor));
		// 关注color
		Button focusButton = (Button) view.findViewById(R.id.focus);
		String status = (String) ((Map) fragment.bulls.get(position))
				.get("focus");
		Button traceButton = (Button) view.findViewById(R.id.trace);
		String subscribeStatus = (String) ((Map) fragment.bulls.get(position))
				.get("track");
		String userName = (String) ((Map) fragment.bulls.get(position))
				.get("bullName");
		String currentName = fragment.activity
				.getSharedPreferences("USER_INFORMATION",
						fragment.activity.MODE_PRIVATE).getString("user_name",
						null);
		// No buttons appear when no user name is stored or when the row is the current user.
		// INVISIBLE keeps their space in the row layout.
		if (currentName == null || userName.equals(currentName)) {
			focusButton.setVisibility(View.INVISIBLE);
			traceButton.setVisibility(View.INVISIBLE);
		} else {
			focusButton.setVisibility(View.VISIBLE);
			traceButton.setVisibility(View.VISIBLE);
			// Only "Y" and "N" change the label and background, but the listener below is attached
			// for any value.
			if (status.equals("Y")) {
				focusButton.setText("-关注");
				focusButton.setBackgroundDrawable(fragment.activity
						.getResources().getDrawable(R.drawable.button_selected));
			} else if (status.equals("N")) {
				focusButton.setText("关注");
				focusButton.setBackgroundDrawable(fragment.activity
						.getResources().getDrawable(R.drawable.button_normal));
			}
			focusButton.setOnClickListener(new FocusClickListener5(this,position, status, userName, cookies));
		
			if (subscribeStatus.equals("Y")) {
				traceButton.setText("-追踪");
				traceButton.setBackgroundDrawable(fragment.activity
						.getResources().getDrawable(R.drawable.button_selected));
			} else if (subscribeStatus.equals("N")) {
				traceButton.setText("追踪");
				traceButton.setBackgroundDrawable(fragment.activity
						.getResources().getDrawable(R.drawable.button_normal));
			}
			traceButton.setOnClickListener(new TraceClickListener5(this,
					position, subscribeStatus, userName));
		}
		return view;
	}
}
