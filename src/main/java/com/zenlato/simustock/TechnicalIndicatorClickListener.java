/*
 * Sub-chart indicator picked in dialog 6001 of StockPageWithExchangeActivity: it becomes the second button
 * (after the volume one, the others keep their order), is selected and drawn, and the button order
 * is saved under USER_HOBBY technical_latest.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;
import com.zenlato.simustock.stat.StatsTracker;
import com.zenlato.constants.IndicatorNames;

final class TechnicalIndicatorClickListener implements View.OnClickListener {
	final StockPageWithExchangeActivity activity;
	final int index;
	TechnicalIndicatorClickListener(StockPageWithExchangeActivity activity, int index){
		this.activity=activity;
		this.index=index;
	}
	@Override
	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
		String selected=activity.sellLabels[index];
		StatsTracker.trackEvent2("个股页","K线",selected);
		String[] names=new String[activity.indicatorButtonIds.length];
		names[0]=IndicatorNames.volMa;
		names[1]=selected;
		for (int i=1,j=2;j<names.length;i++){
			if (!selected.equals(activity.indicatorNames[i])){
				names[j++]=activity.indicatorNames[i];
			}
		}
		activity.indicatorNames=names;
		StringBuffer buffer=new StringBuffer(names[0]);
		for (int k=1;k<names.length;k++){
			activity.headerTexts[k].setText(names[k]);
			buffer.append(",").append(names[k]);
		}
		activity.headerTexts[activity.currentIndicator].setBackgroundColor(0);
		activity.headerTexts[1].setBackgroundColor(activity.highColor);
		activity.currentIndicator=1;
		StockPageWithExchangeActivity.updateScrollBounds(activity);
		activity.refreshKLineChart();
		activity.getSharedPreferences("USER_HOBBY", 0).edit().putString("technical_latest", buffer.toString()).commit();
		activity.removeDialog(6001);
	}
}
