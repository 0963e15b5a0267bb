/*
 * Hashes a string with MD5 and returns the digest as lowercase hex, two characters per byte, or
 * null if anything throws, including on a null source.
 */
package com.zenlato.util;

import java.security.MessageDigest;

public final class Md5Util
{
	public final static String md5(String source)
	{
		char md5String[] = null;
		final char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9','a', 'b', 'c', 'd', 'e', 'f'}; 
		
		try
		{
			final byte[] strTemp = source.getBytes();
			final MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(strTemp);
			
			final byte[] md = mdTemp.digest();
			final int md_len = md.length;
			md5String = new char[md_len * 2];
			int k = 0;
			
			for (int i = 0; i < md_len; i++)
			{
				final byte byte0 = md[i];
				// The high nibble comes first. Shifting and then masking with 0xf drops the sign
				// extension of negative bytes, so byte 0xAB gives 'a' then 'b'.
				md5String[k++] = hexDigits[byte0 >> 4 & 0xf];
				md5String[k++] = hexDigits[byte0 & 0xf];
			}
			
			return new String(md5String);
		}
		catch (Exception e)
		{
		}
		
		return null;
	}
}
