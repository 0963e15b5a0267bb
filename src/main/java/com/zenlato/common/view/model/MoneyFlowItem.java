package com.zenlato.common.view.model;

/**
 * 一天的资金流向: 主力和散户的流入流出
 */
public final class MoneyFlowItem {

	public String date;
	public long mainInflow;
	public long mainOutflow;
	public long retailInflow;
	public long retailOutflow;
}
