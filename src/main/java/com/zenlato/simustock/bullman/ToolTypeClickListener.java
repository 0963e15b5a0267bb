/*
 * Opens ShopToolListActivity for one owned tool in the wealth grid. On a tap it animates the cell
 * and starts the activity for result with code 203. It passes the ToolItem at position in the
 * owner's tools list as the extra user_tool_type. The cast to Serializable throws
 * ClassCastException if that entry does not implement it.
 */
package com.zenlato.simustock.bullman;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.R;
import com.zenlato.simustock.ShopToolListActivity;

import java.io.Serializable;

final class ToolTypeClickListener implements OnClickListener {
	final MyWealthPage owner;
	final int position;
	ToolTypeClickListener(MyWealthPage _owner, int _position) {
		owner = _owner; 
		position = _position;
	}

	@Override
	public final void onClick(View v) {
		Animation animation = AnimationUtils.loadAnimation(
				owner.activity, R.anim.image_view_click);
		v.startAnimation(animation);
		Intent intent2 = new Intent(owner.activity, ShopToolListActivity.class);
		Serializable tool = (Serializable)owner.tools.get(position);
		intent2.putExtra("user_tool_type", tool);
		owner.activity.startActivityForResult(intent2,203);
	}
}
