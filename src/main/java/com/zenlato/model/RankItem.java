package com.zenlato.model;

public final class RankItem {

	public int id;
	public String symbol;
	public int groupId;
	public int rank;
	public String name;
	public String type;

	public RankItem() {
	}

	public RankItem(int id, String symbol, int groupId, int rank, String name, String type) {
		this.id = id;
		this.symbol = symbol;
		this.groupId = groupId;
		this.rank = rank;
		this.name = name;
		this.type = type;
	}
}
