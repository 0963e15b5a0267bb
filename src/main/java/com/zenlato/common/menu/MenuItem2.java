package com.zenlato.common.menu;

/**
 * 弹出菜单中的一项: 标题, 图标, 编号
 */
public final class MenuItem2 {

	private int id;
	private String title;
	private int icon;

	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final int getIcon() {
		return icon;
	}

	public final void setIcon(int icon) {
		this.icon = icon;
	}
}
