// Stands in for the Sina Weibo SDK's SsoHandler: sign-in is not there, so authorize answers
// onCancel.
package com.sina.weibo.sdk.auth.sso;

import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

	public SsoHandler(Context context, WeiboAuth weiboAuth) {
	}

	public void authorize(WeiboAuthListener listener) {
		listener.onCancel();
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
