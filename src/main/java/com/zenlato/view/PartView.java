/*
 * Draws a chart from a ChartSeries in two areas. The top two thirds hold a banded grid with a
 * yellow running-average curve and a white curve of the values. The bottom third holds a grid with
 * the volume drawing. Each ChartPoint supplies x, value (for both curves) and extra (for the
 * volume series). Unlike the StockPoint views, the average is not rounded and no plotted positions
 * are kept.
 */
package com.zenlato.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.zenlato.graphic.ChartCanvas;
import com.zenlato.graphic.scale.ChartScale;
import com.zenlato.view.chart.ChartPoint;
import com.zenlato.view.chart.ChartSeries;

import java.util.ArrayList;

public class PartView extends View {
	private ChartSeries series;

	public PartView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public PartView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onDraw(final Canvas canvas) {
		final int UpBandBorderColor = Color.parseColor("#ffff6666");
		final int UpBandFillColor = Color.parseColor("#ff00ff66");
		final int DownBandColor = Color.parseColor("#ffcccccc");

		final int w = this.getWidth();
		final int h = this.getHeight();

		// Upper area is the top two thirds. The lower area, built later, takes the rest; both
		// start one pixel in from the left.
		final Rect upRc = new Rect(1, 1, w - 1, h * 2 / 3);

		final ChartCanvas chart = new ChartCanvas(canvas);

		chart.drawGrid(upRc, 4);

		// With no series only the upper grid is drawn. The lower grid comes after the data steps,
		// so it appears only when a series exists.
		final ChartSeries cs = series;
		if (cs == null) {
			return;
		}
		final ArrayList pp = cs.getPoints();

		final ArrayList ccs = new ArrayList();
		final ArrayList vps = new ArrayList();
		final ArrayList aps = new ArrayList();

		float sum = 0;
		for (int i = 0; i < pp.size(); i++) {
			final PointF cp = new PointF();
			final ChartPoint sp = (ChartPoint) pp.get(i);
			cp.x = sp.x;
			cp.y = sp.value;
			ccs.add(cp);
			sum += sp.value;
			final PointF ap = new PointF();
			ap.x = sp.x;
			// Unrounded mean of the values so far; values 2, 4 and 9 give averages 2, 3 and 5.
			ap.y = sum / (i + 1);
			aps.add(ap);
			final PointF v = new PointF();
			v.x = sp.x;
			v.y = sp.extra;
			vps.add(v);
		}

		final ArrayList left = new ArrayList();
		final ArrayList top = new ArrayList();
		// This overload takes no label, unlike the one the StockPoint views call.
		ChartScale.fillScale(cs.xLabels, left, top);
		// fill bands
		chart.drawBand(upRc, left, top, UpBandBorderColor, UpBandFillColor,
				DownBandColor);
		chart.drawCurve(upRc, cs.xLabels, aps, Color.YELLOW);
		chart.drawCurve(upRc, cs.xLabels, ccs, Color.WHITE);

		final Rect downRc = new Rect(1, h * 2 / 3, w - 1, h - 1);
		chart.drawGrid(downRc, 2);

		chart.drawVolume(downRc, cs.yLabels, ccs, vps, UpBandBorderColor,
				UpBandFillColor);
	}
}
