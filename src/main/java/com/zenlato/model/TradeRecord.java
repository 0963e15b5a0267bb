package com.zenlato.model;

public final class TradeRecord {

	private String orderId;
	private String symbol;
	private String stockCode;
	private String stockName;
	private String stockType;
	private String price;
	private String type;
	private String volume;
	private String date;
	private String time;
	private String status;

	public final String getOrderId() {
		return orderId;
	}

	public final void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public final String getSymbol() {
		return symbol;
	}

	public final void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public final String getStockCode() {
		return stockCode;
	}

	public final void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public final String getStockName() {
		return stockName;
	}

	public final void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public final String getStockType() {
		return stockType;
	}

	public final void setStockType(String stockType) {
		this.stockType = stockType;
	}

	public final String getPrice() {
		return price;
	}

	public final void setPrice(String price) {
		this.price = price;
	}

	public final String getType() {
		return type;
	}

	public final void setType(String type) {
		this.type = type;
	}

	public final String getVolume() {
		return volume;
	}

	public final void setVolume(String volume) {
		this.volume = volume;
	}

	public final String getDate() {
		return date;
	}

	public final void setDate(String date) {
		this.date = date;
	}

	public final String getTime() {
		return time;
	}

	public final void setTime(String time) {
		this.time = time;
	}

	public final String getStatus() {
		return status;
	}

	public final void setStatus(String status) {
		this.status = status;
	}
}
