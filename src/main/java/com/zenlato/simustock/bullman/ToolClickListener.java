/*
 * Opens the detail screen for one tool in the shop grid. On a tap it animates the cell, logs a
 * stats event named after the tool, and starts ShopToolDetailActivity for result with code 200,
 * passing the tool id and a source of 1. position indexes the owner's tools list of maps.
 */
package com.zenlato.simustock.bullman;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.R;
import com.zenlato.simustock.ShopToolDetailActivity;
import com.zenlato.simustock.stat.StatsTracker;

import java.util.Map;

final class ToolClickListener implements android.widget.LinearLayout.OnClickListener {
	final ToolShopPage owner;
	final int position;
	ToolClickListener(ToolShopPage _owner, int position) {owner=_owner;this.position = position;}
	@Override
	public final void onClick(View v) {
		Animation animation = AnimationUtils.loadAnimation(owner.activity, R.anim.image_view_click);
		v.startAnimation(animation);
		StatsTracker.trackEvent2("商城", "道具购买事件", (String)((Map)owner.tools.get(position)).get("toolName")+"购买页");
		Intent intent2 = new Intent(owner.activity, ShopToolDetailActivity.class);
		intent2.putExtra("toolId", (String)((Map)owner.tools.get(position)).get("toolId"));
		intent2.putExtra("source", 1);
		owner.activity.startActivityForResult(intent2, 200);
	}
}
