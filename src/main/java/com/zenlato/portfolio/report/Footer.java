/*
 * Report item with four string slots named price, volume, extra and amount, held in part1 to part4
 * in that order, plus the kind character inherited from Item.
 */
package com.zenlato.portfolio.report;

public final class Footer extends Item {
	
	private String part1;
	private String part2;
	private String part3;
	private String part4;

	public Footer() {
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

	public final String getExtra() {
		return part3;
	}

	public final void setExtra(String part3) {
		this.part3 = part3;
	}

	public final String getAmount() {
		return part4;
	}

	public final void setAmount(String part4) {
		this.part4 = part4;
	}

}
