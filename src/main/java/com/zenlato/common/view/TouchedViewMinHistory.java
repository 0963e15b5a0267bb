package com.zenlato.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zenlato.common.view.chart.MinuteChart;
import com.zenlato.graphic.StockChart;
import com.zenlato.graphic.chart.AxisRange;
import com.zenlato.portfolio.quote.Level;

import com.zenlato.simustock.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TouchedViewMinHistory extends View {
	public String unit;
	public MinuteChart minData;
	//十字线的颜色
	public int crosshairColor=Color.argb(0x88, 0xff, 0xff, 0xff);
	public float touchX;
	public boolean leftHalf;

	@Override
	public void onDraw(Canvas canvas) {
		int borderColor=getResources().getColor(R.color.ngb_main_background);
		int axisColor=getResources().getColor(R.color.ngb_graphic_axis);

		int fallingShadow=Color.parseColor("#ffff6666");
		int riseShadow=Color.parseColor("#ff00ff66");
		int zeroShadow=Color.parseColor("#ffcccccc");

		int width=getWidth();
		float top=getHeight()/15.0f;
		float height=8.0f*top;
		float halfWidth=width/2.0f;

		StockChart p=new StockChart(canvas);
		p.drawLine(touchX, getHeight()*1/15, touchX, getHeight()*9/15, crosshairColor);
		p.drawLine(touchX, getHeight()*11/15, touchX, getHeight(), crosshairColor);

		Rect minProfitRegion;
		Rect minVolumeRegion;
		if(this.leftHalf){
			RectF dailyChartRegion=new RectF(0,top,halfWidth,top+height);
			p.drawRoundedBox(dailyChartRegion, axisColor, borderColor);
			//绘分时图
			minProfitRegion=new Rect(0, (int)top, (int)halfWidth, (int)(top+height*2/3));
			p.drawGrid(minProfitRegion, 4, axisColor);
			
			//绘分时成交量
			minVolumeRegion=new Rect(0, (int)(top+height*2/3), (int)halfWidth, (int)(top+height));
		}else{
			RectF dailyChartRegion=new RectF(halfWidth, top, width, top+height);
			p.drawRoundedBox(dailyChartRegion, axisColor, borderColor);
			//绘分时图
			minProfitRegion=new Rect((int)halfWidth, (int)top, width, (int)(top+height*2/3));
			p.drawGrid(minProfitRegion, 4, axisColor);
			
			//绘分时成交量
			minVolumeRegion=new Rect((int)halfWidth, (int)(top+height*2/3), (int)halfWidth*2, (int)(top+height));
		}
		p.drawGrid(minVolumeRegion, 2, axisColor);
		if(this.minData!=null){
			List<Level> minList=this.minData.getPoints();
			List<PointF>minPriceLine=new ArrayList<PointF>();
			List<PointF>volumeLine=new ArrayList<PointF>();
			List<PointF>avgPriceLine=new ArrayList<PointF>();
			float priceSum=0;
			for(int i=0;i<minList.size();i++){
				PointF minPrice=new PointF();
				Level item=minList.get(i);
				minPrice.x=item.count;
				minPrice.y=item.price;
				minPriceLine.add(minPrice);
				priceSum+=item.price;
				float a=(float) (priceSum/(i+1));
				BigDecimal bd=new BigDecimal(a);
				a=bd.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
				PointF avgPrice=new PointF();
				avgPrice.x=item.count;
				avgPrice.y=a;
				avgPriceLine.add(avgPrice);
				PointF volume=new PointF();
				volume.x=item.count;
				volume.y=item.size;
				volumeLine.add(volume);
			}
			//绘y轴标签
			List<String>leftYLabels=new ArrayList<String>();
			List<String>rightYLabels=new ArrayList<String>();						
			AxisRange.fillLabels(minData.priceRange, leftYLabels, rightYLabels, unit);
			p.drawDualLabels(minProfitRegion, leftYLabels, rightYLabels, fallingShadow, riseShadow, zeroShadow);
			p.drawSeries(minProfitRegion, minData.priceRange, avgPriceLine, Color.YELLOW);
			p.drawSeries(minProfitRegion, minData.priceRange, minPriceLine, Color.WHITE);
			p.drawColoredSegments(minVolumeRegion, minData.volumeRange, minPriceLine, volumeLine, fallingShadow, riseShadow);
		}
		super.onDraw(canvas);
	}
	public TouchedViewMinHistory(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}
	public TouchedViewMinHistory(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public MinuteChart getMinData() {
		return minData;
	}
	public void setMinData(MinuteChart minData) {
		this.minData = minData;
	}
}
