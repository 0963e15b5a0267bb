package com.zenlato.model;

public final class HoldingItem {

	private String stockCode;
	private String stockName;
	private String fullCode;
	private String market;
	private String stockNumber;
	private String numberCanSell;
	private String buyPrice;
	private String buyCost;
	private String latestPrice;
	private String currentMarketValue;
	private String floatProfit;
	private String profitRatio;
	private int floatProfitColor;
	private String changeAmount;
	private String changePercent;
	private int changeColor;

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

	public final String getFullCode() {
		return fullCode;
	}

	public final void setFullCode(String fullCode) {
		this.fullCode = fullCode;
	}

	public final String getMarket() {
		return market;
	}

	public final void setMarket(String market) {
		this.market = market;
	}

	public final String getStockNumber() {
		return stockNumber;
	}

	public final void setStockNumber(String stockNumber) {
		this.stockNumber = stockNumber;
	}

	public final String getNumberCanSell() {
		return numberCanSell;
	}

	public final void setNumberCanSell(String numberCanSell) {
		this.numberCanSell = numberCanSell;
	}

	public final String getBuyPrice() {
		return buyPrice;
	}

	public final void setBuyPrice(String buyPrice) {
		this.buyPrice = buyPrice;
	}

	public final String getBuyCost() {
		return buyCost;
	}

	public final void setBuyCost(String buyCost) {
		this.buyCost = buyCost;
	}

	public final String getLatestPrice() {
		return latestPrice;
	}

	public final void setLatestPrice(String latestPrice) {
		this.latestPrice = latestPrice;
	}

	public final String getCurrentMarketValue() {
		return currentMarketValue;
	}

	public final void setCurrentMarketValue(String currentMarketValue) {
		this.currentMarketValue = currentMarketValue;
	}

	public final String getFloatProfit() {
		return floatProfit;
	}

	public final void setFloatProfit(String floatProfit) {
		this.floatProfit = floatProfit;
	}

	public final String getProfitRatio() {
		return profitRatio;
	}

	public final void setProfitRatio(String profitRatio) {
		this.profitRatio = profitRatio;
	}

	public final int getFloatProfitColor() {
		return floatProfitColor;
	}

	public final void setFloatProfitColor(int floatProfitColor) {
		this.floatProfitColor = floatProfitColor;
	}

	public final String getChangeAmount() {
		return changeAmount;
	}

	public final void setChangeAmount(String changeAmount) {
		this.changeAmount = changeAmount;
	}

	public final String getChangePercent() {
		return changePercent;
	}

	public final void setChangePercent(String changePercent) {
		this.changePercent = changePercent;
	}

	public final int getChangeColor() {
		return changeColor;
	}

	public final void setChangeColor(int changeColor) {
		this.changeColor = changeColor;
	}
}
