/*
 * Shortens numbers into strings carrying a Chinese magnitude unit, by dividing by 10^4 or 10^8 and
 * printing two decimals. The double form and format2 treat their input as already in 万 and so
 * append the next larger units. The long and String forms treat their input as plain units.
 */
package com.zenlato.util;

import java.text.DecimalFormat;

public final class ChineseUnitFormatter
{
	private static DecimalFormat formatter = new DecimalFormat("#0.00");

	/**
	 * Above 1e7 the value is divided by 1e8 and given 万亿; above 1000 it is divided by 1e4 and
	 * given 亿; otherwise the raw value gets 万. Example: 5000 gives "0.50亿".
	 */
	public static String format(double value)
	{
		String returnValue = "";
		
		if(value > 10000000)
		{
			returnValue = formatter.format(value / 100000000) + "万亿";
		}
		else if(value > 1000)
		{
			returnValue = formatter.format(value / 10000) + "亿";
		}
		else
		{
			returnValue = value + "万";
		}
		
		return returnValue;
	}
	
	public static String format(long value)
	{
		String returnValue = "";
		
		// Examples: 123456789 gives "1.23亿", 50000 gives "5.00万", and 999 gives "999".
		if(value > 10000000)
		{
			returnValue = formatter.format(value / 100000000.0) + "亿";
		}
		else if(value > 1000)
		{
			returnValue = formatter.format(value / 10000.0) + "万";
		}
		else
		{
			returnValue = value + "";
		}
		
		return returnValue;
	}
	
	/**
	 * Null or empty input is treated as "0". Small values come back as the original text, not
	 * reformatted. Non-numeric text makes parseDouble throw NumberFormatException.
	 */
	public static String format(String value)
	{
		String returnValue = "";
		
		if (value == null || "".equals(value)) 
		{
			value = "0";
		}

		double originalValue = Double.parseDouble(value);

		if (originalValue > 10000000) 
		{
			returnValue = formatter.format(originalValue / 100000000) + "亿";
		}
		else if (originalValue > 1000)
		{
			returnValue = formatter.format(originalValue / 10000) + "万";
		}
		else
		{
			returnValue = value;
		}

		return returnValue;
	}
	
	// 输入值以万为单位，结果加上对应的单位
	public static String format2(String value)
	{
		String returnValue = "";
		
		// Null or empty input yields a bare "0" with no unit.
		if (value == null || "".equals(value)) 
		{
			returnValue = "0";
		}
		else
		{
			double originalValue = Double.parseDouble(value);
			
			if(originalValue > 10000000)
				returnValue = formatter.format(originalValue / 100000000) + "万亿";
			else if(originalValue > 1000)
				returnValue = formatter.format(originalValue / 10000) + "亿";
			else
				returnValue = value + "万";
		}

		return returnValue;
	}
}
