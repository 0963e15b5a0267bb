// Stands in for the QQ Connect SDK's Tencent: keeps the session it is given; sign-in, re-auth and
// share to QQ and Qzone are not there, so each answers onCancel on the listener passed.
package com.tencent.tauth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.connect.auth.QQToken;

public class Tencent {
	private final QQToken qqToken = new QQToken();
	private String openId;
	private String accessToken;
	private long expiresIn;
	private long expiresAt;

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public static void handleResultData(Intent data, IUiListener listener) {
	}

	public static void onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		this.accessToken = accessToken;
		this.expiresIn = Long.parseLong(expiresIn);
		this.expiresAt = System.currentTimeMillis() + this.expiresIn * 1000;
	}

	public String getOpenId() {
		return openId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public long getExpiresIn() {
		return expiresIn;
	}

	public QQToken getQQToken() {
		return qqToken;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(accessToken) && System.currentTimeMillis() < expiresAt;
	}

	public void login(Context context, String scope, IUiListener listener) {
		listener.onCancel();
	}

	public void reAuth(Context context, String scope, IUiListener listener) {
		listener.onCancel();
	}

	public void logout(Context context) {
		openId = null;
		accessToken = null;
	}

	public void shareToQQ(Context context, Bundle params, IUiListener listener) {
		listener.onCancel();
	}

	public void shareToQzone(Context context, Bundle params, IUiListener listener) {
		listener.onCancel();
	}
}
