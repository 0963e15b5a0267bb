/*
 * The stock picker's categories, numbered as its headers number them (0 分时形态, 1 涨幅, 2 跌幅,
 * 3 阳线天数, 4 阴线天数, 5 换手率, 6 成交额, 7 振幅, 8 成交量, 9 买卖盘): for each category the
 * rank type and sub type of every entry, in the order of its sub category names. The codes are
 * RankNewActivity's; 跌幅 and 阴线天数 are the ones it swaps in, and 振幅 ("zhf") has none there.
 */
package com.zenlato.constants;

import android.content.Context;

import com.zenlato.simustock.R;

public final class StockRankConfig {

	public static String[][] rankTypes = {
		{"gkgz", "dkgz", "gkdz", "dkdz"},
		{"zf", "zf", "zf", "zf", "zf", "zf", "fzzf", "fzzf", "fzzf", "fzzf", "fzzf", "fzzf"},
		{"df", "df", "df", "df", "df", "df", "fzdf", "fzdf", "fzdf", "fzdf", "fzdf", "fzdf"},
		{"yats", "yats", "yats", "yats", "yats", "yats"},
		{"yits", "yits", "yits", "yits", "yits", "yits"},
		{"hsl", "hsl", "hsl", "hsl", "hsl", "hsl"},
		{"cje", "cje", "cje", "cje", "cje", "cje"},
		{"zhf", "zhf", "zhf", "zhf", "zhf", "zhf"},
		{"cjl", "cjl", "cjl", "cjl", "cjl", "cjl", "lb", "flsz", "flxd", "slsz", "slxd"},
		{"wp", "np", "nwpc", "nwpcb"}};

	public static String[][] subTypes = {
		{"", "", "", ""},
		{"1", "5", "30", "60", "120", "240", "1", "2", "5", "15", "30", "60"},
		{"1", "5", "30", "60", "120", "240", "1", "2", "5", "15", "30", "60"},
		{"5", "10", "20", "60", "120", "240"},
		{"5", "10", "20", "60", "120", "240"},
		{"1", "5", "20", "60", "120", "240"},
		{"1", "5", "20", "60", "120", "240"},
		{"1", "5", "20", "60", "120", "240"},
		{"1", "5", "20", "60", "120", "240", "", "", "", "", ""},
		{"", "", "", ""}};

	private static int[] subCategoryArrays = {R.array.rank_header1_values, R.array.rank_header2_values,
		R.array.rank_header2_values, R.array.rank_header6_values, R.array.rank_header6_values,
		R.array.rank_header5_values, R.array.rank_header4_values, R.array.rank_header4_values,
		R.array.rank_header3_values, R.array.rank_header7_values};

	public static String[] getCategoryNames(Context context) {
		return context.getResources().getStringArray(R.array.choose_stock_names);
	}

	public static String[] getSubCategoryNames(Context context, int categoryIndex) {
		return context.getResources().getStringArray(subCategoryArrays[categoryIndex]);
	}
}
