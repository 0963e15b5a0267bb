/*
 * Report item with two string slots, price in part1 and color in part2, plus the kind character
 * inherited from Item.
 */
package com.zenlato.portfolio.report;

public final class Quote extends Item {
	
	private String part1;
	private String part2;

	public Quote() {
	}

	public final String getPrice() {
		return part1;
	}

	public final void setPrice(String part1) {
		this.part1 = part1;
	}

	public final String getColor() {
		return part2;
	}

	public final void setColor(String part2) {
		this.part2 = part2;
	}

}
