/*
 * Holds a named list of Level items together with two AxisRange corners and display settings such
 * as opacity, rotation, order and creation time.
 */
package com.zenlato.common.view.overlay;

import com.zenlato.graphic.chart.AxisRange;
import com.zenlato.portfolio.quote.Level;

import java.util.ArrayList;
import java.util.List;

public final class MinuteChart {

	private String name;
	private List items;
	public AxisRange topLeft;
	public AxisRange bottomRight;
	private int order;
	private float opacity;
	private float rotation;
	private long createdAt;
	/**
	 * Allocates both corners and the item list, so none of them is null after construction.
	 */
	public MinuteChart()
	{
		super();
		this.topLeft = new AxisRange();
		this.bottomRight = new AxisRange();
		this.items = new ArrayList();
	}

	public final long getCreatedAt() {
		return createdAt;
	}
	public final void setOpacity(float opacity) {
		this.opacity = opacity;
	}

	public final void setOrder(int order) {
		this.order = order;
	}

	public final void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}

	public final void addItem(Level item) {
		this.items.add(item);
	}

	public final void setName(String name) {
		this.name = name;
	}


	public final String getName() {
		return name;
	}


	public final void setRotation(float rotation) {
		this.rotation = rotation;
	}


	/**
	 * Removes by position; an index outside 0..size-1 throws IndexOutOfBoundsException.
	 */
	public final void removeItem(int index) {
		this.items.remove(index);
	}

	public final float getOpacity() {
		return opacity;
	}

	/**
	 * Returns the live list, not a copy, so changes made through it alter this chart's items.
	 */
	public final List getItems() {
		return items;
	}

	
}
