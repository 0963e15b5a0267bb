/*
 * Click handler for one card's buy link on ToolBeanActivity. It plays the shared click animation,
 * logs a stats event labelled with that card's title, and opens ShopToolDetailActivity for the
 * card's key, with the result returning under request code 200.
 */
package com.zenlato.simustock.tool;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.R;
import com.zenlato.simustock.ShopToolDetailActivity;
import com.zenlato.simustock.stat.StatsTracker;

final class ToolBeanBuyListener implements View.OnClickListener {
	final ToolBeanActivity activity;
	/**
	 * Card position. It must be a valid index into both cardTitles and cardKeys, or onClick throws
	 * ArrayIndexOutOfBoundsException.
	 */
	final int index;
	ToolBeanBuyListener(ToolBeanActivity activity,int index){
		this.activity = activity;
		this.index = index;
	}
	@Override
	public final void onClick(View view) {
		Animation toolAnimation = AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click);
		view.startAnimation(toolAnimation);
		StatsTracker.trackEvent2("请求特权", "金豆", activity.cardTitles[index]+"购买");
		Intent intent = new Intent(activity, ShopToolDetailActivity.class);
		intent.putExtra("toolId", activity.cardKeys[index]);
		activity.startActivityForResult(intent, 200);
	}
}
