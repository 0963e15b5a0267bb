package com.zenlato.model;

import java.io.Serializable;

public final class StockInfo implements Serializable {

	public String number;
	public String code;
	public String name;
	public String pinyin;
	// market prefix of number, e.g. sh / sz
	public String type;
	public String py;

	// new-stock (IPO) details
	public String symbol;
	public String marketType;
	public String issuePrice;
	public String applySymbol;
	public String issueVolume;
	public String onlineIssueVolume;
	public String industryPe;
	public String issuePe;
	public String maxApplyVolume;
	public String maxApplyMoney;
	public String stepDate0;
	public String stepDate1;
	public String stepDate2;
	public String stepDate3;

	public StockInfo(String number, String code, String name, String pinyin, String type, String py) {
		this.number = number;
		this.code = code;
		this.name = name;
		this.pinyin = pinyin;
		this.type = type;
		this.py = py;
	}
}
