/*
 * Holds server path fragments as public, non-final static strings. Paths ending in "?" expect
 * query parameters to be appended right after them.
 */
package com.zenlato.simustock.b;

public final class GmUrls {
	
	public static String topUpListPath = "gm/top_up_list";
	public static String allPropTypesPath = "gm/get_all_prop_types?";
	public static String singlePropTypePath = "gm/get_single_prop_type?";
	public static String haveAccessPath = "gm/have_access2?";
	
	// shengpay related urls
	public static String ingotSignedDataShengpayPath="gm/get_ingot_signed_data_shengpay?";
}
