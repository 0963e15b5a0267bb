/*
 * Mutable price bar holding an opening price, start and end times and a span, each filled through
 * its setter.
 */
package com.zenlato.portfolio.quote;

public final class Candle {

	public Candle() {
	}

	/**
	 * The open price is a float, while start, end and span are longs.
	 */
	private float open;
	private long start;
	private long end;

	private long span;
	public final float getOpen() {
		return this.open;
	}
	public final void setOpen(float open) {
		this.open = open;
	}
	public final void setStart(long start) {
		this.start = start;
	}
	public final long getStart() {
		return this.start;
	}
	public final void setEnd(long end) {
		this.end = end;
	}
	public final long getEnd() {
		return this.end;
	}
	public final void setSpan(long leap) {
		this.span = leap;
	}


}
