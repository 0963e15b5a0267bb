package com.zenlato.simustock.stat;

import com.zenlato.simustock.R;

// 用户头像：头像编号与图片一一对应，编号未知时用默认头像
public final class FaceImages {

	private static String[] codes = { "0", "1", "2", "3" };

	private static int[] drawableIds = { R.drawable.avatar, R.drawable.avatar1, R.drawable.avatar2, R.drawable.avatar3 };

	public static String[] getCodes() {
		return codes;
	}

	public static int[] getDrawableIds() {
		return drawableIds;
	}

	public static int faceResId(String code) {
		for (int i = 0; i < codes.length; i++) {
			if (codes[i].equals(code)) {
				return drawableIds[i];
			}
		}
		return drawableIds[0];
	}
}
