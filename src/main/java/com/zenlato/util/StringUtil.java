package com.zenlato.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class StringUtil 
{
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
}
