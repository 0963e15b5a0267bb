/*
 * The 待上新股 tab of NewStockActivity.
 */
package com.zenlato.simustock;

public final class WaitStockTab extends NewStockTab {

	public WaitStockTab() {
		super("wait");
	}
}
