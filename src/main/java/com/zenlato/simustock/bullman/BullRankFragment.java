/*
 * Shows a paged ranking of users, requested with type=month, and keeps each row's follow and track
 * flags in line with server replies. loadData asks for page pageNum with pageSize rows and tags
 * the task 419. onResponse parses that reply into row maps appended to bulls, which
 * BullRankAdapter renders. The scroll listener calls loadData again at the list's end while
 * noMoreData, loading and loadDisabled allow it. Row buttons set clickedPosition before their
 * requests, and replies 411, 412, 433 and 434 update that row's "focus" or "track" flag and
 * refresh the list. initViews must run before loadData or reset, which use the footer and adapter.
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

/**
 * <p>
 * 牛人榜列表
 * </p>
 */
public class BullRankFragment extends BaseListFragment {

    /**
     * Paired by index with rowKeys for SimpleAdapter: rowKeys[i] names the map value shown in
     * viewIds[i], so "sumIncomeRatio" fills tv1 and "monthIncomeRatio" fills tv3. Both arrays must
     * keep the same length and order.
     */
    private static int[] viewIds = { R.id.bull_man, R.id.tv1, R.id.tv2,
            R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6, R.id.tv7, R.id.tv8 };

    private String[] rowKeys = { "bullName", "sumIncomeRatio", "tradeWinRatio",
            "monthIncomeRatio", "avgYearIncomeRatio", "tradeNum",
            "avgTradeNum", "firstTradeDate", "latestTradeDate" };

    private SimpleAdapter adapter;

    private ListView listView;

    private LayoutInflater inflater;

    private LinearLayout noDataLayout;

    private LinearLayout loadingLayout;

    private TextView alertMsg;

    View footerView;

    /**
     * Row maps in display order. The adapter is built on this same list, so changes here show once
     * notifyDataSetChanged is called.
     */
    List bulls = new ArrayList();

    /**
     * Index of the next page to request. loadData sends the current value and then increments it,
     * so after the first request it is 1.
     */
    private int pageNum = 0;

    private int pageSize = 20;

    /**
     * Set when a page has fewer than pageSize rows, when the reply carries an error code, or when
     * the body is empty; the scroll listener stops loading while it is true.
     */
    boolean noMoreData = false;

    /**
     * True while a 419 request is running; loadData sets it and every 419 reply clears it.
     */
    boolean loading = false;

    boolean loadDisabled = false;

    /**
     * Row index written by the follow and track listeners before their requests; replies 411, 412,
     * 433 and 434 change bulls at this index.
     */
    int clickedPosition;

    /**
     * Turns each inner array of data into a row map, reading by position: 0 name, 1 id, 2 total
     * ratio, 3 latest month ratio, 4 yearly average, 5 win ratio, 6 and 7 first and latest trade
     * date, 8 and 9 trade counts, 10 focus flag, 11 track flag. Ratios get a "%" suffix for
     * display, while their color keys come from TrendColor.colorOf on the parsed number. Positions
     * 2, 3 and 4 must therefore be numeric, or Double.parseDouble throws NumberFormatException,
     * which onResponse catches.
     */
    private List parseBulls(JSONArray data) {
        List commentList = new ArrayList();
        for (int i = 0; i < data.length(); i++) {
            JSONArray array = data.optJSONArray(i);
            String bullName = array.optString(0);
            String id = array.optString(1);
            String incomeRatioSum = array.optString(2);
            String incomeRatioLatestMonth = array.optString(3);
            String incomeRatioYearAverage = array.optString(4);
            String incomeRatioMonthAverage = Formats.twoDecimalFormat
                    .format(Double.parseDouble(incomeRatioYearAverage) / 12d);
            String tradeWinRatio = array.optString(5);
            String firstTradeDate = array.optString(6);
            String latestTradeDate = array.optString(7);
            String tradeNum = array.optString(8);
            String avgTradeNum = array.optString(9);
            String focus = array.optString(10);
            String track = array.optString(11);
            Map currData = new HashMap();
            currData.put("bullName", bullName);
            currData.put("bullId", id);
            currData.put("sumIncomeRatio", incomeRatioSum + "%");
            currData.put("monthIncomeRatio", incomeRatioLatestMonth
                    + "%");
            currData.put("avgYearIncomeRatio", incomeRatioYearAverage
                    + "%");
            currData.put("tradeWinRatio", tradeWinRatio + "%");
            currData.put("tradeNum", tradeNum);
            currData.put("avgTradeNum", avgTradeNum);
            currData.put("firstTradeDate", firstTradeDate);
            currData.put("latestTradeDate", latestTradeDate);
            currData.put("focus", focus);
            currData.put("track", track);
            currData.put("sumIncomeRatioColor", TrendColor
                    .colorOf(Double.parseDouble(incomeRatioSum)));
            currData.put("monthIncomeRatioColor", TrendColor
                    .colorOf(Double.parseDouble(incomeRatioLatestMonth)));
            currData.put("avgYearIncomeRatioColor", TrendColor
                    .colorOf(Double.parseDouble(incomeRatioYearAverage)));
            commentList.add(currData);
        }
        // A short page marks the end. With pageSize 20, a page of 13 rows sets noMoreData, while
        // exactly 20 rows leave it false and the next scroll asks for one more page.
        if (commentList.size() < pageSize) {
            noMoreData = true;
        }
        return commentList;
    }

