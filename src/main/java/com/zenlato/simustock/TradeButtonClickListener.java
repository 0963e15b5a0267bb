/*
 * "交易" button of a broker row: opens the broker's trading app, or offers to download it.
 */
package com.zenlato.simustock;

import android.view.View;

final class TradeButtonClickListener implements View.OnClickListener {
	final OpenAccountActivity.AccountAdapter adapter;
	final String brokerName;
	final String exUrl;
	final String packageName;

	TradeButtonClickListener(OpenAccountActivity.AccountAdapter adapter, String brokerName, String exUrl, String packageName) {
		this.adapter = adapter;
		this.brokerName = brokerName;
		this.exUrl = exUrl;
		this.packageName = packageName;
	}

	public final void onClick(View v) {
		OpenAccountActivity.callOpenOrDownload((OpenAccountActivity) v.getContext(), brokerName, exUrl, packageName);
	}
}
