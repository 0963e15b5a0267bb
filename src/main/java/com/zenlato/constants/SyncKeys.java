/*
 * Names of shared preference files; the fields are static but not final, so any code can reassign
 * them.
 */
package com.zenlato.constants;

public final class SyncKeys {
	
	public static String NGB_STOCK_PREFS = "NGB_MYSTOCK";
	public static String NGB_SETTING_PREFS = "NGB_SETTING";
	
	/**股票持仓preference的key*/
	public static String STOCK_PREFS = "MYSTOCK";
	/**本软件中用户自定义设置 */
	public static String SETTING_PREFS = "SETTING";
	
}
