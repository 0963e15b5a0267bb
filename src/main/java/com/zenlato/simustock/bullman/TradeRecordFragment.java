/*
 * Shows a paged list of order records: the logged-in user's own in mode 1
 * (PersonalTradingCenterActivity), or another user's in mode 2 (UserPersonalHomePageActivity).
 * loadData builds the request URL with the next page number and sends it through HttpTask with
 * code 403. onResponse parses the reply with parseRecords, turns the new records into row maps
 * appended to displayed, and grows the comma-joined symbol, name and code buffers in the same
 * order. In mode 2, the first five records of page one are held in pinned lists behind a header
 * while positionLoaded is false; a 1006 reply starting with "0~" merges them in front. onScroll
 * asks for the next page when the list end comes into view.
 */
package com.zenlato.simustock.bullman;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.constants.DialogMessage;
import com.zenlato.base.BaseListFragment;
import com.zenlato.model.TradeRecord;
import com.zenlato.portfolio.Trade;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.simustock.MyBaseActivity;
import com.zenlato.simustock.PersonalTradingCenterActivity;
import com.zenlato.simustock.R;
import com.zenlato.simustock.UserPersonalHomePageActivity;
import com.zenlato.util.ToastUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TradeRecordFragment extends BaseListFragment implements AbsListView.OnScrollListener {

    /**
     * ids and from are parallel arrays: the adapter binds each key in from to the view at the same
     * index in ids, so both must keep the same length and order.
     */
    private static int ids[] = {R.id.stock_name, R.id.stock_code,
            R.id.exchange_date, R.id.exchange_time, R.id.exchange_type,
            R.id.exchange_volumn, R.id.exchange_price, R.id.exchange_status};
    private ListView listView;

    private View footerView;

    private SimpleAdapter adapter;

    private String[] from = {"stockName", "stockCode", "date", "time",
            "type", "volumn", "price", "status"};

    /**
     * Holds every parsed TradeRecord across pages, so firstNew in onResponse can index the records
     * the latest page added.
     */
    private List records = new ArrayList();

    /**
     * The adapter's backing list of row maps. It is changed in place and followed by
     * notifyDataSetChanged, because the adapter holds this same list.
     */
    List displayed = new ArrayList();

    /**
     * Receives the first five row maps of page one in mode 2 while positionLoaded is false,
     * keeping them out of displayed.
     */
    private List pinnedRecords = new ArrayList();

    /**
     * Each entry is added with a leading comma, so symbols A and B give ",A,B". The three buffers
     * grow together in displayed order.
     */
    StringBuffer allSymbols = new StringBuffer();

    StringBuffer allNames = new StringBuffer();

    StringBuffer allCodes = new StringBuffer();

    private StringBuffer pinnedSymbols = new StringBuffer();

    private StringBuffer pinnedNames = new StringBuffer();

    private StringBuffer pinnedCodes = new StringBuffer();

    /**
     * Sent as pg_num. loadData post-increments it, so it already points at the next page when the
     * response arrives. A failed 403 request steps it back.
     */
    private int pageNum = 0;

    private int pageSize = 20;

    /**
     * Set when a page comes back short, empty or with an error. It stops onScroll from requesting
     * more until reset clears it.
     */
    private boolean reachedEnd = false;

    /**
     * True while a page request is in flight, so onScroll does not send a second one.
     */
    private boolean loading = false;

    private View headerView;
    //1-tradingcenter
    //2-userhomepage
    int mode = 0;

    /**
     * Entries are split on "|" and fields on "_". An entry is used only when activity.dbHelper
     * exists, it has at least eight fields, and field 1 is exactly eight characters. Field 1 is
     * the symbol, and the part after its first two characters becomes the stock code. Name and
     * market come from the local database lookup; fields 3 to 7 hold price, side, volume,
     * timestamp and status.
     */
    private void parseRecords(String result) {
        String list[] = result.split("\\|");

        for (String seq : list) {
            String[] item = seq.split("_");

            TradeRecord model = new TradeRecord();

            if (null == activity.dbHelper || item.length < 8 || null == item[1] || 8 != item[1].length() || null == item[6]) {
                continue;
            }
            model.setSymbol(item[1]);
            model.setStockCode(item[1].substring(2));
            Trade trade = activity.dbHelper.getStock(item[1]);
            //Account-此处使用Account存储对应的股票名称
            model.setStockName(trade.getAccount());
            //Market-此处使用Market存储对应的市场
            model.setStockType(trade.getMarket());

            model.setPrice(item[3]);

            String type = "";
            // Any side other than "B" is shown as a sell.
            if ("B".equals(item[4])) {
                type = "买入";
            } else {
                type = "卖出";
            }
            model.setType(type);

            model.setVolume(item[5]);

            // The timestamp is cut by position, so field 6 must be at least 19 characters long.
            // Characters 0 to 9 become the date and 11 to 18 the time.
            String date = item[6].substring(0, 10);
            String time = item[6].substring(11, 19);

            model.setDate(date);
            model.setTime(time);

            String status = "";
            // Only the first character of field 7 is read; an unknown letter leaves the status
            // empty.
            switch (item[7].charAt(0)) {
                case 'C':
                    status = "已撤销";
                    break;
                case 'Y':
                    status = "已成交";
                    break;
                case 'N':
                    status = "未成交";
                    break;
                case 'O':
                    status = "已过期";
                    break;
                default:
                    break;
            }
            model.setStatus(status);

            records.add(model);
        }

        // Counts the raw entries, including ones skipped above. For example, 13 entries with
        // pageSize 20 sets reachedEnd, while 20 entries with some invalid ones does not.
        if (list.length < this.pageSize) {
            reachedEnd = true;
        }

    }

    @Override
    public final void onResponse(Map data, int responseCode) {
        super.onResponse(data, responseCode);
        // A null map means the request failed. For a page request, pageNum is stepped back, so the
        // next scroll asks for the same page again.
        if (data == null) {
            if (responseCode == 403) {
                pageNum--;
            }
            footerView.setVisibility(View.INVISIBLE);
            loading = false;
            ToastUtil.showShort(activity, "网络异常，请稍后重试！");
        } else if (responseCode == 1006) {
            String result = (String) data.get("content");

            if (result != null) {

                // On success, the message is toasted, both flags on the home activity are set, and
                // the header is removed. The pinned rows are placed before the rows already shown,
                // and the pinned buffers are put in front the same way, so the comma lists keep
                // matching the row order.
                if (result.startsWith("0~")) {
                    String num = result.substring(result.indexOf("~") + 1);
                    ToastUtil.showShort(activity, num);
                    ((UserPersonalHomePageActivity) activity).positionLoaded = true;
                    ((UserPersonalHomePageActivity) activity).entrustLoaded = true;

                    this.listView.removeHeaderView(this.headerView);

                    List dataSwap = new ArrayList();
                    dataSwap.addAll(this.pinnedRecords);
                    dataSwap.addAll(displayed);

                    //register normal list symbol
                    StringBuffer allSymbols = new StringBuffer();
                    StringBuffer allNames = new StringBuffer();
                    StringBuffer allCodes = new StringBuffer();
                    allSymbols.append(this.pinnedSymbols).append(this.allSymbols);
                    allNames.append(this.pinnedNames).append(this.allNames);
                    allCodes.append(this.pinnedCodes).append(this.allCodes);
                    this.allSymbols = allSymbols;
                    this.allNames = allNames;
                    this.allCodes = allCodes;

                    //没有置顶项了
                    displayed.clear();
                    displayed.addAll(dataSwap);
                    adapter.notifyDataSetChanged();
                } else if (result.startsWith("1~")) {
                    String msg = result.substring(result.indexOf("~") + 1);
                    DialogMessage.message = msg;
                    activity.showDialog(7001);
                } else if (result.startsWith("5~")) {
                    if (activity instanceof MyBaseActivity) {
                        MyBaseActivity mba = (MyBaseActivity) activity;
                        mba.dialogMessage = result.substring(result.indexOf("~") + 1);
                        mba.showDialog(6004);
                    }
                } else {
                    // Any other prefix shows dialog 9999 with the text after "~".
                    String msg = result.substring(result.indexOf("~") + 1);
                    DialogMessage.message = msg;
                    activity.showDialog(9999);
                }
            }
        } else if (responseCode == 403) {
            String resultString = (String) data.get("content");

            List dataSwap = new ArrayList();
            // The size taken before parsing, so records from index firstNew onward are the ones
            // this response added.
            int firstNew = this.records.size();

            if (null != resultString) {

                if (resultString.startsWith("0~")) {
                    String actContent = resultString.substring(resultString.indexOf("~") + 1);
                    if (null != actContent && !"".equals(actContent)) {
                        parseRecords(actContent);
                    } else {
                        //表示已经到底了
                        //最后一条记录
                        reachedEnd = true;
                    }
                } else if (resultString.startsWith("1~")) {
                    //表示已经到底了
                    //最后一条记录
                    reachedEnd = true;
                    DialogMessage.message = resultString.substring(resultString.indexOf("~") + 1);
                    activity.showDialog(7001);
                } else {
                    //表示已经到底了
                    //最后一条记录
                    reachedEnd = true;
                    DialogMessage.message = resultString.substring(resultString.indexOf("~") + 1);
                    activity.showDialog(9999);
                }

                // When nothing has been parsed, dataSwap stays empty and the addAll below adds no
                // rows.
                if (!this.records.isEmpty()) {
                    if (2 == mode) {// if Trade for other
                        //第一页
                        if (this.pageNum - 1 == 0) {
                            for (int i = 0; i < this.records.size(); i++) {
                                Map item = new HashMap();
                                TradeRecord model = (TradeRecord) records.get(i);

                                item.put("stockName", model.getStockName());
                                item.put("stockCode", model.getStockCode());
                                item.put("symbol", model.getSymbol());

                                item.put("date", model.getDate());
                                item.put("time", model.getTime());
                                item.put("type", model.getType());
                                item.put("volumn", model.getVolume());
                                item.put("price", model.getPrice());
                                item.put("status", model.getStatus());

                                // Once positions are loaded, nothing is pinned and every row goes
                                // straight to displayed.
                                if ((((UserPersonalHomePageActivity) activity).positionLoaded)) {
                                    dataSwap.add(item);

                                    allSymbols.append(",").append(model.getSymbol());
                                    allNames.append(",").append(model.getStockName());
                                    allCodes.append(",").append(model.getStockType());
                                } else {
                                    // Otherwise the first five records are withheld into the
                                    // pinned lists behind the header, and the rest are displayed.
                                    if (i < 5) {
                                        pinnedRecords.add(item);

                                        pinnedSymbols.append(",").append(model.getSymbol());
                                        pinnedNames.append(",").append(model.getStockName());
                                        pinnedCodes.append(",").append(model.getStockType());
                                    } else {
                                        dataSwap.add(item);
                                        allSymbols.append(",").append(model.getSymbol());
                                        allNames.append(",").append(model.getStockName());
                                        allCodes.append(",").append(model.getStockType());
                                    }
                                }
                            }
                        } else {
                            //其他页时需要取到最新数据
                            for (int i = firstNew; i < this.records.size(); i++) {
                                Map item = new HashMap();
                                TradeRecord model = (TradeRecord) records.get(i);
                                item.put("stockName", model.getStockName());
                                item.put("stockCode", model.getStockCode());
                                item.put("symbol", model.getSymbol());

                                item.put("date", model.getDate());
                                item.put("time", model.getTime());
                                item.put("type", model.getType());
                                item.put("volumn", model.getVolume());
                                item.put("price", model.getPrice());
                                item.put("status", model.getStatus());
                                dataSwap.add(item);
                                allSymbols.append(",").append(model.getSymbol());
                                allNames.append(",").append(model.getStockName());
                                allCodes.append(",").append(model.getStockType());
                            }
                        }
                    } else {//My trade record
                        // Mode 1, and any mode other than 2, appends only the records this
                        // response added.
                        for (int i = firstNew; i < this.records.size(); i++) {
                            Map item = new HashMap();
                            TradeRecord model = (TradeRecord) records.get(i);
                            item.put("stockName", model.getStockName());
                            item.put("stockCode", model.getStockCode());
                            item.put("symbol", model.getSymbol());

                            item.put("date", model.getDate());
                            item.put("time", model.getTime());
                            item.put("type", model.getType());
                            item.put("volumn", model.getVolume());
                            item.put("price", model.getPrice());
                            item.put("status", model.getStatus());

                            dataSwap.add(item);
                            allSymbols.append(",").append(model.getSymbol());
                            allNames.append(",").append(model.getStockName());
                            allCodes.append(",").append(model.getStockType());
                        }
                    }
                }
            }

            // In mode 2 the header is removed once positionLoaded is true. The header count check
            // makes this run only while a header is still attached.
            if (2 == mode) {
                final int headerTotal = this.listView.getHeaderViewsCount();
                String tips = "handle data.....header count = " + headerTotal;
                if (((UserPersonalHomePageActivity) activity).positionLoaded) {
                    if (headerTotal > 0) {
                        this.listView.removeHeaderView(this.headerView);
                    }
                }
            }

            // Rows are appended after the existing ones, so the order in displayed follows the
            // page order.
            displayed.addAll(dataSwap);
            adapter.notifyDataSetChanged();

            // Hides the footer and clears loading, so onScroll may request the next page.
            footerView.setVisibility(View.INVISIBLE);
            loading = false;
        }
    }

    @Override
    public final void initViews() {
        // The mode is chosen by activity type. On a user home page, the user name comes from that
        // activity and a header with a button is built. Other activity types leave mode at 0,
        // which onResponse treats like mode 1.
        super.initViews();
        final LayoutInflater inflater = activity.getLayoutInflater();
        if (activity instanceof UserPersonalHomePageActivity) {
            this.userName = ((UserPersonalHomePageActivity) activity).userName;
            this.mode = 2;
            this.headerView = inflater.inflate(R.layout.buy_perm_user_action,
                    null);
            View parent = this.headerView;
            TextView descText = (TextView) parent.findViewById(R.id.desc);
            descText.setText("最新5条委托记录被隐藏");
            Button ro = (Button) parent.findViewById(R.id.btn);
            ro.setOnClickListener(new HomeTradeButtonClickListener(this));
        } else if (activity instanceof PersonalTradingCenterActivity) {
            this.mode = 1;
        }
        footerView = inflater.inflate(R.layout.footer_loading, null);
        adapter = new HomeExchangeAdapter(this, activity, displayed, from, ids);
        // The header and footer are added before setAdapter, which older ListView versions
        // require.
        listView = (ListView) rootView.findViewById(android.R.id.list);
        if (this.mode == 2) {
            listView.addHeaderView(this.headerView, null, false);
        }
        // A non-selectable footer that serves as the loading indicator, shown and hidden by
        // loadData, onScroll and onResponse.
        listView.addFooterView(footerView, null, false);
        listView.setAdapter(adapter);
        footerView.setVisibility(View.INVISIBLE);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(new HomeStockItemClickListener(this));
    }

    @Override
    public final void reset() {
        records.clear();
        displayed.clear();
        pinnedRecords.clear();
        adapter.notifyDataSetChanged();
        allSymbols = new StringBuffer();
        allNames = new StringBuffer();
        allCodes = new StringBuffer();

        this.pinnedSymbols = new StringBuffer();
        this.pinnedNames = new StringBuffer();
        this.pinnedCodes = new StringBuffer();

        pageNum = 0;
        pageSize = 20;
        reachedEnd = false;
        loading = false;
    }

    @Override
    public final void loadData() {
        if (this.mode == 2) {
            // The same header removal as in onResponse, applied before each request.
            final int headerTotal = this.listView.getHeaderViewsCount();
            String tips = "loaddata.....header count = " + headerTotal;
            if (((UserPersonalHomePageActivity) activity).positionLoaded) {
                if (headerTotal > 0) {
                    this.listView.removeHeaderView(this.headerView);
                }
            }
        }

        final SharedPreferences preferences = activity.getSharedPreferences(
                "USER_INFORMATION",//
                Context.MODE_PRIVATE);

        //uname
        if (this.userName == null || "".equals(this.userName)) {
            this.userName = preferences.getString("user_name", null);
        }

        // The URL is the server URL, then the orders path, then uname, pg_num and count. The first
        // call sends pg_num=0&count=20 and leaves pageNum at 1. The stored cookie goes to HttpTask
        // with the URL, and the reply comes back to onResponse with code 403.
        if (this.userName != null) {
            //baseUrl
            StringBuffer url = new StringBuffer().append(UrlBuilder.getServerUrl(activity)).append(ApiPaths.ordersPath).append("uname=").append(URLEncoder.encode(this.userName))
                    //pagenum
                    .append("&pg_num=").append(pageNum++)
                    //pagesize
                    .append("&count=").append(pageSize);

            //cook
            final String cook = preferences.getString("cookie", null);

            loading = true;
            footerView.setVisibility(View.VISIBLE);

            new HttpTask(this, 403).execute(new String[]{url.toString(), cook});
        } else {
            //未登录用户
            final String alert = "本功能需要登录后才能访问，是否登录？";
            // No request is sent, so loading and pageNum stay as they were.
            DialogMessage.message = alert;
            activity.showDialog(7001);
        }
        super.loadData();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Loads when the last visible position reaches totalItemCount, which includes the header
        // and footer. For example, 3 visible rows from position 20 with 23 items give lastItem 23
        // and trigger a load. A count of 0 never triggers, so the first page is not started here.
        if (!reachedEnd) {
            int lastItem = firstVisibleItem + visibleItemCount;
            if (lastItem >= totalItemCount) {
                if (totalItemCount > 0) {
                    if (!loading) {
                        footerView.setVisibility(View.VISIBLE);
                        loadData();
                    }
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
