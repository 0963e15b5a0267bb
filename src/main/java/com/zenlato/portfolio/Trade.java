/*
 * Serializable trade record keyed by an order id, holding a stock code, account, market, side,
 * note and timestamp. Every string field has a setter, while the timestamp can only be supplied at
 * construction.
 */
package com.zenlato.portfolio;

import java.io.Serializable;

public final class Trade implements Serializable {

	private String orderId;

	/**
	 * Stock code
	 */
	private String code;
	
	private String account;
	
	private String market;
	
	private String side;
	
	private String note;
	
	private long timestamp;


	public Trade() {
	}
	
	/**
	 * Leaves timestamp at 0, so getTimestamp returns 0 for trades built with this constructor.
	 */
	public Trade(String orderId, String code, String account,
			String market, String side, String note) {
		this.orderId = orderId;
		this.code = code;
		this.account = account;
		this.market = market;
		this.side = side;
		this.note = note;
	}

	public Trade(String orderId, String code, String account,
			String market, String side, String note, long timestamp) {
		this.orderId = orderId;
		this.code = code;
		this.account = account;
		this.market = market;
		this.side = side;
		this.note = note;
		this.timestamp = timestamp;
	}


	/**
	 * No setter exists for this field, so only the seven-argument constructor gives it a nonzero
	 * value.
	 */
	public final long getTimestamp() {
		return this.timestamp;
	}


	public final void setCode(String code) {
		this.code = code;
	}

	public final String getCode() {
		return code;
	}

	public final void setAccount(String account) {
		this.account = account;
	}

	public final String getAccount() {
		return account;
	}

	public final void setMarket(String market) {
		this.market = market;
	}

	public final String getMarket() {
		return market;
	}

	public final void setSide(String side) {
		this.side = side;
	}

	public final String getSide() {
		return side;
	}

	public final void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public final String getOrderId() {
		return orderId;
	}

	public final void setNote(String note) {
		this.note = note;
	}

	public final String getNote() {
		return note;
	}	
	
	/**
	 * Joins code, account and side with underscores, so code 600000, account A1 and side B give
	 * "600000_A1_B"; a null field prints as "null".
	 */
	public final String toString() {
		return this.code + "_" + this.account + "_" + this.side;
	}
	
}
