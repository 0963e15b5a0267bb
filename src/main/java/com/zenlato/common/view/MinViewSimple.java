/*
 * Single-panel form of the minute chart, with one grid over the whole view. When chartData is set,
 * its Level items become a price series and a running-average series drawn against
 * chartData.priceRange, with y labels filled by AxisRange. There is no volume band and no time axis.
 */
package com.zenlato.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.zenlato.common.view.chart.MinuteChart;
import com.zenlato.graphic.StockChart;
import com.zenlato.graphic.chart.AxisRange;
import com.zenlato.portfolio.quote.Level;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MinViewSimple extends View{
	public String label; 
	private MinuteChart chartData;
	public List points;
	
	public MinViewSimple(Context context) {
		super(context);
	}

	public MinViewSimple(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MinViewSimple(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public final void setChartData( MinuteChart chartData){
		this.chartData = chartData;
	}
	
	@Override
	public void onDraw(Canvas canvas){
		int ColorDeepRed = Color.parseColor("#ffff6666");
		int ColorDeepGreen = Color.parseColor("#ff00ff66");
		int ColorGray = Color.parseColor("#ffcccccc");
		int width = getWidth();
		int height = getHeight();

		StockChart paint = new StockChart(canvas);

		// Starts one row down from the top and ends at the last pixel column and row.
		Rect upperRect = new Rect(0, 1, width-1, height-1);
		paint.drawGrid(upperRect, 4, Color.RED);
		
	 
		if(chartData!=null){
    		//collect price and running average price points
   			List items = chartData.getPoints();
    		List pts = new ArrayList();
    		List averages = new ArrayList();
    		float sum = 0;
    		for(int i=0; i<items.size(); i++){
    			PointF pt = new PointF();
    			Level level = (Level)items.get(i);
    			pt.x = level.count;
    			pt.y = level.price;
    			pts.add(pt);
    			sum += level.price;
    			// Running mean of price up to item i, rounded half-up to three places, so prices 5
    			// and 6 give 5.000 then 5.500.
    			BigDecimal bd = new BigDecimal(sum / (i+1));
    			bd = bd.setScale(3, BigDecimal.ROUND_HALF_UP);
    			PointF average = new PointF();
    			average.x = level.count;
    			average.y = bd.floatValue();
    			averages.add(average);
    		}			
		
	        //draw the y-axis labels and the average and price lines
    		List yValues = new ArrayList();
    		List yLabels = new ArrayList();
    		// label goes to AxisRange.fillLabels, which fills yValues and yLabels before
    		// drawDualLabels uses them.
    		AxisRange.fillLabels(chartData.priceRange, yValues, yLabels, label);
    		paint.drawDualLabels(upperRect, yValues, yLabels, ColorDeepRed, ColorDeepGreen, ColorGray);
    		paint.drawSeries(upperRect, chartData.priceRange, averages, 0xffffff00);
    		// The public points field is overwritten on each draw that has chart data, and keeps
    		// its old value otherwise.
    		this.points = paint.drawLineSeries(upperRect, chartData.priceRange, pts);
		}
	}
}
