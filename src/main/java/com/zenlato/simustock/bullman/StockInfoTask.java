/*
 * Fetches a live quote for TradeActivity's current stock off the main thread, then updates the
 * activity's latest price, maximum buy quantity and quotation display. When stockSelected is set,
 * onPreExecute shows dialog 100, and onPostExecute removes it and clears the flag whether or not a
 * quote arrived.
 */
package com.zenlato.simustock.bullman;

import android.os.AsyncTask;

import com.zenlato.entity.QuoteData;
import com.zenlato.protocol.StockQuoteCodec;
import com.zenlato.util.ToastUtil;

final class StockInfoTask extends AsyncTask {
	final TradeActivity owner;



	StockInfoTask (TradeActivity owner) {
		this.owner = owner;
	}

	final protected Object doInBackground(Object[] params) {
		// The symbol is the side in lower case followed by the code; with side "SH" and code
		// "600000" the request is for "sh600000".
		String stockCode = (owner.trade.getSide().toLowerCase() + owner.trade.getCode());
		return StockQuoteCodec.fetchQuote(owner.activity, stockCode);
	}

	final protected void onPostExecute(Object result) {
		QuoteData qd = (QuoteData) result;
		if(qd == null){
			ToastUtil.showShort(owner.activity, "网络连接异常，请检查网络连接！");
		} else {
			String rtBuyPrice = qd.getBuy1Price();
			String rtSellPrice = qd.getSell1Price();
			String rtNowPrice = qd.getLastPrice();
			// Price falls back from last trade to best bid to best ask. A value that is null,
			// empty or "0.00" counts as missing, and "0.00" is used when all three are missing.
			if(rtNowPrice!=null && !"".equals(rtNowPrice)&& !"0.00".equals(rtNowPrice)){
				owner.latestPrice = rtNowPrice;
			} else if (rtBuyPrice!=null && !"".equals(rtBuyPrice)&& !"0.00".equals(rtBuyPrice)){
				owner.latestPrice = rtBuyPrice;
			} else if (rtSellPrice!=null&& !"".equals(rtSellPrice)&& !"0.00".equals(rtSellPrice)){
				owner.latestPrice = rtSellPrice;
			} else {
				owner.latestPrice = "0.00";
			}

			// The quantity field is filled only when spinner item 0 is selected.
			if(owner.offerMethodSpinner.getSelectedItemPosition() == 0) {
				if("0.00".equals(owner.latestPrice)) {
					owner.maxBuyNumber = 0;
				} else {
					// The quantity is rounded down to whole lots of 100. Example: 10000 left at
					// 12.34 gives 10000/12.34/100 ≈ 8.10, truncated to 8, so 800. A price of
					// "0.00" sets 0 instead of dividing by zero.
					owner.maxBuyNumber = (int) (owner.leftMoney/Double.parseDouble(owner.latestPrice)/100)*100;
				}
				owner.buyNumberInput.setText(String.valueOf(owner.maxBuyNumber));
			}
			TradeActivity.updateQuotation(owner, qd);

			if(owner.stockSelected) {
				owner.refreshDisplay();
			}
		}
		// This sits outside the null check, so the progress dialog is dismissed even when the
		// quote fetch failed.
		if(owner.stockSelected) {
			owner.stockSelected = false;
			owner.activity.removeDialog(100);
		}
		super.onPostExecute(result);
	}

	final protected void onPreExecute() {
		if(owner.stockSelected) {
			owner.activity.showDialog(100);
		}
		super.onPreExecute();
	}
}
