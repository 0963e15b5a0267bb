/*
 * Handles a tap on a guess-record row. It opens the user's personal home page for the tapped
 * username. It also passes every username currently in the fragment's records, so the target
 * screen gets the whole list along with the chosen name.
 */
package com.zenlato.simustock.bullman;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenlato.simustock.UserPersonalHomePageActivity;

import java.util.ArrayList;
import java.util.Map;

final class GuessRecordItemClickListener implements AdapterView.OnItemClickListener {
	final GuessRecordListFragment fragment;
	
	GuessRecordItemClickListener(GuessRecordListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view,
			int position, long id) {
		Map item = (Map) fragment.records.get(position);
		String userName = (String) item.get("username");
		Intent intent = new Intent(fragment.activity,UserPersonalHomePageActivity.class);
		intent.putExtra("user_name", userName);
		// Usernames are collected in the same order as records, so the chosen name sits at index
		// position in this list.
		ArrayList usernames = new ArrayList();
		for(int i=0; i<fragment.records.size(); i++){
			usernames.add(((Map)fragment.records.get(i)).get("username"));
		}
		intent.putStringArrayListExtra("user_names", usernames);
		fragment.activity.startActivity(intent);
	}

}
