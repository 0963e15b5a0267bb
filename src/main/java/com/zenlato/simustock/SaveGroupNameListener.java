/*
 * Saves dialog 3's two server fields through UrlBuilder, then discards the dialog.
 */
package com.zenlato.simustock;

import android.view.View;

import com.zenlato.protocol.UrlBuilder;

final class SaveGroupNameListener implements View.OnClickListener {

	final MyStockManagerActivity activity;
	
	SaveGroupNameListener(MyStockManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		String dataIp = activity.dataServerView.getText().toString();
		String simuIp = activity.simuServerView.getText().toString();
		// The simu field goes to the HTTP setting and the data field goes to the socket setting.
		UrlBuilder.setHttpIp(simuIp, activity.context);
		UrlBuilder.setSocketIp(dataIp, activity.context);
		activity.removeDialog(3);
	}

}
