/*
 * Shows a paged ranking of traders from the income-rank endpoint and lets the user follow or track
 * them. loadData builds a URL for the current page and starts an HttpTask with code 419.
 * onResponse parses the JSON rows into maps and appends them to bulls, which the list adapter
 * renders. The same onResponse handles the results of follow (411), unfollow (412), track (433)
 * and untrack (434) by updating the "focus" or "track" value of the row at selectedIndex. pageNum,
 * loading and noMoreData carry paging state between calls, and reset() returns them to their
 * starting values.
 */
package com.zenlato.simustock.bullman;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.base.BaseListFragment;
import com.zenlato.constants.DialogMessage;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.simustock.R;
import com.zenlato.simustock.search.StockDialogs;
import com.zenlato.simustock.search.UserNameApi;
import com.zenlato.simustock.tool.ToolTraceDarenActivity;
import com.zenlato.util.Formats;
import com.zenlato.util.ToastUtil;
import com.zenlato.util.TrendColor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BullRankPage extends BaseListFragment {
    /**
     * Paired by index with keys: key n is bound to view id n in each row, so both arrays must keep
     * the same length and order.
     */
    private static int[] itemViewIds =
            new int[]{
                    R.id.bull_man,
                    R.id.tv1,
                    R.id.tv2,
                    R.id.tv3,
                    R.id.tv4,
                    R.id.tv5,
                    R.id.tv6,
                    R.id.tv7,
                    R.id.tv8
            };
    private SimpleAdapter adapter;
    private ListView listView;
    View footerView;
    private LinearLayout noDataLayout;
    private LinearLayout loadingLayout;
    private TextView alertText;
    int selectedIndex;
    private LayoutInflater inflater;
    private String[] keys = {
            "bullName",
            "sumIncomeRatio",
            "tradeWinRatio",
            "monthIncomeRatio",
            "avgYearIncomeRatio",
            "tradeNum",
            "avgTradeNum",
            "firstTradeDate",
            "latestTradeDate"
    };
    /**
     * Each element is a row map built by parseBulls, and the same list object is shared with the
     * adapter and the click listeners.
     */
    List bulls = new ArrayList<>();
    /**
     * Page index for the next request; loadData sends the current value and then increments it, so
     * it is 1 after the first request.
     */
    private int pageNum = 0;
    private int pageSize = 20;
    /**
     * Set when a page comes back short, empty or with an error code; only reset() clears it.
     */
    boolean noMoreData = false;
    boolean loading = false;
    boolean busy = false;

    /**
     * Each element of holdings is itself a JSON array read by position: 0 name, 1 id, 2 total
     * income ratio, 4 yearly average ratio, 5 win ratio, 6 and 7 trade times, 8 and 9 trade
     * counts, 10 focus flag, 11 track flag. Double.parseDouble throws NumberFormatException on a
     * non-numeric ratio, and onResponse catches it; the whole page is lost because listItems is
     * local.
     */
    private List parseBulls(JSONArray holdings) {
        List listItems = new ArrayList();
        for (int i = 0; i < holdings.length(); i++) {
            JSONArray elem = holdings.optJSONArray(i);
            String bullName = elem.optString(0);
            String bullId = elem.optString(1);
            String sumIncomeRatio = elem.optString(2);
            elem.optString(3);
            String avgYearIncomeRatio = elem.optString(4);
            // The monthly ratio is derived as the yearly average divided by 12: "24" gives 2.0,
            // which is formatted with twoDecimalFormat before "%" is appended.
            String monthIncomeRatio =
                    Formats.twoDecimalFormat.format(
                            Double.parseDouble(avgYearIncomeRatio) / 12d);
            String tradeWinRatio = elem.optString(5);
            String firstTradeTime = elem.optString(6);
            String latestTradeTime = elem.optString(7);
            String tradeNum = elem.optString(8);
            String avgYearTradeNum = elem.optString(9);
            String focus = elem.optString(10);
            String track = elem.optString(11);
            Map row = new HashMap();
            row.put("bullName", bullName);
            row.put("bullId", bullId);
            row.put("sumIncomeRatio", sumIncomeRatio + "%");
            row.put("monthIncomeRatio", monthIncomeRatio + "%");
            row.put("avgYearIncomeRatio", avgYearIncomeRatio + "%");
            row.put("tradeWinRatio", tradeWinRatio + "%");
            row.put("tradeNum", tradeNum);
            row.put("avgTradeNum", avgYearTradeNum);
            row.put("firstTradeDate", firstTradeTime);
            row.put("latestTradeDate", latestTradeTime);
            row.put("focus", focus);
            row.put("track", track);
            // The monthly value is the yearly value divided by 12, so both of those cells take
            // their colour from the yearly figure.
            String avgYearColor = TrendColor.colorOf(Double.parseDouble(avgYearIncomeRatio));
            row.put("sumIncomeRatioColor", TrendColor.colorOf(Double.parseDouble(sumIncomeRatio)));
            row.put("monthIncomeRatioColor", avgYearColor);
            row.put("avgYearIncomeRatioColor", avgYearColor);
            listItems.add(row);
        }
        // A short page marks the end of the data: with pageSize 20, a page of 13 rows sets
        // noMoreData. A full page of 20 leaves the flag false, so one more request is needed to
        // find out that the list is over.
        if (listItems.size() < this.pageSize) {
            this.noMoreData = true;
        }
        return listItems;
    }

    @Override
    public final void onResponse(Map map, int taskCode) {
        if (taskCode == 411) {
            // Codes 411, 412 and 434 change the row only when handleUnameResult reports success,
            // and they edit the row at selectedIndex. That index must still point at the row whose
            // button started the request.
            if (UserNameApi.handleUnameResult(this.activity, map)) {
                ((Map) this.bulls.get(this.selectedIndex)).put("focus", "Y");
                this.adapter.notifyDataSetChanged();
                ToastUtil.showShort(this.activity, "添加关注成功！");
            }
        } else if (taskCode == 412) {
            if (UserNameApi.handleUnameResult(this.activity, map)) {
                ((Map) this.bulls.get(this.selectedIndex)).put("focus", "N");
                this.adapter.notifyDataSetChanged();
                ToastUtil.showShort(this.activity, "取消关注成功！");
            }
        } else if (taskCode == 434) {
            if (UserNameApi.handleUnameResult(this.activity, map)) {
                ((Map) this.bulls.get(this.selectedIndex)).put("track", "N");
                this.adapter.notifyDataSetChanged();
                ToastUtil.showShort(this.activity, "取消追踪成功！");
            }
        } else if (taskCode == 433) {
            // A null map means the track request failed. Otherwise the reply is "code~message"
            // text rather than JSON.
            if (map == null) {
                ToastUtil.showShort(this.activity, "网络异常，请稍后重试！");
                return;
            }
            String content = (String) map.get("content");
            if (content != null) {
                // "0~" marks the row as tracked. "1~" and any other code show the text after the
                // first "~" in dialog 7001 or 9999. "11~" is not caught by the "1~" test because
                // its second character is '1', so it reaches its own branch and opens
                // ToolTraceDarenActivity.
                if (content.startsWith("0~")) {
                    content.substring(content.indexOf("~") + 1);
                    ((Map) this.bulls.get(this.selectedIndex)).put("track", "Y");
                    this.adapter.notifyDataSetChanged();
                    StockDialogs.showFollowSuccessDialog(this.activity);
                    return;
                } else if (content.startsWith("1~")) {
                    DialogMessage.message = content.substring(content.indexOf("~") + 1);
                    this.activity.showDialog(7001);
                    return;
                } else if (content.startsWith("11~")) {
                    Intent intent = new Intent(this.activity, ToolTraceDarenActivity.class);
                    this.activity.startActivity(intent);
                    return;
                } else {
                    DialogMessage.message = content.substring(content.indexOf("~") + 1);
                    this.activity.showDialog(9999);
                    return;
                }
            }
            return;
        } else if (taskCode == 419) {
            // When a page load fails, pageNum steps back so the next loadData asks for the same
            // page again, and loading is cleared so a new request may start.
            if (map == null) {
                ToastUtil.showShort(this.activity, "网络异常，请稍后重试！");
                this.footerView.setVisibility(View.INVISIBLE);
                this.pageNum--;
                this.loading = false;
                return;
            }
            String content = (String) map.get("content");
            List tmpList = new ArrayList();
            // Null or empty content is treated as the end of the data, not as an error.
            if ((content != null) && !"".equals(content)) {
                try {
                    JSONObject resp = new JSONObject(content);
                    int errorCode = resp.optInt("error_code");
                    String error = resp.optString("error");
                    // error_code 0 carries the rows in "data"; code 1 and any other code end
                    // paging and show the "error" text in dialog 7001 or 9999.
                    if (errorCode == 0) {
                        tmpList = parseBulls(resp.optJSONArray("data"));
                    } else if (errorCode == 1) {
                        this.noMoreData = true;
                        DialogMessage.message = error;
                        this.activity.showDialog(7001);
                    } else {
                        this.noMoreData = true;
                        DialogMessage.message = error;
                        this.activity.showDialog(9999);
                    }
                } catch (JSONException | NumberFormatException e) {
                    // After a parse failure tmpList stays empty and execution carries on below, so
                    // loading is still cleared.
                    e.printStackTrace();
                    ToastUtil.showShort(this.activity, "网络异常，请稍后重试！");
                    this.footerView.setVisibility(View.INVISIBLE);
                }
            } else {
                this.noMoreData = true;
            }
            if (!tmpList.isEmpty()) {
                this.footerView.setVisibility(View.INVISIBLE);
            } else if ((this.noMoreData) && (this.pageNum == 1) && (tmpList.isEmpty())) {
                this.footerView.setVisibility(View.VISIBLE);
                this.noDataLayout.setVisibility(View.VISIBLE);
                this.alertText.setText("数据处理中，稍后再试。");
                this.loadingLayout.setVisibility(View.INVISIBLE);
            } else {
                this.footerView.setVisibility(View.INVISIBLE);
            }
            // New rows are appended, so earlier pages are kept.
            this.bulls.addAll(tmpList);
            this.adapter.notifyDataSetChanged();
            this.loading = false;
        }
    }

    @Override
    public final void initViews() {
        this.inflater = this.activity.getLayoutInflater();
        this.footerView = this.inflater.inflate(R.layout.footer_nodata_and_loading, null);
        this.noDataLayout = (LinearLayout) this.footerView.findViewById(R.id.layout_nodata);
        this.loadingLayout = (LinearLayout) this.footerView.findViewById(R.id.layout_loading);
        this.alertText = (TextView) this.footerView.findViewById(R.id.alert_msg);
        this.adapter =
                new BullListAdapter(this, this.activity, this.bulls, this.keys, itemViewIds);
        this.listView = (ListView) this.rootView.findViewById(android.R.id.list);
        // The footer is non-selectable and holds both the loading indicator and the no-data
        // message that loadData and onResponse toggle.
        this.listView.addFooterView(this.footerView, null, false);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new BullItemClickListener(this));
        this.listView.setOnScrollListener(new BullListScrollListener(this, (byte) 0));
    }

    @Override
    public final void reset() {
        // Clears the rows and restores the paging fields; pageSize goes back to 20, the same value
        // the field starts with.
        this.bulls.clear();
        this.adapter.notifyDataSetChanged();
        this.selectedIndex = 0;
        this.pageNum = 0;
        this.pageSize = 20;
        this.noMoreData = false;
        this.loading = false;
    }

    @Override
    public final void loadData() {
        // The footer shows its loading layout while a page request is in flight.
        this.footerView.setVisibility(View.VISIBLE);
        this.noDataLayout.setVisibility(View.INVISIBLE);
        this.loadingLayout.setVisibility(View.VISIBLE);
        // The cookie stored under "USER_INFORMATION" is passed to the task as its second argument;
        // it is null if none was ever stored.
        SharedPreferences settings = this.activity.getSharedPreferences("USER_INFORMATION", 0);
        String cookie = settings.getString("cookie", null);

        StringBuffer sb =
                new StringBuffer()
                        .append(UrlBuilder.getServerUrl(this.activity))
                        .append(ApiPaths.incomeRankPath)
                        .append("type=avg_month")
                        .append("&pg_num=");

        // Post-increment: the URL carries the old value, e.g. pg_num=0&count=20 on the first call,
        // which leaves pageNum at 1.
        sb.append(pageNum++)
                .append("&count=")
                .append(pageSize);
        // Set before the task starts; only the 419 branch of onResponse clears it.
        loading = true;
        HttpTask aos = new HttpTask(this, 419);
        aos.execute(new String[]{sb.toString(), cookie});
    }
}
