/*
 * Holds a label and value pair together with the AddMyStockActivity it was created for.
 */
package com.zenlato.simustock;

final class StockItem {
	final AddMyStockActivity activity;
	public String label;
	public String value;

	public StockItem(AddMyStockActivity addMyStockActivity, String label, String value) {
		this.activity = addMyStockActivity;
		this.label = label;
		this.value = value;
	}
}
