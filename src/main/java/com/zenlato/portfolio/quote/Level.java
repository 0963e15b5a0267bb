/*
 * Price level with public fields for price, size and count; the two-argument constructor sets
 * count to zero.
 */
package com.zenlato.portfolio.quote;

public final class Level {
	public Level() {
	}

	public Level(float i, int n) {
		this.price = i;
		this.count = 0;
		this.size = n;
	}

	public float price;
	public int count;
	public int size;
}
