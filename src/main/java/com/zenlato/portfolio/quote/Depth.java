package com.zenlato.portfolio.quote;

public final class Depth {

	public Depth() {
	}
	
	private long bidPrice;
	private long bidSize;
	private long askPrice;
	private long askSize;
	private long total;
	private long sequence;

	public final long getBidPrice() {
		return this.bidPrice;
	}
	
	public final void setBidPrice(long bidPlo) {
		this.bidPrice = bidPlo;
	}

	public final long getAskPrice() {
		return this.askPrice;
	}

	public final void setBidSize(long sizeLo) {
		this.bidSize = sizeLo;
	}

	public final void setAskPrice(long askPlo) {
		this.askPrice = askPlo;
	}

	public final long getAskSize() {
		return this.askSize;
	}

	public final void setAskSize(long sizeHi) {
		this.askSize = sizeHi;
	}

	public final long getSequence() {
		return this.sequence;
	}

	public final void setTotal(long tableHi) {
		this.total = tableHi;
	}

	public final void setSequence(long offset) {
		this.sequence = offset;
	}
	
}
