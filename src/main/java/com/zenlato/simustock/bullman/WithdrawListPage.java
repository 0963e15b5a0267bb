/*
 * Lists the user's pending orders that can still be cancelled, and sends cancel requests. loadData
 * asks for the list with code 405 for the stored user name. onResponse splits a "0~" reply into
 * TradeRecord objects in orders, mirrors them as maps in displayRows for the adapter, and builds
 * the comma-joined symbol, name and type strings used when a row opens the stock page. cancelOrder
 * sends the order at selectedIndex with code 409, and a "0" reply calls loadData again. orders and
 * displayRows must stay aligned by index, because WithdrawAdapter reads one by the positions of
 * the other.
 */
package com.zenlato.simustock.bullman;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.base.BaseListFragment;
import com.zenlato.constants.DialogMessage;
import com.zenlato.model.TradeRecord;
import com.zenlato.portfolio.Trade;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.simustock.R;
import com.zenlato.util.ToastUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WithdrawListPage extends BaseListFragment {
    /**
     * Shared with WithdrawAdapter and paired by index with columnKeys, so both arrays must stay in
     * step.
     */
    static int[] itemViewIds =
            new int[]{
                    R.id.stock_name,
                    R.id.stock_code,
                    R.id.exchange_date,
                    R.id.exchange_time,
                    R.id.exchange_type,
                    R.id.exchange_volumn,
                    R.id.exchange_price
            };
    private SimpleAdapter adapter;
    private ListView listView;
    private View footerView;
    private LinearLayout noDataLayout;
    private LinearLayout loadingLayout;
    private TextView alertText;
    private String[] columnKeys = {"stockName", "stockCode", "date", "time", "type", "volumn", "price"};
    /**
     * Holds one TradeRecord per order, at the same index as its row in displayRows; cancelOrder
     * and the adapter read it by row position.
     */
    List orders = new ArrayList();
    private List displayRows = new ArrayList();
    /**
     * Each of these three buffers puts a comma before every entry, e.g. ",A,B", and
     * WithdrawItemClickListener strips the leading comma with substring(1).
     */
    StringBuffer symbols = new StringBuffer();
    StringBuffer stockNames = new StringBuffer();
    StringBuffer stockTypes = new StringBuffer();
    /**
     * Set by CancelOrderClickListener before dialog 102 opens, and read by cancelOrder.
     */
    int selectedIndex = 0;

    // Orders are separated by '|', the fields of one order by '_'
    private void parseOrders(String holdings) {
        // Fields are read by index: 0 order id, 1 symbol, 3 price, 4 type, 5 volume, 6 timestamp.
        // An order with fewer than seven fields throws ArrayIndexOutOfBoundsException.
        String[] orderArr = holdings.split("\\|");
        for (String order : orderArr) {
            String[] parts = order.split("_");
            TradeRecord tr = new TradeRecord();
            tr.setOrderId(parts[0]);
            // The stock code drops the first two characters of the symbol; the full symbol is kept
            // for the database lookup and for the symbols list.
            tr.setStockCode(parts[1].substring(2));
            // With no database helper, parsing stops at once, and any orders added before this
            // point stay in the list.
            if (activity.dbHelper == null) {
                return;
            }
            // The stock name and market come from the local stock record for the full symbol.
            Trade t = activity.dbHelper.getStock(parts[1]);
            tr.setStockName(t.getAccount());
            tr.setStockType(t.getMarket());
            tr.setSymbol(parts[1]);
            tr.setPrice(parts[3]);
            tr.setType(parts[4]);
            tr.setVolume(parts[5]);
            // The date is characters 0 to 9 and the time is characters 11 to 18 of the timestamp
            // field, so that field must be at least 19 characters long.
            String date = parts[6].substring(0, 10);
            String time = parts[6].substring(11, 19);
            tr.setDate(date);
            tr.setTime(time);
            orders.add(tr);
            symbols.append(",").append(parts[1]);
            stockNames.append(",").append(tr.getStockName());
            stockTypes.append(",").append(tr.getStockType());
        }
    }

    @Override
    public final void onResponse(Map map, int taskCode) {
        // A null map, whatever the task code, only hides the footer and shows a network toast;
        // super.onResponse still runs afterwards.
        if (map == null) {
            footerView.setVisibility(View.INVISIBLE);
            ToastUtil.showShort(activity, "网络异常，请稍后重试！");
        } else if (taskCode == 405) {
            String content = (String) map.get("content");
            // Only a "0~" reply replaces orders and the three joined strings. Other replies show a
            // dialog, and the rows below are rebuilt from whatever orders already held.
            if (content != null && content.startsWith("0~")) {
                String data = content.substring(content.indexOf("~") + 1);
                orders.clear();
                symbols = new StringBuffer();
                stockNames = new StringBuffer();
                stockTypes = new StringBuffer();
                if ((data != null) && !"".equals(data)) {
                    parseOrders(data);
                }
            } else if (content != null && content.startsWith("1~")) {
                // This strips exactly two characters, which gives the same result as the indexOf
                // form used for other codes.
                DialogMessage.message = content.substring(2);
                activity.showDialog(7001);
            } else if (content != null) {
                DialogMessage.message = content.substring(content.indexOf("~") + 1);
                activity.showDialog(9999);
            }
            List tmpList = new ArrayList();
            if (!orders.isEmpty()) {
                for (int i = 0; i < orders.size(); i++) {
                    Map row = new HashMap();
                    TradeRecord tr = (TradeRecord) orders.get(i);
                    row.put("stockName", tr.getStockName());
                    row.put("stockCode", tr.getStockCode());
                    row.put("date", tr.getDate());
                    row.put("time", tr.getTime());
                    row.put("type", tr.getType());
                    row.put("volumn", tr.getVolume());
                    row.put("price", tr.getPrice());
                    tmpList.add(row);
                }
                footerView.setVisibility(View.INVISIBLE);
            } else {
                // When there are no orders, the footer shows the no-data message instead of the
                // loading indicator.
                footerView.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.VISIBLE);
                alertText.setText("当前没有可撤单的股票");
                loadingLayout.setVisibility(View.INVISIBLE);
            }
            // displayRows is cleared and refilled in place rather than reassigned, because the
            // adapter holds this same list object.
            displayRows.clear();
            displayRows.addAll(tmpList);
            adapter.notifyDataSetChanged();
        } else if (taskCode == 409) {
            String content = (String) map.get("content");
            if (content != null) {
                // A cancel reply is "code~message"; if there is no "~", msg stays null. Code "0"
                // shows the message as a toast and reloads the list.
                String[] tmpStrs = content.split("~");
                String msg = null;
                if (tmpStrs.length > 1) {
                    msg = tmpStrs[1];
                }
                if ("0".equals(tmpStrs[0])) {
                    ToastUtil.showLong(activity, msg);
                    loadData();
                } else if ("1".equals(tmpStrs[0])) {
                    DialogMessage.message = msg;
                    activity.showDialog(7001);
                } else {
                    DialogMessage.message = msg;
                    activity.showDialog(9999);
                }
            }
        }
        super.onResponse(map, taskCode);
    }

    @Override
    public final void initViews() {
        LayoutInflater li = activity.getLayoutInflater();
        View headerView = li.inflate(R.layout.withdrawal_header, null);
        footerView = li.inflate(R.layout.footer_nodata_and_loading, null);
        noDataLayout = (LinearLayout) footerView.findViewById(R.id.layout_nodata);
        loadingLayout = (LinearLayout) footerView.findViewById(R.id.layout_loading);
        alertText = (TextView) footerView.findViewById(R.id.alert_msg);
        adapter = new WithdrawAdapter(this, activity, displayRows, columnKeys, itemViewIds);
        listView = (ListView) rootView.findViewById(android.R.id.list);
        // The header takes position 0, which is why WithdrawItemClickListener subtracts one; the
        // header and footer are both non-selectable.
        listView.addHeaderView(headerView, null, false);
        listView.addFooterView(footerView, null, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new WithdrawItemClickListener(this));
        super.initViews();
    }

    @Override
    public final void reset() {
        // The joined strings are replaced as well, so symbols from before the reset do not carry
        // into the next stock page intent.
        orders.clear();
        displayRows.clear();
        adapter.notifyDataSetChanged();
        symbols = new StringBuffer();
        stockNames = new StringBuffer();
        stockTypes = new StringBuffer();
    }

    @Override
    public final void loadData() {
        footerView.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.INVISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        SharedPreferences settings = activity.getSharedPreferences("USER_INFORMATION", 0);
        String cookie = settings.getString("cookie", null);
        String uName = settings.getString("user_name", null);
        // Without a stored user name no request is sent; the footer is hidden and dialog 7001 asks
        // the user to log in.
        if (uName != null) {
            StringBuffer sb =
                    new StringBuffer()
                            .append(UrlBuilder.getServerUrl(activity))
                            .append(ApiPaths.cancellablesPath)
                            .append("uname=")
                            .append(URLEncoder.encode(uName));
            HttpTask pst = new HttpTask(this, 405);
            pst.execute(new String[]{sb.toString(), cookie});
        } else {
            footerView.setVisibility(View.INVISIBLE);
            DialogMessage.message = "本功能需要登录后才能访问，是否登录？";
            activity.showDialog(7001);
        }
        super.loadData();
    }

    @Override
    public final void cancelOrder() {
        SharedPreferences settings = this.activity.getSharedPreferences("USER_INFORMATION", 0);
        String cookie = settings.getString("cookie", null);
        // The order id comes from orders at selectedIndex, which must have been set by the cancel
        // button before this call.
        StringBuffer sb =
                new StringBuffer()
                        .append(UrlBuilder.getServerUrl(this.activity))
                        .append(ApiPaths.cancelOrderPath)
                        .append("oid=")
                        .append(
                                URLEncoder.encode(
                                        ((TradeRecord) orders.get(this.selectedIndex)).getOrderId()));
        HttpTask aos = new HttpTask(this, 409);
        aos.execute(new String[]{sb.toString(), cookie});
        super.cancelOrder();
    }
}
