/*
 * Handles a pick in list dialog 1. It shows the chosen entry of serverDataIps in dataServerView,
 * clears SocketPool, then discards the dialog.
 */
package com.zenlato.simustock;

import android.content.DialogInterface;

import com.zenlato.e.socket.SocketPool;

final class GroupNameSelectListener implements DialogInterface.OnClickListener {

	final MyStockManagerActivity activity;
	
	GroupNameSelectListener(MyStockManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which indexes serverDataIps directly, so the dialog's items must come from that array in
		// the same order.
		activity.dataServerView.setText(activity.serverDataIps[which]);
		SocketPool.clear();
		activity.removeDialog(1);
	}

}
