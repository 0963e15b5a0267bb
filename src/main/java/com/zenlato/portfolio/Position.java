/*
 * Mutable record for a stock position with a symbol, group, rank, display name and free-text
 * remark, plus an id that only the constructors set and clear() overwrites. The remark is read and
 * written through the stock-type accessors, and toString prints only the id, symbol, name and
 * group.
 */
package com.zenlato.portfolio;

public final class Position {
	
	private int id;
	private String stockSymbol;
	private int groupId;
	private int rank;
	private String name;
	private String remark;

	public Position() {
	}
	
	
	public Position(String stockSymbol, int groupId, String remark) {
		this.id = 0;
		this.stockSymbol = stockSymbol;
		this.groupId = groupId;
		this.remark = remark;
	}
	
	public Position(int id, String stockSymbol, int myGroupId, int myRank, String name2, String message) {
		this.id = id;
		this.stockSymbol = stockSymbol;
		this.groupId = myGroupId;
		this.rank = myRank;
		this.name = name2;
		this.remark = message;
	}

	/**
	 * Returns the remark field, which setStockType also writes, so the remark given to a
	 * constructor is what this returns.
	 */
	public final String getStockType() {
		return remark;
	}

	public final void setStockType(String message) {
		this.remark = message;
	}

	public final void setGroupId(int id) {
		this.groupId = id;
	}

	public final int getId() {
		return id;
	}

	public final void setRank(int myRank) {
		this.rank = myRank;
	}

	public final void setSymbol(String stockSymbol2) {
		this.stockSymbol = stockSymbol2;
	}


	/**
	 * Sets id to -1 and leaves every other field unchanged.
	 */
	public final void clear() {
		this.id = -1;
	}

	public final void setStockName(String name2) {
		this.name = name2;
	}

	public final String getSymbol() {
		return stockSymbol;
	}

	public final int getGroupId() {
		return groupId;
	}

	public final int getRank() {
		return rank;
	}

	public final String getStockName() {
		return name;
	}


	/**
	 * Example: id 3, symbol ABC, name Foo and group 2 give "id=3, stockSymbol=ABC,name=Foo,
	 * myGroupId = 2"; rank and remark are left out.
	 */
	public final String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("id=").append(this.id).append(", stockSymbol=").
			append(this.stockSymbol).append(",name=").append(this.name).
			append(", myGroupId = ").append(this.groupId);
		return buffer.toString();
	}
}
