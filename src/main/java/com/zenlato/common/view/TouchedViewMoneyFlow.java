package com.zenlato.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.zenlato.common.view.model.MoneyFlowItem;
import com.zenlato.graphic.ChartPainter;
import com.zenlato.util.Screen;
import com.zenlato.util.ChineseUnitFormatter;

import com.zenlato.simustock.R;

public class TouchedViewMoneyFlow extends View{

	public int textSize=12;
	public int padding=5;
	//线的颜色
	public int lineColor=Color.parseColor("#cccccc");
	public float touchX;
	public MoneyFlowItem flowData;
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width=getWidth();
		int height=getHeight();
		int borderColor=getResources().getColor(R.color.ngb_main_background);
		int axisColor=getResources().getColor(R.color.ngb_graphic_axis);
		float density=Screen.getDensity();
		Math.round(padding*density);
		ChartPainter p=new ChartPainter(canvas);
		//绘当前flowData的日期，主力，散户净流入
		p.horizontalAlign="left";
		p.verticalAlign="center";
		Rect rect=new Rect(2, 1, width-2, height*1/8);
		p.drawText(rect,flowData.date,textSize,lineColor);
		p.horizontalAlign="center";
		p.verticalAlign="center";
		p.drawText(rect, "主力："+ChineseUnitFormatter.format(flowData.mainInflow-flowData.mainOutflow), textSize, lineColor);
		p.horizontalAlign="right";
		p.verticalAlign="center";
		p.drawText(rect, "散户："+ChineseUnitFormatter.format(flowData.retailInflow-flowData.retailOutflow), textSize, lineColor);
		//标题下的横线和触摸位置的竖线
		p.drawLine(0, height*1/8, width, height*1/8, lineColor);
		p.drawLine(touchX, height*1/8, touchX, height*8/7, lineColor);
	}
	
	public TouchedViewMoneyFlow(Context context) {
		super(context);
	}
	
	public TouchedViewMoneyFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public TouchedViewMoneyFlow(Context context,AttributeSet attrs){
		super(context,attrs);
	}
	public void resetTouchX(){
		this.touchX=0;
	}
}
