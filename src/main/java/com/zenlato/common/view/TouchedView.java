/*
 * Draws a touch overlay for a minute chart: a vertical line at lineX, broken by a gap, and a
 * rounded info box showing time, price, change percent and size for the point at selectedIndex.
 * Callers set the public fields quotes, marketCode, selectedIndex and lineX, then trigger a
 * redraw. onDraw reads these fields each time and rebuilds its sizes from the screen density.
 * Nothing is drawn when quotes is null or has no points.
 */
package com.zenlato.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zenlato.common.AppRes;
import com.zenlato.common.view.chart.MinuteChart;
import com.zenlato.graphic.StockChart;
import com.zenlato.portfolio.quote.Level;
import com.zenlato.repeat.TradingHours;
import com.zenlato.util.ColorUtil;
import com.zenlato.util.Formats;
import com.zenlato.util.Screen;
import com.zenlato.util.TrendColor;

public class TouchedView extends View{

	public MinuteChart quotes;	
	public String marketCode;
	/**
	 * Must be a valid index into quotes.getPoints() whenever that list is non-empty, because
	 * onDraw reads it without a bounds check.
	 */
	public int selectedIndex;	
	public float lineX; 
	
	/**
	 * These are unscaled sizes; onDraw multiplies textSize and basePadding by density into
	 * cellWidth and padding, overwriting the defaults here.
	 */
	int textSize = 12;
	int cellWidth = 12;
	int basePadding = 5;
	int padding = 5;
	int columnCount = 8;
	
	int borderColor = Color.parseColor("#cc05161d");
	int backgroundColor = Color.parseColor("#eeffffff");	
	int lineColor = Color.parseColor("#88ffffff");
	int textColor = Color.parseColor("#cccccc");
	
	public TouchedView(Context context) {
		super(context);
	}
	
