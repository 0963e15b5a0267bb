/*
 * Sub-chart indicator of the indicator dialog 6001 of the landscape stock page: puts it in the
 * first indicator slot (the others keep their order), selects it, draws the K line and saves the
 * order under technical_latest.
 */
package com.zenlato.simustock;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.zenlato.constants.IndicatorNames;

final class TechSubItemClickListener implements View.OnClickListener {
	final StockPageHorizontalActivity activity;
	final int index;

	TechSubItemClickListener(StockPageHorizontalActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	public final void onClick(View v) {
		String selected = StockPageHorizontalActivity.getSubTechNames(activity)[index];
		String[] old = StockPageHorizontalActivity.indicatorNames;
		String[] names = new String[StockPageHorizontalActivity.getIndicatorIds(activity).length];
		names[0] = IndicatorNames.volMa;
		names[1] = selected;
		for (int i = 1, j = 2; j < names.length;) {
			if (selected.equals(old[i])) {
				names[j++] = old[++i];
				i++;
			} else {
				names[j++] = old[i++];
			}
		}
		StockPageHorizontalActivity.indicatorNames = names;
		TextView[] views = StockPageHorizontalActivity.getIndicatorViews(activity);
		for (int k = 1; k < views.length; k++) {
			views[k].setText(names[k]);
		}
		views[StockPageHorizontalActivity.getTechIndex(activity)].setBackgroundColor(Color.TRANSPARENT);
		views[1].setBackgroundColor(StockPageHorizontalActivity.getSelectedColor(activity));
		StockPageHorizontalActivity.setTechIndex(activity, 1);
		StockPageHorizontalActivity.callRefreshKlineData(activity);
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < names.length; i++) {
			buffer.append(",").append(names[i]);
		}
		SharedPreferences.Editor edit = activity.getSharedPreferences("USER_HOBBY", 0).edit();
		edit.putString("technical_latest", buffer.toString().substring(1));
		edit.commit();
		activity.removeDialog(6001);
	}
}
