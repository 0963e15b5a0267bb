/*
 * Fetches one kind of stock data on a worker thread and hands it to the stock page. The type
 * string picks what StockQuoteCodec fetches and, in onPostExecute, which map key is read, which
 * activity field is set and which display method runs. Every task calls beginRequest before it
 * starts and endRequest when it finishes or is cancelled. The progress bar gives way to the
 * refresh icon only when pendingRequests reaches zero, so overlapping tasks share one indicator.
 */
package com.zenlato.simustock;

import android.os.AsyncTask;
import android.view.View;

import com.zenlato.common.view.chart.MinuteChart;
import com.zenlato.protocol.StockQuoteCodec;
import com.zenlato.portfolio.Position;
import com.zenlato.portfolio.quote.Depth;
import com.zenlato.entity.QuoteData;
import com.zenlato.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class StockDataTask extends AsyncTask
{
    final StockPageActivity activity;
    String type;
    String param;
    String endpoint;

    /**
     * The third argument is the symbol this request is for, kept as endpoint. param is filled only
     * from the first execute argument.
     */
    public StockDataTask(StockPageActivity stockpageactivity, String s, String s1)
    {
        type = null;
        param = null;
        endpoint = null;
        activity = stockpageactivity;
        type = s;
        endpoint = s1;
    }

    /**
     * Only the qt and queue types have their own loading flag on the activity; other types change
     * nothing here.
     */
    private void setLoadingState(boolean flag)
    {
        if("qt".equals(type))
        {
            activity.setLoading(flag);
            return;
        }
        if("queue".equals(type))
            activity.setQueueLoading(flag);
    }

    /**
     * The request map holds one entry: the activity's symbol mapped to the stock type of the
     * position at currentIndex, so stockList and currentIndex must agree when this runs. The codec
     * result, which may be null, goes to onPostExecute.
     */
    @Override
    protected final Object doInBackground(Object aobj[])
    {
        if(aobj.length > 0)
            param = (String)aobj[0];
        StockPageActivity stockpageactivity = activity;
        String s = (new StringBuilder("paramStr=")).append(type).toString();
        StockPageActivity.prepare();
        HashMap hashmap = new HashMap();
        hashmap.put(activity.symbol, ((Position)activity.stockList.get(activity.currentIndex)).getStockType());
        return StockQuoteCodec.fetchByType(activity, endpoint, type, hashmap);
    }

    @Override
    protected final void onCancelled()
    {
        activity.endRequest();
        if(activity.pendingRequests == 0)
        {
            activity.setProgressBarIndeterminateVisibility(false);
            activity.progressBar.setVisibility(View.GONE);
            activity.refreshIcon.setVisibility(View.VISIBLE);
        }
        if(endpoint.equals(activity.symbol))
            setLoadingState(false);
        super.onCancelled();
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        Map map = (Map)obj;
        // A null map is treated as a failed request. A pending share only drops its flag.
        // Otherwise the field for this type is set to null and its display method still runs with
        // no data.
        if(map == null)
        {
            if(activity.pendingShare)
            {
                activity.pendingShare = false;
            } else
            if("min".equals(type))
            {
                activity.minView.setChartData(null);
                activity.minView.postInvalidate();
                activity.loadScrollInfo();
            } else
            if("detail".equals(type))
            {
                activity.tradeDetails = null;
                StockPageActivity.showTradeDetails(activity);
            } else
            if("divided".equals(type))
            {
                activity.priceVolumes = null;
                StockPageActivity.showDividedPrices(activity, 0.0D);
            } else
            if("bigExchange".equals(type))
            {
                activity.bigExchanges = null;
                StockPageActivity.showBigExchanges(activity);
            } else
            if("moneyInFlow".equals(type))
            {
                activity.moneyFlow = null;
                StockPageActivity.showMoneyFlow(activity);
            } else
            if("queue".equals(type))
            {
                activity.quoteInfo = null;
                StockPageActivity.showQueue(activity);
            } else
            if("qt".equals(type))
            {
                activity.stockInfo = null;
                StockPageActivity.showQuote(activity);
            }
            // The timeout toast shows only while timeoutToastShown is false; this task sets the
            // flag but never clears it.
            if(!activity.timeoutToastShown)
            {
                activity.timeoutToastShown = true;
                ToastUtil.showShort(activity, "\u7F51\u7EDC\u8FDE\u63A5\u8D85\u65F6\uFF0C\u8Bf7\u68C0\u67E5\u7F51\u7EDC\u8FDE\u63A5\uFF01");
            }
        } else
        if("min".equals(type))
        {
            MinuteChart minuteChart = (MinuteChart)map.get("minData");
            activity.minView.setChartData(minuteChart);
            activity.minView.label = ((Position)activity.stockList.get(activity.currentIndex)).getStockType();
            activity.minView.postInvalidate();
            activity.loadScrollInfo();
        } else
        if("detail".equals(type))
        {
            activity.tradeDetails = (List)map.get("ExchangeDetail");
            StockPageActivity.showTradeDetails(activity);
        } else
        if("divided".equals(type))
        {
            activity.priceVolumes = (List)map.get("DividedPrice");
            // Total volume comes from the qtData entry as a string; Long.parseLong throws on
            // anything that is not a whole number.
            double d = Long.parseLong(((QuoteData)map.get("qtData")).getVolume());
            StockPageActivity.showDividedPrices(activity, d);
        } else
        if("bigExchange".equals(type))
        {
            activity.bigExchanges = (List)map.get("BigExchange");
            StockPageActivity.showBigExchanges(activity);
        } else
        if("moneyInFlow".equals(type))
        {
            activity.moneyFlow = (Depth)map.get("MoneyInflow");
            StockPageActivity.showMoneyFlow(activity);
        } else
        if("queue".equals(type))
        {
            activity.quoteInfo = (QuoteData)map.get("queue");
            StockPageActivity.showQueue(activity);
        } else
        if("qt".equals(type))
        {
            activity.stockInfo = (QuoteData)map.get("qtData");
            // The realtime chart is refreshed only when execute got an argument and the minute
            // page (pageMode 1) is on its first sub-tab.
            if(param != null && activity.pageMode == 1 && activity.topTab == 0)
                activity.updateRealtimeChart();
            StockPageActivity.showQuote(activity);
        }
        // endRequest runs before the count is read, so the last task to finish sees zero and
        // brings back the refresh icon. The loading flag is cleared only if the activity still
        // shows this task's symbol.
        activity.endRequest();
        if(activity.pendingRequests == 0)
        {
            activity.setProgressBarIndeterminateVisibility(false);
            activity.progressBar.setVisibility(View.GONE);
            activity.refreshIcon.setVisibility(View.VISIBLE);
        }
        if(endpoint.equals(activity.symbol))
            setLoadingState(false);
        super.onPostExecute(map);
    }

    @Override
    protected final void onPreExecute()
    {
        // Runs on the main thread before doInBackground. It sets the loading flag, counts the
        // request and shows the indeterminate progress bar in place of the refresh icon.
        setLoadingState(true);
        activity.beginRequest();
        activity.refreshIcon.setVisibility(View.GONE);
        activity.setProgressBarIndeterminateVisibility(true);
        activity.progressBar.setIndeterminate(true);
        activity.progressBar.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }
}
