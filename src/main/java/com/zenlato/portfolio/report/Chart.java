/*
 * Report item with two string slots, price in part1 and extra in part2, plus the kind character
 * inherited from Item.
 */
package com.zenlato.portfolio.report;

public final class Chart extends Item {
	
	private String part1;
	private String part2;

	public Chart() {
	}

	public final String getPrice() {
		return part1;
	}

	public final void setPrice(String part1) {
		this.part1 = part1;
	}

	public final String getExtra() {
		return part2;
	}

	public final void setExtra(String part2) {
		this.part2 = part2;
	}

}
