/*
 * Renders each row of the tracked-user list from the owning fragment's items. SimpleAdapter first
 * binds the mapped text views, then getView numbers the row, colours the win ratio by its sign,
 * and shows the follow and track toggle buttons unless no user name is stored or the row belongs
 * to the stored user. Each bind gives the button listeners this adapter, the row position, the
 * row's current flag and the user name. Shared preferences "USER_INFORMATION" are read on every
 * call.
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

/**
 * 我的好友Adapter
 * 
 */
final class FriendAdapter2 extends SimpleAdapter {
	/**
	 * Supplies rows, resources and preferences; getView reads rows through owner.items, which is
	 * the same list the fragment passes to the constructor.
	 */
	final FriendListFragment owner;
	
	private String[] keys;
	private List items;	
	private int[] columnIds;
	
	@SuppressWarnings("unchecked")
	public FriendAdapter2(FriendListFragment owner, Context context, List items, String[] keys, int[] columnIds) {
		super(context, items, R.layout.bull_man_row, keys, columnIds);
		this.owner = owner;
		this.keys = keys;
		this.items = items;	
		this.columnIds = columnIds;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Row maps carry no "index" entry, so binding leaves that view blank and the explicit
		// numbering below fills it.
		View row = super.getView(position, convertView, parent);
		SharedPreferences settings = owner.activity.getSharedPreferences("USER_INFORMATION", 0);
		String cookie = settings.getString("cookie", null);			
		
		TextView index = (TextView)row.findViewById(R.id.index);
		// Rows are numbered from 1, so position 0 shows "1".
		index.setText("" + (position+1));
		
		TextView winRatio = (TextView)row.findViewById(R.id.win_ratio);	
		String ratio = (String)((Map)owner.items.get(position)).get("winRatio");
		// The parser stores winRatio with a trailing '%', so dropping the last character leaves
		// the number: "-3.5%" gives -3.5 and the down colour. A non-numeric value makes
		// parseDouble throw NumberFormatException.
		double percent = Double.parseDouble(ratio.substring(0, ratio.length()-1));
		if(percent > 0){
			winRatio.setTextColor(owner.activity.getResources().getColor(R.color.C_STOCK_UP));
		}else if(percent < 0){
			winRatio.setTextColor(owner.activity.getResources().getColor(R.color.C_STOCK_DOWN));
		}else{
			winRatio.setTextColor(owner.activity.getResources().getColor(R.color.C_TEXT));
		}
		
		Button focusButton = (Button)row.findViewById(R.id.focus);
		String focus = (String)((Map)owner.items.get(position)).get("focus");
		
		Button traceButton = (Button)row.findViewById(R.id.trace);
		String track = (String)((Map)owner.items.get(position)).get("track");
		
		String userName = (String)((Map)owner.items.get(position)).get("userName");
		
		String currentUser = owner.activity.getSharedPreferences("USER_INFORMATION", 0).getString("user_name", null);
		
		// No toggle is offered when nobody is logged in or on the logged-in user's own row.
		if (currentUser == null || userName.equals(currentUser)) {
			focusButton.setVisibility(View.INVISIBLE);
			traceButton.setVisibility(View.INVISIBLE);
		}
		else {
			// Set visible explicitly because a recycled row may have been hidden for the current
			// user's row.
			focusButton.setVisibility(View.VISIBLE);
			traceButton.setVisibility(View.VISIBLE);
			
			// Only "Y" and "N" change the text and background; any other value leaves whatever the
			// recycled view last showed.
			if(focus.equals("Y")){
				focusButton.setText("取消");					
				focusButton.setBackgroundDrawable(owner.activity.getResources().getDrawable(R.drawable.button_selected));
			}else if(focus.equals("N")){
				focusButton.setText("关注");					
				focusButton.setBackgroundDrawable(owner.activity.getResources().getDrawable(R.drawable.button_normal));
			}
			
			// A fresh listener is attached on every bind so it carries this row's position and
			// flag, replacing one left on a recycled view.
			focusButton.setOnClickListener(new FocusClickListener4(this,position,focus,userName,cookie));
			
			if(track.equals("Y")){
				traceButton.setText("取消");	
				traceButton.setBackgroundDrawable(owner.activity.getResources().getDrawable(R.drawable.button_selected));
			}else if(track.equals("N")){
				traceButton.setText("追踪");
				traceButton.setBackgroundDrawable(owner.activity.getResources().getDrawable(R.drawable.button_normal));	
			}
			
			traceButton.setOnClickListener(new TraceClickListener4(this,position, track, userName));
			
		}
		return row;
	}
}
