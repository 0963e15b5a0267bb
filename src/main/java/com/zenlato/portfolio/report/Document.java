/*
 * Report document holding title, author, creation and update strings, a level character, a version
 * number and an ordered list of Report sections that addSection appends to.
 */
package com.zenlato.portfolio.report;

import java.util.ArrayList;
import java.util.List;

public final class Document {
	
	private String title;
	private String author;
	private String created;
	private String updated;
	
	private char level;
	
	private short version;
	
	/**
	 * Two-byte array allocated with each instance; no method in this class reads or resizes it.
	 */
	private byte[] reserved = new byte[2];
	
	/**
	 * Sections (report)
	 */
	private List sections = new ArrayList();

	public Document() {
	}

	public final String getCreated() {
		return this.created;
	}

	public final void setLevel(char level) {
		this.level = level;
	}

	public final void addSection(Report report) {
		this.sections.add(report);
	}

	public final void setTitle(String title) {
		this.title = title;
		
	}

	public final void setVersion(short version) {
		this.version = version;
	}

	public final String getUpdated() {
		return this.updated;
	}

	public final void setAuthor(String author) {
		this.author = author;
	}

	/**
	 * Returns the list itself rather than a copy, so changes made through it change this
	 * document's sections.
	 */
	public final List getSections() {
		return this.sections;
	}

	public final void setCreated(String created) {
		this.created = created;
	}

	public final void setUpdated(String updated) {
		this.updated = updated;
	}

}
