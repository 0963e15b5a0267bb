/*
 * Mutable holder of six long values whose accessors use flow names over bid and ask fields. Main
 * inflow maps to bidPrice, main outflow to bidSize, retail inflow to askPrice and retail outflow
 * to askSize.
 */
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

	public final long getMainInflow() {
		return this.bidPrice;
	}
	
	public final void setMainInflow(long bidPlo) {
		this.bidPrice = bidPlo;
	}

	public final long getRetailInflow() {
		return this.askPrice;
	}

	public final long getMainOutflow() {
		return this.bidSize;
	}

	public final void setMainOutflow(long sizeLo) {
		this.bidSize = sizeLo;
	}

	public final void setRetailInflow(long askPlo) {
		this.askPrice = askPlo;
	}

	public final long getRetailOutflow() {
		return this.askSize;
	}

	public final void setRetailOutflow(long sizeHi) {
		this.askSize = sizeHi;
	}

	/**
	 * Returns sequence as stored by setSequence; it has no link to the four flow values.
	 */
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
