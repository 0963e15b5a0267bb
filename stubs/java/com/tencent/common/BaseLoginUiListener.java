// Stands in for the QQ Connect sample's base login listener: hands a completed login's JSON to
// doComplete; cancel and error do nothing.
package com.tencent.common;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public abstract class BaseLoginUiListener implements IUiListener {

	protected abstract void doComplete(JSONObject response);

	@Override
	public void onComplete(Object response) {
		doComplete((JSONObject) response);
	}

	@Override
	public void onError(UiError error) {
	}

	@Override
	public void onCancel() {
	}
}
