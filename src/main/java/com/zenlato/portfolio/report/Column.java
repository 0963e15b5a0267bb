package com.zenlato.portfolio.report;

public final class Column extends Item {
	
	private String part1;
	private String part2;
	private String part3;
	private String part4;

	public Column() {
	}

	public final String getPart1() {
		return part1;
	}

	public final void setPart1(String part1) {
		this.part1 = part1;
	}

	public final String getPart2() {
		return part2;
	}

	public final void setPart2(String part2) {
		this.part2 = part2;
	}

	public final String getPart3() {
		return part3;
	}

	public final void setPart3(String part3) {
		this.part3 = part3;
	}

	public final String getPart4() {
		return part4;
	}

	public final void setPart4(String part4) {
		this.part4 = part4;
	}

}
