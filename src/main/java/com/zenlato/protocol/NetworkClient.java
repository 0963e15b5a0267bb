/*
 * Quote-socket fetches the chart and index screens make, built on StockQuoteCodec's requests.
 */
package com.zenlato.protocol;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NetworkClient {

	// Quote rows (QuoteSummary) for "sym1,sym2,...": the L request of fetchStockRanks.
	public static List fetchQuotes(Context context, String codes) {
		com.zenlato.portfolio.report.Document document = StockQuoteCodec.fetchStockRanks(context, codes, new HashMap());
		return document == null ? null : StockQuoteCodec.toQuoteSummaries(document);
	}

	// K-line bars ending at a minute time: the time stands where the day form has its end date.
	public static List fetchKlineByTime(Context context, String code, byte[] period, byte[] kind, int time, int n) {
		return StockQuoteCodec.fetchQuotesByDate(context, code, period, kind, String.valueOf(time), n);
	}

	// The quote (qtData) with the minute chart (minData) or the K-line bars (klineData) of a
	// period; minute K-lines ("nm") are fetched as StockDataLoadTask does, day ones up to endDate.
	public static Map loadChart(Context context, String code, String period, Map symbolMap, byte[] kind, String endDate, int n) {
		Map result = StockQuoteCodec.fetchByType(context, code, "", symbolMap);
		if (result == null) {
			return null;
		}
		if ("min".equals(period)) {
			Map chart = StockQuoteCodec.fetchByType(context, code, "min", symbolMap);
			if (chart == null) {
				return null;
			}
			result.putAll(chart);
		} else {
			List bars = "nm".equals(new String(kind)) ? StockQuoteCodec.fetchQuotes(context, code, period.getBytes(), kind, n)
					: StockQuoteCodec.fetchQuotesByDate(context, code, period.getBytes(), kind, endDate, n);
			if (bars == null) {
				return null;
			}
			result.put("klineData", bars);
		}
		return result;
	}
}
