/*
 * Draws an intraday chart in three stacked areas: a price area with bands, a thin titled strip,
 * and a volume area. onDraw always draws the grids and the strip first. Once setData has supplied
 * a ChartData, it turns the StockPoint list into price, running-average and volume series and
 * hands them to ChartCanvas. The Point list that plotPoints returns is stored in points, which
 * findNearestPoint searches, so a lookup finds a point only after a draw with data.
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

import com.zenlato.stock.model.StockPoint;
import com.zenlato.graphic.ChartCanvas;
import com.zenlato.graphic.scale.ChartScale;
import com.zenlato.view.chart.ChartData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MinView extends View {
	/**
	 * Raw list that is read back as android.graphics.Point; each draw with data replaces it.
	 */
	public List points;
	public String label;

	private ChartData data;

	public MinView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MinView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final ChartData getData() {
		return data;
	}

	public final void setData(ChartData data) {
		this.data = data;
	}

	/**
	 * Returns {index, x} of the plotted point whose x is closest to the given x, or {0, 0} when
	 * nothing has been plotted. The strict less-than keeps the earlier index on ties. Example:
	 * point x values 10, 30 and 50 with x = 22 give distances 12, 8 and 28, so the result is {1,
	 * 30}.
	 */
	public final int[] findNearestPoint(int x) {
		int[] nearest = new int[2];

		if (points == null || points.isEmpty()) {
			return nearest;
		}

		int dis = Math.abs(x - ((Point) points.get(0)).x);
		nearest[0] = 0;
		nearest[1] = ((Point) points.get(0)).x;

		for (int i = 1; i < points.size(); i++) {
			Point point = (Point) points.get(i);
			int d = Math.abs(point.x - x);
			if (d < dis) {
				dis = d;
				nearest[0] = i;
				nearest[1] = point.x;
			}
		}

		return nearest;
	}

	@Override
	public void onDraw(Canvas canvas) {
		final int UpBandBorderColor = Color.parseColor("#ffff6666");
		final int UpBandFillColor = Color.parseColor("#ff00ff66");
		final int DownBandColor = Color.parseColor("#ffcccccc");

		final int w = getWidth();
		final int h = getHeight();

		ChartCanvas chart = new ChartCanvas(canvas);

		// Height is split 8/13, 1/13 and 4/13. With h = 130 the three rects span y 1–80, 80–90 and
		// 90–129.
		Rect upRc = new Rect(0, 1, w - 1, h * 8 / 13);
		chart.drawGrid(upRc, 4);

		Rect middleRc = new Rect(0, h * 8 / 13, w - 1, h * 9 / 13);
		chart.fillBackground(middleRc, Color.RED);
		chart.drawTitle(middleRc, "sh");

		Rect downRc = new Rect(0, h * 9 / 13, w - 1, h - 1);
		chart.drawGrid(downRc, 2);

		// Grids and strip are drawn before this check, so an empty view still shows its frame.
		if (data == null) {
			return;
		}

		List pp = data.getPoints();

		final List ccs = new ArrayList();
		final List vps = new ArrayList();
		final List aps = new ArrayList();

		float sum = 0f;
		for (int i = 0; i < pp.size(); i++) {
			PointF cp = new PointF();
			StockPoint sp = (StockPoint) pp.get(i);
			cp.x = sp.time;
			cp.y = sp.price;
			ccs.add(cp);
			sum += sp.price;
			// Running mean of all prices so far, rounded half up to three places. Prices 10.0,
			// 10.5 and 11.2 give 10.000, 10.250 and 10.567.
			BigDecimal avg = new BigDecimal(sum / (i + 1)).setScale(3,
					BigDecimal.ROUND_HALF_UP);
			PointF ap = new PointF();
			ap.x = sp.time;
			ap.y = avg.floatValue();
			aps.add(ap);

			PointF v = new PointF();
			v.x = sp.time;
			v.y = sp.volume;
			vps.add(v);
		}

		final List left = new ArrayList();
		final List top = new ArrayList();
		ChartScale.fillScale(data.xLabels, left, top, label);
		// fill bands
		chart.drawBand(upRc, left, top, UpBandBorderColor, UpBandFillColor,
				DownBandColor);
		chart.drawCurve(upRc, data.xLabels, aps, Color.YELLOW);
		// Keeps the plotted screen positions so findNearestPoint can map a touch x to a data
		// index.
		this.points = chart.plotPoints(upRc, data.xLabels, ccs);
		chart.drawVolume(downRc, data.yLabels, ccs, vps, UpBandBorderColor,
				UpBandFillColor);
	}
}
