package com.zenlato.model;

import java.io.Serializable;

public final class ToolItem implements Serializable {

	private String key;
	private String name;
	private int count;
	private int iconId;
	private String type;

	public ToolItem(String key, String name, int count) {
		this.key = key;
		this.name = name;
		this.count = count;
	}

	public final String getKey() {
		return key;
	}

	public final String getName() {
		return name;
	}

	public final int getCount() {
		return count;
	}

	public final int getIconId() {
		return iconId;
	}

	public final void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public final String getType() {
		return type;
	}

	public final void setType(String type) {
		this.type = type;
	}
}
