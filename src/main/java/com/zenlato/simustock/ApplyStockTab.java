/*
 * The 新股申购 tab of NewStockActivity.
 */
package com.zenlato.simustock;

public final class ApplyStockTab extends NewStockTab {

	public ApplyStockTab() {
		super("apply");
	}
}
