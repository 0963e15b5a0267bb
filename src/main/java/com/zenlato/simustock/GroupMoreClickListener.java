/*
 * Handles a tap on a group row's "more" icon. It plays a press animation and copies the group's
 * position, name and id into the activity before opening dialog 1007. The dialog can then read
 * which group was chosen.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

import java.util.Map;

final class GroupMoreClickListener implements View.OnClickListener {

	final StockGroupAdapter adapter;
	final int position;
	
	GroupMoreClickListener(StockGroupAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(
				adapter.activity.context, R.anim.image_view_click));
		// All three selection fields are written before showDialog, so they are set when the
		// dialog is built. parseInt throws if the group's "id" is not an integer string.
		adapter.activity.selectedGroupIndex = position;
		adapter.activity.selectedGroupName = (String)((Map)adapter.activity.groups.get(position)).get("name");
		adapter.activity.selectedGroupId = Integer.parseInt((String)((Map)adapter.activity.groups.get(position)).get("id"));
		adapter.activity.showDialog(1007);
	}

}
