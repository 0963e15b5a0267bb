package com.zenlato.simustock.page;

import com.zenlato.e.request.ApiPaths;

/**
 * 多空对决-即将结束的对决
 */
public class TabPageHome extends TabPageNew {

	public TabPageHome() {
		listPath = ApiPaths.betListAllPath;
	}
}
