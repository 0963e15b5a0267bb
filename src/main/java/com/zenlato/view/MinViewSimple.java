/*
 * Draws the price part of the intraday chart alone, using the whole view as one gridded area with
 * no title strip or volume area. With data set, each StockPoint becomes a price point and a
 * running-average point. The average is drawn as a yellow curve, the prices are plotted, and the
 * returned positions are kept in points.
 */
package com.zenlato.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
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

public class MinViewSimple extends View {
	public List points;
	public String label;

	private ChartData data;

	public MinViewSimple(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MinViewSimple(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void setData(ChartData data) {
		this.data = data;
	}

	@Override
	public void onDraw(Canvas canvas) {
		final int UpBandBorderColor = Color.parseColor("#ffff6666");
		final int UpBandFillColor = Color.parseColor("#ff00ff66");
		final int DownBandColor = Color.parseColor("#ffcccccc");

		final int w = getWidth();
		final int h = getHeight();

		ChartCanvas chart = new ChartCanvas(canvas);

		// One area fills the view, from x 0 to w - 1 and y 1 to h - 1.
		Rect upRc = new Rect(0, 1, w - 1, h - 1);
		chart.drawGrid(upRc, 4);

		// Without data only the empty grid is drawn.
		if (data == null) {
			return;
		}

		List pp = data.getPoints();
		final List ccs = new ArrayList();
		final List aps = new ArrayList();

		float sum = 0f;
		for (int i = 0; i < pp.size(); i++) {
			PointF cp = new PointF();
			StockPoint sp = (StockPoint) pp.get(i);
			cp.x = sp.time;
			cp.y = sp.price;
			ccs.add(cp);
			// The i-th average is the sum of the first i + 1 prices divided by i + 1, rounded half
			// up to three places. The sum is a float, so the mean carries float rounding before
			// that step.
			sum += sp.price;
			BigDecimal avg = new BigDecimal(sum / (i + 1)).setScale(3,
					BigDecimal.ROUND_HALF_UP);
			PointF ap = new PointF();
			ap.x = sp.time;
			ap.y = avg.floatValue();
			aps.add(ap);
		}

		final List left = new ArrayList();
		final List top = new ArrayList();
		ChartScale.fillScale(data.xLabels, left, top, label);
		// fill bands
		chart.drawBand(upRc, left, top, UpBandBorderColor, UpBandFillColor,
				DownBandColor);
		chart.drawCurve(upRc, data.xLabels, aps, Color.YELLOW);
		// Replaced on each draw with data.
		this.points = chart.plotPoints(upRc, data.xLabels, ccs);
	}
}
