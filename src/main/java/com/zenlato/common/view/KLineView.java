/*
 * Draws a candlestick chart in an Android view: a legend header, a candle pane with the main
 * indicator's series laid over it, a row of time labels, and a lower pane for a secondary
 * indicator. Callers pass in bars, indicator names and a bar width through setters and public
 * fields. setBarStep must run after layout so that visibleCount and leftOffset fit the width. On
 * each draw, onDraw takes the last visibleCount bars, computes both indicators' series and hands
 * them to one drawing helper per pane; the helpers map values to pixels through an AxisRange and
 * StockChart. The series and axis kept in fields after a draw back the public coordinate and value
 * lookups.
 */
package com.zenlato.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.zenlato.common.AppRes;
import com.zenlato.common.view.model.BarEntry;
import com.zenlato.common.view.model.KLineBar;
import com.zenlato.constants.ChartColors;
import com.zenlato.constants.IndicatorNames;
import com.zenlato.graphic.StockChart;
import com.zenlato.graphic.chart.AxisRange;
import com.zenlato.util.DoubleUtil;
import com.zenlato.util.Formats;
import com.zenlato.util.TechnicalParams;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class KLineView extends View {
	/**
	 * Elements are KLineBar; every pane shows only the last visibleCount of them.
	 */
	private List bars;
	/**
	 * Candle body width in pixels; each bar gets a slot of barStep + 1 pixels.
	 */
	private int barStep;
	public String mainIndicator;
	/**
	 * Passed to drawCandles as its indicator argument, where Formats.isFund chooses the price
	 * label format.
	 */
	public String formatKey;
	private String secondaryIndicator;
	private int visibleCount;
	/**
	 * Pixels left over after fitting whole slots into the width; both panes start this far in, so
	 * the last slot ends at the right edge.
	 */
	private int leftOffset;
	private int gridLineCount = 4;
	private Context context;
	/**
	 * Number of intervals on the lower pane's label column, so labelCount + 1 labels are drawn.
	 */
	private int labelCount = 2;
	/**
	 * Candle pane shifted right by leftOffset, kept for indexToY.
	 */
	private Rect contentRect;
	/**
	 * Series i is drawn in lineColors[i], so a pane can show at most five series.
	 */
	private int[] lineColors = {Color.WHITE, Color.YELLOW, Color.MAGENTA, Color.GREEN, ChartColors.accentColor};
	/**
	 * Set by drawCandles and reused by indexToY, so it is null until a draw runs with
	 * mainIndicator set.
	 */
	private AxisRange axisRange;
	/**
	 * Series of the lower pane, filled in onDraw from secondaryIndicator and read by
	 * getMainValuesAt; each series shares its indices with bars.
	 */
	List mainLines = new ArrayList();
	/**
	 * Series of the main indicator laid over the candles, read by buildLegend and getSubValuesAt.
	 */
	List subLines = new ArrayList();
	// the user's trades on this stock, handed in by the exchange page
	List exchangeDatas;
	
	public KLineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	public KLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public KLineView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Draws volume bars for the visible window with any series on top, all on one scale set by the
	 * largest volume or series value, then three integer labels. Each series is read from
	 * firstIndex, so its indices must match those of bars. Always returns 0.
	 */
	private int drawBarsWithLines(StockChart drawing, Rect areaLabel, Rect areaContent, List bars, List lines, int visibleCount,
			int barStep) {
		int upColor = Color.parseColor("#FFFF6666");
		int downColor = Color.CYAN;
		ArrayList barEntries = new ArrayList();
		// The window starts visibleCount bars before the end, clamped to 0 when there are fewer
		// bars.
		int firstIndex = bars.size() - visibleCount;
		if (firstIndex < 0) {
			firstIndex = 0;
		}
		double mv = 0;
		for (int i = firstIndex; i < bars.size(); i++) {
			KLineBar bar = (KLineBar) bars.get(i);
			BarEntry e = new BarEntry();
			e.x = i;
			e.base = 0;
			// Negative volumes are drawn as zero.
			e.value = (bar.volume > 0 ? bar.volume : 0);
			if (e.value > mv)
				mv = (long) e.value;
			if (bar.open > bar.close) {
				e.color = downColor;
			} else if (bar.open < bar.close) {
				e.color = upColor;
			} else {
				// A flat bar takes its colour from its open against the previous close: above it
				// is up, otherwise down. The first visible bar has no predecessor and counts as
				// up.
				if (i == firstIndex) {
					e.color = upColor;
				} else {

					if (bar.open > ((KLineBar) bars.get(i - 1)).close) {
						e.color = upColor;
					} else {
						e.color = downColor;
					}
				}
			}
			barEntries.add(e);
		}
		for (int i = 0; i < lines.size(); i++) {
			List line = (List) lines.get(i);
			if (line == null || line.isEmpty()) {
				continue;
			} else {
				// A series can exceed every volume, for example an average after a spike, so
				// series values raise the scale too.
				for (int j = firstIndex; j < line.size(); j++) {
					PointF p = (PointF) line.get(j);
					if (p.y > mv) {
						mv = p.y;
					}
				}
			}
		}
		// The range spans the full slot count even with fewer bars, and the factor leaves
		// headroom: a peak of 1000 passes 1100.
		AxisRange range = new AxisRange(firstIndex, (firstIndex + visibleCount) - 1, mv * 1.1);
		drawing.drawVolumeBars(areaContent, range, barEntries, barStep);
		// draw the indicator lines
		for (int i = 0; i < lines.size(); i++) {

			List line = (List) lines.get(i);
			if (line == null || line.isEmpty()) {
				continue;
			} else {
				// Empty series are skipped rather than removed so that lineColors[i] stays tied to
				// the series position.
				drawing.drawSeries(areaContent, range, (List) lines.get(i), lineColors[i]);
			}
		}

		// axis labels
		List texts = new ArrayList();
		DecimalFormat v = Formats.integerFormat;
		double h = range.high;
		double l = range.low;
		double max = h - l;
		int sum = 2;
		// Three labels at low, midpoint and high; a range of 0 to 1100 gives 0, 550 and 1100.
		for (int i = 0; i <= sum; i++) {
			double value = l + max / 2 * i;
			texts.add(v.format(value));
		}
		drawing.drawLabelRows(areaLabel, texts, 2);
		return 0;
	}

	/**
	 * Draws every lower-pane series over the visible window on one shared scale and adds
	 * labelCount + 1 labels. Any exception, such as an empty list or a series shorter than bars,
	 * is caught and printed; the method returns -1 then, or 0 on success.
	 */
	private int drawLines(List lines, Rect areaLabel, Rect areaContent, List bars, StockChart drawing, int visibleCount) {
		int result;
		try {
			AxisRange range = new AxisRange();
			int firstIndex = bars.size() - visibleCount;
			if (firstIndex < 0) {
				firstIndex = 0;
			}
			range.first = firstIndex;
			range.second = range.first + visibleCount - 1;
			// The scale starts from the first visible point of series 0, so that series must reach
			// firstIndex.
			float minValue = ((PointF) ((List) lines.get(0)).get(firstIndex)).y;
			float maxValue = ((PointF) ((List) lines.get(0)).get(firstIndex)).y;
			int len = lines.size();
			List newlines = new ArrayList();
			float temp;
			for (int i = 0; i < len; i++) {
				// min and max carry over from one series to the next, so the final range covers
				// all of them.
				float min = minValue;
				float max = maxValue;
				List newline = new ArrayList();
				if (!((List) lines.get(i)).isEmpty()) {
					for (int j = firstIndex; j < bars.size(); j++) {

						// Only the visible points are copied, so every non-empty series needs at
						// least bars.size() entries.
						newline.add(((List) lines.get(i)).get(j));
						temp = ((PointF) ((List) lines.get(i)).get(j)).y;
						if (temp > max) {
							max = temp;
						} else if (temp < min) {
							min = temp;
						}
					}
				}
				minValue = min;
				maxValue = max;
				// An empty series still adds an empty list, which keeps the colour index aligned.
				newlines.add(newline);
			}
			range.low = minValue;
			range.high = maxValue;
			for (int i = 0; i < len; i++) {
				drawing.drawSeries(areaContent, range, (List) newlines.get(i), lineColors[i]);
			}
			// axis labels
			DecimalFormat v = Formats.threeDecimalFormat;

			// Step between labels: a range of 20 to 80 with labelCount 2 gives labels for 20, 50
			// and 80.
			double max = (maxValue - minValue) / labelCount;
			List texts = new ArrayList();
			for (int i = 0; i <= labelCount; i++) {
				double v1 = minValue + max * i;
				texts.add(v.format(v1));
			}
			drawing.drawLabelRows(areaLabel, texts, labelCount);
			result = 0;
		} catch (Exception e) {
			e.printStackTrace();
			result = -1;
		}
		return result;
	}

	/**
	 * Draws one candle per bar from left to the end of bars, then the overlay series and five
	 * price labels, on the axis from axisLow to axisHigh. It stores that axis in axisRange for
	 * indexToY. Its mainIndicator parameter only chooses the label format. contentArea.left must
	 * be the slot origin, because candle x comes from the slot index.
	 */
	private void drawCandles(double left, double axisLow, double axisHigh, List lines, StockChart drawing, Rect labelArea,
			Rect contentArea, List bars, int visibleCount, int barStep, String mainIndicator, int chartBackground) {
		axisRange = new AxisRange();
		axisRange.first = left;
		axisRange.second = axisRange.first + visibleCount - 1;
		axisRange.low = axisLow;
		axisRange.high = axisHigh;
		int upColor = Color.parseColor("#FFFF6666");
		int downColor = Color.CYAN;
		AxisRange range = axisRange;
		KLineBar[] newbars = new KLineBar[bars.size()];
		bars.toArray(newbars);
		// Running to the end of bars covers exactly the visible window, because left is the window
		// start.
		for (int i = (int) range.first; i < newbars.length; i++) {
			int color = 0;
			if (newbars[i].open > newbars[i].close) {
				color = downColor;
			} else if (newbars[i].open < newbars[i].close) {
				color = upColor;
			} else {
				if (i == range.first) {
					color = upColor;
				} else {
					if (newbars[i].open > newbars[i - 1].close) {
						color = upColor;
					} else {
						color = downColor;
					}
				}
			}
			// Only the y of each mapped point is used: high and low give the wick ends and open
			// and close the body edges, while x comes from the slot below.
			PointF pointF = new PointF(newbars[i].position, newbars[i].high);
			Point op = StockChart.toScreenPoint(contentArea, range, pointF);
			pointF.y = newbars[i].low;
			Point cp = StockChart.toScreenPoint(contentArea, range, pointF);
			pointF.y = newbars[i].open;
			Point top = StockChart.toScreenPoint(contentArea, range, pointF);
			pointF.y = newbars[i].close;
			Point bottomp = StockChart.toScreenPoint(contentArea, range, pointF);

			// Slot centre: with barStep 5, the third visible bar lands (0.5 + 2) * 6 = 15 pixels
			// right of the pane's left edge, the same x as indexToX.
			int x = (int) ((0.5 + (i - range.first)) * (barStep + 1)) + contentArea.left;
			drawing.drawLine(x, op.y, x, cp.y, color);
			// An open equal to close would give an empty body, so a one-pixel line is drawn
			// instead. With barStep 5 the body runs from x - 2 to x + 3.
			if (DoubleUtil.isZero(bottomp.y - top.y)) {
				drawing.fillRect(new Rect(x - (barStep - 1) / 2, top.y, x + (barStep - 1) / 2 + 1, top.y + 1), color);
			} else if (bottomp.y > top.y) {
				drawing.fillRect(new Rect(x - (barStep - 1) / 2, top.y, x + (barStep - 1) / 2 + 1, bottomp.y), color);
			} else {
				drawing.fillRect(new Rect(x - (barStep - 1) / 2, bottomp.y, x + (barStep - 1) / 2 + 1, top.y), color);
			}
			if (newbars[i].marked) {
				// A marked bar gets an arrow just above the pane's bottom edge.
				drawing.drawArrow(x, contentArea.bottom - 2, chartBackground);
			}
		}

		for (int i = 0; i < lines.size(); i++) {

			List line = (List) lines.get(i);
			if (line == null || line.isEmpty()) {
				continue;
			} else {
				drawing.drawSeries(contentArea, axisRange, (List) lines.get(i), lineColors[i]);
			}
		}

		// axis labels
		double max = axisHigh - axisLow;
		// Five labels at quarter steps: low 10 and high 14 give 10, 11, 12, 13 and 14.
		max = max / 4;
		List texts = new ArrayList();
		DecimalFormat v;
		if (Formats.isFund(mainIndicator)) {
			v = Formats.threeDecimalFormat;
		} else {
			v = Formats.twoDecimalFormat;

		}
		texts.add(String.valueOf(v.format(axisLow)).trim());
		texts.add(String.valueOf(v.format(axisLow + max)));
		texts.add(String.valueOf(v.format(axisLow + 2 * max)));
		texts.add(String.valueOf(v.format(axisLow + 3 * max)));
		texts.add(String.valueOf(v.format(axisHigh)));
		drawing.drawBottomLabels(labelArea, texts);
	}

	/**
	 * Draws a three-series indicator: series 0 and 1 as lines and series 2 as bars, on one scale
	 * built from every visible value of all three. lines must hold at least three series, each at
	 * least bars.size() long.
	 */
	private void drawThreeLines(Rect areaLabel, Rect areaContent, List bars, List lines, StockChart drawing, int visibleCount,
			int barStep) {
		int firstIndex = bars.size() - visibleCount;
		if (firstIndex < 0) {
			firstIndex = 0;
		}
		List line1 = new ArrayList();
		List line2 = new ArrayList();
		List barlines = new ArrayList();
		for (int i = firstIndex; i < bars.size(); i++) {
			line1.add(((List) lines.get(0)).get(i));
			line2.add(((List) lines.get(1)).get(i));
			barlines.add(((List) lines.get(2)).get(i));
		}
		// Bounds start from the first visible point of series 0; the loop then widens them with
		// all three series.
		double min = ((PointF) line1.get(0)).y;
		double max = ((PointF) line1.get(0)).y;
		for (int i = 0; i < line1.size(); i++) {
			if (((PointF) line1.get(i)).y > max) {
				max = ((PointF) line1.get(i)).y;
			} else if (((PointF) line1.get(i)).y < min) {
				min = ((PointF) line1.get(i)).y;
			}
			if (((PointF) barlines.get(i)).y > max) {
				max = ((PointF) barlines.get(i)).y;
			} else if (((PointF) barlines.get(i)).y < min) {
				min = ((PointF) barlines.get(i)).y;
			}
			if (((PointF) line2.get(i)).y > max) {
				max = ((PointF) line2.get(i)).y;
			} else if (((PointF) line2.get(i)).y < min) {
				min = ((PointF) line2.get(i)).y;
			}
		}
		AxisRange range = new AxisRange();
		range.first = firstIndex;
		range.second = firstIndex + visibleCount - 1;
		range.low = min;
		range.high = max;
		List bar = new ArrayList();
		for (int i = 0; i < barlines.size(); i++) {
			BarEntry entry = new BarEntry();
			// Bar x comes from the series point rather than the loop index.
			entry.x = ((PointF) barlines.get(i)).x;
			entry.base = 0;
			entry.value = ((PointF) barlines.get(i)).y;
			// Each entry carries both a colour and an altColor for drawVolumeBars.
			entry.color = Color.parseColor("#ff6666");
			entry.altColor = Color.CYAN;
			bar.add(entry);
		}

		drawing.drawVolumeBars(areaContent, range, bar, barStep);
		drawing.drawSeries(areaContent, range, line1, lineColors[0]);
		drawing.drawSeries(areaContent, range, line2, lineColors[1]);
		List texts = new ArrayList();
		DecimalFormat v = Formats.twoDecimalFormat;
		// labelCount + 1 labels from min to max: -0.5 to 0.5 with labelCount 2 gives -0.5, 0 and
		// 0.5.
		double value = (max - min) / labelCount;
		for (int i = 0; i <= labelCount; i++) {
			texts.add(v.format(min + i * value));
		}
		drawing.drawLabelRows(areaLabel, texts, labelCount);

	}

	/**
	 * Builds the header texts from the last point of each subLines series, so it must run after
	 * subLines is computed for the current draw. For MA it returns one entry per non-empty series,
	 * named from the parameter list: params 5,10 with last values 12.341 and 12.5 give MA5=12.34
	 * and MA10=12.50. Otherwise it looks up a string resource whose name equals mainIndicator and
	 * splits it on commas to get series names. Entry 0 is then the indicator with its parameters,
	 * e.g. X(20,2), and each name gets its value, or "= -" when its series is empty.
	 */
	private String[] buildLegend() {
		String[] result;

		if (IndicatorNames.ma.equals(mainIndicator)) {

			String tem = TechnicalParams.getString(context, mainIndicator);
			String[] params = tem.split(",");
			List legends = new ArrayList();
			for (int i = 0; i < params.length; i++) {
				// Needs a subLines entry for each parameter; empty series are left out, so legend
				// positions need not match series positions.
				if (subLines.get(i) == null || ((List) subLines.get(i)).isEmpty()) {
					continue;
				}
				String legend = "MA" + params[i] + "="
						+ Formats.twoDecimalFormat.format(((PointF) ((List) subLines.get(i)).get(((List) subLines.get(i)).size() - 1)).y);
				legends.add(legend);
			}
			result = new String[legends.size()];
			for (int i = 0; i < result.length; i++) {
				result[i] = (String) legends.get(i);
			}
		} else {
			// getIdentifier returns 0 when no resource has that name, and getString then throws.
			int indicatorNameRes = getResources().getIdentifier(mainIndicator, "string", context.getPackageName());

			result = context.getString(indicatorNameRes).split(",");
			String[] newresult = new String[result.length + 1];
			String param = TechnicalParams.getString(context, mainIndicator);
			if (param != null) {
				newresult[0] = mainIndicator + "(" + param + ")";
			} else {
				newresult[0] = mainIndicator;
			}

			// subLines must have at least as many series as there are names.
			for (int i = 0; i < result.length; i++) {
				if (subLines.get(i) == null || ((List) subLines.get(i)).isEmpty()) {
					newresult[i + 1] = result[i] + "= -";
					continue;
				}
				String legend = result[i]
						+ "="
						+ Formats.twoDecimalFormat.format(((PointF) ((List) subLines.get(i)).get(((List) subLines.get(i)).size() - 1)).y);
				newresult[i + 1] = legend;
			}
			result = newresult;
		}
		return result;
	}

	/**
	 * Draws the chart.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		Resources res = context.getResources();
		int width = getWidth();
		int height = getHeight();

		StockChart drawing = new StockChart(canvas);

		int converColor = res.getColor(AppRes.BACKGROUND);
		int labelsep = 1;
		int headerBottom;
		int dateTop;
		int dateBottom;
		int candleBottom;
		int chartBottom;
		int footerTop;
		// The height is cut into fifteenths: header 0–1, candles 1–9, time labels 9–10, a filled
		// band 10–11 and the lower pane 11–15. A height of 1500 gives edges at 100, 900, 1000 and
		// 1100.
		headerBottom = height * labelsep / 15;
		dateTop = height * 1 / 15;
		dateBottom = height * 9 / 15;
		candleBottom = height * 10 / 15;
		chartBottom = height * 11 / 15;
		footerTop = height * 11 / 15;

		Rect contentHeader = new Rect(0, 0, width - 1, headerBottom);
		drawing.fillRect(contentHeader, converColor);
		Rect contentCandles = new Rect(0, dateTop, width - 1, dateBottom);
		drawing.drawGrid(contentCandles, 4, converColor);
		Rect contentDate = new Rect(0, dateBottom, width - 1, candleBottom);
		drawing.fillRect(contentDate, converColor);
		Rect contentTradeValue = new Rect(0, candleBottom, width - 1, chartBottom);
		drawing.fillRect(contentTradeValue, converColor);
		Rect contentTechnical = new Rect(0, footerTop, width - 1, height - 1);
		drawing.fillRect(contentTechnical, converColor);
		drawing.drawGrid(contentTechnical, 2, converColor);

		// time axis labels
		String[] dates = null;
		// With fewer bars than slots only the first bar's time is shown; otherwise the labels are
		// the first visible, the middle and the last bar.
		if (bars != null && !bars.isEmpty()) {
			if (bars.size() < visibleCount) {
				dates = new String[3];
				String t1 = ((KLineBar) bars.get(0)).getTime();
				// A time of twelve or more characters is cut to characters 8–11 joined by a colon,
				// so "xxxxxxxx0930" becomes "09:30"; a shorter one is shown as it is.
				if (t1.length() >= 12) {
					t1 = t1.substring(8, 10) + ":" + t1.substring(10, 12);
				}
				dates[0] = t1;
				dates[1] = "";
				dates[2] = "";
				drawing.drawAxisLabels(contentDate, "sh", converColor, dates);
			} else {
				int position1 = bars.size() - visibleCount;
				// The middle bar is visibleCount / 2 from the end: 200 bars and 80 slots give
				// positions 120, 160 and 199.
				int position2 = bars.size() - visibleCount / 2;
				KLineBar b1 = (KLineBar) bars.get(position1);
				KLineBar b2 = (KLineBar) bars.get(position2);
				dates = new String[3];
				String t1 = b1.getTime();
				String t2 = b2.getTime();
				String t3 = ((KLineBar) bars.get(bars.size() - 1)).getTime();
				// The times are reformatted only when all three are long enough, so the three
				// labels share one format.
				if (t1.length() >= 12 && t2.length() >= 12 && t3.length() >= 12) {
					t1 = t1.substring(8, 10) + ":" + t1.substring(10, 12);
					t2 = t2.substring(8, 10) + ":" + t2.substring(10, 12);
					t3 = t3.substring(8, 10) + ":" + t3.substring(10, 12);
				}
				dates[0] = t1;
				dates[1] = t2;
				dates[2] = t3;
				drawing.drawAxisLabels(contentDate, "sh", converColor, dates);
			}

		}

		// Without bars only the empty bands are drawn.
		if (bars == null || bars.isEmpty()) {
			return;
		}
		List realBars = bars;
		if (mainIndicator != null) {
			// Candles start leftOffset pixels in, matching xToIndex and indexToX.
			contentRect = new Rect(contentCandles.left + leftOffset, contentCandles.top, contentCandles.right, contentCandles.bottom);
			List lines = new ArrayList();
			int firstIndex = bars.size() - visibleCount;
			if (firstIndex < 0) {
				firstIndex = 0;
			}
			int[] params = TechnicalParams.getIntArray(context, mainIndicator);
			String pa = "";
			for (int param : params) {
				pa += "," + param;
			}

			// Only these four names compute overlay series; for any other mainIndicator, subLines
			// keeps what the previous draw left.
			if (IndicatorNames.ma.equals(mainIndicator)) {
				subLines = StockIndicators.movingAverages(bars, params);
			} else if (IndicatorNames.expma.equals(mainIndicator)) {
				subLines = StockIndicators.exponentialSmoothing(bars, params);
			} else if (IndicatorNames.boll.equals(mainIndicator)) {
				subLines = StockIndicators.bollingerBands(bars, params);
			} else if (IndicatorNames.bbi.equals(mainIndicator)) {
				subLines = StockIndicators.multiPeriodAverage(bars, params);
			}
			// Both bounds start at the first visible high; the loop then lowers axisLow to the
			// lowest low, starting with that same bar.
			double axisHigh = ((KLineBar) bars.get(firstIndex)).high;
			double axisLow = ((KLineBar) bars.get(firstIndex)).high;
			for (int i = firstIndex; i < bars.size(); i++) {
				if (((KLineBar) bars.get(i)).high > axisHigh) {
					axisHigh = ((KLineBar) bars.get(i)).high;
				}
				if (((KLineBar) bars.get(i)).low < axisLow) {
					axisLow = ((KLineBar) bars.get(i)).low;
				}
			}
			// widen the range so the indicator lines stay inside the chart
			for (int i = 0; i < subLines.size(); i++) {
				// A list is added for every series, even an empty one, so lines[i] keeps the index
				// and colour of subLines[i].
				List temps = new ArrayList();
				lines.add(temps);
				if (subLines.get(i) == null || ((List) subLines.get(i)).isEmpty()) {
					continue;
				} else {
					for (int j = firstIndex; j < ((List) subLines.get(i)).size(); j++) {
						temps.add(((List) subLines.get(i)).get(j));

						if (((PointF) ((List) subLines.get(i)).get(j)).y > axisHigh) {
							axisHigh = ((PointF) ((List) subLines.get(i)).get(j)).y;
						} else if (((PointF) ((List) subLines.get(i)).get(j)).y < axisLow) {
							axisLow = ((PointF) ((List) subLines.get(i)).get(j)).y;
						}
					}
				}

			}

			// legend
			String legends[] = buildLegend();
			// The MA branch of buildLegend has no title entry, and it gets the simple legend
			// layout.
			if (IndicatorNames.ma.equals(mainIndicator)) {
				drawing.drawLegendSimple(contentHeader, legends, converColor);
			} else {
				drawing.drawLegend(contentHeader, legends, converColor);
			}
			// contentCandles serves as the label area and contentRect as the plot area.
			drawCandles(firstIndex, axisLow, axisHigh, lines, drawing, contentCandles, contentRect, bars, visibleCount, barStep, formatKey,
					converColor);
		}
		// Plot area of the lower pane, shifted by leftOffset + 1 and down one pixel;
		// contentTechnical itself is passed as the label area.
		Rect subContentArea = new Rect(contentTechnical.left + leftOffset + 1, (contentTechnical.top + 1), contentTechnical.right,
				contentTechnical.bottom);
		// secondary indicator pane
		if (secondaryIndicator != null) {
			int[] params = TechnicalParams.getIntArray(context, secondaryIndicator);

			// Volume averages and MACD have their own helpers; every other name goes through
			// drawLines.
			if (IndicatorNames.volMa.equals(secondaryIndicator)) {
				mainLines = StockIndicators.volumeAverages(realBars, params);
				drawBarsWithLines(drawing, contentTechnical, subContentArea, bars, mainLines, visibleCount, barStep);

			} else if (IndicatorNames.macd.equals(secondaryIndicator)) {
				mainLines = StockIndicators.macd(realBars, params);
				drawThreeLines(contentTechnical, subContentArea, bars, mainLines, drawing, visibleCount, barStep);

			} else {
				// If no name below matches, mainLines keeps its series from the previous draw.
				if (IndicatorNames.kdj.equals(secondaryIndicator)) {
					mainLines = StockIndicators.kdj(bars, params);
				} else if (IndicatorNames.rsi.equals(secondaryIndicator)) {
					mainLines = StockIndicators.relativeStrength(bars, params);
				} else if (IndicatorNames.wr.equals(secondaryIndicator)) {
					mainLines = StockIndicators.stochasticK(bars, params);
				} else if (IndicatorNames.bias.equals(secondaryIndicator)) {
					mainLines = StockIndicators.biasRate(bars, params);
				} else if (IndicatorNames.obv.equals(secondaryIndicator)) {
					mainLines = StockIndicators.obv(bars);
				} else if (IndicatorNames.cci.equals(secondaryIndicator)) {
					mainLines = StockIndicators.commodityChannelIndex(bars, params);
				} else if (IndicatorNames.roc.equals(secondaryIndicator)) {
					mainLines = StockIndicators.rateOfChange(bars, params);
				} else if (IndicatorNames.dma.equals(secondaryIndicator)) {
					mainLines = StockIndicators.dma(bars, params);
				} else if (IndicatorNames.trix.equals(secondaryIndicator)) {
					mainLines = StockIndicators.trix(bars, params);
				} else if (IndicatorNames.brar.equals(secondaryIndicator)) {
					mainLines = StockIndicators.moneyFlow(bars, params);
				} else if (IndicatorNames.vr.equals(secondaryIndicator)) {
					mainLines = StockIndicators.upDownVolumeRatio(bars, params);
				} else if (IndicatorNames.psy.equals(secondaryIndicator)) {
					mainLines = StockIndicators.upDayPercent(bars, params);
				} else if (IndicatorNames.mtm.equals(secondaryIndicator)) {
					mainLines = StockIndicators.momentum(bars, params);
				} else if (IndicatorNames.asi.equals(secondaryIndicator)) {
					mainLines = StockIndicators.accumulationSwingIndex(bars, params);
				} else if (IndicatorNames.cr.equals(secondaryIndicator)) {
					mainLines = StockIndicators.strengthLines(bars, params);
				} else if (IndicatorNames.dkx.equals(secondaryIndicator)) {
					mainLines = StockIndicators.linearWeightedMovingAverage(bars, params);
				} else if (IndicatorNames.emv.equals(secondaryIndicator)) {
					mainLines = StockIndicators.volumeWeightedOscillator(bars, params);
				} else if (IndicatorNames.mfi.equals(secondaryIndicator)) {
					mainLines = StockIndicators.bullBearPower(bars, params);
				} else if (IndicatorNames.wvad.equals(secondaryIndicator)) {
					mainLines = StockIndicators.accumulationOscillator(bars, params);
				}
				drawLines(mainLines, contentTechnical, subContentArea, bars, drawing, visibleCount);
			}
		}

	}

	public final void setSecondaryIndicator(String secondaryIndicator) {
		this.secondaryIndicator = secondaryIndicator;
	}

	public final void setExchangeDatas(List exchangeDatas) {
		this.exchangeDatas = exchangeDatas;
	}

	/**
	 * Stores the caller's list itself and does not trigger a redraw.
	 */
	public final void setBars(List bars) {
		this.bars = bars;
	}

	/**
	 * Maps a pixel x to a slot in the visible window, clamped to 0..visibleCount - 1: with
	 * leftOffset 4 and barStep 5, x 20 gives (20 - 4) / 6 = 2. The result counts from the window
	 * start, not from the start of bars.
	 */
	public final int xToIndex(int x) {
		int index = (x - leftOffset) / (barStep + 1);
		if (index < 0) {
			index = 0;
		} else if (index > visibleCount - 1) {
			index = visibleCount - 1;
		}
		return index;
	}

	/**
	 * Inverse of xToIndex that returns the slot centre: slot 2 with the same values gives 4 + 2.5
	 * * 6 = 19, the x that drawCandles uses for that candle.
	 */
	public final int indexToX(int index) {
		return leftOffset + (int) ((index + 0.5) * (barStep + 1));
	}

	/**
	 * Returns the screen y of a bar's close on the axis of the last candle draw. index is a
	 * position in bars, so a slot from xToIndex needs the window start added. It returns 0 with no
	 * bars, an index past the end or a null bar.
	 */
	public final int indexToY(int index) {
		double y = 0;
		if (bars == null || bars.isEmpty()) {
			return (int) y;
		}
		if (index >= bars.size()) {
			return (int) y;
		}
		KLineBar bar = (KLineBar) bars.get(index);
		if (bar == null) {
			return (int) y;
		} else {
			y = bar.close;
		}
		PointF point = new PointF();
		point.x = index;
		point.y = (float) y;
		Point p = StockChart.toScreenPoint(contentRect, axisRange, point);
		return p.y;
	}

	/**
	 * Returns the point at index from each lower-pane series, in series order, with null where a
	 * series is empty or too short. The result has one entry per series, and index is a position
	 * in bars.
	 */
	public final List getMainValuesAt(int index) {
		List objs = new ArrayList();
		for (int i = 0; i < mainLines.size(); i++) {
			List temp = (List) mainLines.get(i);
			if (temp == null || temp.isEmpty()) {
				// objs already holds i entries here, so add(i, ...) appends.
				objs.add(i, null);
				continue;
			} else {
				if (index < temp.size()) {
					objs.add(i, temp.get(index));
				} else {
					objs.add(i, null);
				}
			}
		}
		return objs;
	}

	/**
	 * The same lookup over the overlay series; with no series it returns an empty list.
	 */
	public final List getSubValuesAt(int index) {
		List objs = new ArrayList();
		if (subLines == null || subLines.size() == 0) {
			return objs;
		}
		for (int i = 0; i < subLines.size(); i++) {
			List temp = (List) subLines.get(i);
			if (temp == null || temp.isEmpty()) {
				objs.add(i, null);
				continue;
			} else {
				if (index < temp.size()) {
					objs.add(i, temp.get(index));
				} else {
					objs.add(i, null);
				}
			}
		}
		return objs;
	}

	/**
	 * Fits as many slots of barStep + 1 pixels as the width allows and keeps the remainder as
	 * leftOffset: width 485 and barStep 5 give 484 / 6 = 80 slots with offset 4. getWidth() is 0
	 * before layout, so an earlier call leaves visibleCount at 0.
	 */
	public final void setBarStep(int barStep) {
		this.barStep = barStep;
		visibleCount = (getWidth() - 1) / (this.barStep + 1);
		leftOffset = (getWidth() - 1) % (barStep + 1);
	}

}
