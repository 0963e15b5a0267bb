/*
 * Fetches a quote for the buy screen's symbol off the UI thread, picks a usable price from it and,
 * when offer method 0 is selected, works out how many shares the remaining cash buys. onPreExecute
 * marks the activity busy, and each ending path (cancel, null quote or success) clears it again.
 */
package com.zenlato.simustock;

import android.os.AsyncTask;

import com.zenlato.entity.QuoteData;
import com.zenlato.protocol.StockQuoteCodec;
import com.zenlato.util.ToastUtil;

final class BuyQuoteTask extends AsyncTask {
        final BuyActivity activity;

        private BuyQuoteTask(BuyActivity buyActivity) {
			  activity = buyActivity;
        }

        BuyQuoteTask(BuyActivity buyActivity, byte unused) {
			  this(buyActivity);
        }

        @Override
        protected final Object doInBackground(Object[] p1) {
			  // The symbol is read from the activity when the task runs, not when the task was
			  // created.
			  String symbol = this.activity.symbol;
			  QuoteData quoteData = StockQuoteCodec.fetchQuote(this.activity, symbol); 			  
			  return quoteData;
        }

        @Override
        protected final void onCancelled() {
			  this.activity.setBusy(false);
			  super.onCancelled();
        }

        @Override
        protected final void onPostExecute(Object result) {
			  QuoteData quoteData = (QuoteData) result;
			// A null quote is treated as a network failure: a toast is shown, and the price and
			// buy count keep their previous values.
			if (quoteData == null) {
			   ToastUtil.showShort(this.activity, "网络连接异常，请检查网络连接！");
			   this.activity.setBusy(false);
			   super.onPostExecute(quoteData);
			   return;
			}

			String latestPrice = quoteData.getLastPrice();
			String closePrice = quoteData.getPreClose();
			String currentPrice = quoteData.getSell1Price();
			// An empty price or "0.00" counts as no price. The order tried is the sell-1 price,
			// then the last price, then the previous close, and "0.00" if none is usable.
			if (currentPrice != null && !"".equals(currentPrice) && !"0.00".equals(currentPrice)) {
				   this.activity.currentPrice = currentPrice;
			} else if (latestPrice != null && !"".equals(latestPrice) && !"0.00".equals(latestPrice)) {
				   this.activity.currentPrice = latestPrice;
			} else if (closePrice != null && !"".equals(closePrice) && !"0.00".equals(closePrice)) {
				   this.activity.currentPrice = closePrice;
			} else {
				   this.activity.currentPrice = "0.00";
			}

			if (this.activity.offerMethodSpinner.getSelectedItemPosition() == 0) {
			   if ("0.00".equals(this.activity.currentPrice)) {
				  this.activity.maxBuyNumber = 0;
			   } else {
				  // Rounds down to whole lots of 100 shares. With leftMoney 10000 and a price of
				  // 30.00: 10000/30 = 333.3, divided by 100 gives 3.33, the cast gives 3, and
				  // times 100 gives 300.
				  this.activity.maxBuyNumber = ((int) (this.activity.leftMoney / Double.parseDouble(this.activity.currentPrice) / 100.0)) * 100;
			   }

			   this.activity.numberCanBuyView.setText(String.valueOf(this.activity.maxBuyNumber));
			}

			  BuyActivity.updateQuotation(this.activity, quoteData);
			  this.activity.setBusy(false);        
			  super.onPostExecute(quoteData);
        }

        @Override
        protected final void onPreExecute() {
			  super.onPreExecute();
			  this.activity.setBusy(true);        
        }
}
