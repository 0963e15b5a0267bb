/*
 * Holds one row of the stock manager list: a display name and a code, which is the stock code for
 * stocks or the group id for group rows.
 */
package com.zenlato.simustock;

public final class StockGroupItem {

	final MyStockManagerActivity activity;

	public String name;

	public String code;

	public StockGroupItem(
            MyStockManagerActivity activity, String name,
            String code) {
		this.activity = activity;
		this.name = name;
		this.code = code;
	}
}
