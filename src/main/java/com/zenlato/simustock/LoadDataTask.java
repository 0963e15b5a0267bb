/*
 * Fetches a quote for SellActivity.symbol off the main thread and applies it in onPostExecute.
 * setDataLoaded is set to true before the fetch and back to false afterwards, including on
 * cancellation.
 */
package com.zenlato.simustock;

import android.os.AsyncTask;

import com.zenlato.entity.QuoteData;
import com.zenlato.protocol.StockQuoteCodec;
import com.zenlato.util.ToastUtil;

final class LoadDataTask extends AsyncTask {
	final SellActivity activity;

	LoadDataTask(SellActivity activity) {
		super();
		this.activity = activity;
	}

	LoadDataTask(SellActivity activity, byte marker) {
		this(activity);
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return StockQuoteCodec.fetchQuote(activity, activity.symbol);
	}

	@Override
	protected final void onCancelled() {
		activity.setDataLoaded(false);
		super.onCancelled();
	}

	@Override
	protected final void onPostExecute(Object result) {
		QuoteData quoteData = (QuoteData) result;
		if (quoteData == null) {
			// The timeout toast appears at most once, because timeoutNotified is only ever set to
			// true here.
			if (!this.activity.timeoutNotified) {
				this.activity.timeoutNotified = true;
				ToastUtil.showShort(activity, "网络连接超时，请检查网络连接！");
			}
		} else {
			// Falls back to the close price when the latest price is null or empty, e.g. latest ""
			// and close "10.5" gives latestPrice "10.5".
			if (quoteData.getLastPrice() != null && !"".equals(quoteData.getLastPrice())) {
				this.activity.latestPrice = quoteData.getLastPrice();
			} else {
				this.activity.latestPrice = quoteData.getPreClose();
			}
			SellActivity.showQuotation(this.activity, quoteData);
		}
		activity.setDataLoaded(false);
		super.onPostExecute(quoteData);
	}

	@Override
	protected final void onPreExecute() {
		activity.setDataLoaded(true);
		super.onPreExecute();
	}
}
