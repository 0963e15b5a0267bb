package com.zenlato.model;

public final class HoldingItem2 {

	private String symbol;
	private String stockName;
	private String stockType;
	private double buyPrice;
	private int sellNum;
	private double profitLoss;
	private String profitLossRatio;
	private int color;

	public final String getSymbol() {
		return symbol;
	}

	public final void setSymbol(String symbol) {
		this.symbol = symbol;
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

	public final double getBuyPrice() {
		return buyPrice;
	}

	public final void setBuyPrice(double buyPrice) {
		this.buyPrice = buyPrice;
	}

	public final int getSellNum() {
		return sellNum;
	}

	public final void setSellNum(int sellNum) {
		this.sellNum = sellNum;
	}

	public final double getProfitLoss() {
		return profitLoss;
	}

	public final void setProfitLoss(double profitLoss) {
		this.profitLoss = profitLoss;
	}

	public final String getProfitLossRatio() {
		return profitLossRatio;
	}

	public final void setProfitLossRatio(String profitLossRatio) {
		this.profitLossRatio = profitLossRatio;
	}

	public final int getColor() {
		return color;
	}

	public final void setColor(int color) {
		this.color = color;
	}
}
