// Stands in for the QQ Connect SDK's Tencent Weibo API: posting is not there, so sendText answers
// onCancel.
package com.tencent.open.t;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

public class Weibo {

	public Weibo(Context context, QQToken token) {
	}

	public void sendText(String content, IUiListener listener) {
		listener.onCancel();
	}
}
