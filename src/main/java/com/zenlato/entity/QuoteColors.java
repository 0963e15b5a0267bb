package com.zenlato.entity;

public final class QuoteColors {

	private String buy1PriceColor;
	private String buy1VolumeColor;
	private String buy2PriceColor;
	private String buy2VolumeColor;
	private String buy3PriceColor;
	private String buy3VolumeColor;
	private String buy4PriceColor;
	private String buy4VolumeColor;
	private String buy5PriceColor;
	private String buy5VolumeColor;
	private String changeColor;
	private String changePercentColor;
	private String commissionDiffColor;
	private String commissionRatioColor;
	private String eqNumColor;
	private String eqOiColor;
	private String handRatioColor;
	private String highColor;
	private String innerVolumeColor;
	private String lastPriceColor;
	private String listValueColor;
	private String lowColor;
	private String mainNetInflowColor;
	private String netValueColor;
	private String openColor;
	private String outerVolumeColor;
	private String peRatioColor;
	private String preCloseColor;
	private String profitRatioColor;
	private String sell1PriceColor;
	private String sell1VolumeColor;
	private String sell2PriceColor;
	private String sell2VolumeColor;
	private String sell3PriceColor;
	private String sell3VolumeColor;
	private String sell4PriceColor;
	private String sell4VolumeColor;
	private String sell5PriceColor;
	private String sell5VolumeColor;
	private String sellOutRatioColor;
	private String sellQuantityColor;
	private String swingColor;
	private String turnoverColor;
	private String valuationCategoryColor;
	private String valuationColor;
	private String volumeColor;

	public final String getBuy1PriceColor() {
		return buy1PriceColor;
	}

	public final void setBuy1PriceColor(String buy1PriceColor) {
		this.buy1PriceColor = buy1PriceColor;
	}

	public final String getBuy1VolumeColor() {
		return buy1VolumeColor;
	}

	public final void setBuy1VolumeColor(String buy1VolumeColor) {
		this.buy1VolumeColor = buy1VolumeColor;
	}

	public final String getBuy2PriceColor() {
		return buy2PriceColor;
	}

	public final void setBuy2PriceColor(String buy2PriceColor) {
		this.buy2PriceColor = buy2PriceColor;
	}

	public final String getBuy2VolumeColor() {
		return buy2VolumeColor;
	}

	public final void setBuy2VolumeColor(String buy2VolumeColor) {
		this.buy2VolumeColor = buy2VolumeColor;
	}

	public final String getBuy3PriceColor() {
		return buy3PriceColor;
	}

	public final void setBuy3PriceColor(String buy3PriceColor) {
		this.buy3PriceColor = buy3PriceColor;
	}

	public final String getBuy3VolumeColor() {
		return buy3VolumeColor;
	}

	public final void setBuy3VolumeColor(String buy3VolumeColor) {
		this.buy3VolumeColor = buy3VolumeColor;
	}

	public final String getBuy4PriceColor() {
		return buy4PriceColor;
	}

	public final void setBuy4PriceColor(String buy4PriceColor) {
		this.buy4PriceColor = buy4PriceColor;
	}

	public final String getBuy4VolumeColor() {
		return buy4VolumeColor;
	}

	public final void setBuy4VolumeColor(String buy4VolumeColor) {
		this.buy4VolumeColor = buy4VolumeColor;
	}

	public final String getBuy5PriceColor() {
		return buy5PriceColor;
	}

	public final void setBuy5PriceColor(String buy5PriceColor) {
		this.buy5PriceColor = buy5PriceColor;
	}

	public final String getBuy5VolumeColor() {
		return buy5VolumeColor;
	}

	public final void setBuy5VolumeColor(String buy5VolumeColor) {
		this.buy5VolumeColor = buy5VolumeColor;
	}

	public final String getChangeColor() {
		return changeColor;
	}

	public final void setChangeColor(String changeColor) {
		this.changeColor = changeColor;
	}

	public final String getChangePercentColor() {
		return changePercentColor;
	}

	public final void setChangePercentColor(String changePercentColor) {
		this.changePercentColor = changePercentColor;
	}

	public final String getCommissionDiffColor() {
		return commissionDiffColor;
	}

	public final void setCommissionDiffColor(String commissionDiffColor) {
		this.commissionDiffColor = commissionDiffColor;
	}

	public final String getCommissionRatioColor() {
		return commissionRatioColor;
	}

	public final void setCommissionRatioColor(String commissionRatioColor) {
		this.commissionRatioColor = commissionRatioColor;
	}

	public final void setEqNumColor(String eqNumColor) {
		this.eqNumColor = eqNumColor;
	}

	public final void setEqOiColor(String eqOiColor) {
		this.eqOiColor = eqOiColor;
	}

	public final String getHandRatioColor() {
		return handRatioColor;
	}

	public final void setHandRatioColor(String handRatioColor) {
		this.handRatioColor = handRatioColor;
	}

