package com.zenlato.util;

import java.text.DecimalFormat;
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
	
	public static boolean isFund(String code)
	{
		return code == null ? false : 
			(code.trim().contains("bg") ||
			 code.trim().contains("jj") ||
			 code.trim().contains("kj") ||
			 code.trim().contains("fj") ||
			 code.trim().contains("etf") ||
			 code.trim().contains("lof"));
	}
}
