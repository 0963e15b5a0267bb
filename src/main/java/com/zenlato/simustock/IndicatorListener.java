/*
 * Sub-chart indicator picked in dialog 6001 of StockPageRankActivity: it becomes the second button
 * (after the volume one, the others keep their order), is selected and drawn, and the button order
 * is saved under USER_HOBBY technical_latest.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;
import com.zenlato.simustock.stat.StatsTracker;
import com.zenlato.constants.IndicatorNames;

final class IndicatorListener implements View.OnClickListener {
	final StockPageRankActivity activity;
	final int index;
	IndicatorListener(StockPageRankActivity activity, int index){
		this.activity=activity;
		this.index=index;
	}
	@Override
	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
		String selected=activity.gridLabels[index];
		StatsTracker.trackEvent2("个股页","K线",selected);
		String[] names=new String[activity.barWidths.length];
		names[0]=IndicatorNames.volMa;
		names[1]=selected;
		for (int i=1,j=2;j<names.length;i++){
			if (!selected.equals(activity.techNames[i])){
				names[j++]=activity.techNames[i];
			}
		}
		activity.techNames=names;
		StringBuffer buffer=new StringBuffer(names[0]);
		for (int k=1;k<names.length;k++){
			activity.barLabels[k].setText(names[k]);
			buffer.append(",").append(names[k]);
		}
		activity.barLabels[activity.techIndex].setBackgroundColor(0);
		activity.barLabels[1].setBackgroundColor(activity.selectedButtonColor);
		activity.techIndex=1;
		StockPageRankActivity.updatePageBounds(activity);
		activity.refreshKLine();
		activity.getSharedPreferences("USER_HOBBY", 0).edit().putString("technical_latest", buffer.toString()).commit();
		activity.removeDialog(6001);
	}
}
