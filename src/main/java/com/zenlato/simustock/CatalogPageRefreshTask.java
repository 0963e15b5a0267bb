/*
 * Re-fetches quotes for the rows currently on screen and swaps the fresh values into the existing
 * rows of stockList, keeping the list's order and length. doInBackground asks for the window
 * firstVisibleItem to firstVisibleItem+visibleItemCount. onPostExecute builds maps the same way as
 * CatalogFirstPageLoadTask but without rankIndex or the buffers. Each fresh map then replaces the
 * row with the same symbol and takes that row's rank. Unlike the page loader, it leaves pageIndex,
 * loading and the footer view untouched.
 */
package com.zenlato.simustock;

import android.os.AsyncTask;
import android.view.View;
import android.widget.SimpleAdapter;

import com.zenlato.protocol.StockQuoteCodec;
import com.zenlato.portfolio.Trade;
import com.zenlato.util.ChineseUnitFormatter;
import com.zenlato.util.ToastUtil;
import com.zenlato.entity.QuoteSummary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class CatalogPageRefreshTask extends AsyncTask
{

    private CatalogPageRefreshTask(CatalogPageActivity catalogpageactivity)
    {
        activity = catalogpageactivity;
        result = null;
    }

    CatalogPageRefreshTask(CatalogPageActivity catalogpageactivity, byte byte0)
    {
        this(catalogpageactivity);
    }

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        // The window follows the scroll position, e.g. firstVisibleItem 15 with visibleItemCount 8
        // asks for rows 15 to 23. Types 82 and 80 pick the filter as in the page loader; any other
        // type leaves result null.
        if(activity.symbolListType == 82)
            result = StockQuoteCodec.fetchQuotesWithFilter(activity, new byte[0], new byte[0], activity.marketFilter, activity.stockTypeFilter, activity.defaultCatalogType, (short)activity.firstVisibleItem, (short)(activity.firstVisibleItem + activity.visibleItemCount), activity.defaultSortType);
        else
        if(activity.symbolListType == 80)
            result = StockQuoteCodec.fetchQuotesWithFilter(activity, new byte[0], new byte[0], activity.marketFilter, activity.plateSymbol, activity.defaultCatalogType, (short)activity.firstVisibleItem, (short)(activity.firstVisibleItem + activity.visibleItemCount), activity.defaultSortType);
        // The list is carried in the result field; onPostExecute always receives null here.
        return null;
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        Void void1 = (Void)obj;
        if(result == null)
        {
            // errorShown is the same flag the page loader uses, so one failure toast covers both
            // tasks.
            if(!activity.errorShown)
            {
                activity.errorShown = true;
                ToastUtil.showShort(activity, "");
            }
        } else
        {
            int i = result.size();
            // No paging fields change here, because a refresh never adds rows.
            if(i > 0)
            {
                List list = new ArrayList();
                for(int j = 0; j < i; j++)
                {
                    QuoteSummary quotesummary = (QuoteSummary)result.get(j);
                    HashMap hashmap = new HashMap();
                    String s = quotesummary.getSymbol();
                    // The same symbol rule as the page loader applies; skipped quotes are simply
                    // not refreshed.
                    if(activity.dbHelper == null || s == null || s.length() != 8)
                        continue;
                    Trade trade = activity.dbHelper.getStock(quotesummary.getSymbol());
                    hashmap.put("symbol", s);
                    hashmap.put("stockName", trade.getAccount());
                    hashmap.put("stockType", trade.getMarket());
                    hashmap.put("stockCode", s.substring(2));
                    hashmap.put("lastPrice", quotesummary.getLastPrice());
                    hashmap.put("changeRatio", (new StringBuilder()).append(quotesummary.getChangeRatio()).append("%").toString());
                    hashmap.put("changeValue", quotesummary.getChangeValue());
                    hashmap.put("volumn", ChineseUnitFormatter.format(quotesummary.getVolume()));
                    hashmap.put("turnover", ChineseUnitFormatter.format2(quotesummary.getTurnover()));
                    hashmap.put("preClose", quotesummary.getPreClose());
                    hashmap.put("todayOpen", quotesummary.getTodayOpen());
                    hashmap.put("tadayHigh", quotesummary.getTodayHigh());
                    hashmap.put("todayLow", quotesummary.getTodayLow());
                    hashmap.put("swing", (new StringBuilder()).append(quotesummary.getSwing()).append("%").toString());
                    hashmap.put("changeHandRatio", (new StringBuilder()).append(quotesummary.getChangeHandRatio()).append("%").toString());
                    hashmap.put("priceEarningRatio", quotesummary.getPriceEarningRatio());
                    // rankIndex is left out here; it is copied from the matched old row below.
                    list.add(hashmap);
                }

                if(!list.isEmpty())
                {
                    // replace the matching rows in place, keeping their rank
                    List list1 = activity.stockList;
                    // Each fresh row does a linear scan of stockList, so the cost grows with fresh
                    // rows times list length.
                    for(int k = 0; k < list.size(); k++)
                    {
                        Map map = (Map)list.get(k);
                        String s1 = (String)map.get("symbol");
                        int l = 0;
                        while(l < list1.size()) 
                        {
                            Map map1 = (Map)list1.get(l);
                            // Only the first row with the same symbol is replaced, and the scan
                            // then stops. A fresh row whose symbol is not in stockList is
                            // discarded.
                            if(s1.equals(map1.get("symbol")))
                            {
                                map.put("rankIndex", map1.get("rankIndex"));
                                // Removing and re-adding at the same index keeps the list size and
                                // the row position unchanged.
                                list1.remove(l);
                                list1.add(l, map);
                                break;
                            }
                            l++;
                        }
                    }

                    ((SimpleAdapter)activity.listAdapter).notifyDataSetChanged();
                }
            }
        }
        super.onPostExecute(void1);
        activity.setProgressBarIndeterminateVisibility(false);
        activity.progressBar.setVisibility(View.GONE);
        activity.refreshIcon.setVisibility(View.VISIBLE);
        // The footer is not touched because onPreExecute never shows it.
        activity.endReached = false;
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        // endReached is true while this refresh runs, the same as during a page load.
        activity.endReached = true;
        activity.refreshIcon.setVisibility(View.GONE);
        activity.setProgressBarIndeterminateVisibility(true);
        activity.progressBar.setIndeterminate(true);
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    final CatalogPageActivity activity;
    List result;
}
