package com.zenlato.portfolio.report;

public final class Section extends Item {
	
	private String part1;
	private String part2;
	private String part3;
	private String part4;
	private String part5;
	private String part6;

	public Section() {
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

	public final String getPart5() {
		return part5;
	}

	public final void setPart5(String part5) {
		this.part5 = part5;
	}

	public final String getPart6() {
		return part6;
	}

	public final void setPart6(String part6) {
		this.part6 = part6;
	}

}
