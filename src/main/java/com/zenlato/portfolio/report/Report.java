/*
 * Report section with a title, a body string and an ordered list of Item entries that addItem
 * appends to.
 */
package com.zenlato.portfolio.report;

import java.util.ArrayList;
import java.util.List;

public final class Report {
	
	/**
	 * Title.
	 */
	protected String title;

	/**
	 * Body.
	 */
	protected String body;

	private List items;

	public Report() {
		this.items = new ArrayList();
	}

	public final String getTitle() {
		return this.title;
	}

	public final void addItem(Item item1) {
		this.items.add(item1);
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getBody() {
		return this.body;
	}

	/**
	 * Returns the list itself, not a copy, so callers see and can change the items directly.
	 */
	public final List getItems() {
		return this.items;
	}

}
