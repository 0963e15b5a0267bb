/*
 * Result of a QQ share: tells the user whether the share went through, failed or was cancelled.
 */
package com.zenlato.simustock.act.game;

import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.zenlato.util.ToastUtil;

public final class QqListener implements IUiListener {
	final Context context;

	public QqListener(Context context) {
		this.context = context;
	}

	public final void onComplete(Object response) {
		ToastUtil.showShort(context, "分享成功");
	}

	public final void onError(UiError e) {
		ToastUtil.showShort(context, "分享失败：" + e.errorDetail);
	}

	public final void onCancel() {
		ToastUtil.showShort(context, "分享取消");
	}
}
