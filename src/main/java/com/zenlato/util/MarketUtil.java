package com.zenlato.util;

import java.io.UnsupportedEncodingException;

public final class MarketUtil
{
	// GB2312一级汉字中各拼音首字母的起始编码
	private static final int[] GB_STARTS = { 0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
			0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9,
			0xD4D1, 0xD7FA };

	private static final String LETTERS = "abcdefghjklmnopqrstwxyz";

	// 名称中另有读音的字（银行的"行"读 hang）和表外的字（二级汉字，如泸州的"泸"）的首字母
	private static final String NAME_CHARS = "行泸";

	private static final String NAME_LETTERS = "hl";

	// 股票名称的拼音简称（各字的拼音首字母），如 "浦发银行" -> "pfyh"，用于简拼查询
	public static String getPinyin(String name)
	{
		StringBuffer buffer = new StringBuffer();

		for(int i = 0; i < name.length(); ++i)
		{
			final char character = name.charAt(i);

			if(character < 0x80)
			{
				buffer.append(Character.toLowerCase(character));
				continue;
			}

			if(NAME_CHARS.indexOf(character) >= 0)
			{
				buffer.append(NAME_LETTERS.charAt(NAME_CHARS.indexOf(character)));
				continue;
			}

			try
			{
				final byte[] bytes = String.valueOf(character).getBytes("GB2312");

				if(bytes.length == 2)
				{
					final int code = ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);

					for(int j = GB_STARTS.length - 2; j >= 0; --j)
					{
						if(code >= GB_STARTS[j] && code < GB_STARTS[GB_STARTS.length - 1])
						{
							buffer.append(LETTERS.charAt(j));
							break;
						}
					}
				}
			}
			catch(UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		}

		return buffer.toString();
	}
}
