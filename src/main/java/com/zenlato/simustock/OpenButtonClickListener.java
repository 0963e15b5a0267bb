/*
 * "开户" button of a broker row: opens the phone verification for that broker's account opening.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.view.View;

final class OpenButtonClickListener implements View.OnClickListener {
	final OpenAccountActivity.AccountAdapter adapter;
	final String openUrl;
	final String brokerName;

	OpenButtonClickListener(OpenAccountActivity.AccountAdapter adapter, String openUrl, String brokerName) {
		this.adapter = adapter;
		this.openUrl = openUrl;
		this.brokerName = brokerName;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(v.getContext(), MobileVerifyActivity.class);
		intent.putExtra("company", brokerName);
		intent.putExtra("open_url", openUrl);
		v.getContext().startActivity(intent);
	}
}
