/*
 * Draws a touch overlay for the intraday chart. A vertical line at scrollX runs through the top
 * 8/13 and the bottom 4/13 of the height. A box shows the time, price, change rate and volume of
 * the point at selectedIndex. Cell size and padding are rescaled by DisplayUtil's scale on every
 * draw. The box sits at the top right when the point's time is below 121 and at the top left
 * otherwise; both branches fill the same four rows and differ only in geometry.
 */
package com.zenlato.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zenlato.stock.model.StockPoint;
import com.zenlato.graphic.ChartCanvas;
import com.zenlato.text.TextFormatter;
import com.zenlato.util.ChangeRateUtil;
import com.zenlato.util.ColorUtil;
import com.zenlato.util.DisplayUtil;
import com.zenlato.util.FormatUtil;
import com.zenlato.view.chart.ChartData;

public class TouchedView extends View {
	/**
	 * Must be a valid index into data's points whenever data has points, because onDraw reads it
	 * without a bounds check.
	 */
	public int selectedIndex;
	public String stockCode;
	public ChartData data;
	/**
	 * x of the vertical line; resetScroll puts it at 0.
	 */
	public float scrollX;

	/**
	 * Base sizes at scale 1. cellSize and padding are recomputed from them in each onDraw.
	 */
	int textSize = 12;
	int cellSize = textSize;
	int basePadding = 5;
	int padding = basePadding;
	/**
	 * Box width in cells. The labels take 3 to 4 of them and the values take the rest.
	 */
	int columnCount = 8;

	int borderColor = Color.parseColor("#cc05161d");
	int backgroundColor = Color
			.parseColor("#eeffffff");
	int lineColor = Color
			.parseColor("#88ffffff");
	int textColor = Color.parseColor("#cccccc");

	public final void resetScroll() {
		scrollX = 0;
	}

	public TouchedView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TouchedView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = this.getWidth();
		int h = this.getHeight();
		
		// cellSize and padding follow the screen scale, but the textSize passed to drawText stays
		// at its base value.
		float scale = DisplayUtil.getScale();
		cellSize = Math.round(textSize * scale);
		padding = Math.round(basePadding * scale);

		// Lines and box both need a point, so without data nothing is drawn after the scale
		// update.
		if (data == null || data.getPoints() == null || data.getPoints().size() <= 0)
			return;

		StockPoint p = (StockPoint) data.getPoints().get(selectedIndex);
		float previousClose = data.getPreviousClose();

		ChartCanvas chart = new ChartCanvas(canvas);
		// The band between 8/13 and 9/13 of the height is left without the line.
		chart.drawLine(this.scrollX, 0, this.scrollX, h * 8 / 13, lineColor);
		chart.drawLine(this.scrollX, h * 9 / 13, this.scrollX, h, lineColor);

