/*
 * Caches technical-indicator parameters as strings keyed by name. load fills the cache from
 * "key=value" lines of a bundled raw text file, then overlays string entries from the
 * TECHNICAL_PARAM_SETTING preferences, so user settings win over the defaults. The getters reload
 * everything whenever a key is missing. put changes only the in-memory cache, so the next load
 * discards it.
 */
package com.zenlato.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlato.simustock.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class TechnicalParams
{
	private static Map cache = new HashMap();
	
	private static int defaultFirst = 5;
	
	private static int defaultSecond = 5;
	
	public static void load(Context context)
	{
		// Clearing first means every value set through put is lost on each reload.
		cache.clear();
		
		// 加载配置文件
		final String[] technicalParams = StringUtil.readRawText(context, R.raw.tech_param_default_value).split("\n");
		
		for(int i = 0; i < technicalParams.length; ++i)
		{
			// Lines that do not split into exactly two parts on '=' are skipped, for example "a="
			// or "a=b=c"; keys and values are not trimmed.
			final String[] technicalParam = technicalParams[i].split("=");
			
			if(technicalParam.length == 2)
			{
				cache.put(technicalParam[0], technicalParam[1]);
			}
		}
		
		// 加载用户设置的技术参数
		final SharedPreferences preferences = context.getSharedPreferences("TECHNICAL_PARAM_SETTING", Context.MODE_PRIVATE);
		final Map items = preferences.getAll(); 
		
		for(Iterator it = items.keySet().iterator(); it.hasNext(); )
		{
			final String key = (String) it.next();
			// Only String-valued preferences are copied into the cache.
			final String string = preferences.getString(key, null);
			
			if(string != null)
			{
				cache.put(key, string);
			}
		}
	}
	
	// 这里不把参数保存到SharedPreferences中
	public static void put(String key, String value)
	{
		cache.put(key, value);
	}
	
	public static int[] getIntArray(Context context, String resource) 
	{
		int[] intArray = null;
		
		// A missing key forces a full reload, so a key absent from both sources reloads on every
		// call and still yields null.
		if(cache.containsKey(resource))
		{
			intArray = parseIntArray((String) cache.get(resource));
		}
		else
		{
			load(context);
			intArray = parseIntArray((String) cache.get(resource));
		}
		
		return intArray;
	}
	
	private static int[] parseIntArray(String string)
	{
		int[] intArray = null;
		
		if(string != null)
		{
			final String[] stringArray = string.split(",");
			intArray = new int[stringArray.length]; 
			
			for(int i = 0; i < stringArray.length; ++i)
			{
				final String numString = stringArray[i];
				
				// Pieces that NumberUtil.isNumber rejects stay 0, which keeps positions aligned;
				// "5,x,10" gives {5, 0, 10}.
				if(NumberUtil.isNumber(numString))
				{
					intArray[i] = Integer.parseInt(numString);
				}
			}
		}
		
		return intArray;
	}
	
	public static String getString(Context context, String resource) 
	{
		// Returns null when the key is absent even after the reload.
		if(cache.containsKey(resource))
		{
			return (String) cache.get(resource);
		}
		
		load(context);
		return (String) cache.get(resource);
	}
}
