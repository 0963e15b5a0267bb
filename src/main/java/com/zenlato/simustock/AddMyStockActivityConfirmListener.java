/*
 * Saves the stocks picked in AddMyStockActivity into the local database. It first makes sure a
 * target group exists, then checks the new total against the user's allowed count. It either
 * reports the limit through dialog 9999 or turns each Trade into a Position and inserts them all,
 * finishing with RESULT_OK on success.
 */
package com.zenlato.simustock;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.constants.DialogMessage;
import com.zenlato.portfolio.Holding;
import com.zenlato.portfolio.Position;
import com.zenlato.portfolio.Trade;

import java.util.ArrayList;
import java.util.List;

final class AddMyStockActivityConfirmListener implements View.OnClickListener{

	final AddMyStockActivity activity;
	
	AddMyStockActivityConfirmListener(AddMyStockActivity activity){
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		v.startAnimation(AnimationUtils
				.loadAnimation(activity.context,
						R.anim.image_view_click));
		List<Position> symbols = new ArrayList<Position>();
		// When selectedGroupId is 0, a group named 默认 is created with the first group type. It is
		// then read back by name to get its generated id, and that id is saved as the selection.
		if (activity.selectedGroupId == 0) {
			String gTypes[] = activity
					.getResources()
					.getStringArray(
							R.array.group_types);
			Holding group = new Holding(
					"默认", gTypes[0], (byte) 0);
			activity.dbHelper
					.addGroup(group);
			group = activity.dbHelper
					.getGroupByName("默认");
			activity
					.saveSelectedGroup(group
							.getId());
		}
		List<?> stvec = activity.dbHelper
				.getAllStocks();
		// The limit is read from the perm_stock_num key of the USER_PERM preferences and defaults
		// to 20. For example, 15 saved plus 6 picked is 21, which exceeds 20, so nothing is
		// inserted and the message offers 5.
		int numMySymbolsAllowed = activity
				.getSharedPreferences(
						"USER_PERM",
						Activity.MODE_PRIVATE)
				.getInt(
						"perm_stock_num",
						20);
		if ((stvec.size() + activity.stockList
				.size()) > numMySymbolsAllowed) {
			// The text is placed in the static DialogMessage.message before
			// showDialog(9999) is called.
			DialogMessage.message = "您的用户级别能够拥有的自选股数："
					+ numMySymbolsAllowed
					+ "，目前使用数："
					+ stvec.size()
					+ "，此次最多能添加自选股数："
					+ (numMySymbolsAllowed - stvec
							.size())
					+ ", 您可以通过升级或者开通VIP来扩大您的自选股数！";
			activity.showDialog(9999);
		} else {
			for (Trade stock : activity.stockList) {
				// The stored symbol is the lower-cased side followed by the code; for example,
				// side "SH" and code "600000" give "sh600000".
				String symbol = stock.getSide()
						.toLowerCase()
						+ stock.getCode();
				symbols
						.add(new Position(
								symbol,
								activity.selectedGroupId,
								stock.getMarket()));
			}
			if (!symbols.isEmpty()) {
				String result = activity.dbHelper
						.insertStocksIntoGroups(symbols);
				// A null or empty result means success. Any other result is stored in
				// activity.name and shown through dialog 1000.
				if (result == null
						|| "".equals(result)) {
					Intent intent = new Intent();
					intent
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.setResult(
							Activity.RESULT_OK,
							intent);
					activity.finish();
				} else {
					activity.name = result;
					activity.showDialog(1000);
				}
			}else{
				// If the list is empty, nothing is written and the screen stays open with a toast.
				activity.showToast("您未选择任何股票，放弃”添加自选股“请点击”取消“!");
			}
		}
	}

}
