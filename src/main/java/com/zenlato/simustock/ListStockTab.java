/*
 * The 已上新股 tab of NewStockActivity.
 */
package com.zenlato.simustock;

public final class ListStockTab extends NewStockTab {

	public ListStockTab() {
		super("list");
	}
}
