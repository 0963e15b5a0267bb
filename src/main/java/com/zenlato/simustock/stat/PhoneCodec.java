package com.zenlato.simustock.stat;

public final class PhoneCodec {

	// 服务器下发的号码以逗号分隔，显示时用顿号分隔
	public static String decode(String numbers) {
		return numbers.replace(",", "、");
	}
}
