/*
 * Handles a pick in the group list dialog by adding the stock parked in DialogFactory's static
 * fields to the group at the same index in DialogFactory.groupIds.
 */
package com.zenlato.common;

import android.app.Activity;
import android.content.DialogInterface;

import com.zenlato.db.StockDbHelper;
import com.zenlato.portfolio.Position;
import com.zenlato.util.ToastUtil;

final class WatchlistClickListener implements DialogInterface.OnClickListener {
	
    final StockDbHelper groupManager;
    final Activity activity;

	WatchlistClickListener(StockDbHelper dbHelper,Activity activity) {
		this.groupManager = dbHelper;
		this.activity = activity;
		
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
	     
		int groupId = DialogFactory.groupIds[i];
		Position position = new Position();
		position.setGroupId(groupId);
		position.setSymbol(DialogFactory.pendingStockCode);
		position.setStockName(DialogFactory.pendingStockName);
		position.setStockType(DialogFactory.pendingStockType);
		String message = groupManager.addStock(position);
		
		if (message!= null && !"".equals(message.trim())) {
			ToastUtil.showLong(activity, message);
		} else {
			ToastUtil.showShort(activity, "自选股：" + DialogFactory.pendingStockName + "，添加成功！");
		}
		// Removing dialog 8003 rather than only dismissing it makes the activity build it again
		// next time, so it lists the group names current at that point.
		activity.removeDialog(8003);
	}
}
