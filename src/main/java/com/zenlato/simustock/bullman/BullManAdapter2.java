/*
 * Renders FocusListFragment's followed-user rows with bull_man_row. After SimpleAdapter binds the
 * mapped columns, getView numbers the row, colours the win ratio by its sign, and sets up the
 * focus and trace buttons from the row's "focus" and "track" flags. Each bind attaches a new
 * FocusClickListener3 and TraceClickListener3 that carry this row's index and the current flag.
 * Their requests lead the fragment's onResponse to edit that same row.
 */
package com.zenlato.simustock.bullman;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.simustock.R;

import java.util.List;
import java.util.Map;

final class BullManAdapter2 extends SimpleAdapter{
	
	final FocusListFragment owner;
	
	private String fromKeys[];
	private List rows;
	private int toIds[];

	public BullManAdapter2(FocusListFragment fragment, Context context, List list, String as[], int ai[])
    {
        super(context, list, R.layout.bull_man_row, as, ai);
		this.owner = fragment;
        fromKeys = as;
        rows = list;
        toIds = ai;
    }
	
	@Override
	public final View getView(int i, View view, ViewGroup viewgroup)
    {
        View view1 = super.getView(i, view, viewgroup);
        SharedPreferences setting = owner.activity.getSharedPreferences("USER_INFORMATION", 0);
		String cookie = setting.getString("cookie", null);
		
		TextView tv_index = (TextView)view1.findViewById(R.id.index);
		// The displayed rank is 1-based: row 0 shows "1".
		tv_index.setText(""+(i+1));
		
		TextView tv1 = (TextView)view1.findViewById(R.id.win_ratio);
		String sumIncomeRatio = (String) ((Map) owner.items.get(i)).get("winRatio");
		// parseFocusList appends "%" to winRatio, so the last character is dropped before parsing.
		// For example, "12.5%" gives 12.5 and the up colour, "-3%" gives the down colour, and "0%"
		// gives plain text. An empty or non-numeric value throws.
		double sumIncomeRatio_double = Double.parseDouble(sumIncomeRatio.substring(0, sumIncomeRatio.length()-1));
		if(sumIncomeRatio_double>0) {
			tv1.setTextColor(owner.activity.getResources().getColor(R.color.C_STOCK_UP));
		} else if(sumIncomeRatio_double<0) {
			tv1.setTextColor(owner.activity.getResources().getColor(R.color.C_STOCK_DOWN));
		} else {
			tv1.setTextColor(owner.activity.getResources().getColor(R.color.C_TEXT));
		}
		Button focus_button = (Button)view1.findViewById(R.id.focus);
		String focus = (String) ((Map) owner.items.get(i)).get("focus");
		Button trace_button = (Button)view1.findViewById(R.id.trace);
		String track = (String) ((Map) owner.items.get(i)).get("track");
		String bullName = (String) ((Map) owner.items.get(i)).get("userName");
		String localUserName = owner.activity.getSharedPreferences("USER_INFORMATION", 0).getString("user_name", null);
		// Both buttons are hidden when no user is logged in or the row is the user's own entry, so
		// no listeners are attached to them.
		if(localUserName==null || bullName.equals(localUserName)) {
			focus_button.setVisibility(View.INVISIBLE);
			trace_button.setVisibility(View.INVISIBLE);
		} else {
			focus_button.setVisibility(View.VISIBLE);
			trace_button.setVisibility(View.VISIBLE);
			// A flag other than "Y" or "N" leaves the text and background as the recycled view
			// last had them.
			if(focus.equals("Y")) {
				focus_button.setText("取消");
				focus_button.setBackgroundDrawable(owner.activity.getResources().getDrawable(R.drawable.button_selected));
			} else if(focus.equals("N")) {
				focus_button.setText("关注");
				focus_button.setBackgroundDrawable(owner.activity.getResources().getDrawable(R.drawable.button_normal));
			}
			focus_button.setOnClickListener(new FocusClickListener3(this, i, focus, bullName, cookie));
			if(track.equals("Y")) {
				trace_button.setText("取消");
				trace_button.setBackgroundDrawable(owner.activity.getResources().getDrawable(R.drawable.button_selected));
			} else if(track.equals("N")) {
				trace_button.setText("追踪");
				trace_button.setBackgroundDrawable(owner.activity.getResources().getDrawable(R.drawable.button_normal));
			}
			trace_button.setOnClickListener(new TraceClickListener3(this, i, track, bullName));
		}
        return view1;
    }
	
}
