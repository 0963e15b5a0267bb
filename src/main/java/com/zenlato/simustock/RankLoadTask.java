/*
 * Loads the next page of RankPageActivity's ranking: the quote list over all A shares sorted by
 * rankColumn in direction, with the fields qtPart, rows pageIndex to pageIndex + pageSize. A page
 * shorter than pageSize ends the list. rankValue shows the ranked column.
 */
package com.zenlato.simustock;

import android.os.AsyncTask;
import android.view.View;
import android.widget.SimpleAdapter;

import com.zenlato.entity.QuoteSummary;
import com.zenlato.portfolio.Trade;
import com.zenlato.protocol.StockQuoteCodec;
import com.zenlato.util.ChineseUnitFormatter;
import com.zenlato.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

final class RankLoadTask extends AsyncTask<Void, Void, Void> {

	final RankPageActivity activity;

	RankLoadTask(RankPageActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void onPreExecute() {
		activity.loading = true;
		activity.footerView.setVisibility(View.VISIBLE);
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected final Void doInBackground(Void... params) {
		activity.extraRows = StockQuoteCodec.fetchQuotesWithFilter(activity, new byte[0], activity.qtPart,
				"hs".getBytes(), new byte[] { 'a', 'g', 0, 0 }, activity.rankColumn, activity.pageIndex,
				(short) (activity.pageIndex + activity.pageSize), activity.direction);
		return null;
	}

	@Override
	protected final void onPostExecute(Void result) {
		if (activity.extraRows == null) {
			ToastUtil.showShort(activity, "网络连接超时，请检查网络连接！");
		} else {
			if (activity.extraRows.size() < activity.pageSize) {
				activity.reachedEnd = true;
			}
			activity.pageIndex += activity.pageSize;
			for (int i = 0; i < activity.extraRows.size(); i++) {
				QuoteSummary quote = (QuoteSummary) activity.extraRows.get(i);
				String symbol = quote.getSymbol();
				Trade trade = activity.dbHelper.getStock(symbol);
				Map row = new HashMap();
				row.put("symbol", symbol);
				row.put("stockName", trade.getAccount());
				row.put("stockType", trade.getMarket());
				row.put("stockCode", symbol.substring(2));
				row.put("lastPrice", quote.getLastPrice());
				row.put("zhangdiefu", quote.getChangeRatio() + "%");
				if ("vl".equals(activity.columnName)) {
					row.put("rankValue", ChineseUnitFormatter.format(quote.getVolume()));
				} else if ("to".equals(activity.columnName)) {
					row.put("rankValue", ChineseUnitFormatter.format2(quote.getTurnover()));
				} else if ("chr".equals(activity.columnName)) {
					row.put("rankValue", quote.getChangeHandRatio() + "%");
				} else {
					row.put("rankValue", quote.getChangeRatio() + "%");
				}
				activity.rows.add(row);
				if (activity.symbols.length() > 0) {
					activity.symbols.append(",");
					activity.stockNames.append(",");
					activity.stockTypes.append(",");
				}
				activity.symbols.append(symbol);
				activity.stockNames.append(trade.getAccount());
				activity.stockTypes.append(trade.getMarket());
			}
			((SimpleAdapter) activity.adapter).notifyDataSetChanged();
		}
		activity.footerView.setVisibility(View.INVISIBLE);
		activity.progressBar.setVisibility(View.GONE);
		activity.loading = false;
	}
}
