/*
 * Opens the personal home page of the trader in a tapped row, also passing every user name in the
 * list to the next screen.
 */
package com.zenlato.simustock.bullman;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenlato.simustock.UserPersonalHomePageActivity;

import java.util.ArrayList;
import java.util.Map;

/**
 * 最新交易动态OnItemClickListener
 * 
 */
final class StockActionClickListener implements AdapterView.OnItemClickListener {
	private final StockActionFragment owner;
	StockActionClickListener(StockActionFragment owner){
		this.owner = owner;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list has a footer but no header, so position indexes items directly; the bound check
		// ignores the footer row, whose position equals items.size().
		if(position < owner.items.size()){
			Map map = (Map)owner.items.get(position);
			String userName = (String)map.get("userName");
			Intent toSimulatorIntent = new Intent(owner.activity, UserPersonalHomePageActivity.class);
			toSimulatorIntent.putExtra("user_name", userName);
			ArrayList userLists = new ArrayList();
			for(int i=0;i<owner.items.size(); i++){
				Map m = (Map)owner.items.get(i);
				userLists.add(m.get("userName"));
			}
			toSimulatorIntent.putStringArrayListExtra("user_names", userLists);
			owner.activity.startActivity(toSimulatorIntent);
		}		
	}
}
