/*
 * List adapter for fan rows built on the bull_man_row layout. SimpleAdapter first fills the bound
 * columns from each row map, and getView then overrides the rank text and colours the win ratio by
 * its sign. It shows the follow and trace buttons only when a user is logged in and the row is not
 * that user. Every bind attaches fresh FocusClickListener2 and TraceClickListener2 objects that
 * capture the row's current flags. When FriendList changes a flag and calls notifyDataSetChanged,
 * the rebind therefore gives the buttons listeners with the new value.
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

final class FriendAdapter extends SimpleAdapter {
	/**
	 * FriendList that owns the row data. getView reads owner.items, which FriendList.initViews
	 * passes in as the same list that is stored in items.
	 */
	final FriendList owner;

	private String[] keys;

	private List items;

	private int[] ids;

	public FriendAdapter(FriendList owner, Context context, List items,
			String[] keys, int[] ids) {
		super(context, items, R.layout.bull_man_row, keys, ids);
		this.owner = owner;
		this.keys = keys;
		this.items = items;
		this.ids = ids;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The parent fills index, userName and winRatio from the row map, so the changes below
		// apply on top of that binding.
		View v = super.getView(position, convertView, parent);
		SharedPreferences settings = owner.activity.getSharedPreferences(
				"USER_INFORMATION", Context.MODE_PRIVATE);
		// Read on every bind so a cookie saved after login is picked up without rebuilding the
		// adapter.
		String cookie = settings.getString("cookie", null);
		//排名
		TextView tmp = (TextView) v.findViewById(R.id.index);
		// Rank is 1-based and comes from the adapter position, which does not count the list's
		// header view. Position 0 shows "1".
		tmp.setText(position + 1 + "");
		
		//收益率
		tmp = (TextView) v.findViewById(R.id.win_ratio);
		String winRatio = (String) ((Map) owner.items.get(position))
				.get("winRatio");
		// parseUsers always appends "%" to winRatio, so the last character is removed before
		// parsing. For example, "-3.5%" becomes -3.5 and takes the down colour. A value that does
		// not parse throws NumberFormatException.
		double winNum = Double.parseDouble(winRatio.substring(0,
				winRatio.length() - 1));
		if(winNum>0){
			tmp.setTextColor(owner.activity.getResources().getColor(R.color.C_STOCK_UP));
		}
		else if(winNum<0){
			tmp.setTextColor(owner.activity.getResources().getColor(R.color.C_STOCK_DOWN));
		}
		else{
			tmp.setTextColor(owner.activity.getResources().getColor(R.color.C_TEXT));
		}
		
		//关注
		Button btnFocus = (Button) v.findViewById(R.id.focus);
		String focus = (String) ((Map) owner.items.get(position)).get("focus");
		Button btnTrace = (Button) v.findViewById(R.id.trace);
		String track = (String) ((Map) owner.items.get(position)).get("track");
		String selectedUserName = (String) ((Map) owner.items.get(position))
				.get("userName");
		// With no stored login name, both buttons are hidden. Otherwise they are hidden only on
		// the logged-in user's own row.
		String loginName = owner.activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).getString("user_name", null);
		if (loginName != null && !selectedUserName.equals(loginName)) {
			btnFocus.setVisibility(View.VISIBLE);
			btnTrace.setVisibility(View.VISIBLE);
			// "Y" shows the cancel label with the selected background, and "N" shows the follow
			// label with the normal one.
			if (focus.equals("Y")) {
				btnFocus.setText("取消");
				btnFocus.setBackgroundDrawable(owner.activity.getResources().getDrawable(R.drawable.button_selected));
			} else if (focus.equals("N")) {
				btnFocus.setText("关注");
				btnFocus.setBackgroundDrawable(owner.activity.getResources().getDrawable(R.drawable.button_normal));
			}
			btnFocus.setOnClickListener(new FocusClickListener2(this, position,
					focus, selectedUserName, cookie));
			// The track flag uses the same "Y"/"N" convention as the follow flag.
			if (track.equals("Y")) {
				btnTrace.setText("取消");
				btnTrace.setBackgroundDrawable(owner.activity.getResources().getDrawable(R.drawable.button_selected));
			} else if (track.equals("N")) {
				btnTrace.setText("追踪");
				btnTrace.setBackgroundDrawable(owner.activity.getResources().getDrawable(R.drawable.button_normal));
			}
			btnTrace.setOnClickListener(new TraceClickListener2(this, position,
					track, selectedUserName));
		}else{
			// INVISIBLE rather than GONE keeps the buttons' space, so rows with and without
			// buttons keep the same layout.
			btnFocus.setVisibility(View.INVISIBLE);
			btnTrace.setVisibility(View.INVISIBLE);
		}
		return v;
	}

}