    @Override
    public final void onResponse(final Map result, final int action) {
        if (action == 411) {
            if (UserNameApi.handleUnameResult(activity, result)) {
                ((Map) bulls.get(clickedPosition)).put("focus", "Y");
                adapter.notifyDataSetChanged();
                ToastUtil.showShort(activity, "添加关注成功！");
            }
        } else if (action == 412) {
            if (UserNameApi.handleUnameResult(activity, result)) {
                ((Map) bulls.get(clickedPosition)).put("focus", "N");
                adapter.notifyDataSetChanged();
                ToastUtil.showShort(activity, "取消关注成功！");
            }
        } else if (action == 434) {
            if (UserNameApi.handleUnameResult(activity, result)) {
                ((Map) bulls.get(clickedPosition)).put("track", "N");
                adapter.notifyDataSetChanged();
                ToastUtil.showShort(activity, "取消追踪成功！");
            }
        } else if (action == 433) {
            if (result == null) {
                ToastUtil.showShort(activity, "网络异常，请稍后重试！");
            } else {
                String content = (String) result.get("content");
                // 返回内容格式：状态码~消息
                if (content != null) {
                    // Prefixes are tested in order: "0~" marks the row tracked and shows the
                    // success dialog; "1~" shows the message with dialog 7001; "11~" opens
                    // ToolTraceDarenActivity; anything else shows the message with dialog 9999.
                    // "11~" does not match the "1~" test because its second character is "1", not
                    // "~".
                    if (content.startsWith("0~")) {
                        content = content.substring(content.indexOf("~") + 1);
                        ((Map) bulls.get(clickedPosition)).put("track", "Y");
                        adapter.notifyDataSetChanged();
                        StockDialogs.showFollowSuccessDialog(activity);
                    } else if (content.startsWith("1~")) {
                        DialogMessage.message = content.substring(content
                                .indexOf("~") + 1);
                        activity.showDialog(7001);
                    } else if (content.startsWith("11~")) {
                        Intent intent = new Intent(activity,
                                ToolTraceDarenActivity.class);
                        activity.startActivity(intent);
                    } else {
                        // With no "~" in the body, indexOf returns -1 and substring(0) keeps the
                        // whole text, so a body of "oops" becomes the message "oops".
                        DialogMessage.message = content.substring(content
                                .indexOf("~") + 1);
                        activity.showDialog(9999);
                    }
                }
            }
        } else if (action == 419) {
            // On network failure pageNum is stepped back so the next loadData asks for the same
            // page again: a failed request for page 2 leaves pageNum at 2 rather than 3.
            if (result == null) {
                ToastUtil.showShort(activity, "网络异常，请稍后重试！");
                footerView.setVisibility(View.INVISIBLE);
                pageNum--;
                loading = false;
            } else {
                String content = (String) result.get("content");

                List newBulls = new ArrayList();
                // A missing or empty body counts as the end of the list.
                if (content != null && !"".equals(content)) {
                    try {
                        JSONObject json = new JSONObject(content);
                        // optInt gives 0 when error_code is absent, so such a body is read as
                        // success. Code 1 and any other nonzero code end paging and show errorMsg.
                        // A JSON or number parse failure only prints the trace, which leaves
                        // newBulls empty and noMoreData unchanged.
                        int errorCode = json.optInt("error_code");
                        String errorMsg = json.optString("error");
                        if (errorCode == 0) {
                            JSONArray data = json.optJSONArray("data");
                            // 正常返回
                            newBulls = parseBulls(data);
                        } else if (errorCode == 1) {
                            noMoreData = true;
                            DialogMessage.message = errorMsg;
                            activity.showDialog(7001);
                        } else {
                            noMoreData = true;
                            DialogMessage.message = errorMsg;
                            activity.showDialog(9999);
                        }
                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else {
                    noMoreData = true;
                }
                if (!newBulls.isEmpty()) {
                    footerView.setVisibility(View.INVISIBLE);
                } else {
                    // pageNum is 1 here only after the request for page 0, so this branch runs
                    // when the very first page comes back empty: the footer stays visible, showing
                    // the no-data message in place of the spinner.
                    if (noMoreData && pageNum == 1 && newBulls.isEmpty()) {
                        // 第一页请求就没有数据
                        footerView.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.VISIBLE);
                        alertMsg.setText("数据处理中，稍后再试。");
                        loadingLayout.setVisibility(View.INVISIBLE);
                    } else {
                        footerView.setVisibility(View.INVISIBLE);
                    }
                }
                // Rows are only appended here; reset is the one place in this class that clears
                // bulls.
                bulls.addAll(newBulls);
                adapter.notifyDataSetChanged();
                loading = false;
            }
        }
    }

    @Override
    public final void initViews() {
        // Creates the footer, which serves both as loading spinner and as no-data notice, builds
        // the adapter on the bulls list, and installs the click and scroll listeners.
        inflater = activity.getLayoutInflater();
        footerView = inflater.inflate(R.layout.footer_nodata_and_loading, null);
        noDataLayout = (LinearLayout) footerView
                .findViewById(R.id.layout_nodata);
        loadingLayout = (LinearLayout) footerView
                .findViewById(R.id.layout_loading);
        alertMsg = (TextView) footerView.findViewById(R.id.alert_msg);
        adapter = new BullRankAdapter(this, activity, bulls, rowKeys, viewIds);
        listView = (ListView) rootView.findViewById(android.R.id.list);
        // The footer is added before setAdapter, which older ListView versions require, and is not
        // selectable, so item clicks reach only real rows.
        listView.addFooterView(footerView, null, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new BullRankItemClickListener(this));
        listView.setOnScrollListener(new BullRankScrollListener(this, (byte) 0));
    }

    @Override
    public final void reset() {
        // Returns paging to its start: the next loadData asks for pg_num=0 with count 20, and the
        // scroll listener may load again because noMoreData and loading are false.
        bulls.clear();
        adapter.notifyDataSetChanged();
        clickedPosition = 0;
        pageNum = 0;
        pageSize = 20;
        noMoreData = false;
        loading = false;
    }

    @Override
    public final void loadData() {
        // Shows the spinner part of the footer and hides the no-data part, which an empty first
        // page may have left visible.
        footerView.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.INVISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        SharedPreferences preferences = activity
                .getSharedPreferences("USER_INFORMATION", 0);
        String cookie = preferences.getString("cookie", null);
        // With pageNum 0 and pageSize 20 the query reads "type=month&pg_num=0&count=20"; the
        // post-increment leaves pageNum at 1 for the next call.
        StringBuffer request = new StringBuffer().append(
                UrlBuilder.getServerUrl(activity))
                .append(ApiPaths.incomeRankPath).append("type=month").append(
                        "&pg_num=").append(pageNum++).append("&count=").append(
                        pageSize);
        // Set before the task starts, so scroll events during the request do not start a second
        // one.
        loading = true;
        HttpTask task = new HttpTask(this, 419);
        task.execute(new String[] { request.toString(), cookie });
    }
}
