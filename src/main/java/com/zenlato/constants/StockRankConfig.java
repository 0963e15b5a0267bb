/*
 * The stock picker's categories: for each category the rank type and sub type of every entry, in
 * the order of its sub category names. The same tables as RankNewActivity's.
 */
package com.zenlato.constants;

import android.content.Context;

import com.zenlato.simustock.R;

public final class StockRankConfig {

	public static String[][] rankTypes = {
		{"gkgz", "dkgz", "gkdz", "dkdz"},
		{"zf", "zf", "zf", "zf", "zf", "zf", "fzzf", "fzzf", "fzzf", "fzzf", "fzzf", "fzzf"},
		{"cjl", "cjl", "cjl", "cjl", "cjl", "cjl", "lb", "flsz", "flxd", "slsz", "slxd"},
		{"cje", "cje", "cje", "cje", "cje", "cje"},
		{"hsl", "hsl", "hsl", "hsl", "hsl", "hsl"},
		{"yats", "yats", "yats", "yats", "yats", "yats"},
		{"wp", "np", "nwpc", "nwpcb"}};

	public static String[][] subTypes = {
		{"", "", "", ""},
		{"1", "5", "30", "60", "120", "240", "1", "2", "5", "15", "30", "60"},
		{"1", "5", "20", "60", "120", "240", "", "", "", "", ""},
		{"1", "5", "20", "60", "120", "240"},
		{"1", "5", "20", "60", "120", "240"},
		{"5", "10", "20", "60", "120", "240"},
		{"", "", "", ""}};

	private static int[] subCategoryArrays = {R.array.rank_header1_values, R.array.rank_header2_values,
		R.array.rank_header3_values, R.array.rank_header4_values, R.array.rank_header5_values,
		R.array.rank_header6_values, R.array.rank_header7_values};

	public static String[] getCategoryNames(Context context) {
		return context.getResources().getStringArray(R.array.choose_stock_names);
	}

	public static String[] getSubCategoryNames(Context context, int categoryIndex) {
		return context.getResources().getStringArray(subCategoryArrays[categoryIndex]);
	}
}
