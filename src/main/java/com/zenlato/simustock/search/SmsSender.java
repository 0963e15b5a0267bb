/*
 * Sends the session verification SMS from the phone to the registration number the server gave
 * in its init data (INIT_DATA.reg_phone, comma-separated).
 */
package com.zenlato.simustock.search;

import android.content.Context;
import android.telephony.SmsManager;
import android.text.TextUtils;

public final class SmsSender {

	public static void sendSessionSms(Context context) {
		String phones = context.getSharedPreferences("INIT_DATA", 0).getString("reg_phone", null);
		String cookie = context.getSharedPreferences("USER_INFORMATION", 0).getString("cookie", null);
		if (TextUtils.isEmpty(phones) || TextUtils.isEmpty(cookie)) {
			return;
		}
		SmsManager.getDefault().sendTextMessage(phones.split(",")[0], null, cookie, null, null);
	}
}
