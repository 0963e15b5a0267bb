package com.zenlato.model;

import java.io.Serializable;

/** One change in an executive's shareholding (F10). */
public final class ManagerHoldChange implements Serializable {

	public String date;
	public String changeNum;
	public String leftNum;
	public String avgPrice;
	public String relatedManager;
	public String post;
	public String relation;
	public String exType;
}
