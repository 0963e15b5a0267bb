/*
 * Switch icon of a condition row: turns the condition off or on, saves the conditions and queries
 * the stocks again.
 */
package com.zenlato.simustock;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

final class StopConditionListener implements View.OnClickListener {
	final ChooseStocksActivity.ConditionAdapter adapter;
	final Map<String, String> condition;
	final ImageView switchImage;
	final TextView nameView;
	final TextView numView;

	StopConditionListener(ChooseStocksActivity.ConditionAdapter adapter, Map<String, String> condition, ImageView switchImage, TextView nameView, TextView numView) {
		this.adapter = adapter;
		this.condition = condition;
		this.switchImage = switchImage;
		this.nameView = nameView;
		this.numView = numView;
	}

	public final void onClick(View v) {
		ChooseStocksActivity activity = (ChooseStocksActivity) v.getContext();
		boolean on = "0".equals(condition.get("Switch"));
		condition.put("Switch", on ? "1" : "0");
		int color = activity.getResources().getColor(on ? R.color.C_TEXT : R.color.tv_color_grey);
		switchImage.setImageDrawable(activity.getResources().getDrawable(on ? R.drawable.switch_on : R.drawable.switch_off));
		nameView.setTextColor(color);
		numView.setTextColor(color);
		ChooseStocksActivity.storeConditions(activity);
		ChooseStocksActivity.requestStocks(activity);
	}
}
