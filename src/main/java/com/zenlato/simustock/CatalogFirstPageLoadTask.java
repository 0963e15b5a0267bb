/*
 * Loads the next page of catalog quotes on a background thread and appends them to the activity's
 * shared row list as string-keyed maps. onPreExecute sets endReached and shows the progress and
 * footer views. doInBackground fetches rows pageIndex to pageIndex+pageSize, using a filter chosen
 * by symbolListType. onPostExecute converts each usable quote into a display map, advances
 * pageIndex, appends to stockList and three comma-joined buffers, and restores the header and
 * footer views. All shared state lives on CatalogPageActivity, which the list adapter, click
 * listeners and refresh task also read.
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

final class CatalogFirstPageLoadTask extends AsyncTask
{

    /**
     * result starts null, so if doInBackground does not fetch anything, onPostExecute takes the
     * error branch.
     */
    private CatalogFirstPageLoadTask(CatalogPageActivity catalogpageactivity)
    {
        activity = catalogpageactivity;
        result = null;
    }

    CatalogFirstPageLoadTask(CatalogPageActivity catalogpageactivity, byte byte0)
    {
        this(catalogpageactivity);
    }

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        // Type 82 filters by stockTypeFilter and type 80 by plateSymbol; any other value leaves
        // result null. The window is half-open and cast to short, e.g. pageIndex 20 with pageSize
        // 20 asks for rows 20 to 40.
        if(activity.symbolListType == 82)
            result = StockQuoteCodec.fetchQuotesWithFilter(activity, new byte[0], new byte[0], activity.marketFilter, activity.stockTypeFilter, activity.defaultCatalogType, (short)activity.pageIndex, (short)(activity.pageIndex + activity.pageSize), activity.defaultSortType);
        else
        if(activity.symbolListType == 80)
            result = StockQuoteCodec.fetchQuotesWithFilter(activity, new byte[0], new byte[0], activity.marketFilter, activity.plateSymbol, activity.defaultCatalogType, (short)activity.pageIndex, (short)(activity.pageIndex + activity.pageSize), activity.defaultSortType);
        // The fetched list travels through the result field, not through this return value, so
        // onPostExecute always receives null.
        return null;
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        Void void1 = (Void)obj;
        if(result == null)
        {
            // errorShown limits the failure toast to one showing; this task never clears it, and
            // the refresh task shares the same flag.
            if(!activity.errorShown)
            {
                activity.errorShown = true;
                ToastUtil.showShort(activity, "");
            }
        } else
        {
            int i = result.size();
            // A short page sets loading, e.g. 13 rows back for a pageSize of 20; the sort
            // listener's reload clears it again.
            if(i < activity.pageSize)
                activity.loading = true;
            if(i > 0)
            {
                // pageIndex advances by pageSize rather than by rows kept, so quotes skipped below
                // still use up their place in the window.
                activity.pageIndex += activity.pageSize;
                List list = new ArrayList();
                for(int j = 0; j < i; j++)
                {
                    QuoteSummary quotesummary = (QuoteSummary)result.get(j);
                    HashMap hashmap = new HashMap();
                    String s = quotesummary.getSymbol();
                    // Rows are dropped when there is no dbHelper or the symbol is not exactly 8
                    // characters; stockCode then removes the first two, so an 8-character symbol
                    // gives a 6-character code.
                    if(activity.dbHelper == null || s == null || s.length() != 8)
                        continue;
                    // The name comes from getAccount and the type from getMarket of the record
                    // that dbHelper returns for this symbol.
                    Trade trade = activity.dbHelper.getStock(quotesummary.getSymbol());
                    hashmap.put("symbol", s);
                    hashmap.put("stockName", trade.getAccount());
                    hashmap.put("stockType", trade.getMarket());
                    hashmap.put("stockCode", s.substring(2));
                    hashmap.put("lastPrice", quotesummary.getLastPrice());
                    // Ratio fields are stored as text with "%" appended; CatalogRowAdapter strips
                    // the suffix again before parsing them as doubles.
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
                    // The pre-increment on the activity-wide listPosition makes ranks continue
                    // across pages instead of restarting at 1. The refresh task copies this value
                    // onto replaced rows.
                    hashmap.put("rankIndex", (new StringBuilder()).append(++activity.listPosition).toString());
                    list.add(hashmap);
                    // Each buffer receives a comma before every value, so it always starts with a
                    // comma; CatalogItemClickListener2 drops that first character.
                    activity.requestBuffer.append(",").append(s);
                    activity.responseBuffer.append(",").append(trade.getAccount());
                    activity.pendingBuffer.append(",").append(trade.getMarket());
                }

                if(!list.isEmpty())
                {
                    // The adapter is only notified when at least one row was kept.
                    activity.stockList.addAll(list);
                    ((SimpleAdapter)activity.listAdapter).notifyDataSetChanged();
                }
            }
        }
        // The views are restored on both the success and the failure paths. Clearing endReached
        // here means the flag is true only while a load is in flight.
        super.onPostExecute(void1);
        activity.setProgressBarIndeterminateVisibility(false);
        activity.progressBar.setVisibility(View.GONE);
        activity.refreshIcon.setVisibility(View.VISIBLE);
        activity.footerView.setVisibility(View.INVISIBLE);
        activity.endReached = false;
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        // Setting endReached before the fetch starts is what stops the sort listener's reload loop
        // and marks a load as running.
        activity.endReached = true;
        activity.refreshIcon.setVisibility(View.GONE);
        activity.setProgressBarIndeterminateVisibility(true);
        activity.progressBar.setIndeterminate(true);
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.footerView.setVisibility(View.VISIBLE);
    }

    final CatalogPageActivity activity;
    List result;
}
