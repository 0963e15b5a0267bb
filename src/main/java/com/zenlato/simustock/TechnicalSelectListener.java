/*
 * Chooses a sub-chart technical indicator: the picked name moves to slot 1 of the activity's
 * subIndicators, slot 0 stays IndicatorNames.volMa, and the rest keep their order. Button labels
 * are then refreshed, slot 1 is highlighted and selected, the chart is redrawn, the new order is
 * saved as a comma-joined string under technical_latest, and dialog 6001 is removed.
 */
package com.zenlato.simustock;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.constants.IndicatorNames;
import com.zenlato.simustock.stat.StatsTracker;

final class TechnicalSelectListener implements View.OnClickListener {
	final StockPageActivity activity;
	final int index;
	TechnicalSelectListener(StockPageActivity activity,int i){
		this.activity=activity;
		index=i;
	}
	@Override
	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
		StatsTracker.trackEvent2("个股页","K线",activity.techIndicatorNames[index]);
		String techSelected=activity.techIndicatorNames[index];
		// Sized by the button-id count, so subIndicators must hold at least that many entries for
		// the copy loop to read.
		String[] oldValues=new String[activity.subIndicatorButtonIds.length];
		oldValues[0]=IndicatorNames.volMa;
		oldValues[1]=techSelected;
		// move the selected indicator to the front, keeping the others in their previous order
		for (int i=1,j=2;j<activity.subIndicatorButtonIds.length;){
			// Example with [volMa, MACD, KDJ, RSI] and KDJ picked: MACD goes to slot 2, then the
			// match skips KDJ and copies RSI to slot 3, giving [volMa, KDJ, MACD, RSI].
			if (techSelected.equals(activity.subIndicators[i])){
				oldValues[j++]=activity.subIndicators[++i];
				i++;
			}else{
				oldValues[j++]=activity.subIndicators[i++];
			}
		}
		activity.subIndicators=oldValues;
		// Starts at 1, so button 0 keeps its label.
		for (int k=1;k<activity.subIndicatorButtons.length;k++){
			activity.subIndicatorButtons[k].setText(activity.subIndicators[k]);
		}
		// The old button is cleared before slot 1 is colored, so if slot 1 was already selected it
		// stays highlighted.
		activity.subIndicatorButtons[activity.selectedSubIndicator].setBackgroundColor(Color.TRANSPARENT);
		activity.subIndicatorButtons[1].setBackgroundColor(activity.selectedColor);
		activity.selectedSubIndicator=1;
		activity.updateVisibleBars();
		activity.drawKline();
		StringBuffer buffer=new StringBuffer();
		for (int i=0;i<activity.subIndicators.length;i++){
			buffer.append(",").append(activity.subIndicators[i]);
		}
		// Every name gets a leading comma and substring(1) drops the first, so names A,B are saved
		// as "A,B"; an empty list saves nothing.
		if (buffer.length()>1){
			SharedPreferences pref=activity.getSharedPreferences("USER_HOBBY", 0);
			SharedPreferences.Editor edit=pref.edit();
			edit.putString("technical_latest", buffer.toString().substring(1));
			edit.commit();
		}
		activity.removeDialog(6001);
	}
	
}
