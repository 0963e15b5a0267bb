package com.zenlato.simustock;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.zenlato.common.view.KLineView;
import com.zenlato.common.view.model.KLineBar;
import com.zenlato.config.IndicatorNames;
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
	public boolean onDown(android.view.MotionEvent motionEvent){
		StockPageActivity.traceTouch();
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
 
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY){
		StockPageActivity.traceTouch();
		if (activity.lastIndex == 2) {
			
		} else {
			activity.touchedKlineView.setVisibility(View.INVISIBLE);
			int fdx = (int) Math.abs(distanceX);
			int fdy = (int) Math.abs(distanceY);
			if (fdy < fdx * 5) {
				// 手势方向为左右
				activity.lastIndex = 1;
				scrollChart(distanceX);
			} else if(fdy >= fdx * 5){
				// 手势方向为上下
				activity.lastIndex = 3;
				if(distanceY > 0 && activity.barWidth < activity.chartWidth/6){
					activity.barWidth++;
					activity.adjustBarSpacing();
					activity.drawKline();
				}else if(distanceY < 0 && activity.barWidth > 1){
					activity.barWidth--;
					activity.adjustBarSpacing();
					activity.drawKline();
				}
			}
		}
		return true;
	}
	
	private synchronized void scrollChart(float distanceX) {
		if (StockPageActivity.timeShareList.size() > 0) {
			if(distanceX>0){//向右滚动
				int s = (int)Math.ceil(distanceX/activity.barWidth);
				if(s!=0 && StockPageActivity.klineCount + s <= StockPageActivity.timeShareList.size()){
					StockPageActivity.klineCount = StockPageActivity.klineCount + s;
					activity.drawKline();
				}
			}else{//向左滚动
				int s = (int)Math.floor(distanceX/activity.barWidth);
				if(s!=0){
					if(StockPageActivity.klineCount+s>=activity.barSpacing){
						StockPageActivity.klineCount = StockPageActivity.klineCount + s;
						activity.drawKline();
					}else{
						if(!activity.klineLoaded && !activity.flagP){
							activity.klineKey = activity.manageTimeShareList(4, 0, null).getKey();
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
		StockPageActivity.traceTouch();
	}
 
	public boolean onSingleTapUp(MotionEvent e){
		StockPageActivity.traceTouch();
		activity.lastIndex = 0;
		return false;
	}
 
	public boolean onTouch(View view, MotionEvent event) {
		if(view instanceof KLineView) chartView = (KLineView)view;
		if (2 == activity.lastIndex && 2 == event.getAction())
			updateCrosshair(event);
		activity.gestureDetector.onTouchEvent(event);
		return true;
	}
	
	static void showCrosshair(KLineTouchListener listener, MotionEvent event) {
		listener.updateCrosshair(event);
	}
	
	private void updateCrosshair(MotionEvent event) {
		if (StockPageActivity.klineBarList.size() > 0 && !activity.flagP) {
			float x = event.getX();
			// 根据当前触摸的像素点确定索引位置
			int index = chartView.xToIndex((int) x);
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
			activity.touchedKlineView.formatKey = chartView.indexToY(gridValue);
			activity.touchedKlineView.barStep = (KLineBar) StockPageActivity.klineBarList.get(gridValue);
			if (activity.mainIndicatorNames[activity.selectedMainIndicator].equals(IndicatorNames.MAIN_INDICATOR_1) || 
				activity.mainIndicatorNames[activity.selectedMainIndicator].equals(IndicatorNames.MAIN_INDICATOR_2) ||
				activity.mainIndicatorNames[activity.selectedMainIndicator].equals(IndicatorNames.MAIN_INDICATOR_3) ||
				activity.mainIndicatorNames[activity.selectedMainIndicator].equals(IndicatorNames.MAIN_INDICATOR_4)) {
				activity.touchedKlineView.bars = activity.mainIndicatorNames[activity.selectedMainIndicator];
				activity.touchedKlineView.subValues = chartView.getSubValuesAt(gridValue);
			}
			
			if( activity.subIndicators[activity.selectedSubIndicator].equals(IndicatorNames.SUB_INDICATOR_1)
				|| activity.subIndicators[activity.selectedSubIndicator].equals(IndicatorNames.SUB_INDICATOR_2)
				|| activity.subIndicators[activity.selectedSubIndicator].equals(IndicatorNames.SUB_INDICATOR_3)
				|| activity.subIndicators[activity.selectedSubIndicator].equals(IndicatorNames.SUB_INDICATOR_4)
				|| activity.subIndicators[activity.selectedSubIndicator].equals(IndicatorNames.SUB_INDICATOR_5)
				|| activity.subIndicators[activity.selectedSubIndicator].equals(IndicatorNames.SUB_INDICATOR_6)
				|| activity.subIndicators[activity.selectedSubIndicator].equals(IndicatorNames.SUB_INDICATOR_7)
				|| activity.subIndicators[activity.selectedSubIndicator].equals(IndicatorNames.SUB_INDICATOR_8)
				|| activity.subIndicators[activity.selectedSubIndicator].equals(IndicatorNames.SUB_INDICATOR_9)
				|| activity.subIndicators[activity.selectedSubIndicator].equals(IndicatorNames.SUB_INDICATOR_11)
				|| activity.subIndicators[activity.selectedSubIndicator].equals(IndicatorNames.SUB_INDICATOR_12)
				|| activity.subIndicators[activity.selectedSubIndicator].equals(IndicatorNames.SUB_INDICATOR_13)
				|| activity.subIndicators[activity.selectedSubIndicator].equals(IndicatorNames.SUB_INDICATOR_14)
				|| activity.subIndicators[activity.selectedSubIndicator].equals(IndicatorNames.SUB_INDICATOR_17)
				|| activity.subIndicators[activity.selectedSubIndicator].equals(IndicatorNames.SUB_INDICATOR_16)
				|| activity.subIndicators[activity.selectedSubIndicator].equals(IndicatorNames.SUB_INDICATOR_15)
				|| activity.subIndicators[activity.selectedSubIndicator].equals(IndicatorNames.SUB_INDICATOR_18)
				|| activity.subIndicators[activity.selectedSubIndicator].equals(IndicatorNames.SUB_INDICATOR_19)
				|| activity.subIndicators[activity.selectedSubIndicator].equals(IndicatorNames.SUB_INDICATOR_20)
				|| activity.subIndicators[activity.selectedSubIndicator].equals(IndicatorNames.SUB_INDICATOR_21)
				|| activity.subIndicators[activity.selectedSubIndicator].equals(IndicatorNames.SUB_INDICATOR_22)
				|| activity.subIndicators[activity.selectedSubIndicator].equals(IndicatorNames.SUB_INDICATOR_10)
				|| activity.subIndicators[activity.selectedSubIndicator].equals(IndicatorNames.SUB_INDICATOR_23)){
				activity.touchedKlineView.context = activity.subIndicators[activity.selectedSubIndicator];
				activity.touchedKlineView.mainValues = chartView.getMainValuesAt(gridValue);
			}
			
			
			if(gridValue<=0){
				activity.touchedKlineView.leftOffset = -1;
			}else{
				activity.touchedKlineView.leftOffset = ((KLineBar) StockPageActivity.klineBarList.get(gridValue - 1)).getClose();
			}
			int pos = 0;
			// 判断十字线要显示在图的左边还是右边
			if (clamped)
				pos = chartView.indexToX(gridValue);
			else
				pos = chartView.indexToX(index);
			boolean flag = pos > activity.chartWidth / 2;
			activity.touchedKlineView.mainIndicator = pos;
			activity.touchedKlineView.visibleCount = flag;
			
			if(activity.selectedSubIndicator == 0){
				activity.touchedKlineView.contentRect = false;
			}else{
				activity.touchedKlineView.contentRect = true;
			}
			
			if ((activity.touchedKlineView.getVisibility() != View.VISIBLE)) {
				activity.touchedKlineView.setVisibility(View.VISIBLE);
			}
			
			activity.touchedKlineView.axisRange = ((Position) activity.stockList.get(activity.currentIndex)).getRemark();
			activity.touchedKlineView.invalidate();
		}
	}
	
}
