/*
 * Base of the report item types; it carries one kind character that setKind stores.
 */
package com.zenlato.portfolio.report;

public class Item {

	private char kind;

	public Item() {
	}

	public final void setKind(char l) {
		this.kind = l;
	}


}
