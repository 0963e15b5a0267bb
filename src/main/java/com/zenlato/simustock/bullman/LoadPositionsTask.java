/*
 * Refreshes quotes for CurrentPositionFragment's holdings in the background and recomputes the
 * position figures. doInBackground fetches a quote list for host.stockCodes with its first
 * character dropped. onPostExecute resets the host, then walks the quotes in step with
 * host.holdings, fills each HoldingItem's price, value, profit and colours, and sums market value,
 * floating profit and cost. It then turns the holdings into row maps for the list and calls
 * updateSummary. setBusy(true) runs before the load and setBusy(false) runs on completion and on
 * cancel.
 */
package com.zenlato.simustock.bullman;

import android.os.AsyncTask;
import android.view.View;

import com.zenlato.model.HoldingItem;
import com.zenlato.entity.QuoteData;
import com.zenlato.protocol.StockQuoteCodec;
import com.zenlato.simustock.UserPersonalHomePageActivity;
import com.zenlato.util.ColorUtil;
import com.zenlato.util.Formats;
import com.zenlato.util.ToastUtil;
import com.zenlato.util.TrendColor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class LoadPositionsTask extends AsyncTask {

    final CurrentPositionFragment host;

    public LoadPositionsTask(CurrentPositionFragment host) {
        this.host = host;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // substring(1) drops the first character, so a buffer of length 1 or less holds no codes
        // and nothing is fetched. The resulting null is then reported to the user as a network
        // error.
        if (this.host.stockCodes != null && this.host.stockCodes.length() > 1) {
            return StockQuoteCodec.fetchQuoteList(this.host.activity,
                    this.host.stockCodes.toString().substring(1));
        }
        return null;
    }

    @Override
    protected final void onCancelled() {
        this.host.setBusy(false);
        super.onCancelled();
    }

    @Override
    protected final void onPostExecute(Object result) {
        java.util.List hid = (java.util.List) result;
        if (hid == null) {
            ToastUtil.showShort(this.host.activity,
                    "网络连接异常，请检查网络连接！");
        } else {
            if (hid != null) {
                this.host.reset();
                for (int i = 0; i < hid.size(); i++) {
                    // Quotes and holdings are paired by index, so this relies on the quote list
                    // coming back in holdings order.
                    HoldingItem h = (HoldingItem) this.host.holdings.get(i);
                    QuoteData q = (QuoteData) hid.get(i);
                    String latest_price = q.getLastPrice();
                    double latest_price_value = Double.parseDouble(latest_price);
                    // A last price of 0 falls back to the previous close, so the market value is
                    // not zeroed. The stored latest price stays the raw quote value.
                    if (latest_price_value == 0) {
                        latest_price_value = Double.parseDouble(q.getPreClose());
                    }

                    // For example, price 10.5 with 300 shares gives 3150. With a buy cost of 3000,
                    // the profit is 150 and the ratio is 150 / 3000 * 100 = 5.
                    double market_value = latest_price_value * Integer.parseInt(h.getStockNumber());
                    this.host.marketValue += market_value;
                    double cost = Double.parseDouble(h.getBuyCost());

                    double fa_li = market_value - cost;
                    this.host.floatProfit += fa_li;

                    this.host.totalCost += cost;

                    // The profit is narrowed to float before dividing, so the ratio carries only
                    // float precision.
                    double chicang_bili = (float) fa_li / cost * 100;
                    String chicang_bili_string = Formats.twoDecimalFormat.format(chicang_bili) + "%";
                    h.setLatestPrice(latest_price);
                    h.setCurrentMarketValue(Formats.twoDecimalFormat.format(market_value));
                    h.setFloatProfit(Formats.twoDecimalFormat.format(fa_li));
                    h.setProfitRatio(chicang_bili_string);

                    h.setFloatProfitColor(ColorUtil.parseColor(TrendColor.colorOf(fa_li)));

                    h.setChangeAmount(q.getChange());
                    h.setChangePercent(q.getChangePercent() + "%");
                    h.setChangeColor(ColorUtil.parseColor(q.getColors().getChangeColor()));
                }
            }

            // The rows are rebuilt from all holdings after the update, so each row map reflects
            // the values just set above.
            List rows = new ArrayList();

            if (!this.host.holdings.isEmpty()) {
                for (int i = 0; i < this.host.holdings.size(); i++) {
                    Map item = new HashMap();
                    HoldingItem h = (HoldingItem) this.host.holdings.get(i);

                    item.put("stockCode", h.getStockCode());
                    item.put("stockName", h.getStockName());

                    item.put("stockNumber", h.getStockNumber());
                    item.put("numberCanSell", h.getNumberCanSell());
                    item.put("buyPrice", h.getBuyPrice());
                    item.put("latestPrice", h.getLatestPrice());
                    item.put("buyCost", h.getBuyCost());

                    item.put("currentMarketValue", h.getCurrentMarketValue());
                    item.put("floatProfitAndLoss", h.getFloatProfit());
                    item.put("profitAndLossRatio", h.getProfitRatio());

                    item.put("zhangdiee", h.getChangeAmount());
                    item.put("zhangdiefu", h.getChangePercent());

                    rows.add(item);
                }

                // On a user home page (sourceType 2) whose positionLoaded flag is false, the rows
                // go into permItems instead of the displayed list, and the adapter is not
                // notified.
                if (this.host.sourceType == 2 && !((UserPersonalHomePageActivity) this.host.activity).positionLoaded) {
                    this.host.permItems.clear();
                    this.host.permItems.addAll(rows);
                } else {
                    this.host.displayItems.clear();
                    this.host.displayItems.addAll(rows);

                    this.host.listAdapter.notifyDataSetChanged();
                }
            } else {
                // With no holdings, the footer view is shown and the displayed list is left as it
                // was.
                this.host.footerView.setVisibility(View.VISIBLE);
            }

            this.host.updateSummary();
        }
        // Reached on both the error and success paths, so the busy state is cleared after every
        // finished load.
        this.host.setBusy(false);
        super.onPostExecute(result);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        this.host.setBusy(true);
    }
}
