/*
 * Drives the touch readout on a MinView chart: pressing or dragging moves the activity's
 * touchedView line to the data point nearest the finger and shows it, and lifting the finger
 * resets the line and hides the view. Touches on other view types are ignored, but every event is
 * consumed by returning true.
 */
package com.zenlato.simustock;

import android.view.MotionEvent;
import android.view.View;

import com.zenlato.common.view.MinView;
import com.zenlato.portfolio.Position;

final class MinViewTouchListener implements View.OnTouchListener {
	final StockPageActivity activity;
	private MinViewTouchListener(StockPageActivity activity){
		this.activity = activity;
	}
	MinViewTouchListener(StockPageActivity activity, byte b){
		this(activity);
	}
	public boolean onTouch(View view, MotionEvent event) {
		if(view instanceof MinView){
			MinView chartView = (MinView)view;
			if (MotionEvent.ACTION_MOVE == event.getAction()) {
				updateMinView(chartView,event.getX());
			}else if(event.getAction()==MotionEvent.ACTION_DOWN){
				 updateMinView(chartView,event.getX());
			}else if(MotionEvent.ACTION_UP == event.getAction()){
				activity.touchedView.resetLineX();
				activity.touchedView.setVisibility(View.GONE);
			}
		}
		return true;
	}

	private void updateMinView(MinView mv, float x) {
		activity.touchedView.quotes = mv.getChartData();
		// findNearestIndex returns the chosen data index in [0] and its x position in [1], which
		// become selectedIndex and lineX.
		int[] pointAt = mv.findNearestIndex((int) x);
		activity.touchedView.selectedIndex = pointAt[0];
		activity.touchedView.lineX = pointAt[1];
		activity.touchedView.marketCode = ((Position) activity.stockList.get(activity.currentIndex)).getStockType();
		if(activity.touchedView.getVisibility() != View.VISIBLE) activity.touchedView.setVisibility(View.VISIBLE);
		activity.touchedView.invalidate();
	}
}
