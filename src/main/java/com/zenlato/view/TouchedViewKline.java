/*
 * Draws a touch overlay for one candlestick bar. It fills legend strips for the upper and lower
 * indicators, draws divider lines through the touch point, and draws a boxed info panel with the
 * bar's date, open/high/low/close prices, volume and change rate. onDraw reads only the public
 * fields the caller assigns (kd, the point lists, the indicator names, dividerX/dividerY,
 * baseValue, panelOnLeft, stockCode), so these must be set before the view is drawn. kd is
 * dereferenced without a check. The panel sits at the right or left edge depending on panelOnLeft.
 * It has eight rows when the date string carries a time part and seven otherwise, and only the
 * seven-row panel can add an ex-rights note box below it.
 */
package com.zenlato.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zenlato.constant.IndicatorNames;
import com.zenlato.graphic.ChartCanvas;
import com.zenlato.util.ChangeRateUtil;
import com.zenlato.util.ColorUtil;
import com.zenlato.util.DisplayUtil;
import com.zenlato.util.FormatUtil;
import com.zenlato.util.IndicatorParams;
import com.zenlato.util.VolumeFormat;
import com.zenlato.view.model.KlineData;

import java.util.ArrayList;
import java.util.List;

public class TouchedViewKline extends View {
	private Context context;
	/**
	 * Base text size: passed unscaled to drawText, and multiplied by display density in onDraw to
	 * give cellSize.
	 */
	int textSize = 12;
	/**
	 * Pixel height of one panel row and unit of panel width; the initial value is overwritten on
	 * every onDraw.
	 */
	int cellSize = 12;
	
	/**
	 * Unscaled gap, turned into the pixel value padding by multiplying with density on each draw.
	 */
	int basePadding = 5;
	int padding = 5;
	
	int panelBorderColor = Color.parseColor("#cc05161d");
	int panelFillColor = Color.parseColor("#eeffffff");
	int gridColor = Color.parseColor("#88ffffff");

	/**
	 * Touch position in view pixels; dividerX places the vertical line and dividerY the horizontal
	 * one.
	 */
	public float dividerX,dividerY;

	/**
	 * Reference price for the change rate and for coloring prices; a negative value marks it
	 * unknown and the change shows " -".
	 */
	public float baseValue;
	/**
	 * Recomputed from kd and baseValue in every onDraw before it is drawn.
	 */
	private String changeText;
	private int changeColor;

	/**
	 * Bar whose values are shown; must be non-null when onDraw runs.
	 */
	public KlineData kd;

	/**
	 * Raw lists of PointF, one entry per indicator line in the order of its names; y holds the
	 * value. A null list skips that legend strip entirely.
	 */
	public List upperPoints,lowerPoints;

	/**
	 * Compared against IndicatorNames constants; for the other indicators it is also used as the
	 * name of a string resource that lists the line names separated by commas.
	 */
	public String upperIndicator, lowerIndicator;

	public boolean panelOnLeft;

	/**
	 * Passed to FormatUtil.isHighPrecision to choose the number format for prices.
	 */
	public String stockCode;

	public boolean enabled;

