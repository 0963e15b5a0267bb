package com.zenlato.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.zenlato.common.view.model.BarEntry;
import com.zenlato.common.view.model.MoneyFlowItem;
import com.zenlato.graphic.StockChart;
import com.zenlato.graphic.chart.AxisRange;

import com.zenlato.simustock.R;

import java.util.ArrayList;
import java.util.List;

public class MoneyFlowView extends View{
	/**
	 * 两根bar之间的空隙
	 */
	public int spacing=1;
	/**
	 * 左右所留空隙
	 */
	public int gap;
	/**
	 * 资金柱子的宽度
	 */
	public int barWidth;
	/**
	 * 数据
	 */
	public List<MoneyFlowItem> mDatas;
	public Context context;

	@Override
	public void onDraw(Canvas canvas) {
		int width=getWidth();
		int height=getHeight();
		StockChart p=new StockChart(canvas);
		
		int textColor=context.getResources().getColor(R.color.C_TEXT);
		int textSize=14;
		Rect rect1=new Rect(0,height*1/8,width-1,height*4/8);
		Rect rect2=new Rect(0,height*4/8,width-1,height*7/8);
		Rect rect_date=new Rect(0,height*7/8,width-1,height-1);
		
		Rect rect_title1=new Rect(rect1.left+this.spacing+1,rect1.top,rect1.right,rect1.bottom-rect1.height()/3*2);
		p.horizontalAlign="center";
		p.verticalAlign="center";
		p.drawText(rect_title1, "主力资金净流入", textSize, textColor);
		Rect rect_title2=new Rect(rect2.left+this.spacing+1,rect2.top,rect2.right,rect2.bottom-rect2.height()/3*2);
		p.horizontalAlign="center";
		p.verticalAlign="center";
		p.drawText(rect_title2, "散户资金净流入", textSize, textColor);
		
		if(mDatas==null){
			return;
		}
		barWidth=(int)(width*1.0/mDatas.size()-spacing);
		gap=width-barWidth*mDatas.size()-spacing*(mDatas.size());
		new StringBuilder("barWidth=").append(barWidth).append(", gap = ").append(gap).append(", width=").append(width).toString();
		Rect rect1_new=new Rect(rect1.left+this.spacing+1,rect1.top+rect1.height()/3,rect1.right,rect1.bottom);
		Rect rect2_new=new Rect(rect2.left+this.spacing+1,rect2.top+rect2.height()/3,rect2.right,rect2.bottom);
		
		//绘主力流入，散户流入柱子
		List<MoneyFlowItem> datas=this.mDatas;
		int barWidth=this.barWidth;
		int gap=this.spacing;
		int negativeColor=context.getResources().getColor(R.color.C_STOCK_DOWN);//净流出时的颜色
		int positiveColor=context.getResources().getColor(R.color.C_STOCK_UP);//净流入时的颜色
		ArrayList<BarEntry> barData1=new ArrayList<BarEntry>();
		ArrayList<BarEntry> barData2=new ArrayList<BarEntry>();
		double barMax1=0;
		double barMax2=0;
		for (int i = 0; i < datas.size(); i++) {
			MoneyFlowItem flow=datas.get(i);
			BarEntry bar=new BarEntry();
			bar.x=i;
			bar.base=0;
			long delta=flow.mainInflow-flow.mainOutflow;
			if(delta>0){
				bar.value=delta;
			}else{
				bar.value=Math.abs(delta);
			}
			if(delta>=0){
				bar.color=positiveColor;
			}else{
				bar.color=negativeColor;
			}
			if(bar.value>barMax1){
				barMax1=(long) bar.value;
			}
			barData1.add(bar);
			
			BarEntry bar2=new BarEntry();
			bar2.x=i;
			bar2.base=0;
			long delta2=flow.retailInflow-flow.retailOutflow;
			if(delta2>0){
				bar2.value=delta2;
			}else{
				bar2.value=Math.abs(delta2);
			}
			if(delta2>=0){
				bar2.color=positiveColor;
			}else{
				bar2.color=negativeColor;
			}
			if(bar2.value>barMax2){
				barMax2=(long) bar2.value;
			}
			barData2.add(bar2);
		}
		AxisRange c1=new AxisRange(0, mDatas.size(), barMax1*1.1);
		AxisRange c2=new AxisRange(0, mDatas.size(), barMax2*1.1);
		p.drawVolumeBars(rect1_new, c1, barData1, barWidth);
		p.drawVolumeBars(rect2_new, c2, barData2, barWidth);
		//绘日期横坐标
		if(mDatas!=null&&mDatas.size()>0){
			int middle=mDatas.size()/2;
			String suffix1 = mDatas.get(0).date;
			String suffix2  = mDatas.get(middle).date;
			String suffix3  = mDatas.get(mDatas.size()-1).date;
			String[] xSuffix = new String[]{suffix1,suffix2,suffix3};
			p.horizontalAlign="left"; //左对齐
			p.verticalAlign="center";
			p.drawText(rect_date, xSuffix[0], p.labelTextSize, textColor);
			p.horizontalAlign="center"; //居中
			p.verticalAlign="center";
			p.drawText(rect_date, xSuffix[1], p.labelTextSize, textColor);
			p.horizontalAlign="right"; //右对齐
			p.verticalAlign="center";
			p.drawText(rect_date, xSuffix[2], p.labelTextSize, textColor);
		}
	}
	public MoneyFlowView(Context context) {
		super(context);
		this.context=context;
	}
	public MoneyFlowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
	}
	public MoneyFlowView(Context context,AttributeSet attrs){
		super(context,attrs);
		this.context=context;
	}

	/**
	 * 根据触碰的坐标获取所在数据项的index
	 * @param x 触碰的横坐标
	 * @return 数据项的index，没有数据时为-1
	 */
	public int indexAt(float x){
		if(mDatas==null||mDatas.size()==0){
			return -1;
		}
		int index=(int)(x/(barWidth+spacing));
		if(index<0){
			index=0;
		}else{
			if(index>mDatas.size()-1){
				index=mDatas.size()-1;
			}
		}
		return index;
	}

	/**
	 * 根据index获取所在柱子的中心横坐标.
	 * @param index 数据项的index
	 * @return 柱子中心的横坐标
	 */
	public int getBarCenterX(int index){
		return spacing+(barWidth+spacing)*index+(int)(barWidth*1.0/2);
	}

	/**
	 * 根据index获取数据.
	 * @param index 数据项的index
	 * @return 数据项，没有数据时为null
	 */
	public MoneyFlowItem getDataAt(int index){
		if(mDatas==null||mDatas.size()==0){
			return null;
		}
		return mDatas.get(index);
	}

	/**
	 * 设置数据.
	 * @param mDatas 数据
	 */
	public void setmDatas(List<MoneyFlowItem> mDatas){
		this.mDatas=mDatas;
	}
	
	public  List<MoneyFlowItem> getmDatas(){
		return this.mDatas;
	}
}
