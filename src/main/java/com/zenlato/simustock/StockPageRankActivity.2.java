package com.zenlato.simustock;

import app.tools.AppUtils;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import lib.common.text.util.StringUtils;
import lib.stock.chart.menu.ChartController;
import lib.stock.chart.menu.QuoteData;
import lib.stock.dialog.ErrorHolder;
import lib.stock.model.RankBriefData;
import lib.stock.model.StockInfo;
import lib.stock.model.quote.TradeDetail;
import lib.stock.net.http.ApiUrls;
import lib.stock.net.http.HttpTask;
import lib.stock.tab.TabPage;
import lib.stock.ui.LongPressRunnable;
import lib.stock.ui.RefreshRunnable;
import lib.stock.ui.helper.ShareHelper;
import lib.stock.ui.helper.UrlHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import org.json.JSONArray;

public class StockPageRankActivity extends MyBaseActivity implements ChartController.OnRankChangeListener {
    public static String stockName;
    public static DecimalFormat priceFormat = new DecimalFormat("#0.00");
    public static int chartPeriod = 100;
    public static int chartSize = 50;
    public BigExchangeAdapter bigExchangeAdapter;
    public ChartController chartController;
    public boolean isLoading;
    public IWXAPI wxApi;
    public Tencent tencent;
    public ShareHelper shareHelper;
    public String shareText;
    public String symbol;
    public int currentIndex;
    public int startIndex;
    public int temp;
    public char rankType;
    public String stockType;
    public String currentUnit;
    public String kLineName;
    public int chartWidthIndex;
    public int chartHeightIndex;
    public boolean isFavorite;
    public List<TradeDetail> details;
    public Button button;
    public int selectedIndex = -1;
    public List<RankBriefData> stockList = new ArrayList<>();
    public View[] infoViews;
    public TabPage[] infoFragments;
    public Class[] infoClasses;
    public String[] infoCodes;
    public String[] infoTitles;
    public int rightsAdjustment;
    public int chartExtraCount;
    public List<Map<String, String>> bigExchangeList;
    public IUiListener qzoneListener;
    public IUiListener qqListener;

    public class TouchTimerTask extends TimerTask {
        public Runnable postRunnable = new LongPressRunnable(this);
        public MotionEvent motionEvent;
        public KLineTouchListener listener;

        public TouchTimerTask(MotionEvent motionEvent, KLineTouchListener listener) {
            this.motionEvent = motionEvent;
            this.listener = listener;
        }

        @Override
        public void run() {
            StockPageRankActivity.getHandler(StockPageRankActivity.this).post(this.postRunnable);
        }
    }

    public class RefreshTimerTask extends TimerTask {
        public Runnable postRunnable = new RefreshRunnable(this);

        @Override
        public void run() {
            StockPageRankActivity.getHandler(StockPageRankActivity.this).post(this.postRunnable);
        }
    }

