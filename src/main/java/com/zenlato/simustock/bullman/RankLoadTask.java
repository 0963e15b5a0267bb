/*
 * Loads one page of the ranking off the main thread and turns it into row maps for
 * RankListFragment. onPreExecute marks the fragment as loading and shows the footer.
 * doInBackground fetches using the fragment's current sort code, page index, page size and
 * sortOrder, and stores the result in owner.loadResult. onPostExecute converts each
 * StockDetailItem into a map keyed like rankKeys, appends the maps to items and clears the loading
 * flag. Data passes through owner fields, not through the task's return value.
 */
package com.zenlato.simustock.bullman;

import android.os.AsyncTask;
import android.view.View;
import android.widget.SimpleAdapter;

import com.zenlato.entity.StockDetailItem;
import com.zenlato.portfolio.Trade;
import com.zenlato.protocol.StockQuoteCodec;
import com.zenlato.util.ChineseUnitFormatter;
import com.zenlato.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class RankLoadTask extends AsyncTask  {

	final RankListFragment owner;
	
	RankLoadTask(RankListFragment owner) {
		this.owner = owner;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// pageIndex is post-incremented here on the background thread, so the next task requests
		// the following page. plateCodes[sortColumn] picks the code for the active sort column.
		owner.loadResult = StockQuoteCodec.fetchStockDetail(owner.activity, owner.data,"".getBytes(),
				owner.plateCodes[owner.sortColumn], owner.pageIndex++, owner.pageSize, owner.sortOrder);
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final void onPostExecute(Object result) {
		Void voidResult = (Void) result;
		if (null == owner.loadResult) {
			ToastUtil.showShort(owner.activity, "");
		}
		else {
			List loadResultItems = owner.loadResult.items;
			int size = loadResultItems.size();
			// A short page ends paging: with pageSize 40, a page of 25 items sets noMoreData.
			if (size < owner.pageSize) {
				owner.noMoreData = true;
			}
			if (size > 0) {
				List arrayList = new ArrayList();
				for (int i = 0; i < size; i++) {
					StockDetailItem stockDetailItem = (StockDetailItem) loadResultItems.get(i);
					Map hashMap = new HashMap();
					String symbol = stockDetailItem.symbol;
					// Items are skipped when there is no database helper or the symbol is not
					// eight characters. Skipped items use no rank number, so numbering stays
					// continuous.
					if(null==owner.activity.dbHelper || null==symbol || symbol.length()!=8){
						continue;
					}
					String stockName = "";
					Trade trade = owner.activity.dbHelper.getStock(symbol);
					if(null!=trade){
						stockName = trade.getAccount();
					}
					hashMap.put("symbol", symbol);
					hashMap.put("stockName", stockName);
					hashMap.put("stockCode", symbol.substring(2));
					hashMap.put("changeRatio", stockDetailItem.changeRatio);
					hashMap.put("upNum", stockDetailItem.upNum+"");
					hashMap.put("downNum", stockDetailItem.downNum+"");
					hashMap.put("nochangeNum", stockDetailItem.nochangeNum+"");
					hashMap.put("upRatio", stockDetailItem.upRatio+"%");
					hashMap.put("avgPrice", stockDetailItem.avgPrice);
					hashMap.put("volumn", ChineseUnitFormatter.format(stockDetailItem.volumn));
					hashMap.put("turnover", ChineseUnitFormatter.format((double) stockDetailItem.turnover));
					hashMap.put("swing", stockDetailItem.swing+"%");
					hashMap.put("changeHandRatio", stockDetailItem.changeHandRatio+"%");
					hashMap.put("priceEarningRatio", stockDetailItem.priceEarningRatio);
					// rankIndex is pre-incremented, so the first row after a reset is numbered 1.
					hashMap.put("rankIndex", ++owner.rankIndex+"");
					arrayList.add(hashMap);
				}
				if (!arrayList.isEmpty()) {
					owner.items.addAll(arrayList);
					((SimpleAdapter) owner.adapter).notifyDataSetChanged();
				}
			}
		}
		// The footer is hidden and loading is cleared whether or not the fetch returned a result.
		owner.footerView.setVisibility(View.INVISIBLE);
		owner.loading=false;
		super.onPostExecute(voidResult);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		owner.loading = true;
		owner.footerView.setVisibility(View.VISIBLE);
	}
}
