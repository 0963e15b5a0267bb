/*
 * After a Tencent login completes, builds the shared static SellActivity.tencent from the JSON
 * response, then posts to Tencent Weibo, so the field is set before postTencentWeibo runs.
 */
package com.zenlato.simustock;

import com.zenlato.simustock.search.ThirdPartyLogin;
import com.tencent.common.BaseLoginUiListener;

import org.json.JSONObject;

final class LoginUiListener extends BaseLoginUiListener {
	final SellActivity activity;

	LoginUiListener(SellActivity sellActivity) {
		super();
		this.activity = sellActivity;
	}

	@Override
	protected final void doComplete(JSONObject response) {
		SellActivity.tencent = ThirdPartyLogin.tencentFromJson(response, this.activity.context);
		this.activity.postTencentWeibo();
	}
}
