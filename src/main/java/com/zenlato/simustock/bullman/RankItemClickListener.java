/*
 * Opens the catalog page for a tapped ranking row whose symbol has exactly eight characters. It
 * passes list type 80, an empty market array, the symbol without its first two characters as
 * plate-code bytes, and the row's stock name.
 */
package com.zenlato.simustock.bullman;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenlato.simustock.CatalogPageActivity;

import java.util.Map;

final class RankItemClickListener implements AdapterView.OnItemClickListener {
	final RankListFragment rankFragment;
	
	RankItemClickListener(RankListFragment fragment) {
		rankFragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view,
			int position, long id) {
			// The footer is added as selectable, so its position, which equals items.size(), can
			// arrive here. This check skips it.
			if(position<rankFragment.items.size()){
				Map map = (Map)rankFragment.items.get(position);
				String symbol = (String)(map.get("symbol"));
				if(symbol!=null && symbol.length()==8){
					String catalogRankName = (String)map.get("stockName");
					String plateSymbol = symbol.substring(2);
					Intent intent = new Intent(rankFragment.activity,CatalogPageActivity.class);
					intent.putExtra("symbolListType", (byte)80);
					intent.putExtra("market", new byte[]{});
					intent.putExtra("plateSymbol", plateSymbol.getBytes());
					intent.putExtra("catalogRankName", catalogRankName+"");
					rankFragment.activity.startActivity(intent);
				}
			}
	}

}
