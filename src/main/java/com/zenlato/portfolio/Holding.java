/*
 * Plain holding record that ties a stock symbol and name to a numeric id and a group id; the id is
 * set only by the constructors, and the group id is the one value a setter can change afterwards.
 */
package com.zenlato.portfolio;

public final class Holding {

	private int id;
	private String stockSymbol;
	private String name;
	private int groupId;
	
	public Holding() {
	}
	
	public Holding(int id, String stockSymbol, String name, int groupId) {
		this.id = id;
		this.stockSymbol = stockSymbol;
		this.name = name;
		this.groupId = groupId;
	}
	
	
	/**
	 * Sets id to 0 explicitly and leaves groupId at its default of 0.
	 */
	public Holding(String stockSymbol, String name) {
		this.id = 0;
		this.stockSymbol = stockSymbol;
		this.name = name;
	}


	/**
	 * The byte argument is ignored; id and group are left unset.
	 */
	public Holding(String stockSymbol2, String name2, byte b) {
		this.stockSymbol = stockSymbol2;
		this.name = name2;
	}


	public final int getId() {
		return id;
	}

	public final void setGroupId(int myGroupId) {
		this.groupId = myGroupId;
	}

	public final String getStockSymbol() {
		return stockSymbol;
	}

	public final String getName() {
		return name;
	}

	public final int getGroupId() {
		return groupId;
	}

}
