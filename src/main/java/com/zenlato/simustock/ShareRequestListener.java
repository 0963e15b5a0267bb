/*
 * Handles the reply to a Tencent Weibo post made by SellActivity: cancel and error show a toast
 * and return to the caller.
 */
package com.zenlato.simustock;

import com.zenlato.util.ToastUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

final class ShareRequestListener implements IUiListener {
	final SellActivity activity;

	ShareRequestListener(SellActivity sellActivity) {
		this.activity = sellActivity;
	}

	ShareRequestListener(SellActivity sellActivity, byte marker) {
		this(sellActivity);
	}

	@Override
	public final void onCancel() {
		ToastUtil.showShort(this.activity.context, "发送微博取消");
		this.activity.returnToCaller();
	}

	@Override
	public final void onComplete(Object result) {
		JSONObject json = (JSONObject) result;
		json.toString();
		int ret = json.optInt("ret");
		int errCode = json.optInt("errcode");
		String msg = json.optString("msg");
		// Success needs ret 0, errcode 0 and msg "ok" together; optInt yields 0 for missing keys,
		// so the msg check decides those cases. Any other reply asks Tencent to re-authorize with
		// loginListener.
		if (ret == 0 && errCode == 0 && "ok".equals(msg)) {
			this.activity.shareStock();
		} else {
			SellActivity.tencent.reAuth(this.activity.context, "all", this.activity.loginListener);
		}
	}

	@Override
	public final void onError(UiError uiError) {
		ToastUtil.showShort(this.activity.context, "发送微博失败：" + uiError.errorDetail);
		this.activity.returnToCaller();
	}
}
