/*
 * Draws a two-panel chart for a Segment. The top two thirds get a grid, dual y labels from
 * s.start, and two series: a running average and the raw values. The bottom third gets a grid and
 * colored segments drawn against s.end.
 */
package com.zenlato.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.zenlato.common.view.overlay.Sample;
import com.zenlato.common.view.overlay.Segment;
import com.zenlato.graphic.StockChart;
import com.zenlato.graphic.chart.AxisRange;

import java.util.ArrayList;
import java.util.List;

public class PartView extends View{
	private Segment series;
	
	public PartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void onDraw(Canvas canvas){
		int ColorDeepRed = Color.parseColor("#ffff6666");
		int ColorDeepGreen = Color.parseColor("#ff00ff66");
		int ColorGray = Color.parseColor("#ffcccccc");
		int width = getWidth();
		int height = getHeight();
		
		// Starts one pixel in from the left and top. The lower rect continues from its bottom edge
		// at height*2/3.
		Rect timeRect = new Rect(1, 1, width-1, height*2/3);
		StockChart paint = new StockChart(canvas);
		paint.drawGrid(timeRect, 4, Color.RED);		
			
		
		Segment s = series;
		if(s == null) return;
		List valueSamples = s.getPoints();
		
		List pts = new ArrayList();
		List timestamps = new ArrayList();
		List averages = new ArrayList();
		float sum = 0;
		// One pass builds three parallel lists keyed by sample count: raw values, running averages
		// and timestamps.
		for(int j=0; j<valueSamples.size(); j++){
			PointF pt = new PointF();
			Sample valueSample = (Sample)valueSamples.get(j);
			pt.x = valueSample.count;
			pt.y = valueSample.value;
			pts.add(pt);
			
			sum += valueSample.value;
			PointF average = new PointF();
			average.x = valueSample.count;
			// Unrounded running mean, unlike the three-place rounding in the minute views, so
			// values 4, 6, 8 give 4, 5, 6.
			average.y = sum/(j+1);
			averages.add(average);
			
			
			PointF ts = new PointF();
			ts.x = valueSample.count;
			ts.y = valueSample.timestamp;
			timestamps.add(ts);
		}
		
		List yValues = new ArrayList();
		List yLabels = new ArrayList();
		AxisRange.fillLabels(s.start, yValues, yLabels);
		paint.drawDualLabels(timeRect, yValues, 
				yLabels, 
				ColorDeepRed, ColorDeepGreen, ColorGray);
		
	   
		//draw timeSeries
		paint.drawSeries(timeRect, s.start, averages, 0xffffff00);
		paint.drawSeries(timeRect, s.start, pts, Color.WHITE);
			
		Rect lowerRect = new Rect(1, height*2/3, width-1, height-1);			
		paint.drawGrid(lowerRect, 2, Color.RED);
		
		// The lower panel receives the value points together with the count/timestamp points as
		// its second series.
		paint.drawColoredSegments(lowerRect, s.end, pts, timestamps, 
				ColorDeepRed, ColorDeepGreen);	
	}
}
