package com.zenlato.portfolio;

public final class UserMark {

	private int id;
	private String symbol;
	private String content;
	private String markTime;

	public UserMark(int id, String symbol, String content, String markTime) {
		this.id = id;
		this.symbol = symbol;
		this.content = content;
		this.markTime = markTime;
	}

	public final int getId() {
		return id;
	}

	public final String getSymbol() {
		return symbol;
	}

	public final String getContent() {
		return content;
	}

	public final String getMarkTime() {
		return markTime;
	}
}
