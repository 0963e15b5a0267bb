/*
 * Fetches one page of industry-plate rows in the background and appends it to the list.
 * onPreExecute sets loading2 and shows the footer. doInBackground stores the fetch result in
 * activity.dataLoader, and onPostExecute turns each item into a string map for the adapter.
 * onPostExecute always hides the footer and clears loading2, so a new load can start after a
 * failure as well.
 */
package com.zenlato.simustock;

import android.os.AsyncTask;
import android.view.View;
import android.widget.SimpleAdapter;

import com.zenlato.entity.StockDetailItem;
import com.zenlato.protocol.StockQuoteCodec;
import com.zenlato.util.ChineseUnitFormatter;
import com.zenlato.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

final class IndustryPlateLoadTask extends AsyncTask
{

    final IndustryPlateMainActivity activity;

    private IndustryPlateLoadTask(IndustryPlateMainActivity industryplatemainactivity)
    {
        super();
        activity = industryplatemainactivity;
        loadCount = 0;
    }

    /**
     * Package-visible constructor; the byte argument is ignored and only selects this overload.
     */
    IndustryPlateLoadTask(IndustryPlateMainActivity industryplatemainactivity, byte byte0)
    {
        this(industryplatemainactivity);
    }

    protected final Object doInBackground(Object aobj[])
    {
        // The query is built from activity state: the plate type code at plateTypeIndex, a fixed
        // four-byte argument, the catalog code at sortColumnIndex, the page (rows loaded / pageSize), pageSize and
        // sortOrderCode. These must all be set before execute is called.
        activity.dataLoader = StockQuoteCodec.fetchStockDetail(activity, activity.plateTypeCodes[activity.plateTypeIndex], new byte[] {
            48, 0, 0, 0
        }, activity.catalogCodes[activity.sortColumnIndex], activity.currentPage / activity.pageSize, activity.pageSize, activity.sortOrderCode);
        return null;
    }

    protected final void onPostExecute(Object obj)
    {
        Void void1 = (Void)obj;
        // A null dataLoader shows a short toast and leaves the list unchanged.
        if(activity.dataLoader == null)
        {
            ToastUtil.showShort(activity, "\u7F51\u7EDC\u8FDE\u63A5\u8D85\u65F6\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\u8FDE\u63A5\uFF01");
        } else
        {
            java.util.List list = activity.dataLoader.items;
            int i = list.size();
            // A page shorter than pageSize is taken as the end of the data and allLoaded is
            // set. A page that is exactly full does not trigger it.
            if(i < activity.pageSize)
            {
                activity.allLoaded = true;
            }
            if(i > 0)
            {
                ArrayList arraylist = new ArrayList();
                for(int j = 0; j < i; j++)
                {
                    StockDetailItem stockdetailitem = (StockDetailItem)list.get(j);
                    HashMap hashmap = new HashMap();
                    String s = stockdetailitem.symbol;
                    hashmap.put("symbol", s);
                    hashmap.put("stockName", "\u6D4B\u8BD5");
                    hashmap.put("stockCode", s);
                    hashmap.put("changeRatio", stockdetailitem.changeRatio);
                    hashmap.put("upNum", (new StringBuilder()).append(stockdetailitem.upNum).toString());
                    hashmap.put("downNum", (new StringBuilder()).append(stockdetailitem.downNum).toString());
                    hashmap.put("nochangeNum", (new StringBuilder()).append(stockdetailitem.nochangeNum).toString());
                    hashmap.put("upRatio", (new StringBuilder()).append(stockdetailitem.upRatio).append("%").toString());
                    hashmap.put("avgPrice", stockdetailitem.avgPrice);
                    hashmap.put("volumn", ChineseUnitFormatter.format(stockdetailitem.volumn));
                    hashmap.put("turnover", ChineseUnitFormatter.format((double)stockdetailitem.turnover));
                    hashmap.put("swing", (new StringBuilder()).append(stockdetailitem.swing).append("%").toString());
                    hashmap.put("changeHandRatio", (new StringBuilder()).append(stockdetailitem.changeHandRatio).append("%").toString());
                    hashmap.put("priceEarningRatio", stockdetailitem.priceEarningRatio);
                    // currentPage goes up once per row, not once per page, and its new value
                    // becomes the row's rank. If it was 20 and five items arrive, the rows are
                    // ranked 21 to 25 and it ends at 25.
                    activity.currentPage = activity.currentPage + 1;
                    hashmap.put("rankIndex", (new StringBuilder()).append(activity.currentPage).toString());
                    arraylist.add(hashmap);
                }

                if(!arraylist.isEmpty())
                {
                    // New rows are appended to plateList, which the adapter reads, and the adapter
                    // is told to redraw.
                    activity.plateList.addAll(arraylist);
                    ((SimpleAdapter)activity.listAdapter).notifyDataSetChanged();
                }
            }
        }
        // 4 is INVISIBLE; this runs on both the success and failure paths.
        activity.footerView.setVisibility(View.INVISIBLE);
        activity.loading2 = false;
        super.onPostExecute(void1);
    }

    protected final void onPreExecute()
    {
        super.onPreExecute();
        // loading2 is set on the UI thread before the background work starts, so a flag check
        // there sees the load as already running.
        activity.loading2 = true;
        activity.footerView.setVisibility(View.VISIBLE);
    }

    int loadCount;
}
