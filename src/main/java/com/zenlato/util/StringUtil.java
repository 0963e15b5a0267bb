/*
 * Static helpers for reading a raw resource as text, converting full-width characters to
 * half-width, building small strings, buffers and maps, and setting a view's text, color,
 * background or image in one call. Several helpers do one step and return the next object to work
 * on, so callers can chain steps.
 */
package com.zenlato.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlato.callback.ResponseListener;
import com.zenlato.common.menu.MenuItem2;
import com.zenlato.e.request.HttpTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StringUtil 
{
	/**
	 * Reads line by line and rejoins the lines with "\n", so non-empty output always ends in a
	 * newline and any "\r\n" endings become "\n". On an exception the stack trace is printed and
	 * the text read so far is returned.
	 */
	public static String readRawText(Context context, int resourceId)
	{
		InputStream inputStream = null;
		BufferedReader reader = null;
		
		StringBuffer stringBuffer = new StringBuffer();
		
		try
		{
			inputStream = context.getResources().openRawResource(resourceId);
			reader = new BufferedReader(new InputStreamReader(inputStream));
			
			stringBuffer = new StringBuffer();
			String line = "";
			
			while((line = reader.readLine()) != null)
			{
				stringBuffer.append(line).append("\n");
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(reader != null)
			{
				try
				{
					reader.close();
				}
	    		catch(IOException e)
	    		{
	    			e.printStackTrace();
	    		}
			}
			
			if(inputStream != null)
			{
				try
				{
					reader.close();
				}
	    		catch(IOException e)
	    		{
	    			e.printStackTrace();
	    		}
			}
		}
		
		return stringBuffer.toString();
	}

	/**
	 * Maps ideographic space U+3000 to an ASCII space, and U+FF01..U+FF5E to U+0021..U+007E by
	 * subtracting 0xFEE0; for example, U+FF21 becomes 'A'. Other characters are kept as they are.
	 */
	public static String toHalfWidth(String value)
	{
		final char[] characters = value.toCharArray();
		
		for(int i = 0; i < characters.length; ++i)
		{
			final char character = characters[i];
			
			if(character == 0x3000)
			{
				characters[i] = (char) 0x0020;
			}
			else if(character > 0xFF00 && character < 0xFF5F)
			{
				characters[i] = (char) (character - 0xFEE0);
			}
		}
		
		return new String(characters);
	}

	// 取分隔符之后的内容，如 "0~msg" -> "msg"；length为分隔符的长度
	public static String substringAfter(String value, String separator, int length)
	{
		// If the separator is absent, indexOf gives -1, so the result starts at length - 1; with
		// length 1 the whole value comes back.
		return value.substring(value.indexOf(separator) + length);
	}

	public static String concat(String first, String second)
	{
		return first + second;
	}

	/**
	 * Appends to the caller's builder and returns its entire content, not just the part added
	 * here.
	 */
	public static String format(DecimalFormat format, double value, StringBuilder builder, String suffix)
	{
		return builder.append(format.format(value)).append(suffix).toString();
	}

	public static void append(String value, StringBuffer buffer, String next)
	{
		buffer.append(value).append(next);
	}

	public static void appendAll(StringBuffer buffer, String... values)
	{
		for(int i = 0; i < values.length; ++i)
		{
			buffer.append(values[i]);
		}
	}

	// 补全url的最后一个参数值并生成请求任务
	public static HttpTask appendAndCreateTask(StringBuffer url, Object value, ResponseListener listener, int requestId)
	{
		// The task is built only from listener and requestId; the url buffer is only appended to,
		// so the caller keeps and uses it.
		url.append(value);
		return new HttpTask(listener, requestId);
	}

	public static StringBuffer newBuffer(String value)
	{
		return new StringBuffer(value);
	}

	// 把填好的菜单项加入列表，返回一个新的菜单项
	public static MenuItem2 addAndCreate(List<MenuItem2> items, MenuItem2 item)
	{
		items.add(item);
		// The given item is stored by reference, so callers fill the returned fresh item next
		// rather than reusing the old one.
		return new MenuItem2();
	}

	public static Map<String, String> mapOf(String key, String value)
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put(key, value);
		return map;
	}

	public static Map<String, String> mapOf(String key1, String value1, String key2, String value2)
	{
		// If key2 equals key1, value2 replaces value1.
		Map<String, String> map = mapOf(key1, value1);
		map.put(key2, value2);
		return map;
	}

	/**
	 * item receives the key/value pair, but items receives added, which may be a different map;
	 * the return value is index + step.
	 */
	public static int putAndAdd(Map item, String key, String value, List items, Map added, int index, int step)
	{
		item.put(key, value);
		items.add(added);
		return index + step;
	}

	public static void setLabelText(String first, String second, TextView view)
	{
		view.setText(first + second);
	}

	public static void setTextColor(Context context, int colorId, TextView view)
	{
		view.setTextColor(context.getResources().getColor(colorId));
	}

	public static void setBackground(Context context, int drawableId, View view)
	{
		view.setBackgroundDrawable(context.getResources().getDrawable(drawableId));
	}

	public static void setImageDrawable(Context context, int drawableId, ImageView view)
	{
		view.setImageDrawable(context.getResources().getDrawable(drawableId));
	}

	// 按颜色串设置文字颜色，并返回下一个要设置的控件
	public static View tintAndFind(String color, TextView view, Activity activity, int id)
	{
		// A null color gives white text; the returned view is whatever findViewById yields, null
		// when no view has that id.
		view.setTextColor(ColorUtil.parseColor(color));
		return activity.findViewById(id);
	}
}
