// Stands in for the Sina Weibo SDK's LoginoutButton (named in a layout): sign-in is not there, so
// a click answers onCancel on the listener given.
package com.sina.weibo.sdk.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.Button;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class LoginoutButton extends Button {

	public LoginoutButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setWeiboAuthInfo(WeiboAuth.AuthInfo authInfo, WeiboAuthListener listener) {
		setOnClickListener(v -> listener.onCancel());
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
