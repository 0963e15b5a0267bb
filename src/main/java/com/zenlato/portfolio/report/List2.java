/*
 * Report item with two string slots, volume in part1 and extra in part2, plus the kind character
 * inherited from Item.
 */
package com.zenlato.portfolio.report;

public final class List2 extends Item {
	
	private String part1;
	private String part2;

	public List2() {
	}

	public final String getVolume() {
		return part1;
	}

	public final void setVolume(String part1) {
		this.part1 = part1;
	}

	public final String getExtra() {
		return part2;
	}

	public final void setExtra(String part2) {
		this.part2 = part2;
	}

}
