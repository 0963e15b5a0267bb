package com.zenlato.entity;

public final class QuoteData {

	private String symbol;
	private String number;
	private String name;
	private String market;
	private String lastPrice;
	private String change;
	private String changePercent;
	private String preClose;
	private String open;
	private String high;
	private String low;
	private String swing;
	private String outerVolume;
	private String innerVolume;
	private String peRatio;
	private String handRatio;
	private String buy1Price;
	private String buy1Volume;
	private String eqNum;
	private String eqOi;
	private String currentAmplitude;
	private String chowHigh;
	private String turnover;
	private String volume;
	private String commissionDiff;
	private String commissionRatio;
	private String buy2Price;
	private String buy2Volume;
	private String buy3Price;
	private String buy3Volume;
	private String buy4Price;
	private String buy4Volume;
	private String buy5Price;
	private String buy5Volume;
	private String sell1Price;
	private String sell1Volume;
	private String sell2Price;
	private String sell2Volume;
	private String sell3Price;
	private String sell3Volume;
	private String sell4Price;
	private String sell4Volume;
	private String sell5Price;
	private String sell5Volume;
	private QuoteColors colors;
	private String time;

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

	public final String getChange() {
		return change;
	}

	public final void setChange(String change) {
		this.change = change;
	}

	public final String getChangePercent() {
		return changePercent;
	}

	public final void setChangePercent(String changePercent) {
		this.changePercent = changePercent;
	}

	public final String getPreClose() {
		return preClose;
	}

	public final void setPreClose(String preClose) {
		this.preClose = preClose;
	}

	public final String getOpen() {
		return open;
	}

	public final void setOpen(String open) {
		this.open = open;
	}

	public final String getHigh() {
		return high;
	}

	public final void setHigh(String high) {
		this.high = high;
	}

	public final String getLow() {
		return low;
	}

	public final void setLow(String low) {
		this.low = low;
	}

	public final void setSwing(String swing) {
		this.swing = swing;
	}

	public final String getOuterVolume() {
		return outerVolume;
	}

	public final void setOuterVolume(String outerVolume) {
		this.outerVolume = outerVolume;
	}

	public final String getInnerVolume() {
		return innerVolume;
	}

	public final void setInnerVolume(String innerVolume) {
		this.innerVolume = innerVolume;
	}

	public final String getPeRatio() {
		return peRatio;
	}

	public final void setPeRatio(String peRatio) {
		this.peRatio = peRatio;
	}

	public final String getHandRatio() {
		return handRatio;
	}

	public final void setHandRatio(String handRatio) {
		this.handRatio = handRatio;
	}

	public final String getBuy1Price() {
		return buy1Price;
	}

	public final void setBuy1Price(String buy1Price) {
		this.buy1Price = buy1Price;
	}

	public final String getBuy1Volume() {
		return buy1Volume;
	}

	public final void setBuy1Volume(String buy1Volume) {
		this.buy1Volume = buy1Volume;
	}

	public final void setEqNum(String eqNum) {
		this.eqNum = eqNum;
	}

	public final String getEqNum() {
		return eqNum;
	}

	public final void setEqOi(String eqOi) {
		this.eqOi = eqOi;
	}

	public final String getEqOi() {
		return eqOi;
	}

	public final void setCurrentAmplitude(String currentAmplitude) {
		this.currentAmplitude = currentAmplitude;
	}

	public final String getCurrentAmplitude() {
		return currentAmplitude;
	}

	public final void setChowHigh(String chowHigh) {
		this.chowHigh = chowHigh;
	}

	public final String getChowHigh() {
		return chowHigh;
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

	public final String getCommissionDiff() {
		return commissionDiff;
	}

	public final void setCommissionDiff(String commissionDiff) {
		this.commissionDiff = commissionDiff;
	}

	public final String getCommissionRatio() {
		return commissionRatio;
	}

	public final void setCommissionRatio(String commissionRatio) {
		this.commissionRatio = commissionRatio;
	}

	public final String getBuy2Price() {
		return buy2Price;
	}

	public final void setBuy2Price(String buy2Price) {
		this.buy2Price = buy2Price;
	}

	public final String getBuy2Volume() {
		return buy2Volume;
	}

	public final void setBuy2Volume(String buy2Volume) {
		this.buy2Volume = buy2Volume;
	}

	public final String getBuy3Price() {
		return buy3Price;
	}

	public final void setBuy3Price(String buy3Price) {
		this.buy3Price = buy3Price;
	}

	public final String getBuy3Volume() {
		return buy3Volume;
	}

	public final void setBuy3Volume(String buy3Volume) {
		this.buy3Volume = buy3Volume;
	}

	public final String getBuy4Price() {
		return buy4Price;
	}

	public final void setBuy4Price(String buy4Price) {
		this.buy4Price = buy4Price;
	}

	public final String getBuy4Volume() {
		return buy4Volume;
	}

	public final void setBuy4Volume(String buy4Volume) {
		this.buy4Volume = buy4Volume;
	}

	public final String getBuy5Price() {
		return buy5Price;
	}

	public final void setBuy5Price(String buy5Price) {
		this.buy5Price = buy5Price;
	}

	public final String getBuy5Volume() {
		return buy5Volume;
	}

	public final void setBuy5Volume(String buy5Volume) {
		this.buy5Volume = buy5Volume;
	}

	public final String getSell1Price() {
		return sell1Price;
	}

	public final void setSell1Price(String sell1Price) {
		this.sell1Price = sell1Price;
	}

	public final String getSell1Volume() {
		return sell1Volume;
	}

	public final void setSell1Volume(String sell1Volume) {
		this.sell1Volume = sell1Volume;
	}

	public final String getSell2Price() {
		return sell2Price;
	}

	public final void setSell2Price(String sell2Price) {
		this.sell2Price = sell2Price;
	}

	public final String getSell2Volume() {
		return sell2Volume;
	}

	public final void setSell2Volume(String sell2Volume) {
		this.sell2Volume = sell2Volume;
	}

	public final String getSell3Price() {
		return sell3Price;
	}

	public final void setSell3Price(String sell3Price) {
		this.sell3Price = sell3Price;
	}

	public final String getSell3Volume() {
		return sell3Volume;
	}

	public final void setSell3Volume(String sell3Volume) {
		this.sell3Volume = sell3Volume;
	}

	public final String getSell4Price() {
		return sell4Price;
	}

	public final void setSell4Price(String sell4Price) {
		this.sell4Price = sell4Price;
	}

	public final String getSell4Volume() {
		return sell4Volume;
	}

	public final void setSell4Volume(String sell4Volume) {
		this.sell4Volume = sell4Volume;
	}

	public final String getSell5Price() {
		return sell5Price;
	}

	public final void setSell5Price(String sell5Price) {
		this.sell5Price = sell5Price;
	}

	public final String getSell5Volume() {
		return sell5Volume;
	}

	public final void setSell5Volume(String sell5Volume) {
		this.sell5Volume = sell5Volume;
	}

	public final QuoteColors getColors() {
		return colors;
	}

	public final void setColors(QuoteColors colors) {
		this.colors = colors;
	}

	public final String getTime() {
		return time;
	}

	public final void setTime(String time) {
		this.time = time;
	}

}
