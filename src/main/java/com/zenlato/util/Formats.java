/*
 * Shared static date and number formatters, plus helpers that build zero-padded date and time
 * strings, count minutes from a fixed start, and classify a code as a fund. The formatter
 * instances are single shared objects used by every caller.
 */
package com.zenlato.util;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class Formats
{	
	public static DecimalFormat integerFormat = new DecimalFormat("#0");
	
	public static DecimalFormat oneDecimalFormat = new DecimalFormat("#0.0");
	
	public static DecimalFormat twoDecimalFormat = new DecimalFormat("#0.00");
	
	public static DecimalFormat threeDecimalFormat = new DecimalFormat("#0.000");
	
	public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
	
	public static SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss");
	
	public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	public static SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm");
	
	// month 从0开始（DatePicker）
	public static String getDateFormat(int year, int month, int day)
	{
		// Month and day are zero-padded after the +1 shift, so month 0 and day 5 become "01" and
		// "05".
		return year + "-" + NumberUtil.twoDigits(month + 1) + "-" + NumberUtil.twoDigits(day);
	}
	
	public static String getTimeFormat(int hour, int minute)
	{
		return NumberUtil.twoDigits(hour) + ":" + NumberUtil.twoDigits(minute);
	}
	
	// 分钟K线的时间: 自2011-01-01 00:00起的分钟数; 格式不对时返回-1
	public static int toDateInt(String dateTime)
	{
		try
		{
			// The start is parsed with the same full pattern on each call, so dateTime must also
			// be "yyyy-MM-dd HH:mm:ss". The millisecond difference divided by 60000 gives whole
			// minutes, truncated.
			long start = dateTimeFormat.parse("2011-01-01 00:00:00").getTime();
			return (int) ((dateTimeFormat.parse(dateTime).getTime() - start) / 60000);
		}
		catch(ParseException e)
		{
			return -1;
		}
	}
	
	public static boolean isFund(String code)
	{
		// Matches the listed markers as case-sensitive substrings anywhere in the trimmed code;
		// null is never a fund.
		return code == null ? false : 
			(code.trim().contains("bg") ||
			 code.trim().contains("jj") ||
			 code.trim().contains("kj") ||
			 code.trim().contains("fj") ||
			 code.trim().contains("etf") ||
			 code.trim().contains("lof"));
	}
}
