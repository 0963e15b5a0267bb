/*
 * Chinese display labels for technical indicators, numbered 01 to 28 in the same order as the code
 * fields in IndicatorNames. For example, indicatorLabel02 pairs with MACD and indicatorLabel25
 * with MA. The fields are public static and not final, so a label changed at run time is seen
 * everywhere.
 */
package com.zenlato.constants;

/**
 * @Description: 定义所有的技术指标中文名称
 * @File: TechnicalParamDefaults.java
 */

public final class TechnicalParamDefaults {
	
	/**
	 * Indicator labels
	 */
	public static String indicatorLabel01 = "成交量均线";
	public static String indicatorLabel02 = "指数平滑异同平均线";
	public static String indicatorLabel03 = "随机指标";
	public static String indicatorLabel04 = "相对强弱指标";
	public static String indicatorLabel05 = "威廉指标";
	public static String indicatorLabel06 = "趋向指标";
	public static String indicatorLabel07 = "乖离率";
	public static String indicatorLabel08 = "能量潮";
	public static String indicatorLabel09 = "顺势指标";
	public static String indicatorLabel10 = "变动速率";
	public static String indicatorLabel11 = "平行线差指标";
	public static String indicatorLabel12 = "三重指数平滑平均线";
	public static String indicatorLabel13 = "人气意愿指标";
	public static String indicatorLabel14 = "成交量变异率";
	public static String indicatorLabel15 = "心理线指标";
	public static String indicatorLabel16 = "动量指标";
	public static String indicatorLabel17 = "振动升降指标";
	public static String indicatorLabel18 = "能量指标";
	public static String indicatorLabel19 = "多空线";
	public static String indicatorLabel20 = "简易波动指标";
	public static String indicatorLabel21 = "资金流量指标";
	public static String indicatorLabel22 = "分水岭";
	public static String indicatorLabel23 = "威廉变异离散量";
	public static String indicatorLabel24 = "指数平均数";
	public static String indicatorLabel25 = "价格均线";
	public static String indicatorLabel26 = "抛物转向指标";
	public static String indicatorLabel27 = "布林指标";
	/**
	 * Pairs with the last code declared in IndicatorNames, BBI.
	 */
	public static String indicatorLabel28 = "多空指标";
	
	
	

}
