/*
 * Device id used in the start-up and device logs when the telephony device id is empty.
 */
package com.zenlato.protocol;

import android.content.Context;
import android.provider.Settings;

public final class DeviceIdUtil {

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
