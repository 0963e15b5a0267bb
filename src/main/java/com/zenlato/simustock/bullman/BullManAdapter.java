/*
 * Extends SimpleAdapter so the base class binds each row's text from the rows list into the
 * bull_man_select_row layout, then styles the row further. Colours and the focus and trace flags
 * are read from fragment.bulls at the same position, so that list must stay index-aligned with the
 * rows given to the constructor. The focus and trace buttons are shown only to a stored user
 * viewing someone else's row. Clicks go to FocusClickListener and TraceClickListener, which
 * capture the position and the flag as they were at bind time.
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

final class BullManAdapter extends SimpleAdapter {
	
	private String[] columnKeys;
	private List rows;
	private int[] viewIds;
	final BullManSumFragment fragment;

	public BullManAdapter(BullManSumFragment fragment, Context context, List rows, String[] keys, int[] viewIds) {
		super(context, rows, R.layout.bull_man_select_row, keys, viewIds);
		this.fragment = fragment;
		this.columnKeys = keys;
		this.rows = rows;
		this.viewIds = viewIds;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		// The cookie can be null when none is stored; it is passed unchanged to the focus listener
		// for its request.
		SharedPreferences userInfo = fragment.activity.getSharedPreferences("USER_INFORMATION", 0);
		String cookie = userInfo.getString("cookie",null);
		
		Map bullMap = (Map)fragment.bulls.get(position);
		String tv1Color = (String)bullMap.get("sumIncomeRatioColor");
		TextView tv1 = (TextView)row.findViewById(R.id.tv1);
		// Each colour string in the row map must be a format Color.parseColor accepts, such as
		// "#RRGGBB"; otherwise parseColor throws and the row cannot be drawn.
		tv1.setTextColor(Color.parseColor(tv1Color));
		
		String tv3Color = (String)bullMap.get("monthIncomeRatioColor");
		TextView tv3 = (TextView)row.findViewById(R.id.tv3);
		tv3.setTextColor(Color.parseColor(tv3Color));
		
		String tv4Color = (String)bullMap.get("avgYearIncomeRatioColor");
		TextView tv4 = (TextView)row.findViewById(R.id.tv4);
		tv4.setTextColor(Color.parseColor(tv4Color));
		
		TextView titleView = (TextView)row.findViewById(R.id.title_zongshouyi);
		titleView.setTextColor(Color.YELLOW);	
		titleView.getPaint().setFakeBoldText(true);
		
		Button fBtn = (Button)row.findViewById(R.id.focus);
		String focusFlag = (String)((Map)fragment.bulls.get(position)).get("focus");
		
		Button tBtn = (Button)row.findViewById(R.id.trace);
        String traceFlag = (String)((Map)fragment.bulls.get(position)).get("track");
		
		String bullname = (String)((Map)fragment.bulls.get(position)).get("bullName");
		SharedPreferences userInfoPos = fragment.activity.getSharedPreferences("USER_INFORMATION", 0);
		String positionUsername = userInfoPos.getString("user_name",null);
		
		// With no stored user name, or when the row belongs to that user, both buttons are hidden
		// and no listeners are attached.
		if (positionUsername == null || bullname.equals(positionUsername)) {
			fBtn.setVisibility(View.INVISIBLE);
			tBtn.setVisibility(View.INVISIBLE);
		} else {
			fBtn.setVisibility(View.VISIBLE);
			tBtn.setVisibility(View.VISIBLE);
			// "Y" means already followed, so the button offers removal ("-关注") with the selected
			// background; "N" offers adding.
			if (focusFlag.equals("Y")) {
				fBtn.setText("-关注");
				fBtn.setBackgroundDrawable(fragment.activity.getResources().getDrawable(R.drawable.button_selected));
			} else if (focusFlag.equals("N")) {
				fBtn.setText("关注");
				fBtn.setBackgroundDrawable(fragment.activity.getResources().getDrawable(R.drawable.button_normal));
			}
			// A new listener is created on every bind. After the fragment updates the flag in the
			// map and calls notifyDataSetChanged, the next getView hands the new flag to the
			// listener.
			fBtn.setOnClickListener(new FocusClickListener(this,position,focusFlag,bullname,cookie));
			
			if (traceFlag.equals("Y")) {
				tBtn.setText("-追踪");
				tBtn.setBackgroundDrawable(fragment.activity.getResources().getDrawable(R.drawable.button_selected));
			} else if (traceFlag.equals("N")) {
				tBtn.setText("追踪");
				tBtn.setBackgroundDrawable(fragment.activity.getResources().getDrawable(R.drawable.button_normal));
			}
			tBtn.setOnClickListener(new TraceClickListener(this,position,traceFlag,bullname));
		}
			
		return row;
	}

}
