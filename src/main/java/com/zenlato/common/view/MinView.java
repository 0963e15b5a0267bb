/*
 * Draws a minute chart. onDraw splits the height into a price grid, a time-axis band, a blank
 * bordered band and a volume grid. When setChartData has supplied a MinuteChart, its Level items
 * become price, running-average and volume series that are handed to StockChart. The list
 * drawLineSeries returns is kept in points, and findNearestIndex searches it by x, so a lookup
 * only sees the most recent draw that had chart data.
 */
package com.zenlato.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.zenlato.common.AppRes;
import com.zenlato.common.view.chart.MinuteChart;
import com.zenlato.graphic.StockChart;
import com.zenlato.graphic.chart.AxisRange;
import com.zenlato.portfolio.quote.Level;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MinView extends View{
	public String label; 
	private MinuteChart chartData;
	/**
	 * Set only by onDraw while chartData is non-null, and keeps the previous draw's value
	 * otherwise. findNearestIndex casts its elements to Point.
	 */
	public List points;
	
	public MinView(Context context) {
		super(context);
	}

	public MinView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MinView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public final MinuteChart getChartData(){
		return chartData;
	}
	
	public final void setChartData( MinuteChart chartData){
		this.chartData = chartData;
	}
	
	//returns the index of the point nearest to x and that point's x.
	public final int[] findNearestIndex(int x){
		// Linear scan in which ties keep the earlier index, because the comparison is strict. With
		// point x values 10, 20, 30 and x = 25 the distances are 15, 5, 5, giving {1, 20}. A null
		// or empty list returns {0, 0}, which looks the same as a nearest point at index 0 with x
		// 0.
		int[] result = new int[2]; 
		if(points!=null&&!points.isEmpty()){
			int nearestDist = Math.abs(x - ((Point)points.get(0)).x);
			result[0] = 0;
			result[1] = ((Point)points.get(0)).x;
			for(int i=1; i<points.size(); i++){
				Point point = (Point)points.get(i);
				int dist = Math.abs(point.x-x);
				if(dist<nearestDist){
					result[0] = i;
					result[1] = point.x;
					nearestDist = dist;
				}
			}
		}
		return result;
	}	
	
	public void onDraw(Canvas canvas){
		int ColorAxis = getResources().getColor(AppRes.firstResId);
		int ColorDeepRed = Color.parseColor("#ffff6666");
		int ColorDeepGreen = Color.parseColor("#ff00ff66");
		int ColorGray = Color.parseColor("#ffcccccc");
		// Bands are fifteenths of the height, multiplied before dividing. For height 300 the price
		// grid spans 0–180, the time axis 180–200, the bordered band 200–220 and the volume grid
		// 220–299.
		int width = getWidth();
		int height = getHeight();

		StockChart paint = new StockChart(canvas);

		//draw the grid of the price chart
		Rect upperRect = new Rect(0, 0, width-1, height*9/15);
		paint.drawGrid(upperRect, 4, ColorAxis);
		
		//draw the time axis
		Rect timeRect = new Rect(0, height*9/15, width-1, height*10/15);
		paint.drawTimeAxisLabels(timeRect, "sh", ColorAxis);
		paint.drawRectOutline(timeRect,ColorAxis);
		Rect middleRect = new Rect(0, height*10/15, width-1, height*11/15);
		paint.drawRectOutline(middleRect, ColorAxis);		
		
		//draw the grid of the volume chart
		Rect lowerRect = new Rect(0, height*11/15, width-1, height-1);
		paint.drawGrid(lowerRect, 2, ColorAxis);
	 
		if(chartData!=null){
    		//collect price, running average price and volume points
   			List items = chartData.getPoints();
    		List pts = new ArrayList();
    		List vols = new ArrayList();
    		List averages = new ArrayList();
    		float sum = 0;
    		for(int i=0; i<items.size(); i++){
    			PointF pt = new PointF();
    			Level level = (Level)items.get(i);
    			pt.x = level.count;
    			pt.y = level.price;
    			pts.add(pt);
    			sum += level.price;
    			// Mean of all prices so far, rounded half-up to three decimals, so prices 10,
    			// 10.5, 11 give 10.000, 10.250, 10.500. The float quotient is widened to double
    			// before BigDecimal sees it.
    			BigDecimal bd = new BigDecimal(sum / (i+1));
    			bd = bd.setScale(3, BigDecimal.ROUND_HALF_UP);
    			PointF average = new PointF();
    			average.x = level.count;
    			average.y = bd.floatValue();
    			averages.add(average);
    			
    			PointF vol = new PointF();
    			vol.x = level.count;
    			vol.y = level.size;
    			vols.add(vol);
    		}			
		
	        //draw the y-axis labels, the average and price lines on the upper rect, 
    		//and the volume bars on the lower rect
    		List yValues = new ArrayList();
    		List yLabels = new ArrayList();
    		AxisRange.fillLabels(chartData.priceRange, yValues, yLabels, label);
    		paint.drawDualLabels(upperRect, yValues, yLabels, ColorDeepRed, ColorDeepGreen, ColorGray);
    		paint.drawSeries(upperRect, chartData.priceRange, averages, 0xffffff00);
    		this.points = paint.drawLineSeries(upperRect, chartData.priceRange, pts);
    		paint.drawColoredSegments(lowerRect, chartData.volumeRange, pts, vols, 
    				ColorDeepRed, ColorDeepGreen);
		}
	}
}
