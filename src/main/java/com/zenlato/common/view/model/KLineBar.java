package com.zenlato.common.view.model;

/**
 * 一根K线的数据, 按时间排序(TreeSet用来排序去重)
 */
public final class KLineBar implements Comparable {

	public float open;
	public float high;
	public float low;
	public float close;
	public long volume;
	public long amount;
	// 在数据包中的序号
	public int index;
	// 在可见K线中的序号
	public int position;
	public String time;
	// 除权标记
	public boolean marked;
	public String markTime;
	public String markText;

	public final float getOpen() {
		return open;
	}

	public final void setOpen(float open) {
		this.open = open;
	}

	public final float getHigh() {
		return high;
	}

	public final void setHigh(float high) {
		this.high = high;
	}

	public final float getLow() {
		return low;
	}

	public final void setLow(float low) {
		this.low = low;
	}

	public final float getClose() {
		return close;
	}

	public final void setClose(float close) {
		this.close = close;
	}

	public final long getVolume() {
		return volume;
	}

	public final void setVolume(long volume) {
		this.volume = volume;
	}

	public final void setAmount(long amount) {
		this.amount = amount;
	}

	public final void setIndex(int index) {
		this.index = index;
	}

	public final void setPosition(int position) {
		this.position = position;
	}

	public final String getTime() {
		return time;
	}

	public final void setTime(String time) {
		this.time = time;
	}

	public final int compareTo(Object another) {
		return time.compareTo(((KLineBar) another).time);
	}
}
