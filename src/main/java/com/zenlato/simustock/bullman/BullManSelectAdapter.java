/*
 * Renders BullManRankFragment's rows with bull_man_select_row. Three ratio views are coloured from
 * colour strings stored in each row, and the title label is forced yellow and bold. Focus and
 * trace buttons reflect the row's "focus" and "track" flags and get new FollowClickListener and
 * BullFollowClickListener instances for this row. Data comes from the fragment's rows list, and
 * the row's user name is under "bullName".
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

final class BullManSelectAdapter extends SimpleAdapter{
	
	final BullManRankFragment owner;
	private String fromKeys[];
	private List rows;
	private int toIds[];

	public BullManSelectAdapter(BullManRankFragment fragment, Context context, List list, String as[], int ai[])
    {
        super(context, list, R.layout.bull_man_select_row, as, ai);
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
		// Reads from the fragment's rows rather than this adapter's own rows field, so the two
		// lists must match by index.
		Map map = (Map) owner.rows.get(i);
		
		// Each colour string must be in a form Color.parseColor accepts, such as "#RRGGBB" or a
		// colour name; otherwise it throws IllegalArgumentException and the row fails to render.
		String sumIncomeRatioColor = (String) map.get("sumIncomeRatioColor");
		((TextView)view1.findViewById(R.id.tv1)).setTextColor(Color.parseColor(sumIncomeRatioColor));
		String monthIncomeRatioColor = (String) map.get("monthIncomeRatioColor");
		((TextView)view1.findViewById(R.id.tv3)).setTextColor(Color.parseColor(monthIncomeRatioColor));
		String avgYearIncomeRatioColor = (String) map.get("avgYearIncomeRatioColor");
		((TextView)view1.findViewById(R.id.tv4)).setTextColor(Color.parseColor(avgYearIncomeRatioColor));
		
		TextView tv_zhunqulv = (TextView)view1.findViewById(R.id.title_zhunqulv);
		tv_zhunqulv.setTextColor(Color.YELLOW);
		tv_zhunqulv.getPaint().setFakeBoldText(true);
		
		Button focus_button = (Button)view1.findViewById(R.id.focus);
		String focus = (String) ((Map) owner.rows.get(i)).get("focus");
		Button trace_button = (Button)view1.findViewById(R.id.trace);
		String track = (String) ((Map) owner.rows.get(i)).get("track");
		String bullName = (String) ((Map) owner.rows.get(i)).get("bullName");
		String localUserName = owner.activity.getSharedPreferences("USER_INFORMATION", 0).getString("user_name", null);
		// Both buttons are hidden when nobody is logged in or the row is the local user, so users
		// cannot follow or trace themselves.
		if(localUserName==null || bullName.equals(localUserName)) {
			focus_button.setVisibility(View.INVISIBLE);
			trace_button.setVisibility(View.INVISIBLE);
		} else {
			focus_button.setVisibility(View.VISIBLE);
			trace_button.setVisibility(View.VISIBLE);
			// A "Y" flag shows the minus-prefixed label with the selected background; "N" shows
			// the plain label. Other values leave the recycled view's state unchanged.
			if(focus.equals("Y")) {
				focus_button.setText("-关注");
				focus_button.setBackgroundDrawable(owner.activity.getResources().getDrawable(R.drawable.button_selected));
			} else if(focus.equals("N")) {
				focus_button.setText("关注");
				focus_button.setBackgroundDrawable(owner.activity.getResources().getDrawable(R.drawable.button_normal));
			}
			focus_button.setOnClickListener(new FollowClickListener(this, i, focus, bullName, cookie));
			// The trace button uses the same Y/N scheme as the focus button, with its own labels.
			if(track.equals("Y")) {
				trace_button.setText("-追踪");
				trace_button.setBackgroundDrawable(owner.activity.getResources().getDrawable(R.drawable.button_selected));
			} else if(track.equals("N")) {
				trace_button.setText("追踪");
				trace_button.setBackgroundDrawable(owner.activity.getResources().getDrawable(R.drawable.button_normal));
			}
			trace_button.setOnClickListener(new BullFollowClickListener(this, i, track, bullName));
		}
        return view1;
    }
	
}