		int time = p.time;
		String t = TextFormatter.format(time, "sh");
		// Example at scale 1 (cellSize 12, padding 5): the box spans x from w-101 to w-5 and y
		// from 5 to 78. Rows are 17 px tall, starting at y 5. Labels sit in x w-101 to w-58 and
		// values in x w-58 to w-5.
		if (time < 121) {
			RectF[] border = new RectF[2];
			border[0] = new RectF(w - this.cellSize * this.columnCount
					- this.padding, this.padding, w - this.padding, (this.cellSize + this.padding) * 4 + this.padding
					* 2);
			int backgroundColor = this.backgroundColor;
			int borderColor = this.borderColor;
			for (int i = 0; i < 1; i++) {
				RectF rc = border[i];
				chart.drawBox(rc, backgroundColor, borderColor);
			}

			Rect[] l = new Rect[4];
			Rect[] r = new Rect[4];
			for (int i = 0; i < 4; i++) {
				l[i] = new Rect(w - this.cellSize * this.columnCount - this.padding, this.padding
						+ (this.cellSize + this.padding) * i, w - this.cellSize * this.columnCount - this.padding + this.cellSize * 4
						- this.padding, this.padding + (this.cellSize + this.padding) * (i + 1));
				r[i] = new Rect(w - this.cellSize * this.columnCount - this.padding + this.cellSize * 4
						- this.padding, this.padding + (this.cellSize + this.padding) * i, w - this.padding, this.padding
						+ (this.cellSize + this.padding) * (i + 1));
			}

			chart.drawText(l[0], "  时间 :", this.textSize,
					this.textColor);
			chart.drawText(l[1], "  价格 :", this.textSize,
					this.textColor);
			chart.drawText(l[2], "  涨跌 :", this.textSize,
					this.textColor);
			chart.drawText(l[3], "  成交 :", this.textSize,
					this.textColor);

			chart.drawText(r[0], " " + t, this.textSize,
					this.textColor);

			String price = "";
			// stockCode chooses between the wide and the default price format.
			if (FormatUtil.useWideFormat(this.stockCode))
				price = FormatUtil.wideFormat.format(p.price);
			else
				price = FormatUtil.defaultFormat.format(p.price);

			String rate = "0.00";
			double rr = 0;
			// Change in percent against the previous close: a close of 10 and a price of 10.5 give
			// 5.0. With a zero previous close, rate stays "0.00" with no percent sign, and rr = 0
			// picks the color.
			if (previousClose != 0) {
				rr = (p.price - previousClose) * 100 / previousClose;
				rate = FormatUtil.defaultFormat.format(rr) + "%";
			}
			chart.drawText(
					r[1],
					" " + price,
					this.textSize,
					ColorUtil.toColor(ChangeRateUtil.colorFor(rr)));
			chart.drawText(
					r[2],
					" " + rate,
					this.textSize,
					ColorUtil.toColor(ChangeRateUtil.colorFor(rr)));
			chart.drawText(
					r[3],
					" " + p.volume,
					this.textSize,
					ColorUtil.toColor("#ffff00"));
		} else {
			RectF[] border = new RectF[2];
			// Same layout against the left edge. At scale 1 the box spans x 5 to 101, with labels
			// in x 5 to 41 and values in x 41 to 101.
			border[0] = new RectF(this.padding, this.padding, this.cellSize * this.columnCount
					+ this.padding, (this.cellSize + this.padding) * 4 + this.padding * 2);
			int backgroundColor = this.backgroundColor;
			int borderColor = this.borderColor;
			for (int i = 0; i < 1; i++) {
				RectF rc = border[i];
				chart.drawBox(rc, backgroundColor, borderColor);
			}

			Rect[] l = new Rect[4];
			Rect[] r = new Rect[4];
			for (int i = 0; i < 4; i++) {
				l[i] = new Rect(this.padding, this.padding + (this.cellSize + this.padding) * i, this.cellSize * 3 + this.padding,
						this.padding + (this.cellSize + this.padding) * (i + 1));
				r[i] = new Rect(this.cellSize * 3 + this.padding, this.padding
						+ (this.cellSize + this.padding) * i, this.cellSize * this.columnCount + this.padding, this.padding
						+ (this.cellSize + this.padding) * (i + 1));
			}

			chart.drawText(l[0], "  时间 :", this.textSize,
					this.textColor);
			chart.drawText(l[1], "  价格 :", this.textSize,
					this.textColor);
			chart.drawText(l[2], "  涨跌 :", this.textSize,
					this.textColor);
			chart.drawText(l[3], "  成交 :", this.textSize,
					this.textColor);

			chart.drawText(r[0], " " + t, this.textSize,
					this.textColor);

			String price = "";
			if (FormatUtil.useWideFormat(this.stockCode))
				price = FormatUtil.wideFormat.format(p.price);
			else
				price = FormatUtil.defaultFormat.format(p.price);

			String rate = "0.00";
			double rr = 0;
			if (previousClose != 0) {
				rr = (p.price - previousClose) * 100 / previousClose;
				rate = FormatUtil.defaultFormat.format(rr) + "%";
			}
			chart.drawText(
					r[1],
					" " + price,
					this.textSize,
					ColorUtil.toColor(ChangeRateUtil.colorFor(rr)));
			chart.drawText(
					r[2],
					" " + rate,
					this.textSize,
					ColorUtil.toColor(ChangeRateUtil.colorFor(rr)));
			// Volume is always drawn in yellow, whatever rr is.
			chart.drawText(
					r[3],
					" " + p.volume,
					this.textSize,
					ColorUtil.toColor("#ffff00"));
		}
	}

}
