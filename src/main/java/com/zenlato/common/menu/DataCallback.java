package com.zenlato.common.menu;

/**
 * 菜单项被选中时的回调
 */
public interface DataCallback {

	void onMenuItemSelected(MenuItem2 item);
}
