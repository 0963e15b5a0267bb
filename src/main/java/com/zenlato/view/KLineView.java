/*
 * Draws a stock candlestick chart with indicator overlays and a lower indicator panel onto this
 * View. onDraw splits the height into bands, draws the time labels from klines and, when
 * mainIndicator is set, computes overlayLines and draws the candles through drawCandles. When
 * bottomIndicator is set, it computes bottomLines and passes them to drawVolumePanel,
 * drawThreeSeries or drawSeries. Every panel shows only the last visibleCount bars, starting at
 * start = size - visibleCount, clamped to 0. setBarSpacing sets visibleCount and offset from the
 * width, and the getters read the chartRect, scale, overlayLines and bottomLines left by the last
 * onDraw.
 */
package com.zenlato.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.zenlato.common.ColorConstants;
import com.zenlato.common.IndicatorNames;
import com.zenlato.graphic.ChartCanvas;
import com.zenlato.graphic.scale.ChartScale;
import com.zenlato.util.FloatUtil;
import com.zenlato.util.FormatUtil;
import com.zenlato.util.IndicatorParams;
import com.zenlato.view.model.BarPoint;
import com.zenlato.view.model.KlineData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class KLineView extends View {
	private Context context;
	private Rect chartRect;
	/**
	 * Raw list of KlineData set by setKlines; indicator series are indexed by the same bar
	 * positions as this list.
	 */
	private List klines;
	/**
	 * Number of bar slots that fit the width; only setBarSpacing assigns it, so it stays 0 until
	 * that call.
	 */
	private int visibleCount;
	private int barSpacing;
	/**
	 * Pixels left over after whole bar slots, (width - 1) % (barSpacing + 1); the chart areas are
	 * shifted right by this much so the slots end at the right edge.
	 */
	private int offset;
	/**
	 * Main-panel scale rebuilt by each drawCandles call and reused by getBarY.
	 */
	private ChartScale scale;
	/**
	 * Passed to drawCandles as itemName, where it picks the format for the price labels.
	 */
	public String valueType;
	/**
	 * Chooses the overlay calculation; when null, onDraw draws no candles and no legend.
	 */
	public String mainIndicator;
	private String bottomIndicator;
	/**
	 * One List of PointF per indicator line, indexed like klines; a null or empty entry means that
	 * line has no data.
	 */
	List overlayLines;
	List bottomLines;
	private int maxLines = 4;
	/**
	 * Number of label intervals on the lower panels; 2 gives three labels: min, middle and max.
	 */
	private int gridDivisions = 2;
	/**
	 * Series i of a panel is drawn in lineColors[i]; there are five entries.
	 */
	private int[] lineColors = new int[] {
			Color.WHITE,
			Color.YELLOW,
			Color.MAGENTA,
			Color.GREEN,
			ColorConstants.LINE_COLOR_5
	};

	/**
	 * Both constructors keep the context for the indicator parameter and string resource lookups.
	 */
	public KLineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public KLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	/**
	 * Draws the volume panel: one bar per visible kline, colored by candle direction, with the
	 * volume lines over it on a shared scale. Always returns 0.
	 */
	private int drawVolumePanel(
			ChartCanvas canvas, 
			Rect headerRect, 
			Rect chartRect, 
			List klines, 
			List lines,
			int visibleCount,
			int barWidth) {
		int upColor = Color.parseColor("#ffff6666");
		int downColor = Color.CYAN;
		List bars = new ArrayList();

		// 开始绘制柱状线
		int start = klines.size() - visibleCount;
		if (start < 0) {
			start = 0;
		}
		double maxVolume = 0;
		for (int i = start; i < klines.size(); i++) {
			KlineData kline = (KlineData) klines.get(i);
			BarPoint vol = new BarPoint();
			vol.x = i;
			vol.base = 0;
			// Negative volumes are drawn as 0.
			vol.value = (kline.volume > 0) ? kline.volume : 0;
			if (vol.value > maxVolume) {
				// The cast drops the fraction, so a volume of 1234.7 raises the maximum only to
				// 1234.0.
				maxVolume = (long) vol.value;
			}
			// Falling bars are cyan and rising bars red; for a flat bar, open above the previous
			// close gives red. Example: open = close = 10 is red after a previous close of 9.8 and
			// cyan after 10, because the test is strict. The first visible bar has no previous bar
			// here, so it defaults to red.
			if (kline.open > kline.close) {
				// 阴线
				vol.color = downColor;
			} else if (kline.open < kline.close) {
				// 阳线
				vol.color = upColor;
			} else {
				// 平线: 开盘高于昨日收盘为红线，否则为青线
				if (i == start) {
					vol.color = upColor;
				} else {
					KlineData yesterday = (KlineData) klines.get(i - 1);
					if (kline.open > yesterday.close) {
						// 跳空高开
						vol.color = upColor;
					} else {
						vol.color = downColor;
					}
				}
			}
			bars.add(vol);
		}

		for (int i = 0; i < lines.size(); i++) {
			List series1 = (List) lines.get(i);
			if (series1 != null && !series1.isEmpty()) {
				// Line points share the kline index, so scanning from start covers only the
				// visible part of each line.
				for (int o = start; o < series1.size(); o++) {
					PointF v1 = (PointF) series1.get(o);
					if (v1.y> maxVolume) {
						maxVolume = v1.y;
					}
				}
			}
		}

		// 成交量的最大坐标放大到1.1倍
		ChartScale vScale = new ChartScale(start, start + visibleCount - 1, maxVolume * 1.1);

		// vScale covers x from start to start + visibleCount - 1 and puts the top 10% above the
		// largest value: a maximum of 5000 gives a top of 5500, so the tallest bar stays inside
		// the panel.
		canvas.drawVolume(chartRect, vScale, bars, barWidth);
		for (int i = 0; i < lines.size(); i++) {
			List series2 = (List) lines.get(i);
			if (series2 != null && !series2.isEmpty()) {
				// Skipped series keep their index, so each line keeps its own color.
				canvas.drawLine(chartRect, vScale, series2, this.lineColors[i]);
			}
		}

		List labels = new ArrayList();
		int divisions = 2;
		// Three labels, one per grid line; for a 0..5500 scale they read 0, 2750 and 5500.
		double step = (vScale.max - vScale.min) / divisions;
		for (int i = 0; i <= divisions; i++) {
			String value = FormatUtil.VOLUME_FORMAT.format(vScale.min + step * i);
			labels.add(value);
		}
		// onDraw passes the whole lower band here, so the labels are drawn against that panel and
		// not the main chart.
		canvas.drawAxisLabels(headerRect, labels, divisions);
		return 0;
	}
	
	/**
	 * Draws any number of line series in the lower panel on a shared min/max scale. Any exception
	 * thrown while reading the series is caught, printed and returned as -1, so onDraw carries on;
	 * success returns 0.
	 */
	private int drawSeries(
			List series, 
			Rect headerRect,
			Rect chartRect, 
			List klines, 
			ChartCanvas canvas, 
			int visibleCount) {
		try {
			ChartScale yScale = new ChartScale();
			int start = klines.size() - visibleCount;
			if (start < 0) {
				start = 0;
			}
			yScale.start = start;
			yScale.end = yScale.start + visibleCount - 1;
			// The range is seeded from series 0 at the first visible bar; an empty series 0 throws
			// here and ends in the catch block.
			float minValS2 = ((PointF) ((List) series.get(0)).get(start)).y;
			float maxValS2 = ((PointF) ((List) series.get(0)).get(start)).y;
			// series
			int seriesSize = series.size();
			List dataList = new ArrayList();
			for (int i = 0; i < seriesSize; i++) {
				List dataSeries = new ArrayList();
				// An empty series still adds an empty list to dataList, so dataList index i stays
				// paired with lineColors[i].
				if (!((List) series.get(i)).isEmpty()) {
					for (int o = start; o < klines.size(); o++) {
						dataSeries.add((PointF) ((List) series.get(i)).get(o));
						// check max/min
						if (((PointF) ((List) series.get(i)).get(o)).y > maxValS2) {
							maxValS2 = ((PointF) ((List) series.get(i)).get(o)).y;
						} else if (((PointF) ((List) series.get(i)).get(o)).y < minValS2) {
							minValS2 = ((PointF) ((List) series.get(i)).get(o)).y;
						}
					}
				}
				dataList.add(dataSeries);
			}

			yScale.min = minValS2;
			yScale.max = maxValS2;
			// draw line
			for (int i = 0; i < seriesSize; i++) {
				canvas.drawLine(chartRect, yScale, (List) dataList.get(i), this.lineColors[i]);
			}

			List labels = new ArrayList();
			// With gridDivisions 2 and a range of -20..80, the labels are -20, 30 and 80.
			double step = (maxValS2 - minValS2) / gridDivisions;
			int k;
			for (k = 0; k <= gridDivisions; k++) {
				labels.add(FormatUtil.INDEX_FORMAT.format(minValS2 + k  * step));
			}
			
			canvas.drawAxisLabels(headerRect, labels, gridDivisions);

			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * Draws one candle per bar from fromVal to the end of klines, then the overlay lines, then
	 * five price labels. fromVal is the window start index, toVal the price minimum and maxYValue
	 * the price maximum, and all three go into the scale field so getBarY can map prices later.
	 */
	private void drawCandles(
			double fromVal, 
			double toVal, 
			double maxYValue,
			List lines, 
			ChartCanvas canvas, 
			Rect headerRect,
			Rect chartRect, 
			List klines, 
			int visibleCount, 
			int barSpace,
			String itemName) {
		scale = new ChartScale();
		scale.start = fromVal;
		scale.end = scale.start + visibleCount - 1;
		scale.min = toVal;
		scale.max = maxYValue;
		int upColor = Color.parseColor("#FF6666");
		int downColor = Color.CYAN;

		ChartScale chartScale = scale;
		// CandleStick
		KlineData[] data = new KlineData[klines.size()];
		klines.toArray(data);
		// Runs to the end of the data, which is exactly visibleCount bars whenever there are at
		// least that many.
		for (int i = (int) chartScale.start; i < data.length; i++) {
			// 改变颜色的逻辑：阴线用青色，阳线用红色
			int color = downColor;
			if (data[i].open > data[i].close) {
				// 阴线
				color = downColor;
			} else if (data[i].open < data[i].close) {
				// 阳线
				color = upColor;
			} else {
				// 平线: 开盘高于昨日收盘为红线，否则为青线
				if (i == chartScale.start) {
					color = upColor;
				} else {
					if (data[i].open > data[i - 1].close) {
						// 跳空高开
						color = upColor;
					} else {
						color = downColor;
					}
				}
			}

			// One PointF is reused with only y changed, so high, low, open and close all map at
			// the same x.
			PointF top = new PointF(data[i].index, data[i].high);
			Point pTop = ChartCanvas.toScreen(chartRect, chartScale, top);
			top.y = data[i].low;
			Point pBottom = ChartCanvas.toScreen(chartRect, chartScale, top);
			top.y = data[i].open;
			Point pOpen = ChartCanvas.toScreen(chartRect, chartScale, top);
			top.y = data[i].close;
			Point pClose = ChartCanvas.toScreen(chartRect, chartScale, top);

			// The centre x counts slots from the window start, not from data[i].index. With
			// barSpace 5 and i - start = 2 it is (2.5 * 6) = 15 pixels from chartRect.left.
			int iOffsetX = chartRect.left + (int) ((i - chartScale.start + 0.5) * (barSpace + 1));

			// The range line
			canvas.drawLine(iOffsetX, pTop.y, iOffsetX, pBottom.y, color);
			// When open and close land on the same pixel row, a 1-pixel-high line barSpace wide is
			// drawn instead of a body; barSpace 5 spans x-2 to x+3.
			if (FloatUtil.isNearZero(pClose.y - pOpen.y)) {
				canvas.fillRect(new Rect(iOffsetX - (barSpace - 1) / 2, pClose.y, iOffsetX + (barSpace - 1) / 2 + 1, pClose.y + 1), color);
			} else {
				// Candle body from open to close
				canvas.fillBody(new Rect(iOffsetX - (barSpace - 1) / 2, pOpen.y, iOffsetX + (barSpace - 1) / 2 + 1, pClose.y), color);
				// Only bars with a body get a marker; flat bars skip it.
				if (data[i].marked) {
					// Mark below the bar
					canvas.drawMarker(iOffsetX, chartRect.bottom - 2);
				}
			}
		}

		// Draw indicator lines
		for (int m = 0; m < lines.size(); m++) {
			List series = (List) lines.get(m);
			if (series != null && !series.isEmpty()) {
				canvas.drawLine(chartRect, chartScale, series, this.lineColors[m]);
			}
		}

		// headerRect labels
		double step = (maxYValue - toVal) / 4;

		List labels = new ArrayList();
		DecimalFormat df = null;
		if (FormatUtil.isIndexType(itemName)) {
			df = FormatUtil.INDEX_FORMAT;
		} else {
			df = FormatUtil.PRICE_FORMAT;
		}
		// Only the lowest label is trimmed.
		labels.add(String.valueOf(df.format(toVal)).trim());
		labels.add(String.valueOf(df.format(toVal + step)));
		labels.add(String.valueOf(df.format(toVal + step * 2)));
		labels.add(String.valueOf(df.format(toVal + step * 3)));
		labels.add(String.valueOf(df.format(maxYValue)));
		canvas.drawAxisLabels(headerRect, labels);
	}
	
	/**
	 * Takes three series: series 2 is drawn as bars from base 0, and series 0 (white) and series 1
	 * (yellow) are drawn as lines on top. All three share one scale from their visible min and
	 * max.
	 */
	private void drawThreeSeries(
			Rect headerRect, 
			Rect chartRect, 
			List klines,
			List series, 
			ChartCanvas canvas, 
			int visibleCount, 
			int barWidth) {
		int start = klines.size() - visibleCount;
		if (start < 0) {
			start = 0;
		}

		List ptsJ = new ArrayList();
		List ptsK = new ArrayList();
		List ptsD = new ArrayList();
		// Each series must hold a point for every kline index, or get(o) throws here, since
		// nothing catches it.
		for (int o = start; o < klines.size(); o++) {
			ptsJ.add((PointF) ((List) series.get(0)).get(o));
			ptsK.add((PointF) ((List) series.get(1)).get(o));
			ptsD.add((PointF) ((List) series.get(2)).get(o));
		}

		double maxValS2 = ((PointF) ptsJ.get(0)).y;
		double minValS2 = ((PointF) ptsJ.get(0)).y;
		
		// Each value only widens the range; a value that raises the maximum is not tested against
		// the minimum, which is fine because the seed is a real point.
		for (int i = 0; i < ptsJ.size(); i++) {
			if (((PointF) ptsJ.get(i)).y > maxValS2) {
				maxValS2 = ((PointF) ptsJ.get(i)).y;
			} else if (((PointF) ptsJ.get(i)).y < minValS2) {
				minValS2 = ((PointF) ptsJ.get(i)).y;
			}
			if (((PointF) ptsD.get(i)).y > maxValS2) {
				maxValS2 = ((PointF) ptsD.get(i)).y;
			} else if (((PointF) ptsD.get(i)).y < minValS2) {
				minValS2 = ((PointF) ptsD.get(i)).y;
			}
			if (((PointF) ptsK.get(i)).y > maxValS2) {
				maxValS2 = ((PointF) ptsK.get(i)).y;
			} else if (((PointF) ptsK.get(i)).y < minValS2) {
				minValS2 = ((PointF) ptsK.get(i)).y;
			}
		}

		ChartScale yScale = new ChartScale();
		yScale.start = start;
		yScale.end = start + visibleCount - 1;
		yScale.min = minValS2;
		yScale.max = maxValS2;
		// Bars from the third series
		List barsJ = new ArrayList();
		for (int i = 0; i < ptsD.size(); i++) {
			BarPoint bar = new BarPoint();
			// Bar x comes from the point's own x, not from the loop position.
			bar.x = ((PointF) ptsD.get(i)).x;
			bar.base = 0;
			bar.value = ((PointF) ptsD.get(i)).y;
			bar.color = Color.parseColor("#ff6666");
			bar.altColor = Color.CYAN;
			barsJ.add(bar);
		}

		canvas.drawBars(chartRect, yScale, barsJ, barWidth);
		canvas.drawLine(chartRect, yScale, ptsJ, Color.WHITE);
		canvas.drawLine(chartRect, yScale, ptsK, Color.YELLOW);
		
		List labels = new ArrayList();
		int d = gridDivisions;
		double step = (maxValS2 - minValS2) / d;
		for (int k = 0; k <= d; k++) {
			labels.add(FormatUtil.PRICE_FORMAT.format(minValS2 + k  * step));
		}
		// The labels use the price format, unlike drawSeries, which uses the index format.
		canvas.drawAxisLabels(headerRect, labels, d);
	}

	/**
	 * Band layout in fifteenths of the height: legend 0-1, main chart 1-9, time labels 9-10,
	 * filled strip 10-11, lower panel 11 to the bottom. A 750-pixel view gives 0-50, 50-450,
	 * 450-500, 500-550 and 550-749. Multiplying before dividing avoids early truncation.
	 */
	@Override
	public void onDraw(Canvas rawCanvas) {
		int iWidth = getWidth();
		int iHeight = getHeight();
		ChartCanvas canvas = new ChartCanvas(rawCanvas);
		Rect legendRect = new Rect(0, 1, iWidth - 1, iHeight * 1 / 15);

		canvas.fillRect(legendRect, Color.RED);
		// Draw the main chart panel
		Rect headerRect = new Rect(0, iHeight * 1 / 15, iWidth - 1, iHeight * 9 / 15);
		canvas.drawGrid(headerRect, 4);
		Rect timeLineRect = new Rect(0, iHeight * 9 / 15, iWidth - 1, iHeight * 10 / 15);
		canvas.fillRect(timeLineRect, Color.RED);
		Rect chartRect1 = new Rect(0, iHeight * 10 / 15, iWidth - 1, iHeight * 11 / 15);
		canvas.fillRect(chartRect1, Color.RED);
		// Draw border grids
		Rect chartRect2 = new Rect(0, iHeight * 11 / 15, iWidth - 1, iHeight - 1);
		canvas.fillRect(chartRect2, Color.RED);
		canvas.drawGrid(chartRect2, 2);

		if (klines != null && !klines.isEmpty()) {
			// With fewer bars than slots, only the first bar's time is shown; otherwise the times
			// of the window start, middle and last bar are shown.
			if (klines.size() < visibleCount) {
				String date = ((KlineData) klines.get(0)).getDate();
				String[] times = new String[3];
				// Dates longer than 8 characters show characters 8-9 and 10-11 joined by a colon;
				// shorter ones are shown unchanged. Only the first date's length is checked.
				if (date.length() > 8) {
					times[0] = date.substring(8, 10) + ":" + date.substring(10, 12);
				} else {
					times[0] = date;
				}
				times[1] = "";
				times[2] = "";
				canvas.drawHeader(timeLineRect, "sh", times);
			} else {
				int iEndIndex = klines.size();
				int iStartPos = iEndIndex - visibleCount;
			
				KlineData startPoint = (KlineData) klines.get(iStartPos);
				// With 100 bars and 40 visible, the start is 60, the middle is 100 - 20 = 80 and
				// the end is 99.
				KlineData midPoint = (KlineData) klines.get(iEndIndex - visibleCount/ 2);
				String date = startPoint.getDate();
				String date2 = midPoint.getDate();
				String date3 = ((KlineData) klines.get(klines.size() - 1)).getDate();
				String[] times = new String[3];
				if (date.length() > 8) {
					times[0] = date.substring(8, 10) + ":" + date.substring(10, 12);
					times[1] = date2.substring(8, 10) + ":" + date2.substring(10, 12);
					times[2] = date3.substring(8, 10) + ":" + date3.substring(10, 12);
				} else {
					times[0] = date;
					times[1] = date2;
					times[2] = date3;
				}
				canvas.drawHeader(timeLineRect, "sh", times);
			}
		}

		// This local copy shadows the field for the rest of the method.
		List klines = this.klines;
		if (klines == null || klines.isEmpty()) {
			return;
		}

		List oneDay2 = klines;
		if (mainIndicator != null) {
			// 初始化主区域坐标系
			chartRect = new Rect(headerRect.left + offset, headerRect.top, headerRect.right, headerRect.bottom);
			List series = new ArrayList(); // 均线数据

			int start = oneDay2.size() - visibleCount;
			if (start < 0) {
				start = 0;
			}
			
			int[] indParams = IndicatorParams.getParamValues(context, mainIndicator);
			for (int i = 0; i < indParams.length; i++) {
				String period = mainIndicator + indParams[i];
			}
			
			// For any other indicator name, overlayLines keeps whatever the previous draw left in
			// it.
			if (IndicatorNames.MA.equals(mainIndicator)) {
				overlayLines = IndicatorCalculator.calcMa(oneDay2, indParams);
			} else if (IndicatorNames.EMA.equals(mainIndicator)) {
				overlayLines = IndicatorCalculator.calcEma(oneDay2, indParams);
			} else if (IndicatorNames.BOLL.equals(mainIndicator)) {
				overlayLines = IndicatorCalculator.calcBoll(oneDay2, indParams);
			} else if (IndicatorNames.SAR.equals(mainIndicator)) {
				overlayLines = IndicatorCalculator.calcSar(oneDay2, indParams);
			}
			
			// Both ends are seeded from the first visible high, then widened by each visible high
			// and low and by every visible overlay value, so the lines never leave the chart.
			double maxVal = ((KlineData) oneDay2.get(start)).high;
			double minVal = ((KlineData) oneDay2.get(start)).high;

			for (int i = start; i < oneDay2.size(); i++) {
				if (((KlineData) oneDay2.get(i)).high > maxVal) {
					maxVal = ((KlineData) oneDay2.get(i)).high;
				}
				if (((KlineData) oneDay2.get(i)).low < minVal) {
					minVal = ((KlineData) oneDay2.get(i)).low;
				}
			}

			for (int i = 0; i < overlayLines.size(); i++) {
				List ma = new ArrayList(); // 每个时段的均线数据
				// The list is added before the emptiness check, so series index i always matches
				// overlay index i and lineColors[i].
				series.add(ma);
				if (overlayLines.get(i) == null || ((List) overlayLines.get(i)).isEmpty())
					continue;
				for (int o = start; o < ((List) overlayLines.get(i)).size(); o++) {
					ma.add((PointF) ((List) overlayLines.get(i)).get(o));
					if (((PointF) ((List) overlayLines.get(i)).get(o)).y > maxVal) {
						maxVal = ((PointF) ((List) overlayLines.get(i)).get(o)).y;
					} else if (((PointF) ((List) overlayLines.get(i)).get(o)).y < minVal) {
						minVal = ((PointF) ((List) overlayLines.get(i)).get(o)).y;
					}
				}
			}
			
			String[] items = getLegendLines();
			if (IndicatorNames.MA.equals(mainIndicator)) {
				canvas.drawLabelsAlt(legendRect, items);
			} else {
				canvas.drawLabels(legendRect, items);
			}
			
			// start becomes the scale's start, so candles and overlay points share one x mapping.
			drawCandles((double) start, minVal, maxVal, series, canvas, headerRect, chartRect, klines, visibleCount, barSpacing, valueType);

		}
		// Draw bottom indicator
		Rect chartRect3 = new Rect(chartRect2.left + offset + 1, chartRect2.top + 1, chartRect2.right, chartRect2.bottom);
		// The lower-band drawing area is inset by offset + 1 on the left and by 1 on top. VOLUME
		// goes to drawVolumePanel and KDJ to drawThreeSeries; every other name goes to drawSeries,
		// which gets the previous bottomLines if the name matches none of the cases.
		if (bottomIndicator != null) {
			// 计算副区数据
			int[] indParams = IndicatorParams.getParamValues(context, bottomIndicator);

			if (IndicatorNames.VOLUME.equals(bottomIndicator)) {
				bottomLines = IndicatorCalculator.calcVolume(klines, indParams);
				drawVolumePanel(canvas, chartRect2, chartRect3, klines, bottomLines, visibleCount,barSpacing);
			} else if (IndicatorNames.KDJ.equals(bottomIndicator)) {
				bottomLines = IndicatorCalculator.calcKdj(klines, indParams);
				drawThreeSeries(chartRect2, chartRect3, klines, bottomLines, canvas, visibleCount, barSpacing);
			} else {
				if (IndicatorNames.RSI.equals(bottomIndicator)) {
					bottomLines = IndicatorCalculator.calcRsi(klines, indParams);
				} else if (IndicatorNames.WR.equals(bottomIndicator)) {
					bottomLines = IndicatorCalculator.calcWr(klines, indParams);
				} else if (IndicatorNames.BIAS.equals(bottomIndicator)) {
					bottomLines = IndicatorCalculator.calcBias(klines, indParams);
				} else if (IndicatorNames.BRAR.equals(bottomIndicator)) {
					bottomLines = IndicatorCalculator.calcBrar(klines, indParams);
				} else if (IndicatorNames.OBV.equals(bottomIndicator)) {
					// OBV takes no parameters.
					bottomLines = IndicatorCalculator.calcObv(klines);
				} else if (IndicatorNames.CCI.equals(bottomIndicator)) {
					bottomLines = IndicatorCalculator.calcCci(klines, indParams);
				} else if (IndicatorNames.DMI.equals(bottomIndicator)) {
					bottomLines = IndicatorCalculator.calcDmi(klines, indParams);
				} else if (IndicatorNames.CR.equals(bottomIndicator)) {
					bottomLines = IndicatorCalculator.calcCr(klines, indParams);
				} else if (IndicatorNames.PSY.equals(bottomIndicator)) {
					bottomLines = IndicatorCalculator.calcPsy(klines, indParams);
				} else if (IndicatorNames.DMA.equals(bottomIndicator)) {
					bottomLines = IndicatorCalculator.calcDma(klines, indParams);
				} else if (IndicatorNames.TRIX.equals(bottomIndicator)) {
					bottomLines = IndicatorCalculator.calcTrix(klines, indParams);
				} else if (IndicatorNames.VR.equals(bottomIndicator)) {
					bottomLines = IndicatorCalculator.calcVr(klines, indParams);
				} else if (IndicatorNames.EMV.equals(bottomIndicator)) {
					bottomLines = IndicatorCalculator.calcEmv(klines, indParams);
				} else if (IndicatorNames.ROC.equals(bottomIndicator)) {
					bottomLines = IndicatorCalculator.calcRoc(klines, indParams);
				} else if (IndicatorNames.MTM.equals(bottomIndicator)) {
					bottomLines = IndicatorCalculator.calcMtm(klines, indParams);
				} else if (IndicatorNames.ASI.equals(bottomIndicator)) {
					bottomLines = IndicatorCalculator.calcAsi(klines, indParams);
				} else if (IndicatorNames.WVAD.equals(bottomIndicator)) {
					bottomLines = IndicatorCalculator.calcWvad(klines, indParams);
				} else if (IndicatorNames.DPO.equals(bottomIndicator)) {
					bottomLines = IndicatorCalculator.calcDpo(klines, indParams);
				} else if (IndicatorNames.MFI.equals(bottomIndicator)) {
					bottomLines = IndicatorCalculator.calcMfi(klines, indParams);
				}
				drawSeries(bottomLines, chartRect2, chartRect3, klines, canvas, visibleCount);
			}

		}
	}

	/**
	 * Builds the legend texts from the last point of each overlay line. For MA, the
	 * comma-separated parameter text gives one "MA<period>=<value>" per non-empty line, and empty
	 * lines are left out. For other indicators, a string resource named after the indicator holds
	 * comma-separated line names: entry 0 is "NAME(params)" or the bare name, and an empty line
	 * shows "name= -".
	 */
	private String[] getLegendLines() {
		String[] legendLines;
		if (IndicatorNames.MA.equals(mainIndicator)) {
			String[] periods = IndicatorParams.getParamText(context, mainIndicator).split(",");
			List labels = new ArrayList();
			for (int i = 0; i < periods.length; i++) {
				// Periods and overlayLines are paired by position.
				if (overlayLines.get(i) != null && !((List) overlayLines.get(i)).isEmpty()) {
					String label = "MA" + periods[i] + "=" + FormatUtil.PRICE_FORMAT.format(((PointF) ((List) overlayLines.get(i)).get(((List) overlayLines.get(i)).size() - 1)).y);
					labels.add(label);
				} 
			}
			
			legendLines = new String[labels.size()];
			for (int i = 0; i < legendLines.length; i++) {
				legendLines[i] = (String) labels.get(i);
			}
			
		} else {
			// The resource is found by name at run time, so each main indicator other than MA
			// needs a string resource with that exact name.
			int resId = getResources().getIdentifier(mainIndicator, "string", context.getPackageName());
			String indFullName = context.getString(resId);
			String[] itemNames = indFullName.split(",");
			legendLines = new String[itemNames.length + 1];
			String params = IndicatorParams.getParamText(context, mainIndicator);
			legendLines[0] = (params != null ? mainIndicator + "(" + params + ")" : mainIndicator);
			for (int i = 0; i < itemNames.length; i++) {
				if (overlayLines.get(i) != null && !((List) overlayLines.get(i)).isEmpty()) {
					legendLines[i + 1] = itemNames[i] + "=" + FormatUtil.PRICE_FORMAT.format(((PointF) ((List) overlayLines.get(i)).get(((List) overlayLines.get(i)).size() - 1)).y);
				} else {
					legendLines[i + 1] = itemNames[i] + "= -";
				}
			}
		}
		
		return legendLines;
	}
	
	/**
	 * Example: a width of 485 with spacing 5 gives 484 / 6 = 80 slots and offset 4. getWidth is 0
	 * before layout, so this must run after the view is measured for visibleCount to be
	 * meaningful.
	 */
	public final void setBarSpacing(int barSpacing) {
		this.barSpacing = barSpacing;
		this.visibleCount = (getWidth() - 1) / (this.barSpacing + 1);
		this.offset = (getWidth() - 1) % (barSpacing + 1);
	}

	/**
	 * Maps an x pixel to a window-relative slot, clamped to 0..visibleCount-1. With offset 4 and
	 * spacing 5, x = 20 gives 16 / 6 = 2. Integer division truncates toward zero, so x a little
	 * left of offset also gives 0.
	 */
	public final int getIndexAt(int xPos) {
		int idx = (xPos - offset) / (barSpacing + 1);
		if (idx < 0) {
			idx = 0;
		} else if (idx > visibleCount - 1) {
			idx = visibleCount - 1;
		}
		return idx;
	}

	/**
	 * Takes an absolute kline index and returns the screen y of its close. It uses chartRect and
	 * scale from the last drawCandles, so it needs a prior draw with mainIndicator set.
	 */
	public final int getBarY(int index) {
		PointF point = new PointF();
		double price = ((KlineData) klines.get(index)).close;
		point.x = index;
		point.y = (float) price;
		return ChartCanvas.toScreen(chartRect, scale, point).y;
	}

	/**
	 * Takes a window-relative slot; offset 4, spacing 5 and index 2 give 4 + 15 = 19, the same
	 * centre drawCandles uses.
	 */
	public final int getBarX(int index) {
		return offset + (int) ((index + 0.5) * (barSpacing + 1));
	}

	/**
	 * Only stores the list; the view redraws it on its next onDraw.
	 */
	public final void setKlines(List data) {
		this.klines = data;
	}

	public final void setBottomIndicator(String bottomIndicator) {
		this.bottomIndicator = bottomIndicator;
	}

	/**
	 * Returns each overlay line's point at an absolute kline index, with null where a line has no
	 * data, so positions match line indices.
	 */
	public final List getOverlayValues(int index) {
		List values = new ArrayList();
		for (int i = 0; i < overlayLines.size(); i++) {
			if (overlayLines.get(i) == null || ((List) overlayLines.get(i)).isEmpty()) {
				values.add(i, null);
			} else {
				values.add(i, (PointF) ((List) overlayLines.get(i)).get(index));
			}
		}
		return values;
	}

	/**
	 * Same as getOverlayValues, for the series computed by the last lower-panel draw.
	 */
	public final List getBottomValues(int index) {
		List values = new ArrayList();
		for (int i = 0; i < bottomLines.size(); i++) {
			if (bottomLines.get(i) == null || ((List) bottomLines.get(i)).isEmpty()) {
				values.add(i, null);
			} else {
				values.add(i, (PointF) ((List) bottomLines.get(i)).get(index));
			}
		}
		return values;
	}

}
