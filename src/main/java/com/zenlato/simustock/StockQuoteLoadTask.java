/*
 * Loads quotes for the portfolio's stocks and merges them into the activity's child rows.
 * onPreExecute hides the content, shows the loading bar and builds the symbol list and the
 * symbol-to-remark map. doInBackground sends the request through StockQuoteCodec. onPostExecute
 * writes price, change and market into each matching row, then restores the UI. The refreshing
 * flag is set in onPreExecute and cleared in onPostExecute or onCancelled.
 */
package com.zenlato.simustock;

import android.os.AsyncTask;
import android.view.View;

import com.zenlato.portfolio.Position;
import com.zenlato.portfolio.report.Document;
import com.zenlato.portfolio.report.Header;
import com.zenlato.portfolio.report.Report;
import com.zenlato.protocol.StockQuoteCodec;
import com.zenlato.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class StockQuoteLoadTask extends AsyncTask{
	
	final MyStockActivity activity;
	List stocks = new ArrayList();
	Document response = null;
	StringBuffer symbolBuffer = new StringBuffer();
	Map symbolNames = new HashMap();	

	StockQuoteLoadTask(MyStockActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		// The request uses activity.symbolBuffer, which starts with a comma. A length above 1
		// means at least one symbol is present, and substring(1) drops the leading comma, so
		// ",A,B" becomes "A,B". Otherwise response stays null.
		if (activity.symbolBuffer.toString() != null
				&& activity.symbolBuffer.length() > 1) {
			response = StockQuoteCodec.fetchStockRanks(activity,
					activity.symbolBuffer.toString().substring(1),symbolNames);
		}
		return null;
	}

	@Override
	protected final void onCancelled() {
		activity.setRefreshing(false);
		super.onCancelled();
	}

	@Override
	protected final void onPostExecute(Object result) {
		Void dummy = (Void) result;
		// A null response shows the timeout toast once per activity, because networkErrorShown
		// stays true afterwards.
		if (response == null) {
    		if(activity.networkErrorShown==false) {
    			activity.networkErrorShown = true;
    			ToastUtil.showShort(activity, "网络连接超时，请检查网络连接！");
    		}
		} else {
			List sections = response.getSections();
			Map reports = new HashMap();
			// Reports are indexed by title, and each title is matched against a row's "symbol"
			// value below.
			for (int i = 0; i < sections.size(); i++) {
				Report report = (Report) sections.get(i);
				reports.put(report.getTitle(), report);
			}
			// Rows are collected into a separate list and then written back with clear() and
			// addAll(), so activity.childGroups keeps the same list object.
			stocks.addAll(activity.childGroups);

			for (int i = 0; i < stocks.size(); i++) {
				List stockGroup = (List) stocks.get(i);
				for (int j = 0; j < stockGroup.size(); j++) {
					Map m = (Map) stockGroup.get(j);
					Report rp = (Report) reports.get(m.get("symbol"));
					if (rp != null) {
						// Only the first item of a report is read, and it is treated as the quote
						// header.
						Header fs = (Header) rp.getItems().get(0);
						m.put("lastPrice", String.valueOf(fs.getPrice()));
						m.put("changeValue", String.valueOf(fs.getChange()));
						// The ratio gets a percent sign, so 1.5 is stored as "1.5%".
						m.put("changeRatio", fs.getRatio() + "%");
						String rangeNames = rp.getTitle();
						// Only an 8-character title sets "market", using its first two characters;
						// a title such as "ab123456" gives "ab".
						if (rangeNames != null && rangeNames.length() == 8) {
							String rangeName = rp.getTitle().substring(0, 2);
							m.put("market", rangeName);
						}
					}
				}
			}
			activity.childGroups.clear();
			activity.childGroups.addAll(stocks);
			((StockGroupAdapter) activity.adapter).notifyDataSetChanged();
		}
		// These UI resets run on success and on failure, so the loading state always ends.
		activity.setProgressBarIndeterminateVisibility(false);
		activity.progressBar.setVisibility(View.GONE);
		activity.refreshIcon.setVisibility(View.VISIBLE);
		activity.setProgressBarIndeterminateVisibility(false);
		activity.setRefreshing(false);
		super.onPostExecute(dummy);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.setRefreshing(true);
		activity.refreshIcon.setVisibility(View.GONE);
		activity.setProgressBarIndeterminateVisibility(true);
		activity.progressBar.setIndeterminate(true);
		activity.progressBar.setVisibility(View.VISIBLE);			
 		// Each position adds "," plus its symbol to the task's buffer and maps that symbol to the
 		// position's remark.
 		for(Position pos : (List<Position>) activity.dbHelper.getAllStocks()) {		
				symbolBuffer.append(",").append(pos.getSymbol());
				symbolNames.put(pos.getSymbol(), pos.getStockType());
		}
	}
}