	public final String getHighColor() {
		return highColor;
	}

	public final void setHighColor(String highColor) {
		this.highColor = highColor;
	}

	public final String getInnerVolumeColor() {
		return innerVolumeColor;
	}

	public final void setInnerVolumeColor(String innerVolumeColor) {
		this.innerVolumeColor = innerVolumeColor;
	}

	public final String getLastPriceColor() {
		return lastPriceColor;
	}

	public final void setLastPriceColor(String lastPriceColor) {
		this.lastPriceColor = lastPriceColor;
	}

	public final void setListValueColor(String listValueColor) {
		this.listValueColor = listValueColor;
	}

	public final String getLowColor() {
		return lowColor;
	}

	public final void setLowColor(String lowColor) {
		this.lowColor = lowColor;
	}

	public final void setMainNetInflowColor(String mainNetInflowColor) {
		this.mainNetInflowColor = mainNetInflowColor;
	}

	public final void setNetValueColor(String netValueColor) {
		this.netValueColor = netValueColor;
	}

	public final String getOpenColor() {
		return openColor;
	}

	public final void setOpenColor(String openColor) {
		this.openColor = openColor;
	}

	public final String getOuterVolumeColor() {
		return outerVolumeColor;
	}

	public final void setOuterVolumeColor(String outerVolumeColor) {
		this.outerVolumeColor = outerVolumeColor;
	}

	public final void setPeRatioColor(String peRatioColor) {
		this.peRatioColor = peRatioColor;
	}

	public final String getPreCloseColor() {
		return preCloseColor;
	}

	public final void setPreCloseColor(String preCloseColor) {
		this.preCloseColor = preCloseColor;
	}

	public final void setProfitRatioColor(String profitRatioColor) {
		this.profitRatioColor = profitRatioColor;
	}

	public final String getSell1PriceColor() {
		return sell1PriceColor;
	}

	public final void setSell1PriceColor(String sell1PriceColor) {
		this.sell1PriceColor = sell1PriceColor;
	}

	public final String getSell1VolumeColor() {
		return sell1VolumeColor;
	}

	public final void setSell1VolumeColor(String sell1VolumeColor) {
		this.sell1VolumeColor = sell1VolumeColor;
	}

	public final String getSell2PriceColor() {
		return sell2PriceColor;
	}

	public final void setSell2PriceColor(String sell2PriceColor) {
		this.sell2PriceColor = sell2PriceColor;
	}

	public final String getSell2VolumeColor() {
		return sell2VolumeColor;
	}

	public final void setSell2VolumeColor(String sell2VolumeColor) {
		this.sell2VolumeColor = sell2VolumeColor;
	}

	public final String getSell3PriceColor() {
		return sell3PriceColor;
	}

	public final void setSell3PriceColor(String sell3PriceColor) {
		this.sell3PriceColor = sell3PriceColor;
	}

	public final String getSell3VolumeColor() {
		return sell3VolumeColor;
	}

	public final void setSell3VolumeColor(String sell3VolumeColor) {
		this.sell3VolumeColor = sell3VolumeColor;
	}

	public final String getSell4PriceColor() {
		return sell4PriceColor;
	}

	public final void setSell4PriceColor(String sell4PriceColor) {
		this.sell4PriceColor = sell4PriceColor;
	}

	public final String getSell4VolumeColor() {
		return sell4VolumeColor;
	}

	public final void setSell4VolumeColor(String sell4VolumeColor) {
		this.sell4VolumeColor = sell4VolumeColor;
	}

	public final String getSell5PriceColor() {
		return sell5PriceColor;
	}

	public final void setSell5PriceColor(String sell5PriceColor) {
		this.sell5PriceColor = sell5PriceColor;
	}

	public final String getSell5VolumeColor() {
		return sell5VolumeColor;
	}

	public final void setSell5VolumeColor(String sell5VolumeColor) {
		this.sell5VolumeColor = sell5VolumeColor;
	}

	public final void setSellOutRatioColor(String sellOutRatioColor) {
		this.sellOutRatioColor = sellOutRatioColor;
	}

	public final void setSellQuantityColor(String sellQuantityColor) {
		this.sellQuantityColor = sellQuantityColor;
	}

	public final void setSwingColor(String swingColor) {
		this.swingColor = swingColor;
	}

	public final String getTurnoverColor() {
		return turnoverColor;
	}

	public final void setTurnoverColor(String turnoverColor) {
		this.turnoverColor = turnoverColor;
	}

	public final void setValuationCategoryColor(String valuationCategoryColor) {
		this.valuationCategoryColor = valuationCategoryColor;
	}

	public final void setValuationColor(String valuationColor) {
		this.valuationColor = valuationColor;
	}

	public final String getVolumeColor() {
		return volumeColor;
	}

	public final void setVolumeColor(String volumeColor) {
		this.volumeColor = volumeColor;
	}

}
