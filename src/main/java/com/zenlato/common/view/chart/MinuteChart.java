package com.zenlato.common.view.chart;

import com.zenlato.graphic.chart.AxisRange;
import com.zenlato.portfolio.quote.Level;

import java.util.ArrayList;
import java.util.List;

/**
 * 分时图数据: 每分钟一个Level(价格,成交量,序号), 以及价格和成交量的坐标范围
 */
public final class MinuteChart {

	private String code;
	private float prevClose;
	private float lastPrice;
	private long totalVolume;
	private long closingVolume;
	private List points = new ArrayList();
	public AxisRange priceRange = new AxisRange();
	public AxisRange volumeRange = new AxisRange();

	public final String getCode() {
		return code;
	}

	public final void setCode(String code) {
		this.code = code;
	}

	public final float getPrevClose() {
		return prevClose;
	}

	public final void setPrevClose(float prevClose) {
		this.prevClose = prevClose;
	}

	public final void setLastPrice(float lastPrice) {
		this.lastPrice = lastPrice;
	}

	public final long getTotalVolume() {
		return totalVolume;
	}

	public final void setTotalVolume(long totalVolume) {
		this.totalVolume = totalVolume;
	}

	public final void setClosingVolume(long closingVolume) {
		this.closingVolume = closingVolume;
	}

	public final void addPoint(Level point) {
		points.add(point);
	}

	public final void removePoint(int index) {
		points.remove(index);
	}

	public final List getPoints() {
		return points;
	}
}