	public TouchedView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TouchedView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Moves the line to x = 0; the view shows it there only after the next onDraw.
	 */
	public final void resetLineX(){
		lineX = 0;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int width = getWidth();
		int height = getHeight();
		float d = Screen.getDensity();
		// For example, density 2 gives cellWidth 24 and padding 10.
		cellWidth = Math.round(textSize*d);
		padding = Math.round(basePadding*d);
		// Replaces the initial borderColor with the resource colour on every draw.
		this.borderColor = getResources().getColor(AppRes.colorBorder);
		
		if(quotes!=null && quotes.getPoints()!=null && quotes.getPoints().size()>0){
			Level level = (Level) quotes.getPoints().get(selectedIndex);
			// The previous close is the base for the change percent.
			float limitPrc = quotes.getPrevClose();
			StockChart chart = new StockChart(canvas);			
			//draw vertical lines
			chart.drawLine(lineX, 0, lineX, 9*height/15, lineColor);
			// The line is split into two segments with a gap from 9/15 to 11/15 of the height;
			// with height 300, integer division gives segments 0–180 and 220–300.
			chart.drawLine(lineX, 11*height/15, lineX, height, lineColor);			
			int minute = level.count;
			String time = TradingHours.indexToTime(minute, "sh");
			
			// Points whose count is below 121 put the box at the right edge; all others put it at
			// the left.
			if(minute < 121){
				//show at right
				chart.drawRoundedBox(new RectF(width - cellWidth*columnCount - padding, padding, width - padding, padding*2+(cellWidth+padding)*4), backgroundColor, borderColor);
				//label boxes
				Rect lEntities[] = new Rect[4];
				Rect vEntities[] = new Rect[4];			
				for(int i = 0; i< 4; i++){
					// Row i starts at y = padding + (cellWidth + padding) * i. The label column is
					// cellWidth*4 - padding wide, and the value column takes the rest up to width
					// - padding.
					lEntities[i] = new Rect(width - cellWidth*columnCount - padding, padding +(cellWidth+padding)*i, width - cellWidth*columnCount - padding + cellWidth*4 - padding, padding +(cellWidth+padding)*(i+1));
					vEntities[i] = new Rect(width - cellWidth*columnCount - padding + cellWidth*4 - padding, padding +(cellWidth+padding)*i, width - padding, padding +(cellWidth+padding)*(i+1));
				}
				chart.drawText(lEntities[0], "  \u65f6\u95f4 :", textSize, textColor);
				chart.drawText(lEntities[1], "  \u4ef7\u683c :", textSize, textColor);
				chart.drawText(lEntities[2], "  \u6da8\u8dcc :", textSize, textColor);
				chart.drawText(lEntities[3], "  \u6210\u4ea4 :", textSize, textColor);
				
				chart.drawText(vEntities[0], " "+time, textSize, textColor);
				
				String price = Formats.twoDecimalFormat.format(level.price);
				// Funds show three decimals instead of two.
				if(Formats.isFund(marketCode)){
					price = Formats.threeDecimalFormat.format(level.price);
				}
				String ratio = "0.00";
				double percent = 0.0d;
				// A previous close of 0 skips the division, which leaves ratio as "0.00" with no
				// percent sign and percent as 0 for the colour. For example, a close of 10 and a
				// price of 10.5 give 5.00%.
				if(limitPrc != 0){
					percent = 100*(level.price - limitPrc)/limitPrc;
				  	ratio = Formats.twoDecimalFormat.format(percent) + "%";
				}				
				
				// Price and change share the colour TrendColor picks from percent.
				chart.drawText(vEntities[1], " "+price, textSize, ColorUtil.parseColor(TrendColor.colorOf(percent)));
				chart.drawText(vEntities[2], " "+ratio, textSize, ColorUtil.parseColor(TrendColor.colorOf(percent)));
				chart.drawText(vEntities[3], " "+level.size, textSize, ColorUtil.parseColor("#ffff00"));
			}else{
				//show at left
				chart.drawRoundedBox(new RectF(padding, padding, cellWidth*columnCount + padding, padding*2+(cellWidth+padding)*4), backgroundColor, borderColor);
				//label boxes
				Rect lEntities[] = new Rect[4];
				Rect vEntities[] = new Rect[4];			
				for(int i = 0; i< 4; i++){
					// Here the label column is cellWidth*3 wide, unlike the right layout's
					// cellWidth*4 - padding.
					lEntities[i] = new Rect(padding, padding +(cellWidth+padding)*i, cellWidth*3 + padding, padding +(cellWidth+padding)*(i+1));
					vEntities[i] = new Rect(cellWidth*3 + padding, padding +(cellWidth+padding)*i, cellWidth*columnCount + padding, padding +(cellWidth+padding)*(i+1));
				}
				chart.drawText(lEntities[0], "  \u65f6\u95f4 :", textSize, textColor);
				chart.drawText(lEntities[1], "  \u4ef7\u683c :", textSize, textColor);
				chart.drawText(lEntities[2], "  \u6da8\u8dcc :", textSize, textColor);
				chart.drawText(lEntities[3], "  \u6210\u4ea4 :", textSize, textColor);
				
				chart.drawText(vEntities[0], " "+time, textSize, textColor);
				String price = Formats.twoDecimalFormat.format(level.price);
				if(Formats.isFund(marketCode)){
					price = Formats.threeDecimalFormat.format(level.price);
				}
				String ratio = "0.00";
				double percent = 0.0d;
				if(limitPrc != 0){
					percent = 100*(level.price - limitPrc)/limitPrc;
				  	ratio = Formats.twoDecimalFormat.format(percent) + "%";
				} 
				
				chart.drawText(vEntities[1], " "+price, textSize, ColorUtil.parseColor(TrendColor.colorOf(percent)));
				chart.drawText(vEntities[2], " "+ratio, textSize, ColorUtil.parseColor(TrendColor.colorOf(percent)));
				chart.drawText(vEntities[3], " "+level.size, textSize, ColorUtil.parseColor("#ffff00"));
			}
		}	
	}	
}