    public static void fillDetailRows(StockPageRankActivity stockActivity) {
        stockActivity.bigExchangeList.clear();
        if (!(stockActivity.details == null || stockActivity.details.isEmpty())) {
            for (int i = 0; i < stockActivity.details.size(); i++) {
                TradeDetail detail = stockActivity.details.get(i);
                Map<String, String> map = new HashMap<>();
                map.put("detailTime", detail.time);
                map.put("detailPrice", priceFormat.format(detail.price));
                map.put("detailVolumn", String.valueOf(detail.volume));
                map.put("detailTurnover", priceFormat.format(((double) detail.turnover) / 10000.0d));
                if ('B' == detail.property) {
                    map.put("detailProperty", "买盘");
                } else if ('S' == detail.property) {
                    map.put("detailProperty", "卖盘");
                } else if ('M' == detail.property) {
                    map.put("detailProperty", "中性");
                }
                stockActivity.bigExchangeList.add(map);
            }
        }
        stockActivity.bigExchangeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMoreMenuItem(QuoteData item) {
        Intent intent;
        switch (item.id) {
            case 2:
                AppUtils.openStockDetail(this, account, symbol, stockName, stockType);
                break;
            case 4:
                intent = new Intent(this, MarkListActivity.class);
                intent.putExtra("symbol", stockList.get(currentIndex).code);
                intent.putExtra("stock_name", stockList.get(currentIndex).name);
                startActivity(intent);
                break;
            case 5:
                if (rightsAdjustment == 0) {
                    rightsAdjustment = 1;
                    item.title = "K线不复权";
                    item.icon = R.mipmap.no_fuquan;
                    AppUtils.showToast(this, "已经切换到K线前复权模式");
                } else if (rightsAdjustment == 1) {
                    rightsAdjustment = 0;
                    item.title = "K线前复权";
                    item.icon = R.mipmap.fuquan;
                    AppUtils.showToast(this, "已经切换到K线不复权模式");
                }
                getSharedPreferences("USER_HOBBY", 0).edit().putInt("rights_adjustment", rightsAdjustment).commit();
                refreshByMode();
                break;
            case 6:
                intent = new Intent(appContext, HelpPageActivity.class);
                intent.putExtra("url", UrlHelper.buildUrl(appContext, (short) 0));
                startActivity(intent);
                break;
            case 7:
                if (stockList.get(currentIndex).type == null || !stockList.get(currentIndex).type.contains("ag")) {
                    ErrorHolder.message = "目前只有沪深A股才能参与交易！";
                    showDialog(9999);
                    return;
                }
                intent = new Intent(appContext, BuyActivity.class);
                intent.putExtra("symbol", symbol);
                intent.putExtra("stockName", stockName);
                startActivity(intent);
                break;
            case 8:
                if (stockList.get(currentIndex).type == null || !stockList.get(currentIndex).type.contains("ag")) {
                    ErrorHolder.message = "目前只有沪深A股才能参与交易！";
                    showDialog(9999);
                    return;
                }
                SharedPreferences userSetting = getSharedPreferences("USER_INFORMATION", 0);
                String cookie = userSetting.getString("cookie", null);
                String uName = userSetting.getString("user_name", null);
                if (uName != null) {
                    StringBuffer url = new StringBuffer();
                    url.append(AppUtils.getBaseUrl((Context) appContext));
                    url.append(ApiUrls.BUY_CHECK_URL);
                    url.append("uname=");
                    url.append(URLEncoder.encode(uName));
                    url.append("&symbol=");
                    url.append(symbol);
                    new HttpTask(appContext, 407).execute(new String[]{url.toString(), cookie});
                    return;
                }
                ErrorHolder.message = "本功能需要登录后才能访问，是否登录？";
                showDialog(7001);
                return;
            case 9:
                AppUtils.openStockAction(208, this, account, symbol, stockName);
                break;
            default:
                break;
        }
    }

    public final List<RankBriefData> parseStockList(JSONArray data) {
        List<RankBriefData> list = new ArrayList<>();
        StringBuffer stockCodes = new StringBuffer();
        for (int i = 0; i < data.length(); i++) {
            String code = data.optJSONArray(i).optString(0);
            RankBriefData stock = new RankBriefData();
            stockCodes.append(",");
            stockCodes.append(code);
            stock.code = code;
            list.add(stock);
        }
        if (!(this.account == null || stockCodes.length() <= 1)) {
            List<StockInfo> infoList = queryStockInfos(stockCodes.substring(1));
            for (int i = 0; i < list.size(); i++) {
                RankBriefData stock = list.get(i);
                for (int j = 0; j < infoList.size(); j++) {
                    StockInfo info = infoList.get(j);
                    if ((info.market + info.code).equals(stock.code)) {
                        stock.name = info.name;
                        stock.type = info.type;
                        break;
                    }
                }
            }
        }
        // a short page means there is nothing more to load
        if (list.size() < this.chartHeightIndex) {
            this.isFavorite = true;
        }
        this.chartWidthIndex++;
        return list;
    }

    public final void loadTab(int type) {
        if (this.infoFragments[type] == null) {
            try {
                if (this.infoClasses[type].newInstance() instanceof TabPage) {
                    this.infoFragments[type] = (TabPage) this.infoClasses[type].newInstance();
                    this.infoFragments[type].host = this;
                    this.infoFragments[type].container = this.infoViews[type];
                    this.infoFragments[type].init(this.infoCodes[type], this.symbol, this.infoTitles[type]);
                    this.infoFragments[type].onCreate();
                    this.infoFragments[type].onShow();
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        } else {
            this.infoFragments[type].init(this.infoCodes[type], this.symbol, this.infoTitles[type]);
            this.infoFragments[type].refresh();
            this.infoFragments[type].onShow();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                String newSymbol = (String) data.getCharSequenceExtra("symbol");
                String name = (String) data.getCharSequenceExtra("stockName");
                this.symbol = newSymbol;
                refreshByMode();
                stockName = name;
                return;
            case 103:
                chartSize = computeMaxHeight();
                chartPeriod = this.chartExtraCount + chartSize;
                refreshKLine();
                return;
            case 100:
            case 101:
                if (-1 == resultCode && data != null) {
                    refreshByMode();
                }
                return;
            case 102:
            case 11101:
                return;
            default:
                // results of the QQ / Qzone share started from onClick
                if (this.selectedIndex == 2) {
                    Tencent.handleResultData(data, this.qzoneListener);
                } else if (this.selectedIndex == 3) {
                    Tencent.handleResultData(data, this.qqListener);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (this.chartController.isShowing) {
            this.chartController.hide();
        } else {
            this.exitManager.exit();
        }
    }

    @Override
    public void onClick(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(this.appContext, R.anim.image_view_click));
        int i = 0;
        Intent it;
        switch (v.getId()) {
            case R.id.btn_change_layout:
            case R.id.full_screen:
                it = new Intent(getApplicationContext(), StockPageHorizontalActivity.class);
                StringBuffer buff = new StringBuffer();
                while (i < this.stockList.size()) {
                    RankBriefData item = this.stockList.get(i);
                    buff.append(";");
                    buff.append(item.rank);
                    buff.append(",");
                    buff.append(item.market);
                    buff.append(",");
                    buff.append(item.name);
                    buff.append(",");
                    buff.append(item.status);
                    buff.append(",");
                    buff.append(item.code);
                    buff.append(",");
                    buff.append(item.type);
                    i++;
                }
                it.putExtra("sph_symbol", this.symbol);
                it.putExtra("sph_name", stockName);
                it.putExtra("sph_min_order", this.startIndex);
                it.putExtra("sph_max_order", this.temp);
                it.putExtra("sph_cur_mystock", this.currentIndex);
                it.putExtra("sph_mystocks", buff.toString().substring(1));
                startActivity(it);
                break;
            case R.id.more:
                if (this.chartController.isShowing) {
                    this.chartController.hide();
                    break;
                }
                this.chartController.show(findViewById(R.id.stock_page));
                break;
            case R.id.next:
                this.isLoading = false;
                hideKlineTouch();
                setQuoteReturned(false);
                setUpdating(false);
                if ('0' == this.rankType) {
                    if (this.currentIndex < this.temp) {
                        this.currentIndex += 1;
                        RankBriefData item = this.stockList.get(this.currentIndex);
                        this.symbol = item.code;
                        stockName = item.name;
                        this.stockType = item.type;
                    } else if (this.currentIndex == this.temp) {
                        // wrap around to the first stock
                        RankBriefData item = this.stockList.get(this.startIndex);
                        this.symbol = item.code;
                        stockName = item.name;
                        this.stockType = item.type;
                        this.currentIndex = this.startIndex;
                    } else {
                        break;
                    }
                } else if ('2' == this.rankType) {
                    if (this.currentIndex < this.temp) {
                        this.currentIndex += 1;
                        RankBriefData item = this.stockList.get(this.currentIndex);
                        this.symbol = item.code;
                        stockName = item.name;
                        this.stockType = item.type;
                    } else if (this.currentIndex == this.temp) {
                        RankBriefData item = this.stockList.get(this.startIndex);
                        this.symbol = item.code;
                        stockName = item.name;
                        this.stockType = item.type;
                        this.currentIndex = this.startIndex;
                    } else {
                        break;
                    }
                } else if ('R' == this.rankType) {
                    if (this.currentIndex >= this.stockList.size() - 1) {
                        if (this.isFavorite) {
                            AppUtils.showToast(this.appContext, "当前已是最后一条数据！");
                            break;
                        }
                        // load the next page of the ranking
                        showDialog(8004);
                        String cookie = getSharedPreferences("USER_INFORMATION", 0).getString("cookie", null);
                        StringBuffer url = new StringBuffer();
                        url.append(AppUtils.getBaseUrl((Context) this));
                        url.append(ApiUrls.RANK_LIST_URL);
                        url.append("rank_type=");
                        url.append(this.currentUnit);
                        url.append("&sub_type=");
                        url.append(this.kLineName);
                        url.append("&pg_num=");
                        url.append(this.chartWidthIndex);
                        url.append("&count=");
                        StringUtils.buildRankTask(url, this.chartHeightIndex, this, 1004).execute(new String[]{url.toString(), cookie});
                        break;
                    }
                    this.currentIndex += 1;
                    RankBriefData item = this.stockList.get(this.currentIndex);
                    this.symbol = item.code;
                    stockName = item.name;
                    this.stockType = item.type;
                } else if (this.currentIndex < this.temp) {
                    this.currentIndex += 1;
                    RankBriefData item = this.stockList.get(this.currentIndex);
                    this.symbol = item.code;
                    stockName = item.name;
                    this.stockType = item.type;
                } else if (this.currentIndex == this.temp) {
                    RankBriefData item = this.stockList.get(this.startIndex);
                    this.symbol = item.code;
                    stockName = item.name;
                    this.stockType = item.type;
                    this.currentIndex = this.startIndex;
                } else {
                    break;
                }
                updateTabVisibility();
                resetViews();
                refreshByMode();
                break;
            case R.id.pre:
                this.isLoading = false;
                hideKlineTouch();
                setQuoteReturned(false);
                setUpdating(false);
                if ('0' == this.rankType) {
                    if (this.currentIndex > this.startIndex) {
                        this.currentIndex -= 1;
                        RankBriefData item = this.stockList.get(this.currentIndex);
                        this.symbol = item.code;
                        stockName = item.name;
                        this.stockType = item.type;
                    } else if (this.currentIndex == this.startIndex) {
                        // wrap around to the last stock
                        RankBriefData item = this.stockList.get(this.temp);
                        this.symbol = item.code;
                        stockName = item.name;
                        this.stockType = item.type;
                        this.currentIndex = this.temp;
                    } else {
                        break;
                    }
                } else if ('2' == this.rankType) {
                    if (this.currentIndex > this.startIndex) {
                        this.currentIndex -= 1;
                        RankBriefData item = this.stockList.get(this.currentIndex);
                        this.symbol = item.code;
                        stockName = item.name;
                        this.stockType = item.type;
                    } else if (this.currentIndex == this.startIndex) {
                        RankBriefData item = this.stockList.get(this.temp);
                        this.symbol = item.code;
                        stockName = item.name;
                        this.stockType = item.type;
                        this.currentIndex = this.temp;
                    } else {
                        break;
                    }
                } else if ('R' == this.rankType) {
                    if (this.currentIndex > 0) {
                        this.currentIndex -= 1;
                        RankBriefData item = this.stockList.get(this.currentIndex);
                        this.symbol = item.code;
                        stockName = item.name;
                        this.stockType = item.type;
                    } else {
                        if (this.currentIndex == 0) {
                            AppUtils.showToast(this, "当前是首只股票，无法再左移！");
                        }
                        break;
                    }
                } else if (this.currentIndex > this.startIndex) {
                    this.currentIndex -= 1;
                    RankBriefData item = this.stockList.get(this.currentIndex);
                    this.symbol = item.code;
                    stockName = item.name;
                    this.stockType = item.type;
                } else if (this.currentIndex == this.startIndex) {
                    RankBriefData item = this.stockList.get(this.temp);
                    this.symbol = item.code;
                    stockName = item.name;
                    this.stockType = item.type;
                    this.currentIndex = this.temp;
                } else {
                    break;
                }
                updateTabVisibility();
                resetViews();
                refreshByMode();
                break;
            case R.id.qq:
                this.selectedIndex = 3;
                if (!TextUtils.isEmpty(this.shareText)) {
                    ArrayList<String> iconUrl = new ArrayList<>();
                    iconUrl.add("http://www.stockshare.example/wp-content/uploads/2015/12/simu.png");
                    shareToQQ("新手不亏钱也可学会炒股？", this.shareText,
                            "http://www.stockshare.example/down/simu.html", iconUrl, this.tencent,
                            getResources().getString(R.string.app_name));
                }
                removeDialog(8007);
                this.shareText = null;
                break;
            case R.id.qzone:
                this.selectedIndex = 2;
                if (!TextUtils.isEmpty(this.shareText)) {
                    ArrayList<String> iconUrl = new ArrayList<>();
                    iconUrl.add("http://www.stockshare.example/wp-content/uploads/2015/12/simu.png");
                    shareToQzone("新手不亏钱也可学会炒股？", this.shareText,
                            "http://www.stockshare.example/down/simu.html", iconUrl, this.tencent);
                }
                removeDialog(8007);
                this.shareText = null;
                break;
            case R.id.wechat:
                if (!TextUtils.isEmpty(this.shareText)) {
                    this.shareHelper.share("新手不亏钱也可学会炒股？", this.shareText, this.wxApi, 0);
                }
                removeDialog(8007);
                this.shareText = null;
                break;
            case R.id.wechat_moments:
                if (!TextUtils.isEmpty(this.shareText)) {
                    this.shareHelper.share("新手不亏钱也可学会炒股？", this.shareText, this.wxApi, 1);
                }
                removeDialog(8007);
                this.shareText = null;
                break;
            default:
                break;
        }
        super.onClick(v);
    }
}
