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
		String stockCode = (owner.currentStock.getMarket().toLowerCase() + owner.currentStock.getCode());
		return StockQuoteCodec.fetchQuote(owner.activity, stockCode);
	}

	final protected void onPostExecute(Object result) {
		QuoteData qd = (QuoteData) result;
		if(qd == null){
			ToastUtil.showShort(owner.activity, "网络连接异常，请检查网络连接！");
		} else {
			owner.quoteStatus = qd.getStatus();
			owner.quoteStatusCode = Integer.parseInt(qd.getStatusCode());
			String rtBuyPrice = qd.getBuy1Price();
			String rtSellPrice = qd.getSell1Price();
			String rtNowPrice = qd.getLastPrice();
			if(rtNowPrice!=null && !"".equals(rtNowPrice)&& !"0.00".equals(rtNowPrice)){
				owner.currentPrice = rtNowPrice;
			} else if (rtBuyPrice!=null && !"".equals(rtBuyPrice)&& !"0.00".equals(rtBuyPrice)){
				owner.currentPrice = rtBuyPrice;
			} else if (rtSellPrice!=null&& !"".equals(rtSellPrice)&& !"0.00".equals(rtSellPrice)){
				owner.currentPrice = rtSellPrice;
			} else {
				owner.currentPrice = "0.00";
			}

			if(owner.orderTypeSpinner.getSelectedItemPosition() == 0) {
				if("0.00".equals(owner.currentPrice)) {
					owner.maxBuyAmount = 0;
				} else {
					owner.maxBuyAmount = (int) (owner.availableCash/Double.parseDouble(owner.currentPrice)/100)*100;
				}
				owner.amountInput.setText(String.valueOf(owner.maxBuyAmount));
			}
			owner.showQuote(qd);

			if(owner.showLoading) {
				owner.onQuoteReady();
			}
		}
		if(owner.showLoading) {
			owner.showLoading = false;
			owner.activity.removeDialog(100);
		}
		super.onPostExecute(result);
	}

	final protected void onPreExecute() {
		if(owner.showLoading) {
			owner.activity.showDialog(100);
		}
		super.onPreExecute();
	}
}
