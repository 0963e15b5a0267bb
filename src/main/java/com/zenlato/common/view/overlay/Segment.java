/*
 * Holds a start and end AxisRange as public fields, with a list of points exposed only through
 * getPoints.
 */
package com.zenlato.common.view.overlay;

import com.zenlato.graphic.chart.AxisRange;

import java.util.ArrayList;

public final class Segment {

	public AxisRange start;
	public AxisRange end;
	private ArrayList points = new ArrayList();
	public final ArrayList getPoints() {
		return points;
	}

	
}
