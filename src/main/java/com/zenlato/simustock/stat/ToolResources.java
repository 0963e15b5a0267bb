/*
 * Resolves tool keys to icon drawables and to text held in raw resources. toolIconKeys and
 * toolIconIds are parallel arrays: the key at index i names the drawable at the same index, so
 * both must be edited together and stay the same length.
 */
package com.zenlato.simustock.stat;

import android.content.Context;

import com.zenlato.simustock.R;
import com.zenlato.util.StringUtil;

public final class ToolResources {

	
	public static int[] toolIconIds={
		R.drawable.clear,R.drawable.trace_month,R.drawable.trace_quarter,
		R.drawable.trace_half_year,R.drawable.trace_year,
		R.drawable.vip_month,R.drawable.vip_quarter,
		R.drawable.vip_half_year,R.drawable.vip_year,
		R.drawable.pt_speed_up_low,R.drawable.pt_speed_up_med,
		R.drawable.pt_speed_up_high,R.drawable.pt_speed_up_top,
		R.drawable.gold_bean_low,R.drawable.gold_bean_med,
		R.drawable.gold_bean_high,R.drawable.gold_bean_top,
		R.drawable.sync_stock,R.drawable.avatar,R.drawable.rename};
	
	public static String[] toolIconKeys={
		"clear","traceMonth","traceQuarter",
		"traceHalfYear","traceYear",
		"vipMonth","vipQuarter","vipHalfYear","vipYear",
		"ptSpeedUpLow",
		"ptSpeedUpMed","ptSpeedUpHigh",
		"ptSpeedUpTop","goldBeanLow","goldBeanMed",
		"goldBeanHigh","goldBeanTop","syncStock","avatar","rename"};
	
	
	
	/**
	 * Linear scan with no early exit, so with duplicate keys the last match wins; an unknown or
	 * null key yields cm_icon_default. For example "vipYear" is at index 8, giving
	 * R.drawable.vip_year.
	 */
	public static int getToolIcon(String toolKey){
		int result=R.drawable.cm_icon_default;
		int index=0;
		boolean found=false;
		for(int i=0;i<toolIconKeys.length;i++){
			if(toolIconKeys[i].equals(toolKey)){
				found=true;
				index=i;
			}
		}
		if(found){
			result=toolIconIds[index];
		}
		return result;
	}
	
	public static String loadToolText(Context context, String key) {
		// "vipYear" becomes tool_vipyear; a null key throws here, and a name with no raw resource
		// makes getIdentifier return 0, which is passed on to readRawText as is.
		key = "tool_" + key.toLowerCase();
		int resId = context.getResources().getIdentifier(key,
				"raw", context.getPackageName());
		return StringUtil.readRawText(context, resId);
	}
}
