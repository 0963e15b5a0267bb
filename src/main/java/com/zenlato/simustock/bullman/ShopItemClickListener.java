/*
 * Turns a tap on a top-up item into a TopUpActivity launch. It first logs a stats event with the
 * price in yuan, then passes the item's id, content text, gift text and integer price.
 */
package com.zenlato.simustock.bullman;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenlato.simustock.TopUpActivity;
import com.zenlato.simustock.stat.StatsTracker;

import java.util.Map;

/**
 * 商城充值OnItemClickListener
 * 
 */
final class ShopItemClickListener implements AdapterView.OnItemClickListener {
	private final ShopTopUpFragment owner;
	ShopItemClickListener(ShopTopUpFragment owner){
		this.owner = owner;
	}
	@Override
	public final void onItemClick(final AdapterView<?> adapter, final View view, final int position, final long id) {
		// The top-up list has no header, so position indexes items directly. The id and price must
		// be integer strings, or Integer.parseInt throws NumberFormatException.
		Map stockMap = (Map)owner.items.get(position);
		StatsTracker.trackEvent2("商城", "充值事件", (String)stockMap.get("price")+"元");
		Intent toSimulatorIntent = new Intent(owner.activity, TopUpActivity.class);
		toSimulatorIntent.putExtra("item_id", Integer.parseInt((String)stockMap.get("id")));
		toSimulatorIntent.putExtra("content", (String)stockMap.get("content"));
		toSimulatorIntent.putExtra("gift", (String)stockMap.get("gift"));
		toSimulatorIntent.putExtra("cost", Integer.parseInt((String)stockMap.get("price")));
		owner.activity.startActivity(toSimulatorIntent);
	}
}
