/*
 * Turns touches on a K-line chart into chart actions for StockPageActivity: horizontal drags
 * scroll through bars, vertical drags change bar width, and a crosshair mode shows details of the
 * bar under the finger. onTouch records the touched KLineView, updates the crosshair when needed
 * and passes every event to the activity's gestureDetector. All state lives on the activity and in
 * StockPageActivity statics: lastIndex selects the mode, klineCount the scroll position, barWidth
 * the zoom, and flagP marks a data load in progress.
 */
package com.zenlato.simustock;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.zenlato.common.view.KLineView;
import com.zenlato.common.view.model.KLineBar;
import com.zenlato.constants.IndicatorNames;
import com.zenlato.portfolio.Position;

final class KLineTouchListener implements GestureDetector.OnGestureListener, View.OnTouchListener {
	final StockPageActivity activity;
	private KLineTouchListener(StockPageActivity activity){
		this.activity = activity;
	}
	KLineTouchListener(StockPageActivity activity, byte b){
		this(activity);
	}
	KLineView chartView;// 当前被触摸的K线图
	/**
	 * Every new press hides the crosshair view and sets lastIndex to 4, then schedules a
	 * LongPressTask on activity.timer to run 150 ms later with this listener and the down event.
	 */
	public boolean onDown(android.view.MotionEvent motionEvent){
		StockPageActivity.prepare();
		activity.lastIndex = 4;
		activity.touchedKlineView.setVisibility(View.INVISIBLE);
		LongPressTask longPressTask = new LongPressTask(activity,motionEvent,this);
		activity.timer.schedule(longPressTask, 150);
		return false;
	}
 
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY){
		return false;
	}
 
	public void onLongPress(MotionEvent e){
	}
 
	/**
	 * In crosshair mode (lastIndex 2) drags are ignored here because onTouch moves the crosshair;
	 * otherwise the crosshair is hidden and the drag direction picks scrolling or zooming.
	 */
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY){
		StockPageActivity.prepare();
		if (activity.lastIndex == 2) {
			
		} else {
			activity.touchedKlineView.setVisibility(View.INVISIBLE);
			int fdx = (int) Math.abs(distanceX);
			int fdy = (int) Math.abs(distanceY);
			// A drag counts as horizontal unless the vertical distance is at least five times the
			// horizontal one: 10 across and 30 down gives 30 < 50, horizontal; 2 across and 12
			// down gives 12 >= 10, vertical. Distances are cut to ints first, so a horizontal move
			// under 1 counts as 0.
			if (fdy < fdx * 5) {
				// 手势方向为左右
				activity.lastIndex = 1;
				scrollChart(distanceX);
			} else if(fdy >= fdx * 5){
				// 手势方向为上下
				activity.lastIndex = 3;
				// Positive distanceY widens bars by one per callback while barWidth is below
				// chartWidth/6, and negative narrows them down to 1; with chartWidth 600 barWidth
				// can reach 100. updateChartWidth runs before drawKline so the redraw uses the new
				// width.
				if(distanceY > 0 && activity.barWidth < activity.chartWidth/6){
					activity.barWidth++;
					StockPageActivity.updateChartWidth(activity);
					activity.drawKline();
				}else if(distanceY < 0 && activity.barWidth > 1){
					activity.barWidth--;
					StockPageActivity.updateChartWidth(activity);
					activity.drawKline();
				}
			}
		}
		return true;
	}
	
	/**
	 * Synchronized on this listener. Turns a drag distance into a whole number of bars and shifts
	 * klineCount by it; at the left edge it requests older bars instead.
	 */
	private synchronized void scrollChart(float distanceX) {
		if (StockPageActivity.timeShareList.size() > 0) {
			if(distanceX>0){//向右滚动
				// ceil makes any rightward drag move at least one bar: distanceX 12 with barWidth
				// 5 gives 2.4, so 3 bars. The move is skipped when it would carry klineCount past
				// timeShareList.size().
				int s = (int)Math.ceil(distanceX/activity.barWidth);
				if(s!=0 && StockPageActivity.klineCount + s <= StockPageActivity.timeShareList.size()){
					StockPageActivity.klineCount = StockPageActivity.klineCount + s;
					activity.drawKline();
				}
			}else{//向左滚动
				// floor mirrors ceil for negative distances: -12 / 5 = -2.4 gives -3. The shift is
				// applied only while klineCount stays at or above barSpacing; past that edge older
				// data is requested.
				int s = (int)Math.floor(distanceX/activity.barWidth);
				if(s!=0){
					if(StockPageActivity.klineCount+s>=activity.barSpacing){
						StockPageActivity.klineCount = StockPageActivity.klineCount + s;
						activity.drawKline();
					}else{
						// flagP is true while StockDataLoadTask runs, so repeated drags at the
						// edge start no second load while one is pending, and none once
						// klineLoaded is set.
						if(!activity.klineLoaded && !activity.flagP){
							activity.klineKey = activity.manageTimeShareList(4, 0, null).getTime();
							// The period code is boxed byte by byte into a Byte[], the same form
							// that StockDataLoadTask.doInBackground unboxes.
							byte[] b = activity.klineType.getBytes();
							Byte[] B = new Byte[b.length];
							for(int j=0;j<b.length;j++){
								B[j] = b[j];
							}
							activity.loadKline(B);
						}
					}
				}
			}
		}
	}
 
	
	
	
	public void onShowPress(MotionEvent e){
		StockPageActivity.prepare();
	}
 
	/**
	 * A tap resets lastIndex to 0, which ends crosshair mode.
	 */
	public boolean onSingleTapUp(MotionEvent e){
		StockPageActivity.prepare();
		activity.lastIndex = 0;
		return false;
	}
 
	/**
	 * In crosshair mode each ACTION_MOVE updates the crosshair before the detector sees it.
	 * Returning true consumes every event, so the view keeps receiving the rest of the gesture.
	 */
	public boolean onTouch(View view, MotionEvent event) {
		if(view instanceof KLineView) chartView = (KLineView)view;
		if (2 == activity.lastIndex && MotionEvent.ACTION_MOVE == event.getAction())
			updateCrosshair(event);
		activity.gestureDetector.onTouchEvent(event);
		return true;
	}
	
	/**
	 * Static entry point that gives other classes access to the private updateCrosshair of a given
	 * listener.
	 */
	static void showCrosshair(KLineTouchListener listener, MotionEvent event) {
		listener.updateCrosshair(event);
	}
	
	/**
	 * Skipped when there are no bars or while a load runs; needs chartView to have been set by
	 * onTouch. Maps the finger's x to a bar in klineBarList and fills touchedKlineView with that
	 * bar, its indicator values, the previous close and the line position.
	 */
	private void updateCrosshair(MotionEvent event) {
		if (StockPageActivity.klineBarList.size() > 0 && !activity.flagP) {
			float x = event.getX();
			// 根据当前触摸的像素点确定索引位置
			int index = chartView.xToIndex((int) x);
			// offset is the number of bars before the visible window. With 200 bars and barSpacing
			// 80 it is 120, so screen index 10 maps to bar 130. With 50 bars it is -30: index 60
			// is clamped to bar 49 and clamped is set, while index 20 stays 20.
			int offset = StockPageActivity.klineBarList.size() - activity.barSpacing;
			boolean clamped;
			int gridValue;
			if (offset < 0) {
				if (index > (StockPageActivity.klineBarList.size() - 1)) {
					gridValue = StockPageActivity.klineBarList.size() - 1;
					clamped = true;
				} else {
					clamped = false;
					gridValue = index;
				}
			} else {
				clamped = false;
				gridValue = offset + index;
			}
			activity.touchedKlineView.lineY = chartView.indexToY(gridValue);
			activity.touchedKlineView.kline = (KLineBar) StockPageActivity.klineBarList.get(gridValue);
			// Only the main indicators listed here refresh mainIndicatorType and maPoints; any
			// other choice leaves their earlier values.
			if (activity.mainIndicatorNames[activity.selectedMainIndicator].equals(IndicatorNames.ma) || 
				activity.mainIndicatorNames[activity.selectedMainIndicator].equals(IndicatorNames.expma) ||
				activity.mainIndicatorNames[activity.selectedMainIndicator].equals(IndicatorNames.boll) ||
				activity.mainIndicatorNames[activity.selectedMainIndicator].equals(IndicatorNames.bbi)) {
				activity.touchedKlineView.mainIndicatorType = activity.mainIndicatorNames[activity.selectedMainIndicator];
				activity.touchedKlineView.maPoints = chartView.getSubValuesAt(gridValue);
			}
			
			// The same holds for the sub-indicator: only names in this list refresh
			// subIndicatorType and subPoints.
			if( activity.subIndicators[activity.selectedSubIndicator].equals(IndicatorNames.volMa)
				|| activity.subIndicators[activity.selectedSubIndicator].equals(IndicatorNames.macd)
				|| activity.subIndicators[activity.selectedSubIndicator].equals(IndicatorNames.kdj)
				|| activity.subIndicators[activity.selectedSubIndicator].equals(IndicatorNames.rsi)
				|| activity.subIndicators[activity.selectedSubIndicator].equals(IndicatorNames.wr)
				|| activity.subIndicators[activity.selectedSubIndicator].equals(IndicatorNames.dmi)
				|| activity.subIndicators[activity.selectedSubIndicator].equals(IndicatorNames.bias)
				|| activity.subIndicators[activity.selectedSubIndicator].equals(IndicatorNames.obv)
				|| activity.subIndicators[activity.selectedSubIndicator].equals(IndicatorNames.cci)
				|| activity.subIndicators[activity.selectedSubIndicator].equals(IndicatorNames.dma)
				|| activity.subIndicators[activity.selectedSubIndicator].equals(IndicatorNames.trix)
				|| activity.subIndicators[activity.selectedSubIndicator].equals(IndicatorNames.brar)
				|| activity.subIndicators[activity.selectedSubIndicator].equals(IndicatorNames.vr)
				|| activity.subIndicators[activity.selectedSubIndicator].equals(IndicatorNames.asi)
				|| activity.subIndicators[activity.selectedSubIndicator].equals(IndicatorNames.mtm)
				|| activity.subIndicators[activity.selectedSubIndicator].equals(IndicatorNames.psy)
				|| activity.subIndicators[activity.selectedSubIndicator].equals(IndicatorNames.cr)
				|| activity.subIndicators[activity.selectedSubIndicator].equals(IndicatorNames.dkx)
				|| activity.subIndicators[activity.selectedSubIndicator].equals(IndicatorNames.emv)
				|| activity.subIndicators[activity.selectedSubIndicator].equals(IndicatorNames.mfi)
				|| activity.subIndicators[activity.selectedSubIndicator].equals(IndicatorNames.fsl)
				|| activity.subIndicators[activity.selectedSubIndicator].equals(IndicatorNames.roc)
				|| activity.subIndicators[activity.selectedSubIndicator].equals(IndicatorNames.wvad)){
				activity.touchedKlineView.subIndicatorType = activity.subIndicators[activity.selectedSubIndicator];
				activity.touchedKlineView.subPoints = chartView.getMainValuesAt(gridValue);
			}
			
			
			// There is no bar before bar 0, so prevClose is -1 there; otherwise it is the close of
			// the bar just before.
			if(gridValue<=0){
				activity.touchedKlineView.prevClose = -1;
			}else{
				activity.touchedKlineView.prevClose = ((KLineBar) StockPageActivity.klineBarList.get(gridValue - 1)).getClose();
			}
			// When clamped, the line is drawn at the last real bar instead of the empty slot under
			// the finger.
			int pos = 0;
			// 判断十字线要显示在图的左边还是右边
			if (clamped)
				pos = chartView.indexToX(gridValue);
			else
				pos = chartView.indexToX(index);
			// With chartWidth 600, pos 350 sets rightAligned and pos 200 leaves it false.
			boolean flag = pos > activity.chartWidth / 2;
			activity.touchedKlineView.lineX = pos;
			activity.touchedKlineView.rightAligned = flag;
			
			if(activity.selectedSubIndicator == 0){
				activity.touchedKlineView.showMarks = false;
			}else{
				activity.touchedKlineView.showMarks = true;
			}
			
			if ((activity.touchedKlineView.getVisibility() != View.VISIBLE)) {
				activity.touchedKlineView.setVisibility(View.VISIBLE);
			}
			
			activity.touchedKlineView.stockType = ((Position) activity.stockList.get(activity.currentIndex)).getStockType();
			activity.touchedKlineView.invalidate();
		}
	}
	
}