	/**
	 * Keeps the context for the resource and IndicatorParams lookups done in onDraw.
	 */
	public TouchedViewKline(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public TouchedViewKline(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Chooses the high-precision format when stockCode calls for it. Only the panel prices go
	 * through this; legend values always use DEFAULT_FORMAT or VOLUME_FORMAT.
	 */
	private String formatValue(float value) {
		if (FormatUtil.isHighPrecision(stockCode)) {
			return FormatUtil.HIGH_PRECISION_FORMAT.format(value);
		}
		return FormatUtil.DEFAULT_FORMAT.format(value);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();

		float density = DisplayUtil.getDensity();
		// Rescales on each draw, so a changed textSize or basePadding takes effect on the next
		// invalidate. For example, with density 2, cellSize becomes 24 and padding 10.
		cellSize = Math.round(textSize*density);
		padding = Math.round(basePadding*density);

		float high = kd.getHigh();
		float low = kd.getLow();
		float open = kd.getOpen();
		float close = kd.getClose();
		long volume = kd.getVolume();
		String date = kd.getDate();

		ChartCanvas cc = new ChartCanvas(canvas);


		// Upper legend strip covers the top fifteenth of the height. Multiplying before dividing
		// keeps integer precision: height 600 gives bottom 40.
		Rect upperRect = new Rect(0,1,width-1,height * 1/15);
		if (upperPoints !=null) {
			cc.fillRect(upperRect, ColorUtil.toColor("#173945"));
			// For MA, each comma-separated period from IndicatorParams labels one point as
			// "MA<period>"; upperPoints needs at least as many entries as there are periods.
			if (IndicatorNames.MA.equals(upperIndicator)) {
				String[] av = IndicatorParams.getParams(context, upperIndicator).split(",");
				List<String> ls = new ArrayList<String>();
				PointF p;
				for (int i = 0; i < av.length; i++) {
					p = (PointF)upperPoints.get(i);
					if (p!=null) {
						ls.add("MA"+av[i]+"="+FormatUtil.DEFAULT_FORMAT.format(p.y));
					}
				}
				// Null points were skipped, so the legend can hold fewer items than there are
				// periods.
				String [] s = new String[ls.size()];
				for (int i = 0; i < s.length; i++) {
					s[i] = ls.get(i);
				}
				cc.drawLegend(upperRect, s);
			} else {
				// Line names come from the string resource named after the indicator. A value
				// "A,B" yields s = {title, "A=…", "B=…"}, where slot 0 is the title with the
				// parameters in parentheses when IndicatorParams returns non-null.
				int id = getResources().getIdentifier(upperIndicator, "string", context.getPackageName());
				String str_value = context.getString(id);
				String [] av = str_value.split(",");
				String [] s = new String[av.length+1];

				String param = IndicatorParams.getParams(context, upperIndicator);
				String title = upperIndicator;
				s[0] = param!=null?title+"("+param+")":title;

				PointF p;
				for (int i = 0; i < av.length; i++) {
					p = (PointF)upperPoints.get(i);
					if (p!=null) {
						s[i+1] = av[i]+"="+FormatUtil.DEFAULT_FORMAT.format(p.y);
					} else {
						s[i+1] = av[i]+"="+" -";
					}
				}
				cc.drawTitledLegend(upperRect, s);				
			}
		}
		

		// Lower legend strip spans from 10/15 to 11/15 of the height; height 600 gives rows 400 to
		// 440.
		Rect lowerRect = new Rect(0,height * 10/15,width-1,height * 11/15);
		if (lowerPoints !=null) {
			cc.fillRect(lowerRect, ColorUtil.toColor("#173945"));
			// For CR, the first parameter labels the CR line itself and each later parameter
			// labels one of its moving averages.
			if (IndicatorNames.CR.equals(lowerIndicator)) {
				String[] av = IndicatorParams.getParams(context, lowerIndicator).split(",");
				List<String> ls = new ArrayList<String>();
				PointF p;
				for (int i = 0; i < av.length; i++) {
					p = (PointF)lowerPoints.get(i);
					if (i==0) {
						if (p!=null) {
							ls.add("CR"+av[i]+"="+FormatUtil.DEFAULT_FORMAT.format(p.y));
						}
					} else {
						if (p!=null) {
							ls.add("MA"+av[i]+"="+FormatUtil.DEFAULT_FORMAT.format(p.y));
						}
					}
				}
				String [] s = new String[ls.size()];
				for (int i = 0; i < s.length; i++) {
					s[i] = ls.get(i);
				}
				cc.drawLegend(lowerRect, s);
			} else {
				int id = getResources().getIdentifier(lowerIndicator, "string", context.getPackageName());
				String str_value = context.getString(id);
				String [] av = str_value.split(",");
				String [] s = new String[av.length+1];

				String param = IndicatorParams.getParams(context, lowerIndicator);
				String title = lowerIndicator;
				s[0] = param!=null?title+"("+param+")":title;

				PointF p;
				// Volume values use the volume number format and a separate legend drawing call;
				// the other indicators share the titled legend.
				if (IndicatorNames.VOLUME.equals(lowerIndicator)) {
					for (int i = 0; i < av.length; i++) {
						p = (PointF)lowerPoints.get(i);
						if (p!=null) {
							s[i+1] = av[i]+"="+FormatUtil.VOLUME_FORMAT.format(p.y);
						} else {
							s[i+1] = av[i]+"="+" -";
						}
					}
					cc.drawVolumeLegend(lowerRect, s);
				} else {
					for (int i = 0; i < av.length; i++) {
						p = (PointF)lowerPoints.get(i);
						if (p!=null) {
							s[i+1] = av[i]+"="+FormatUtil.DEFAULT_FORMAT.format(p.y);
						} else {
							s[i+1] = av[i]+"="+" -";
						}
					}
					cc.drawTitledLegend(lowerRect, s);			
				}
			}
		}

		// Sets left, vertically centered alignment for every drawText call that follows.
		cc.setTextAlign("left", "center");
		// Vertical line drawn in two pieces so it skips the upper strip and the band from 9/15 to
		// 11/15, which holds the lower legend strip.
		cc.drawLine(dividerX, height * 1/15, dividerX, height * 9 / 15,gridColor);
		cc.drawLine(dividerX, height * 11/15, dividerX, height,gridColor);

		cc.drawLine(1, dividerY, width-1, dividerY,gridColor);

		int textColor = Color.parseColor("#ffffff");
		// colorForRate(0.0) gives the color used when there is no change to show.
		if (baseValue < 0) {
			changeText = " -";
			changeColor = ColorUtil.toColor(ChangeRateUtil.colorForRate(0.0));
		} else {
			// Percent change of the close against baseValue; close 10.5 and base 10 give 5.0,
			// shown as text plus "%".
			float changeRate = (kd.getClose()-baseValue)/baseValue * 100;
			changeText = FormatUtil.DEFAULT_FORMAT.format(changeRate)+"%";
			changeColor = ColorUtil.toColor(ChangeRateUtil.colorForRate(changeRate));
		}
		// Panels start just below the upper legend strip.
		int basePoint = height*1/15;

		// A date longer than eight characters is read as year (0–3), month (4–5), day (6–7), hour
		// (8–9) and minute (10–11), so it needs at least twelve characters. Shorter dates take the
		// date-only branch, which needs eight.
		if (date.length()>8) {
			StringBuffer sb1 = new StringBuffer();
			sb1.append(date.substring(0, 4)).append("-")
			.append(date.substring(4, 6)).append("-")
			.append(date.substring(6, 8));

			StringBuffer sb2 = new StringBuffer();
			sb2.append(date.substring(8, 10)).append(":")
			.append(date.substring(10, 12));
			
			if (!panelOnLeft) {
				// Panel is nine cells wide at the right edge and eight rows tall plus two
				// paddings. With cellSize 24 and padding 10 it is 216 px wide and 292 px tall,
				// starting at basePoint + 10.
				RectF infoPanel = new RectF(width-cellSize*9-padding, padding+basePoint,width-padding, 8*(cellSize+padding)+padding*2+basePoint); 
				cc.drawPanel(infoPanel, panelFillColor, panelBorderColor);		

				Rect[] titleRects = new Rect[8];
				Rect[] valueRects = new Rect[8];

				// Row i spans from padding + (cellSize+padding)*i to the next row's top. The first
				// six rows split three title cells to six value cells; the last two use four and
				// five to fit their longer labels.
				for (int i = 0; i < 8; i++) {
					if (i <=5) {
						titleRects[i] = new Rect(width-cellSize*9-padding,
								padding+(cellSize+padding)*i+basePoint,
								width-cellSize*6-padding,
								padding+(cellSize+padding)*(i+1)+basePoint);
						valueRects[i] = new Rect(width-cellSize*6-padding,
								padding+(cellSize+padding)*i+basePoint,
								width-padding,
								padding+(cellSize+padding)*(i+1)+basePoint);
					} else {
						titleRects[i] = new Rect(width-cellSize*9-padding,
								padding+(cellSize+padding)*i+basePoint,
								width-cellSize*5-padding,
								padding+(cellSize+padding)*(i+1)+basePoint);
						valueRects[i] = new Rect(width-cellSize*5-padding,
								padding+(cellSize+padding)*i+basePoint,
								width-padding,
								padding+(cellSize+padding)*(i+1)+basePoint);
					}
				}
				// Labels read date, time, open, high, low, close, volume and change rate.
				cc.drawText(titleRects[0], " 日期 :",textSize,textColor);
				cc.drawText(titleRects[1], " 时间 :",textSize,textColor);
				cc.drawText(titleRects[2], " 开盘 :",textSize,textColor);
				cc.drawText(titleRects[3], " 最高 :",textSize,textColor);
				cc.drawText(titleRects[4], " 最低 :",textSize,textColor);
				cc.drawText(titleRects[5], " 收盘 :",textSize,textColor);
				cc.drawText(titleRects[6], " 成交量 :",textSize,textColor);
				cc.drawText(titleRects[7], " 涨跌幅 :",textSize,textColor);

				cc.drawText(valueRects[0], " "+sb1.toString(),textSize,textColor);
				cc.drawText(valueRects[1], " "+sb2.toString(),textSize,textColor);
				// Each price is colored by comparing it with baseValue through ChangeRateUtil.
				cc.drawText(valueRects[2], " "+formatValue(open),textSize,ColorUtil.toColor(ChangeRateUtil.colorForPrice(baseValue, open)));
				cc.drawText(valueRects[3], " "+formatValue(high),textSize,ColorUtil.toColor(ChangeRateUtil.colorForPrice(baseValue, high)));
				cc.drawText(valueRects[4], " "+formatValue(low),textSize,ColorUtil.toColor(ChangeRateUtil.colorForPrice(baseValue, low)));
				cc.drawText(valueRects[5], " "+formatValue(close),textSize,ColorUtil.toColor(ChangeRateUtil.colorForPrice(baseValue, close)));
				// Volume uses VolumeFormat and a fixed color, independent of baseValue.
				cc.drawText(valueRects[6], " "+VolumeFormat.format(volume),textSize,ColorUtil.toColor("#ffff00"));
				cc.drawText(valueRects[7], " "+changeText,textSize,changeColor);		
			} else {
				// Same layout mirrored to the left edge, with x measured from padding instead of
				// from width.
				RectF infoPanel = new RectF(padding, padding+basePoint,cellSize*9 +padding, 8*(cellSize+padding)+padding*2+basePoint); 
				cc.drawPanel(infoPanel, panelFillColor, panelBorderColor);				

				Rect[] titleRects = new Rect[8];
				Rect[] valueRects = new Rect[8];

				for (int i = 0; i < 8; i++) {
					if (i <=5) {
						titleRects[i] = new Rect(padding,
								padding+(cellSize+padding)*i+basePoint,
								cellSize*3+padding,
								padding+(cellSize+padding)*(i+1)+basePoint);
						valueRects[i] = new Rect(cellSize*3+padding,
								padding+(cellSize+padding)*i+basePoint,
								cellSize*9+padding,
								padding+(cellSize+padding)*(i+1)+basePoint);
					} else {
						titleRects[i] = new Rect(padding,
								padding+(cellSize+padding)*i+basePoint,
								cellSize*4+padding,
								padding+(cellSize+padding)*(i+1)+basePoint);
						valueRects[i] = new Rect(cellSize*4+padding,
								padding+(cellSize+padding)*i+basePoint,
								cellSize*9+padding,
								padding+(cellSize+padding)*(i+1)+basePoint);
					}
				}
				cc.drawText(titleRects[0], " 日期 :",textSize,textColor);
				cc.drawText(titleRects[1], " 时间 :",textSize,textColor);
				cc.drawText(titleRects[2], " 开盘 :",textSize,textColor);
				cc.drawText(titleRects[3], " 最高 :",textSize,textColor);
				cc.drawText(titleRects[4], " 最低 :",textSize,textColor);
				cc.drawText(titleRects[5], " 收盘 :",textSize,textColor);
				cc.drawText(titleRects[6], " 成交量 :",textSize,textColor);
				cc.drawText(titleRects[7], " 涨跌幅 :",textSize,textColor);

				cc.drawText(valueRects[0], " "+sb1.toString(),textSize,textColor);
				cc.drawText(valueRects[1], " "+sb2.toString(),textSize,textColor);
				cc.drawText(valueRects[2], " "+formatValue(open),textSize,ColorUtil.toColor(ChangeRateUtil.colorForPrice(baseValue, open)));
				cc.drawText(valueRects[3], " "+formatValue(high),textSize,ColorUtil.toColor(ChangeRateUtil.colorForPrice(baseValue, high)));
				cc.drawText(valueRects[4], " "+formatValue(low),textSize,ColorUtil.toColor(ChangeRateUtil.colorForPrice(baseValue, low)));
				cc.drawText(valueRects[5], " "+formatValue(close),textSize,ColorUtil.toColor(ChangeRateUtil.colorForPrice(baseValue, close)));
				cc.drawText(valueRects[6], " "+VolumeFormat.format(volume),textSize,ColorUtil.toColor("#ffff00"));
				cc.drawText(valueRects[7], " "+changeText,textSize,changeColor);	
			}
		} else {
			// Only the first eight characters are used; no time row is shown.
			StringBuffer sb1 = new StringBuffer();
			sb1.append(date.substring(0, 4)).append("-")
			.append(date.substring(4, 6)).append("-")
			.append(date.substring(6, 8));	
			if (!panelOnLeft) {
				// Seven rows, because the time row is dropped.
				RectF infoPanel = new RectF(width-cellSize*9-padding, padding+basePoint,width-padding, 7*(cellSize+padding)+padding*2+basePoint); 
				cc.drawPanel(infoPanel, panelFillColor, panelBorderColor);			

				Rect[] titleRects = new Rect[7];
				Rect[] valueRects = new Rect[7];

				for (int i = 0; i < 7; i++) {
					// The five rows for date and prices use the narrow title column; the volume
					// and change rows use the wider one.
					if (i <=4) {
						titleRects[i] = new Rect(width-cellSize*9-padding,
								padding+(cellSize+padding)*i+basePoint,
								width-cellSize*6-padding,
								padding+(cellSize+padding)*(i+1)+basePoint);
						valueRects[i] = new Rect(width-cellSize*6-padding,
								padding+(cellSize+padding)*i+basePoint,
								width-padding,
								padding+(cellSize+padding)*(i+1)+basePoint);
					} else {

						titleRects[i] = new Rect(width-cellSize*9-padding,
								padding+(cellSize+padding)*i+basePoint,
								width-cellSize*5-padding,
								padding+(cellSize+padding)*(i+1)+basePoint);
						valueRects[i] = new Rect(width-cellSize*5-padding,
								padding+(cellSize+padding)*i+basePoint,
								width-padding,
								padding+(cellSize+padding)*(i+1)+basePoint);
					}
				}
				cc.drawText(titleRects[0], " 日期 :",textSize,textColor);
				cc.drawText(titleRects[1], " 开盘 :",textSize,textColor);
				cc.drawText(titleRects[2], " 最高 :",textSize,textColor);
				cc.drawText(titleRects[3], " 最低 :",textSize,textColor);
				cc.drawText(titleRects[4], " 收盘 :",textSize,textColor);
				cc.drawText(titleRects[5], " 成交量 :",textSize,textColor);
				cc.drawText(titleRects[6], " 涨跌幅 :",textSize,textColor);

				cc.drawText(valueRects[0], " "+sb1.toString(),textSize,textColor);
				cc.drawText(valueRects[1], " "+formatValue(open),textSize,ColorUtil.toColor(ChangeRateUtil.colorForPrice(baseValue, open)));
				cc.drawText(valueRects[2], " "+formatValue(high),textSize,ColorUtil.toColor(ChangeRateUtil.colorForPrice(baseValue, high)));
				cc.drawText(valueRects[3], " "+formatValue(low),textSize,ColorUtil.toColor(ChangeRateUtil.colorForPrice(baseValue, low)));
				cc.drawText(valueRects[4], " "+formatValue(close),textSize,ColorUtil.toColor(ChangeRateUtil.colorForPrice(baseValue, close)));
				cc.drawText(valueRects[5], " "+VolumeFormat.format(volume),textSize,ColorUtil.toColor("#ffff00"));
				cc.drawText(valueRects[6], " "+changeText,textSize,changeColor);
				
				// Note box appears only when the bar is marked with ex-rights and the info text is
				// non-empty.
				if (kd.hasExRights && kd.exRightsInfo!=null && !"".equals(kd.exRightsInfo)) {
					int length = kd.exRightsInfo.length();
					// the note box is at least as wide as the panel and grows to the left for longer text
					float left = infoPanel.left;
					// Text width is estimated at one cell per character minus two. With width
					// 1010, cellSize 24, padding 10 and 12 characters, the panel spans 784–1000
					// and textLeft is 760, so the box widens to start at 760, never below x = 2.
					float textLeft = infoPanel.right-cellSize * (length-2);
					if (!(textLeft > left)) {
						left = textLeft < 2? 2:textLeft;
					}
					float right = infoPanel.right;
					// Box starts 5 px under the panel and is two cells plus 15 px tall.
					float top = infoPanel.bottom + 5;
					float bottom = infoPanel.bottom + 20 + cellSize*2;
					RectF noteRect = new RectF(left, top, right, bottom);
					cc.drawPanel(noteRect, panelFillColor, panelBorderColor);
					
					// Upper half holds the ex-rights date line and lower half the info text. The
					// lower half's bottom is pulled up by 3*density, and x is inset by 2 px from
					// the box edge.
					Rect rect1 = new Rect((int)(left+2), (int)noteRect.top, (int)noteRect.right, (int)(noteRect.top+(noteRect.bottom-noteRect.top)/2));
					Rect rect2 = new Rect((int)(left+2), (int)rect1.bottom, (int)noteRect.right, (int)(noteRect.bottom-density*3));
					
					// exRightsDate must hold at least eight characters; they are shown as
					// year-month-day.
					String date_ = kd.exRightsDate;
					StringBuffer rightsDate = new StringBuffer();
					rightsDate.append(date_.substring(0, 4)).append("-").append(date_.substring(4, 6)).append("-").append(date_.substring(6, 8));
					// The label prefix reads ex-rights; note it is followed by a full-width colon.
					cc.drawText(rect1, "权息："+rightsDate.toString(), textSize, textColor);
					cc.drawText(rect2, kd.exRightsInfo, textSize, textColor);		
				}				
			} else {
				RectF infoPanel = new RectF(padding, padding+basePoint,cellSize*9+padding, 7*(cellSize+padding)+padding*2+basePoint); 
				cc.drawPanel(infoPanel, panelFillColor, panelBorderColor);		

				Rect[] titleRects = new Rect[7];
				Rect[] valueRects = new Rect[7];

				for (int i = 0; i < 7; i++) {
					if (i <=4) {
						titleRects[i] = new Rect(padding,
								padding+(cellSize+padding)*i+basePoint,
								cellSize*3+padding,
								padding+(cellSize+padding)*(i+1)+basePoint);
						valueRects[i] = new Rect(cellSize*3+padding,
								padding+(cellSize+padding)*i+basePoint,
								cellSize*9+padding,
								padding+(cellSize+padding)*(i+1)+basePoint);
					} else {
						titleRects[i] = new Rect(padding,
								padding+(cellSize+padding)*i+basePoint,
								cellSize*4+padding,
								padding+(cellSize+padding)*(i+1)+basePoint);
						valueRects[i] = new Rect(cellSize*4+padding,
								padding+(cellSize+padding)*i+basePoint,
								cellSize*9+padding,
								padding+(cellSize+padding)*(i+1)+basePoint);
					}
				}
				cc.drawText(titleRects[0], " 日期 :",textSize,textColor);
				cc.drawText(titleRects[1], " 开盘 :",textSize,textColor);
				cc.drawText(titleRects[2], " 最高 :",textSize,textColor);
				cc.drawText(titleRects[3], " 最低 :",textSize,textColor);
				cc.drawText(titleRects[4], " 收盘 :",textSize,textColor);
				cc.drawText(titleRects[5], " 成交量 :",textSize,textColor);
				cc.drawText(titleRects[6], " 涨跌幅 :",textSize,textColor);

				cc.drawText(valueRects[0], " "+sb1.toString(),textSize,textColor);
				cc.drawText(valueRects[1], " "+formatValue(open),textSize,ColorUtil.toColor(ChangeRateUtil.colorForPrice(baseValue, open)));
				cc.drawText(valueRects[2], " "+formatValue(high),textSize,ColorUtil.toColor(ChangeRateUtil.colorForPrice(baseValue, high)));
				cc.drawText(valueRects[3], " "+formatValue(low),textSize,ColorUtil.toColor(ChangeRateUtil.colorForPrice(baseValue, low)));
				cc.drawText(valueRects[4], " "+formatValue(close),textSize,ColorUtil.toColor(ChangeRateUtil.colorForPrice(baseValue, close)));
				cc.drawText(valueRects[5], " "+VolumeFormat.format(volume),textSize,ColorUtil.toColor("#ffff00"));
				cc.drawText(valueRects[6], " "+changeText,textSize,changeColor);	
				
				if (kd.hasExRights && kd.exRightsInfo!=null && !"".equals(kd.exRightsInfo)) {
					int length = kd.exRightsInfo.length();
					
					float left = infoPanel.left;
					
					// the note box is at least as wide as the panel and grows to the right for longer text
					float right = infoPanel.right;
					// Mirrored estimate: one cell per character minus one, measured from the
					// panel's left. Widening stops at width - 2 so the box stays inside the view.
					float textRight = cellSize * (length-1) + infoPanel.left;
					if (!(textRight < right)) {
						right = textRight > width-2? width-2:textRight;
					}
					
					float top = infoPanel.bottom + 5;
					float bottom = infoPanel.bottom + 20 + cellSize*2;
					RectF noteRect = new RectF(left, top, right, bottom);
					
					cc.drawPanel(noteRect, panelFillColor, panelBorderColor);
					
					// Same two-half split as the right-side note, anchored at the box's left edge.
					Rect rect1 = new Rect((int)(noteRect.left+2), (int)noteRect.top, (int)noteRect.right, (int)(noteRect.top+(noteRect.bottom-noteRect.top)/2));
					Rect rect2 = new Rect((int)(noteRect.left+2), (int)rect1.bottom, (int)noteRect.right, (int)(noteRect.bottom-density*3));
					
					// As above, the ex-rights date must have at least eight characters for the
					// substrings.
					String date_ = kd.exRightsDate;
					StringBuffer rightsDate = new StringBuffer();
					rightsDate.append(date_.substring(0, 4)).append("-").append(date_.substring(4, 6)).append("-").append(date_.substring(6, 8));
					cc.drawText(rect1, "权息："+rightsDate.toString(), textSize, textColor);
					cc.drawText(rect2, kd.exRightsInfo, textSize, textColor);		
				}
			}
		}
	}
}
