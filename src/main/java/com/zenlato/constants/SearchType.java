/*
 * Identifies which list a stock code comes from: latest, hot or widget search.
 */
package com.zenlato.constants;

public enum SearchType {

	/**
	 * 最近点击的股票代码
	 */
	LATEST_SEARCH,
	
	/**
	 * 最近热门股票代码
	 */
	HOT_SEARCH,
	

	WIDGET_SEARCH
	
	
}
