package com.zenlato.entity;

/**
 * 板块排行中的一项
 */
public final class StockDetailItem {

	public String symbol;
	public String upRatio;
	public String swing;
	public String changeHandRatio;
	public String priceEarningRatio;
	public String avgPrice;
	public long volumn;
	public long turnover;
	public int upNum;
	public int downNum;
	public int nochangeNum;
	public String changeRatio;
}
