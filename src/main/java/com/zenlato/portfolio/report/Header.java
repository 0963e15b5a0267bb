/*
 * Report item with six string slots: price, change and ratio in part1 to part3, then extra1,
 * extra2 and extra3 in part4 to part6, plus the kind character from Item.
 */
package com.zenlato.portfolio.report;

public final class Header extends Item {
	
	private String part1;
	private String part2;
	private String part3;
	private String part4;
	private String part5;
	private String part6;


	public Header() {
	}

	public final String getPrice() {
		return part1;
	}

	public final void setPrice(String part1) {
		this.part1 = part1;
	}

	public final String getChange() {
		return part2;
	}

	public final void setChange(String part2) {
		this.part2 = part2;
	}

	public final String getRatio() {
		return part3;
	}

	public final void setRatio(String part3) {
		this.part3 = part3;
	}

	/**
	 * extra1 maps to part4, because price, change and ratio already fill part1 to part3.
	 */
	public final String getExtra1() {
		return part4;
	}

	public final void setExtra1(String part4) {
		this.part4 = part4;
	}

	public final String getExtra2() {
		return this.part5;
	}

	public final void setExtra2(String part5) {
		this.part5 = part5;
	}

	public final String getExtra3() {
		return this.part6;
	}

	public final void setExtra3(String part6) {
		this.part6 = part6;
	}

}
