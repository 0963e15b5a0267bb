/*
 * Mutable trade tick holding a float price, a long time and volume, a flag character and a double
 * turnover, each filled by its setter and read by its getter.
 */
package com.zenlato.portfolio.quote;

public final class Tick {

	public Tick() {
	}

	private float price;
	private long time;
	private long volume;
	private char flag;
	
	private double turnover;
	
	public final float getPrice() {
		return this.price;
	}

	public final void setFlag(char c) {
		this.flag = c;
	}

	public final void setPrice(float price) {
		this.price = price;
	}

	/**
	 * Stores the stamp argument in time, which getTime returns.
	 */
	public final void setTime(long stamp) {
		this.time = stamp;
	}

	public final void setTurnover(double turnover) {
		this.turnover = turnover;
	}

	public final long getTime() {
		return this.time;
	}

	public final void setVolume(long volume) {
		this.volume = volume;
	}

	public final long getVolume() {
		return this.volume;
	}

	public final char getFlag() {
		return this.flag;
	}

	public final double getTurnover() {
		return this.turnover;
	}

	
}
