package com.zenlato.entity;

public final class QuoteSummary {

	private String symbol;
	private String number;
	private String name;
	private String market;
	private String lastPrice;
	private String changeValue;
	private String changeRatio;
	private String preClose;
	private String todayOpen;
	private String todayHigh;
	private String todayLow;
	private String swing;
	private String outerVolume;
	private String innerVolume;
	private String changeHandRatio;
	private String priceEarningRatio;
	private String turnover;
	private String volume;
	private String valuationCategory;
	private String profitRatio;
	private String valuation;
	private String netValue;
	private String sellOutRatio;
	private String sellQuantity;
	private String listValue;
	private String mainNetInflow;
	private QuoteColors colors;

	public final String getSymbol() {
		return symbol;
	}

	public final void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public final void setNumber(String number) {
		this.number = number;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setMarket(String market) {
		this.market = market;
	}

	public final String getLastPrice() {
		return lastPrice;
	}

	public final void setLastPrice(String lastPrice) {
		this.lastPrice = lastPrice;
	}

	public final String getChangeValue() {
		return changeValue;
	}

	public final void setChangeValue(String changeValue) {
		this.changeValue = changeValue;
	}

	public final String getChangeRatio() {
		return changeRatio;
	}

	public final void setChangeRatio(String changeRatio) {
		this.changeRatio = changeRatio;
	}

	public final String getPreClose() {
		return preClose;
	}

	public final void setPreClose(String preClose) {
		this.preClose = preClose;
	}

	public final String getTodayOpen() {
		return todayOpen;
	}

	public final void setTodayOpen(String todayOpen) {
		this.todayOpen = todayOpen;
	}

	public final String getTodayHigh() {
		return todayHigh;
	}

	public final void setTodayHigh(String todayHigh) {
		this.todayHigh = todayHigh;
	}

	public final String getTodayLow() {
		return todayLow;
	}

	public final void setTodayLow(String todayLow) {
		this.todayLow = todayLow;
	}

	public final String getSwing() {
		return swing;
	}

	public final void setSwing(String swing) {
		this.swing = swing;
	}

	public final void setOuterVolume(String outerVolume) {
		this.outerVolume = outerVolume;
	}

	public final void setInnerVolume(String innerVolume) {
		this.innerVolume = innerVolume;
	}

	public final String getChangeHandRatio() {
		return changeHandRatio;
	}

	public final void setChangeHandRatio(String changeHandRatio) {
		this.changeHandRatio = changeHandRatio;
	}

	public final String getPriceEarningRatio() {
		return priceEarningRatio;
	}

	public final void setPriceEarningRatio(String priceEarningRatio) {
		this.priceEarningRatio = priceEarningRatio;
	}

	public final String getTurnover() {
		return turnover;
	}

	public final void setTurnover(String turnover) {
		this.turnover = turnover;
	}

	public final String getVolume() {
		return volume;
	}

	public final void setVolume(String volume) {
		this.volume = volume;
	}

	public final void setValuationCategory(String valuationCategory) {
		this.valuationCategory = valuationCategory;
	}

	public final void setProfitRatio(String profitRatio) {
		this.profitRatio = profitRatio;
	}

	public final void setValuation(String valuation) {
		this.valuation = valuation;
	}

	public final void setNetValue(String netValue) {
		this.netValue = netValue;
	}

	public final void setSellOutRatio(String sellOutRatio) {
		this.sellOutRatio = sellOutRatio;
	}

	public final void setSellQuantity(String sellQuantity) {
		this.sellQuantity = sellQuantity;
	}

	public final void setListValue(String listValue) {
		this.listValue = listValue;
	}

	public final void setMainNetInflow(String mainNetInflow) {
		this.mainNetInflow = mainNetInflow;
	}

	public final void setColors(QuoteColors colors) {
		this.colors = colors;
	}

}
