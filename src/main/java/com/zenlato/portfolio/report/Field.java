package com.zenlato.portfolio.report;

public final class Field extends Item {

	private String part1;
	private String part2;

	public Field() {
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

}
