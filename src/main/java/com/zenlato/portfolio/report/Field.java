/*
 * Report item with two string slots, price in part1 and volume in part2, plus the kind character
 * inherited from Item.
 */
package com.zenlato.portfolio.report;

public final class Field extends Item {

	private String part1;
	private String part2;

	public Field() {
	}

	public final String getPrice() {
		return part1;
	}

	public final void setPrice(String part1) {
		this.part1 = part1;
	}

	public final String getVolume() {
		return part2;
	}

	public final void setVolume(String part2) {
		this.part2 = part2;
	}

}
