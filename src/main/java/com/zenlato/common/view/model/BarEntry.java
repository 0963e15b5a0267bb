package com.zenlato.common.view.model;

/**
 * 柱状图的一根柱子: 从base画到value
 */
public final class BarEntry {

	public double x;
	public double base;
	public double value;
	public int color;
	public int altColor;
}
