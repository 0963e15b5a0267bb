/*
 * Mutable snapshot of a last price, a timestamp, a side character and a label, each set and read
 * through its own accessors.
 */
package com.zenlato.portfolio.quote;

public final class Snapshot {
	
	private char side;
	
	private String label;
	
	private float last;

	private long stamp;

	public Snapshot() {
	}

	public final float getLast() {
		return this.last;
	}

	public final void setSide(char c) {
		this.side = c;
	}

	public final void setLast(float last) {
		this.last = last;
	}

	public final void setStamp(long stamp) {
		this.stamp = stamp;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final long getStamp() {
		return this.stamp;
	}

	public final char getSide() {
		return this.side;
	}

	public final String getLabel() {
		return this.label;
	}
	
	/**
	 * Example: last 10.5, stamp 100, side B and label x give "10.5,100, B, x"; only the first
	 * separator has no space after it.
	 */
	public final String toString() {
		return this.last + "," + this.stamp + ", " + this.side + ", " + this.label;
	}

}
