/*
 * Drives the single-stock quote page. It has four page groups: a minute chart with order queue,
 * price distribution, trade detail, big-order and money-flow tabs; six K-line periods; six
 * information tabs; and three game tabs for guessing and simulated trading. The stock shown is one
 * entry of stockList, built from the intent or from search history, and the pre and next buttons
 * step through that list with wrap-around. Async tasks and HttpTask requests load the data.
 * Replies come back through onResponse by request code, or through the static show* helpers that
 * read fields such as quoteInfo and moneyFlow. pageMode and the per-page tab indexes decide what
 * refreshCurrentPage reloads. A shared Timer runs the refresh task between onResume and onPause,
 * and K-line bars live in a static list reached only through the synchronized manageTimeShareList.
 */
package com.zenlato.simustock;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zenlato.common.CustomDialog;
import com.zenlato.common.DialogFactory;
import com.zenlato.common.menu.DataCallback;
import com.zenlato.common.menu.MenuItem2;
import com.zenlato.common.menu.MenuPopup;
import com.zenlato.common.view.KLineView;
import com.zenlato.common.view.MinView;
import com.zenlato.common.view.TouchedView;
import com.zenlato.common.view.TouchedViewKline;
import com.zenlato.common.view.model.KLineBar;
import com.zenlato.common.view.chart.MinuteChart;
import com.zenlato.graphic.View_PieChart;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.tencent.open.t.Weibo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zenlato.constants.DialogMessage;
import com.zenlato.constants.IndicatorNames;
import com.zenlato.constants.SearchType;
import com.zenlato.graphic.chart.AxisRange;
import com.zenlato.graphic.chart.Tag;
import com.zenlato.entity.QuoteColors;
import com.zenlato.entity.QuoteData;
import com.zenlato.portfolio.Position;
import com.zenlato.portfolio.Trade;
import com.zenlato.portfolio.quote.Tick;
import com.zenlato.portfolio.quote.Depth;
import com.zenlato.portfolio.quote.Level;
import com.zenlato.portfolio.quote.Candle;
import com.zenlato.portfolio.quote.Snapshot;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.repeat.TradingHours;
import com.zenlato.simustock.bullman.GuessRecordListFragment;
import com.zenlato.simustock.bullman.NewsListFragment;
import com.zenlato.simustock.bullman.StockActionFragment;
import com.zenlato.simustock.bullman.StockGuessPage;
import com.zenlato.simustock.bullman.WebPageFragment;
import com.zenlato.simustock.stat.HelpUrls;
import com.zenlato.simustock.stat.SocialAuthStore;
import com.zenlato.simustock.stat.StatsTracker;
import com.zenlato.base.BaseListFragment;
import com.zenlato.util.ChineseUnitFormatter;
import com.zenlato.util.ColorUtil;
import com.zenlato.util.Formats;
import com.zenlato.util.NumberUtil;
import com.zenlato.util.Screen;
import com.zenlato.util.TechnicalParams;
import com.zenlato.util.ToastUtil;

public class StockPageActivity extends MyBaseActivity implements View.OnClickListener, DataCallback {
	/**
	 * Static, so every instance of the activity shares the name of the stock shown last; the
	 * guess-share message and the game tab arguments read it.
	 */
	private static String stockName;
	private static String TAG = "StockPageActivity";
	/**
	 * Two fixed decimals with at least one integer digit, so 0.5 formats as "0.50". It is used for
	 * prices, percentages and turnover in ten-thousands.
	 */
	static DecimalFormat priceFormat = new DecimalFormat("#0.00");
	/**
	 * Number of bars in timeShareList that drawKline considers. resetKline sets it back to 0
	 * whenever the K-line data is cleared.
	 */
	static int klineCount = 0;
	/**
	 * Number of most recent bars drawKline hands to the chart. updateVisibleBars and
	 * updateChartWidth recompute it as barSpacing + maxIndicatorValue.
	 */
	static int visibleBars = 100;
	/**
	 * Largest parameter of the selected main and secondary indicators, never below 20 because
	 * computeIndicatorMax starts from 20.
	 */
	static int maxIndicatorValue = 50;
	/**
	 * Sorted, de-duplicated K-line bars shared by the whole class. Every read or write must go
	 * through the synchronized manageTimeShareList, because K-line loading runs asynchronously.
	 */
	static List timeShareList = new ArrayList();
	/**
	 * The visible slice that drawKline rebuilds on each call and passes to whichever K-line view
	 * matches klineType.
	 */
	static List klineBarList = new ArrayList();
	public QuoteData stockInfo;//当前股票的实时行情信息
	ProgressDialog progressDialog;
	private String weiboMessage;
	Oauth2AccessToken sinaToken;
	private WeiboAuth weiboAuth;
	private SsoHandler ssoHandler;
	Tencent tencent;
	/**
	 * Symbols of exactly eight characters show without their first two characters in the title, so
	 * "sh000001" displays as "000001"; other lengths leave the code text untouched.
	 */
	String symbol;//股票代码
	Resources resources;
	FrameLayout klineContainer;
	FrameLayout infoContainer;
	FrameLayout gameContainer;
	MinView minView;
	View queueView;
	View bigExchangeView;
	View detailView;
	View dividedPriceView;
	View moneyInflowView;
	KLineView dayKlineView;
	KLineView weekKlineView;
	KLineView monthKlineView;
	KLineView min5KlineView;
	KLineView min60KlineView;
	KLineView min30KlineView;
	// 当前股票在列表中的位置, minIndex和maxIndex为列表中可浏览的开始位置和结束位置
	int currentIndex;
	private int minIndex;
	private int maxIndex;
	/**
	 * Selects how stockList was built: '0' means a database group, '2' means a search-history
	 * list, and any other value means comma-separated intent extras or a single stock. onCreate
	 * defaults it to 'e' and onNewIntent defaults it to '2'.
	 */
	private char sourceType;
	private String groupId;
	private TextView nameText;
	private TextView codeText;
	private View searchView;
	//底部4个切换按钮
	Button minTabButton;
	Button klineTabButton;
	Button informationTabButton;
	Button gameTabButton;
	//切换时改变的内容
	LinearLayout contentLayout;
	LinearLayout minPageLayout;
	LinearLayout klinePageLayout;
	LinearLayout informationPageLayout;
	LinearLayout gamePageLayout;
	FrameLayout topContentFrame;
	LayoutInflater layoutInflater;
	/**
	 * Guards loadScrollInfo against a second request. onResponse clears it only when the load
	 * fails, and pre, next and onNewIntent clear it, so a successful load is not repeated for the
	 * same stock.
	 */
	private boolean scrollInfoLoading;
	/**
	 * Each element is a Map with "title" and "url" keys, filled from the 1003 response and turned
	 * into flipper rows by showScrollAds.
	 */
	private List scrollAds;
	String klineKey;
	/**
	 * Two-character period code: drawKline updates only the view whose code matches, one of "dk",
	 * "wk", "mk", "05", "30" or "60".
	 */
	String klineType;
	boolean klineDrawn;
	boolean klineLoaded;
	boolean flagP;
	/**
	 * Fill-parent parameters with top-left gravity, used to stack overlay views over a chart
	 * inside a FrameLayout.
	 */
	FrameLayout.LayoutParams fullLayoutParams;
	TouchedView touchedView;
	TouchedViewKline touchedKlineView;
	View floatButtonView;
	TextView floatHiddenTop;
	TextView floatHiddenBottom;
	private View expmaButtonLayout;
	int selectedColor;
	View floatMinView;
	private TextView minHiddenUp;
	private TextView minHiddenDown;
	ViewFlipper adFlipper;
	String stockType;
	/**
	 * Raw server data read by the static show* helpers: bigExchanges holds Tick items,
	 * tradeDetails holds Snapshot items, priceVolumes holds Candle items, moneyFlow is a single
	 * Depth, and quoteInfo feeds the order queue.
	 */
	List bigExchanges;
	List tradeDetails;
	Depth moneyFlow;
	List priceVolumes;
	QuoteData quoteInfo;
	ExchangeDetailAdapter detailAdapter;
	ExchangeDetailAdapter bigExchangeAdapter;
	DividedPriceAdapter dividedPriceAdapter;
	private MenuPopup menuPopup;
	/**
	 * The task currently scheduled on timer; stopAutoRefresh cancels it and startAutoRefresh
	 * replaces it.
	 */
	private RefreshTimerTask refreshTask;
	SearchType searchType;
	protected FrameLayout refreshLayout;
	protected ImageView refreshIcon;
	protected ProgressBar progressBar;
	//是否同步新浪微博和腾讯微博
	boolean syncSina = false;
	boolean syncTencent = false;
	/**
	 * Ensures the 1002 response starts the Sina share at most once while both networks are
	 * selected. The value is saved and restored with the instance state.
	 */
	private int rewardScoreTime = 0;
	boolean dataReady = false;
	boolean pendingShare = false;
	boolean timeoutToastShown = false;
	/**
	 * List of Position entries the page can step through. currentIndex points at the shown stock,
	 * and minIndex and maxIndex bound the wrap-around navigation.
	 */
	List stockList = new ArrayList();
	private boolean navigated = false;
	Socket socket = null;
	DataInputStream inputStream = null;
	DataOutputStream outputStream = null;
	/**
	 * 1 = minute page, 2 = K-line page, 3 = information page, 4 = game page; refreshCurrentPage
	 * and autoRefreshTick branch on it.
	 */
	short pageMode = 1;
	/**
	 * Index into topTabButtons: 0 minute chart, 1 order queue, 2 price distribution, 3 trade
	 * detail, 4 big orders, 5 money flow, matching the cases in refreshCurrentPage.
	 */
	int topTab = 0;
	int klineTab = 0;
	int infoTab = 0;
	int gameTab = 0;
	boolean indexMode = false;
	private Button[] topTabButtons = new Button[6];
	Button[] klineTabButtons = new Button[6];
	Button[] infoTabButtons = new Button[6];
	Button[] gameTabButtons = new Button[3];
	/**
	 * Six titles, one per top tab in the same order; subTabNames groups these arrays by page.
	 */
	static String[] timeTabTitles = {"\u9876\u90e8\u5206\u65f6", "\u76d8\u53e3", "\u660e\u7ec6", "\u5206\u4ef7", "\u5927\u5355",
			"\u8d44\u91d1"};
	static String[] klineTabTitles = {"\u65e5K", "\u5468K", "\u6708K", "5\u5206\u949fK\u7ebf", "30\u5206\u949fK\u7ebf",
			"60\u5206\u949fK\u7ebf"};
	/**
	 * infoTabIds, infoTabLayouts, infoTabClasses, infoTabCodes and infoTabTitles are parallel and
	 * share one index. Index 3 is the only one using the company layout and a WebPageFragment,
	 * which is why onDestroy destroys the WebView of infoViews[3].
	 */
	private int[] infoTabIds = {R.id.info_all, R.id.news, R.id.notice, R.id.company, R.id.report, R.id.industry};
	View[] infoViews = new View[infoTabIds.length];
	private BaseListFragment[] infoTabHandlers = new BaseListFragment[infoTabIds.length];
	private int[] infoTabLayouts = {
			R.layout.stock_page_information_list_main,
			R.layout.stock_page_information_list_main,
			R.layout.stock_page_information_list_main,
			R.layout.stock_page_information_company_main,
			R.layout.stock_page_information_list_main,
			R.layout.stock_page_information_list_main
	};
	private Class[] infoTabClasses = {
			NewsListFragment.class,
			NewsListFragment.class,
			NewsListFragment.class,
			WebPageFragment.class,
			NewsListFragment.class,
			NewsListFragment.class
	};
	private String[] infoTabCodes = {"zh", "xw", "gg", "gs", "yb", "hy"};
	static String[] infoTabTitles = {"\u7efc\u5408", "\u65b0\u95fb", "\u516c\u544a", "\u8d44\u6599", "\u7814\u62a5", "\u884c\u4e1a"};
	/**
	 * gameTabIds, gameTabLayouts, gameTabClasses and gameTabCodes are parallel arrays of three,
	 * indexed by gameTab.
	 */
	private int[] gameTabIds = {R.id.overview, R.id.guess_ud, R.id.simu_trade};
	View[] gameViews = new View[gameTabIds.length];
	private BaseListFragment[] gameTabHandlers = new BaseListFragment[gameTabIds.length];
	private int[] gameTabLayouts = {
			R.layout.stock_page_game_overview2,
			R.layout.stock_page_game_guess,
			R.layout.stock_page_game_trade
	};
	private Class[] gameTabClasses = {
			StockGuessPage.class,
			GuessRecordListFragment.class,
			StockActionFragment.class
	};
	private String[] gameTabCodes = {"overview", "guessUd", "trade"};
	static String[] gameTabTitles = {"\u6982\u89c8", "\u731c\u6da8\u8dcc", "\u6a21\u62df\u4ea4\u6613"};
	// the page groups (as logged by their tab listeners) and the tabs of each
	static String[] tabNames = {"\u5206\u65f6", "K\u7ebf", "\u8d44\u8baf", "\u6e38\u620f"};
	static String[][] subTabNames = {timeTabTitles, klineTabTitles, infoTabTitles, gameTabTitles};
	/**
	 * 0 or 1, persisted under "rights_adjustment" in USER_HOBBY. Menu item 5 flips it, and dialog
	 * 202 uses it as the checked item.
	 */
	int rightsMode = 0;
	/**
	 * Labels for the five secondary-indicator buttons, indexed by selectedSubIndicator.
	 * loadPreferences may replace the array with the saved "technical_latest" list.
	 */
	String[] subIndicators = {IndicatorNames.volMa, "MACD", "KDJ", "RSI", "WR"};
	int selectedSubIndicator = 0;
	int selectedMainIndicator = 0;
	int[] subIndicatorButtonIds = {R.id.btn_volumn, R.id.btn_macd, R.id.btn_kdj, R.id.btn_rsi, R.id.btn_wr};
	TextView[] subIndicatorButtons = new TextView[5];
	private int[] subIndicatorLayoutIds = {
			R.id.btn_volumn_layout, R.id.btn_macd_layout,
			R.id.btn_kdj_layout, R.id.btn_rsi_layout,
			R.id.btn_wr_layout
	};
	private View[] subIndicatorLayouts = new View[subIndicatorLayoutIds.length];
	/**
	 * One fifteenth of the top content frame's measured height, set by layoutFloatButtons; -1
	 * means it has not been measured yet.
	 */
	float chartRowHeight = -1.0F;
	private float adRowHeight = -1.0F;
	/**
	 * Parallel to mainIndicatorNames. createTechnicalDialog highlights the entry whose view text
	 * equals the current name.
	 */
	private int[] mainIndicatorIds = {
			R.id.tech_ma, R.id.tech_expma, R.id.tech_boll, R.id.tech_bbi
	};
	/**
	 * Twenty view ids parallel to techIndicatorNames; TechnicalSelectListener receives the shared
	 * index.
	 */
	private int[] techIndicatorIds = {
			R.id.tech_macd, R.id.tech_kdj, R.id.tech_rsi, R.id.tech_wr,
			R.id.tech_roc, R.id.tech_bias, R.id.tech_obv, R.id.tech_cci,
			R.id.tech_dma, R.id.tech_trix, R.id.tech_brar, R.id.tech_vr,
			R.id.tech_psy, R.id.tech_mtm, R.id.tech_asi, R.id.tech_cr,
			R.id.tech_dkx, R.id.tech_emv, R.id.tech_mfi, R.id.tech_wvad
	};
	private TextView[] mainIndicatorViews = new TextView[mainIndicatorIds.length];
	private TextView[] techIndicatorViews = new TextView[techIndicatorIds.length];
	final String[] mainIndicatorNames = {IndicatorNames.ma, IndicatorNames.expma, IndicatorNames.boll, IndicatorNames.bbi};
	final String[] techIndicatorNames = {
			IndicatorNames.macd, IndicatorNames.kdj, IndicatorNames.rsi, IndicatorNames.wr, IndicatorNames.roc,
			IndicatorNames.bias, IndicatorNames.obv, IndicatorNames.cci, IndicatorNames.dma, IndicatorNames.trix,
			IndicatorNames.brar, IndicatorNames.vr, IndicatorNames.psy, IndicatorNames.mtm, IndicatorNames.asi,
			IndicatorNames.cr, IndicatorNames.dkx, IndicatorNames.emv, IndicatorNames.mfi, IndicatorNames.wvad
	};
	/**
	 * One listener serves all six K-line views and also feeds the gesture detector, so touch state
	 * is shared between periods.
	 */
	KLineTouchListener klineTouchListener = new KLineTouchListener(this, (byte) 0);
	GestureDetector gestureDetector = new GestureDetector(klineTouchListener);
	int barMargin = 30;
	private int densityScale = 5;
	/**
	 * Candle width in pixels. onCreate makes it odd, and the two width helpers change it in steps
	 * of 2, so it stays odd.
	 */
	int barWidth = 5;
	/**
	 * How many bars fit across chartWidth, computed by updateChartWidth; 50 is used until the
	 * first measurement.
	 */
	int barSpacing = 50;
	int chartWidth = 480;
	float preClose = 0.0F;//前一天收盘价
	double totalVolume = 0.0;
	/**
	 * The names are swapped relative to the views: sellQuoteViews holds the buy1 to buy5 views and
	 * buyQuoteViews holds the sell1 to sell5 views. Even slots are prices and odd slots are
	 * volumes.
	 */
	TextView[] buyQuoteViews = new TextView[10];
	TextView[] sellQuoteViews = new TextView[10];
	/**
	 * Slots 0 to 4 are the buy-level bars and slots 5 to 9 are the sell-level bars, matching the
	 * volumes array built in showQueue.
	 */
	TextView[] depthBarViews = new TextView[10];
	TextView[] quoteStatViews = new TextView[5];
	/**
	 * Row 0 is the main row and row 1 the retail row. Column 0 is the label, 1 the inflow in
	 * ten-thousands, 2 the inflow percent, 3 the outflow and 4 the outflow percent.
	 */
	TextView[][] flowStatViews = new TextView[2][5];
	/**
	 * detailViewIds and detailKeys pair each row map key with its view id; the trade detail and
	 * big-order adapters share both arrays.
	 */
	int[] detailViewIds = {
			R.id.time, R.id.price, R.id.volumn, R.id.turnover, R.id.property
	};
	private String[] detailKeys = {
			"detailTime", "detailPrice", "detailVolumn", "detailTurnover", "detailProperty"
	};
	List detailRows = new ArrayList();
	List bigExchangeRows = new ArrayList();
	/**
	 * dividedViewIds and dividedKeys pair the row keys written by showDividedPrices with the list
	 * item views.
	 */
	int[] dividedViewIds = {
			R.id.price, R.id.volumn, R.id.buy_rate, R.id.volumn_rate
	};
	private String[] dividedKeys = {
			"price", "volumn", "buyRate", "volumnRate"
	};
	List dividedRows = new ArrayList();
	/**
	 * Largest volume share in percent among the price-distribution rows, taken from the rounded
	 * two-decimal text.
	 */
	float maxVolumeRate = 0.0F;
	Handler handler = new Handler();
	/**
	 * One Timer carries both the refresh task and the close-menu task. onDestroy cancels it, and a
	 * cancelled java.util.Timer rejects further scheduling.
	 */
	Timer timer = new Timer();
	boolean autoRefresh = false;
	/**
	 * Seconds between automatic refreshes, read from "time_gap" and multiplied by 1000 when
	 * scheduling.
	 */
	private int refreshInterval = 5; //默认是5秒
	private boolean loadingFlag = false;
	private boolean queueLoading = false;
	/**
	 * selectedDayIndex indexes dayLabels and timeIntervals (four entries each);
	 * selectedAmountIndex indexes guessAmounts (eight entries).
	 */
	int selectedDayIndex = 0;
	int selectedAmountIndex = 0;
	boolean upDirection = false;
	private String[] dayLabels = {"\u660e\u5929", "\u4e00\u5468\u540e", "\u4e00\u6708\u540e", "\u4e09\u6708\u540e"};
	String[] timeIntervals = {"1d", "1w", "1m", "3m"};
	int[] guessAmounts = {100, 200, 500, 1000, 1500, 2000, 3000, 5000};
	/**
	 * Changed only through beginRequest and endRequest, which are synchronized so concurrent tasks
	 * keep the count consistent.
	 */
	int pendingRequests = 0;
	int lastIndex = 0;
	float touchStartX = 0.0F;
	float touchStartY = 0.0F;
	float touchEndX = 0.0F;
	float touchEndY = 0.0F;
	private RequestListener weiboListener = new WeiboRequestListener2(this);
	IUiListener tencentListener = new LoginListener(this);

	/**
	 * Cancels the current refresh task, then purges the timer so the cancelled task leaves its
	 * queue. The timer itself stays usable for the next startAutoRefresh. Called from onPause.
	 */
	private synchronized void stopAutoRefresh() {
		if (refreshTask != null) {
			refreshTask.cancel();
			timer.purge();
		}
	}

	//根据最新行情实时更新分时图
	final synchronized void updateRealtimeChart() {
		// volume, last price and previous close must be numeric strings, or the parse calls throw
		// NumberFormatException.
		String totalVolumeStr = stockInfo.getVolume();
		String lastPriceStr = stockInfo.getLastPrice();
		//先取昨收价,之后作为最小价格使用
		float minPrice = Float.parseFloat(stockInfo.getPreClose());
		float lastPrice = Float.parseFloat(lastPriceStr);
		// A last price of 0 is treated as "no trade yet", and the previous close is plotted
		// instead.
		if (lastPrice == 0.0F) {
			lastPrice = Float.parseFloat(stockInfo.getPreClose());
		}
		long totalVolume = Long.parseLong(totalVolumeStr);

		String stockCode = stockInfo.getSymbol();
		MinuteChart model = minView.getChartData();
		// A model for another symbol (for example, right after navigating) is left alone, so stale
		// data is never merged with the new quote.
		if (model != null && stockCode.equals(model.getCode())) {
			List levelList = model.getPoints();
			//获取最后一个点的编号
			int lastCount = ((Level) levelList.get(levelList.size() - 1)).count;
			int tradingIndex = TradingHours.toTradingIndex(stockInfo.getTime(), "sh");

			Level lastLevel = new Level();
			lastLevel.price = lastPrice;
			//本次新增成交量,同时作为最大成交量的初值
			long maxVolume = totalVolume - model.getTotalVolume();
			lastLevel.size = (int) maxVolume;

			// Same minute: the last point is replaced in place, keeping its position index as
			// count.
			if (tradingIndex == lastCount) {
				lastLevel.count = levelList.size() - 1;
				model.removePoint(levelList.size() - 1);
				model.addPoint(lastLevel);
			} else if (tradingIndex > lastCount) {
				lastLevel.count = levelList.size() - 1;
				model.removePoint(levelList.size() - 1);
				model.addPoint(lastLevel);

				Level nextLevel = new Level();
				nextLevel.price = lastPrice;
				nextLevel.count = levelList.size();
				nextLevel.size = 0;
				model.addPoint(nextLevel);

				model.setTotalVolume(totalVolume);
			}

			//计算走势图的最大价格,最小价格,最大成交量
			float maxPrice;
			if (minPrice > lastPrice) {
				maxPrice = minPrice;
				minPrice = lastPrice;
			} else if (minPrice < lastPrice) {
				maxPrice = lastPrice;
			} else {
				maxPrice = lastPrice;
				minPrice = lastPrice;
			}

			for (Level level : (List<Level>) levelList) {
				float price = level.price;
				int volume = level.size;
				if (price > maxPrice) {
					maxPrice = price;
				}
				if (price < minPrice) {
					minPrice = price;
				}
				// The volume axis top is the largest point size, starting from this tick's volume
				// delta.
				maxVolume = volume > maxVolume ? volume : maxVolume;
			}

			// Price and volume axes both span a fixed x range of 0 to 242.
			model.priceRange.first = 0.0;
			model.priceRange.second = 242.0;
			// A flat range would have zero height, so ±10% is added: 10.00 becomes 9.00 to 11.00
			// before centring on the previous close.
			if (minPrice == maxPrice) {
				//最大价格和最小价格相同时,人为制定一个上下波动范围
				model.priceRange.high = maxPrice * 1.1;
				model.priceRange.low = minPrice * 0.9;
			} else {
				model.priceRange.high = maxPrice;
				model.priceRange.low = minPrice;
			}
			model.priceRange = AxisRange.centeredOn(model.priceRange, model.getPrevClose());
			model.volumeRange.low = 0.0;
			model.volumeRange.high = maxVolume;
			model.volumeRange.first = 0.0;
			model.volumeRange.second = 242.0;

			minView.setChartData(model);
			minView.postInvalidate();
			// Each realtime update may request the scroll banner; loadScrollInfo drops the call
			// while scrollInfoLoading is set.
			loadScrollInfo();
		}
	}

	//分享到新浪微博
	final void shareSinaWeibo() {
		// Blank or null messages are not posted; the result goes to weiboListener.
		if (weiboMessage != null && !"".equals(weiboMessage.trim())) {
			new StatusesAPI(sinaToken).update(weiboMessage, "0", "0", weiboListener);
		}
	}

	//认证新浪微博
	final void authorizeSinaWeibo() {
		// The SSO result comes back through onActivityResult, which forwards unmatched request
		// codes to ssoHandler.authorizeCallBack, and then through WeiboAuthCallback.
		weiboAuth = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY", "http://www.stock-sim.example",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		ssoHandler = new SsoHandler(context, weiboAuth);
		ssoHandler.authorize(new WeiboAuthCallback(this));
	}

	//分享到腾讯微博
	final void shareTencentWeibo() {
		// weiboMessage must already be set, as dialog 206 does, because replace is called on it
		// directly. An account handle in the text is swapped for another one before sending.
		new Weibo(this, tencent.getQQToken())
				.sendText(weiboMessage.replace("@SimTraderOfficial", "@simtrader01"),
				new WeiboShareListener2(this, (byte) 0));
	}

	//提交猜涨跌
	static void submitGuess(StockPageActivity activity) {
		SharedPreferences sp = activity.getSharedPreferences("USER_INFORMATION", 0);
		StringBuffer params = new StringBuffer();
		params.append(UrlBuilder.getServerUrl(activity));
		params.append(ApiPaths.guessPath);
		params.append("symbol=");
		params.append(URLEncoder.encode(activity.symbol));
		params.append("&time_interval=");
		params.append(activity.timeIntervals[activity.selectedDayIndex]);
		params.append("&dir=");
		if (activity.upDirection) {
			params.append("U");
		} else {
			params.append("D");
		}
		params.append("&poll=").append(activity.guessAmounts[activity.selectedAmountIndex]);
		String cookieStr = sp.getString("cookie", null);
		new HttpTask(activity, 1001).execute(new String[]{params.toString(), cookieStr});
	}

	/**
	 * The first row lists the four day options. The amounts are split over two rows of four: the
	 * second row maps view i to amount index i + 4, so its second view shows 1500. The current day
	 * and amount are highlighted on opening.
	 */
	private AlertDialog showGuessDialog(boolean upDirection) {
		TextView[] dayViews = new TextView[dayLabels.length];
		TextView[] beanNumViews = new TextView[guessAmounts.length];
		int[] ids = {R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4};
		View guessUpDownView = LayoutInflater.from(this).inflate(R.layout.dialog_sp_game_guess_ud_open, null);
		View dayView = guessUpDownView.findViewById(R.id.guess_ud_date);
		View beanView1 = guessUpDownView.findViewById(R.id.guess_ud_bean_num1);
		View beanView2 = guessUpDownView.findViewById(R.id.guess_ud_bean_num2);
		TextView viewTitle = (TextView) guessUpDownView.findViewById(R.id.title);
		if (upDirection) {
			viewTitle.setText("\u770b\u6da8");
		} else {
			viewTitle.setText("\u770b\u8dcc");
		}
		for (int i = 0; i < dayViews.length; i++) {
			dayViews[i] = (TextView) dayView.findViewById(ids[i]);
			dayViews[i].setText(dayLabels[i]);
			dayViews[i].setOnClickListener(new FirstRowSelectListener(this, dayViews, i));
		}
		for (int i = 0; i < ids.length; i++) {
			beanNumViews[i] = (TextView) beanView1.findViewById(ids[i]);
			beanNumViews[i].setText("" + guessAmounts[i]);
			beanNumViews[i].setOnClickListener(new SecondRowSelectListener(this, beanNumViews, i));
		}
		for (int i = 0; i < ids.length; i++) {
			int index = i + ids.length;
			beanNumViews[index] = (TextView) beanView2.findViewById(ids[i]);
			beanNumViews[index].setText("" + guessAmounts[index]);
			beanNumViews[index].setOnClickListener(new ThirdRowSelectListener(this, beanNumViews, index));
		}
		beanNumViews[selectedAmountIndex].setBackgroundDrawable(getResources().getDrawable(R.drawable.sel_background));
		dayViews[selectedDayIndex].setBackgroundDrawable(getResources().getDrawable(R.drawable.sel_background));
		Button btnOk = (Button) guessUpDownView.findViewById(R.id.confirm);
		Button btnCancel = (Button) guessUpDownView.findViewById(R.id.cancel);
		btnOk.setOnClickListener(new SyncDialogShowListener(this, upDirection));
		btnCancel.setOnClickListener(new SyncDialogDismissListener(this, upDirection));
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		// show() runs before setContentView so the custom layout replaces the content AlertDialog
		// installs when it is first shown.
		dialog.show();
		dialog.setContentView(guessUpDownView);
		dialog.setOnCancelListener(new SyncDialogCancelListener(this, upDirection));
		return dialog;
	}

	/*
	 * K线数据的访问(清空,添加,删除,读取),必须使用该方法进行访问,因为K线界面是异步处理的。
	 */
	final synchronized KLineBar manageTimeShareList(int operFlag, int index, List lst) {
		switch (operFlag) {
			case 1://清空
				timeShareList.clear();
				break;
			case 2: {//添加,排序并去重
				// Merging [A,B] with [B,C] yields [A,B,C]. The bars must be Comparable, and bars
				// that compare equal collapse into one.
				timeShareList.addAll(lst);
				TreeSet temp = new TreeSet(timeShareList);
				timeShareList.clear();
				timeShareList.addAll(temp);
				break;
			}
			case 3://删除
				// Only an index at or past the end is ignored; callers pass non-negative indexes.
				if (index < timeShareList.size()) {
					timeShareList.remove(index);
				}
				break;
			case 4://读取
				if (index < timeShareList.size()) {
					return (KLineBar) timeShareList.get(index);
				}
				break;
			default:
				break;
		}
		return null;
	}

	//显示分时页顶栏中的页面
	void showTopTabView(int clickedTab, View[] tabViews) {
		// The views are re-added in the given order, so later ones draw on top, for example the
		// touch overlay over the chart.
		topContentFrame.removeAllViews();
		for (int i = 0; i < tabViews.length; i++) {
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			topContentFrame.addView(tabViews[i], params);
		}
		// The old topTab is used to un-highlight its button before topTab is overwritten, so this
		// order must stay.
		topTabButtons[topTab].setBackgroundDrawable(resources.getDrawable(R.drawable.tab_stock_page_unselected));
		topTabButtons[clickedTab].setBackgroundDrawable(resources.getDrawable(R.drawable.tab_stock_page_selected));
		topTab = clickedTab;
	}

	//清空K线数据
	void resetKline(KLineView kView) {
		manageTimeShareList(1, -1, null);
		klineCount = 0;
		klineKey = null;
		klineLoaded = false;
		if (kView != null) {
			kView.setSecondaryIndicator((String) null);
			kView.mainIndicator = null;
			kView.setBars((List) null);
		}
	}

	/**
	 * For each Candle, getOpen() gives the row price, getStart() the buy volume and getEnd() the
	 * remaining volume. With start 300, end 700 and totalVolume 20000, the row shows volume 1000,
	 * buy rate 30.00% and volume rate 5.00%. totalVolume must be non-zero.
	 */
	static void showDividedPrices(StockPageActivity activity, double totalVolume) {
		activity.dividedRows.clear();
		activity.maxVolumeRate = 0.0F;
		if (activity.priceVolumes != null) {
			for (int i = 0; i < activity.priceVolumes.size(); i++) {
				Candle priceVolume = (Candle) activity.priceVolumes.get(i);
				Map row = new HashMap();
				row.put("price", priceFormat.format(priceVolume.getOpen()));
				row.put("volumn", String.valueOf(priceVolume.getStart() + priceVolume.getEnd()));
				long buyVolume = priceVolume.getStart();
				long volume = priceVolume.getEnd() + buyVolume;
				String buyRate = "0.00";
				if (volume != 0L) {
					buyRate = priceFormat.format((double) buyVolume / volume * 100.0);
				}
				row.put("buyRate", buyRate + "%");
				String volumeRate = priceFormat.format(volume / totalVolume * 100.0);
				float rate = Float.parseFloat(volumeRate);
				if (rate > activity.maxVolumeRate) {
					activity.maxVolumeRate = rate;
				}
				row.put("volumnRate", volumeRate + "%");
				activity.dividedRows.add(row);
			}
		}
		// The adapter wraps dividedRows, so notifying it after rebuilding the list is enough to
		// refresh the ListView.
		activity.dividedPriceAdapter.notifyDataSetChanged();
	}

	/**
	 * Static forwarders that let listener and task classes holding only the activity reach its
	 * instance methods.
	 */
	static void openInfoTab(StockPageActivity activity, int index) {
		activity.loadInfoTab(index);
	}

	static void openTopTab(StockPageActivity activity, int clickedTab, View[] tabViews) {
		activity.showTopTabView(clickedTab, tabViews);
	}

	static void clearKline(StockPageActivity activity, KLineView kView) {
		activity.resetKline(kView);
	}

	static void startKlineLoad(StockPageActivity activity, Byte[] type) {
		activity.loadKline(type);
	}

	/**
	 * A load already in progress (loadingFlag) suppresses another. control is "auto" when the
	 * timer fires and null for manual refreshes.
	 */
	private synchronized void loadQuoteTab(String control) {
		if (!isLoading()) { //避免重复加载
			new StockDataTask(this, "qt", symbol).execute(new String[]{control});
		}
	}

	/**
	 * type holds two period characters, for example 'd','k' for daily, as built in
	 * refreshCurrentPage.
	 */
	synchronized void loadKline(Byte[] type) {
		new StockDataLoadTask(this, (byte) 0).execute(type);
	}

	//定时刷新时调用
	static void autoRefreshTick(StockPageActivity activity) {
		activity.loadQuoteTab("auto");
		if (activity.pageMode == 1 && activity.topTab == 1) {
			activity.loadQueue();
		}
	}

	/**
	 * Steps of 2 keep the odd candle width from onCreate: 11 becomes 13. Both helpers return the
	 * new width.
	 */
	static int increaseBarWidth(StockPageActivity activity) {
		return activity.barWidth += 2;
	}

	static int decreaseBarWidth(StockPageActivity activity) {
		return activity.barWidth -= 2;
	}

	/**
	 * Turnover is price × stamp × 100 / 10000: price 10.00 and stamp 50 give 5.00. A side other
	 * than B, S or M leaves the property key absent, so that column shows nothing.
	 */
	static void showTradeDetails(StockPageActivity activity) {
		activity.detailRows.clear();
		if (activity.tradeDetails != null && !activity.tradeDetails.isEmpty()) {
			for (int i = 0; i < activity.tradeDetails.size(); i++) {
				Snapshot detail = (Snapshot) activity.tradeDetails.get(i);
				Map row = new HashMap();
				row.put("detailTime", detail.getLabel());
				row.put("detailPrice", priceFormat.format(detail.getLast()));
				row.put("detailVolumn", String.valueOf(detail.getStamp()));
				//成交额以万元为单位
				float turnover = detail.getLast() * detail.getStamp() * 100.0F / 10000.0F;
				row.put("detailTurnover", priceFormat.format(turnover));
				char property = detail.getSide();
				if ('B' == property) {
					row.put("detailProperty", "\u4e70\u76d8");
				} else if ('S' == property) {
					row.put("detailProperty", "\u5356\u76d8");
				} else if ('M' == property) {
					row.put("detailProperty", "\u4e2d\u6027");
				}
				activity.detailRows.add(row);
			}
		}
		activity.detailAdapter.notifyDataSetChanged();
	}

	/**
	 * Turnover is shown in ten-thousands: 1234500 becomes "123.45". Flags map to labels exactly as
	 * in the trade detail list.
	 */
	static void showBigExchanges(StockPageActivity activity) {
		activity.bigExchangeRows.clear();
		if (activity.bigExchanges != null && !activity.bigExchanges.isEmpty()) {
			for (int i = 0; i < activity.bigExchanges.size(); i++) {
				Tick exchange = (Tick) activity.bigExchanges.get(i);
				Map row = new HashMap();
				row.put("detailTime", exchange.getTime());
				row.put("detailPrice", priceFormat.format(exchange.getPrice()));
				row.put("detailVolumn", String.valueOf(exchange.getVolume()));
				row.put("detailTurnover", priceFormat.format(exchange.getTurnover() / 10000.0));
				char property = exchange.getFlag();
				if ('B' == property) {
					row.put("detailProperty", "\u4e70\u76d8");
				} else if ('S' == property) {
					row.put("detailProperty", "\u5356\u76d8");
				} else if ('M' == property) {
					row.put("detailProperty", "\u4e2d\u6027");
				}
				activity.bigExchangeRows.add(row);
			}
		}
		activity.bigExchangeAdapter.notifyDataSetChanged();
	}

	static void showMoneyFlow(StockPageActivity activity) {
		// Columns 1 to 4 are blanked first so a missing moneyFlow leaves no stale figures; column
		// 0 keeps its label.
		for (int i = 0; i < 2; i++) {
			for (int j = 1; j < 5; j++) {
				activity.flowStatViews[i][j].setText(null);
			}
		}
		List slices = new ArrayList();
		// 100 is the pie total for the single placeholder slice, used when there is no data or all
		// four flows are zero.
		long total = 100L;
		if (activity.moneyFlow != null) {
			long mainInflow = activity.moneyFlow.getMainInflow();
			long mainOutflow = activity.moneyFlow.getMainOutflow();
			long retailInflow = activity.moneyFlow.getRetailInflow();
			long retailOutflow = activity.moneyFlow.getRetailOutflow();
			if (0L == mainInflow && 0L == mainOutflow && 0L == retailInflow && 0L == retailOutflow) {
				slices.add(new Tag(100L, "\u4e3b\u529b\u6d41\u5165", -3355444));
			} else {
				// With flows 300, 100, 400 and 200 the total is 1000, giving 30.00%, 10.00%,
				// 40.00% and 20.00%.
				total = activity.moneyFlow.getMainInflow() + activity.moneyFlow.getMainOutflow()
						+ activity.moneyFlow.getRetailInflow() + activity.moneyFlow.getRetailOutflow();
				slices.add(new Tag(activity.moneyFlow.getMainInflow(), "\u4e3b\u529b\u6d41\u5165", -39322));
				slices.add(new Tag(activity.moneyFlow.getMainOutflow(), "\u4e3b\u529b\u6d41\u51fa", -16737895));
				slices.add(new Tag(activity.moneyFlow.getRetailInflow(), "\u6563\u6237\u6d41\u5165", -10079437));
				slices.add(new Tag(activity.moneyFlow.getRetailOutflow(), "\u6563\u6237\u6d41\u51fa", -16751002));
			}
			double totalValue = total;
			String mainInRate = "0.00";
			String mainOutRate = "0.00";
			String retailInRate = "0.00";
			String retailOutRate = "0.00";
			if (totalValue != 0.0) {
				mainInRate = priceFormat.format(mainInflow / totalValue * 100.0);
				mainOutRate = priceFormat.format(mainOutflow / totalValue * 100.0);
				retailInRate = priceFormat.format(retailInflow / totalValue * 100.0);
				retailOutRate = priceFormat.format(retailOutflow / totalValue * 100.0);
			}
			activity.flowStatViews[0][0].setText("\u4e3b\u529b");
			// Integer division to ten-thousands truncates: 25000 shows as "2".
			activity.flowStatViews[0][1].setText(String.valueOf(mainInflow / 10000L));
			activity.flowStatViews[0][2].setText(mainInRate + "%");
			activity.flowStatViews[0][3].setText(String.valueOf(mainOutflow / 10000L));
			activity.flowStatViews[0][4].setText(mainOutRate + "%");
			activity.flowStatViews[1][0].setText("\u6563\u6237");
			activity.flowStatViews[1][1].setText(String.valueOf(retailInflow / 10000L));
			activity.flowStatViews[1][2].setText(retailInRate + "%");
			activity.flowStatViews[1][3].setText(String.valueOf(retailOutflow / 10000L));
			activity.flowStatViews[1][4].setText(retailOutRate + "%");
		} else {
			slices.add(new Tag(100L, "\u6563\u6237\u6d41\u51fa", -3355444));
		}
		int screenWidth = Screen.getWidth();
		if (screenWidth <= 0) {
			Screen.init(activity);
		}
		// The pie is a square half the screen width. It is drawn off-screen into a bitmap, shown
		// through a fresh ImageView, and replaces the previous image.
		int size = screenWidth / 2;
		//把饼图绘制到位图中再显示
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		View_PieChart chart = new View_PieChart(activity);
		chart.setLayoutParams(new ViewGroup.LayoutParams(size, size));
		chart.setLayout(size, size);
		chart.clearBackground();
		chart.setData(slices, total);
		chart.invalidate();
		chart.draw(new Canvas(bitmap));
		ImageView imageView = new ImageView(activity);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		imageView.setBackgroundColor(0);
		imageView.setImageBitmap(bitmap);
		LinearLayout pieLayout = (LinearLayout) activity.moneyInflowView.findViewById(R.id.money_inflow_pie);
		pieLayout.removeAllViews();
		pieLayout.addView(imageView);
	}

	static void showQueue(StockPageActivity activity) {
		// Nothing changes while quoteInfo is null. Otherwise every cell and bar is cleared first,
		// so a field that is missing from the new quote does not show an old value.
		if (activity.quoteInfo != null) {
			for (int i = 0; i < 10; i++) {
				activity.buyQuoteViews[i].setText(null);
				activity.sellQuoteViews[i].setText(null);
				activity.depthBarViews[i].setWidth(0);
				if (i < 5) {
					activity.quoteStatViews[i].setText(null);
				}
			}
			QuoteData quote = activity.quoteInfo;
			QuoteColors colors = quote.getColors();
			activity.totalVolume = Long.parseLong(quote.getVolume());
			activity.preClose = Float.parseFloat(quote.getPreClose());
			activity.sellQuoteViews[0].setText(quote.getBuy1Price());
			activity.sellQuoteViews[1].setText(quote.getBuy1Volume());
			activity.sellQuoteViews[2].setText(quote.getBuy2Price());
			activity.sellQuoteViews[3].setText(quote.getBuy2Volume());
			activity.sellQuoteViews[4].setText(quote.getBuy3Price());
			activity.sellQuoteViews[5].setText(quote.getBuy3Volume());
			activity.sellQuoteViews[6].setText(quote.getBuy4Price());
			activity.sellQuoteViews[7].setText(quote.getBuy4Volume());
			activity.sellQuoteViews[8].setText(quote.getBuy5Price());
			activity.sellQuoteViews[9].setText(quote.getBuy5Volume());
			activity.sellQuoteViews[0].setTextColor(ColorUtil.parseColor(colors.getBuy1PriceColor()));
			activity.sellQuoteViews[1].setTextColor(ColorUtil.parseColor(colors.getBuy1VolumeColor()));
			activity.sellQuoteViews[2].setTextColor(ColorUtil.parseColor(colors.getBuy2PriceColor()));
			activity.sellQuoteViews[3].setTextColor(ColorUtil.parseColor(colors.getBuy2VolumeColor()));
			activity.sellQuoteViews[4].setTextColor(ColorUtil.parseColor(colors.getBuy3PriceColor()));
			activity.sellQuoteViews[5].setTextColor(ColorUtil.parseColor(colors.getBuy3VolumeColor()));
			activity.sellQuoteViews[6].setTextColor(ColorUtil.parseColor(colors.getBuy4PriceColor()));
			activity.sellQuoteViews[7].setTextColor(ColorUtil.parseColor(colors.getBuy4VolumeColor()));
			activity.sellQuoteViews[8].setTextColor(ColorUtil.parseColor(colors.getBuy5PriceColor()));
			activity.sellQuoteViews[9].setTextColor(ColorUtil.parseColor(colors.getBuy5VolumeColor()));
			activity.buyQuoteViews[0].setText(quote.getSell1Price());
			activity.buyQuoteViews[1].setText(quote.getSell1Volume());
			activity.buyQuoteViews[2].setText(quote.getSell2Price());
			activity.buyQuoteViews[3].setText(quote.getSell2Volume());
			activity.buyQuoteViews[4].setText(quote.getSell3Price());
			activity.buyQuoteViews[5].setText(quote.getSell3Volume());
			activity.buyQuoteViews[6].setText(quote.getSell4Price());
			activity.buyQuoteViews[7].setText(quote.getSell4Volume());
			activity.buyQuoteViews[8].setText(quote.getSell5Price());
			activity.buyQuoteViews[9].setText(quote.getSell5Volume());
			activity.buyQuoteViews[0].setTextColor(ColorUtil.parseColor(colors.getSell1PriceColor()));
			activity.buyQuoteViews[1].setTextColor(ColorUtil.parseColor(colors.getSell1VolumeColor()));
			activity.buyQuoteViews[2].setTextColor(ColorUtil.parseColor(colors.getSell2PriceColor()));
			activity.buyQuoteViews[3].setTextColor(ColorUtil.parseColor(colors.getSell2VolumeColor()));
			activity.buyQuoteViews[4].setTextColor(ColorUtil.parseColor(colors.getSell3PriceColor()));
			activity.buyQuoteViews[5].setTextColor(ColorUtil.parseColor(colors.getSell3VolumeColor()));
			activity.buyQuoteViews[6].setTextColor(ColorUtil.parseColor(colors.getSell4PriceColor()));
			activity.buyQuoteViews[7].setTextColor(ColorUtil.parseColor(colors.getSell4VolumeColor()));
			activity.buyQuoteViews[8].setTextColor(ColorUtil.parseColor(colors.getSell5PriceColor()));
			activity.buyQuoteViews[9].setTextColor(ColorUtil.parseColor(colors.getSell5VolumeColor()));
			activity.quoteStatViews[0].setText(quote.getCommissionRatio());
			activity.quoteStatViews[1].setText(quote.getCommissionDiff());
			activity.quoteStatViews[0].setTextColor(ColorUtil.parseColor(colors.getCommissionRatioColor()));
			activity.quoteStatViews[1].setTextColor(ColorUtil.parseColor(colors.getCommissionDiffColor()));
			activity.quoteStatViews[2].setText(ChineseUnitFormatter.format(quote.getInnerVolume()));
			activity.quoteStatViews[2].setTextColor(ColorUtil.parseColor(colors.getInnerVolumeColor()));
			activity.quoteStatViews[3].setText(ChineseUnitFormatter.format(quote.getOuterVolume()));
			activity.quoteStatViews[3].setTextColor(ColorUtil.parseColor(colors.getOuterVolumeColor()));
			activity.quoteStatViews[4].setText(quote.getLastPrice());
			activity.quoteStatViews[4].setTextColor(ColorUtil.parseColor(colors.getLastPriceColor()));
			// All ten volume strings must be integers, or Integer.parseInt throws.
			int[] volumes = {Integer.parseInt(quote.getBuy1Volume()), Integer.parseInt(quote.getBuy2Volume()),
					Integer.parseInt(quote.getBuy3Volume()), Integer.parseInt(quote.getBuy4Volume()),
					Integer.parseInt(quote.getBuy5Volume()), Integer.parseInt(quote.getSell1Volume()),
					Integer.parseInt(quote.getSell2Volume()), Integer.parseInt(quote.getSell3Volume()),
					Integer.parseInt(quote.getSell4Volume()), Integer.parseInt(quote.getSell5Volume())};
			int maxVolume = 0;
			for (int i = 0; i < 10; i++) {
				if (maxVolume < volumes[i]) {
					maxVolume = volumes[i];
				}
			}
			String[] barColors = {colors.getBuy1PriceColor(), colors.getBuy2PriceColor(), colors.getBuy3PriceColor(),
					colors.getBuy4PriceColor(), colors.getBuy5PriceColor(), colors.getSell1PriceColor(),
					colors.getSell2PriceColor(), colors.getSell3PriceColor(), colors.getSell4PriceColor(),
					colors.getSell5PriceColor()};
			//买卖深度条的宽度按最大挂单量的比例计算
			for (int i = 0; i < 10; i++) {
				double ratio = (double) volumes[i] / maxVolume;
				if (Screen.getWidth() < 0 || Screen.getHeight() < 0) {
					Screen.init(activity);
				}
				double width = ratio * (Screen.getWidth() / 4) * 0.7;
				activity.depthBarViews[i].setWidth((int) Math.ceil(width));
				activity.depthBarViews[i].setHeight(Screen.getHeight() / 50);
				activity.depthBarViews[i].setBackgroundColor(ColorUtil.parseColor(barColors[i]));
			}
		}
	}

	/**
	 * Every field is reset to " --" first, so a null stockInfo leaves placeholders instead of the
	 * previous stock's figures.
	 */
	static void showQuote(StockPageActivity activity) {
		((TextView) activity.findViewById(R.id.sp_last_Price)).setText(" --");
		((TextView) activity.findViewById(R.id.sp_zhangdiee)).setText(" --");
		((TextView) activity.findViewById(R.id.sp_zhangdiefu)).setText(" --");
		((TextView) activity.findViewById(R.id.sp_today_open)).setText(" --");
		((TextView) activity.findViewById(R.id.sp_pre_close)).setText(" --");
		((TextView) activity.findViewById(R.id.sp_today_high)).setText(" --");
		((TextView) activity.findViewById(R.id.sp_today_low)).setText(" --");
		((TextView) activity.findViewById(R.id.sp_volume)).setText(" --");
		((TextView) activity.findViewById(R.id.sp_turnover)).setText(" --");
		if (activity.stockInfo != null) {
			QuoteColors colors = activity.stockInfo.getColors();
			activity.totalVolume = Long.parseLong(activity.stockInfo.getVolume());
			activity.preClose = Float.parseFloat(activity.stockInfo.getPreClose());
			TextView lastPriceView = (TextView) activity.findViewById(R.id.sp_last_Price);
			lastPriceView.setText(activity.stockInfo.getLastPrice());
			lastPriceView.setTextColor(ColorUtil.parseColor(colors.getLastPriceColor()));
			TextView changeView = (TextView) activity.findViewById(R.id.sp_zhangdiee);
			changeView.setTextColor(ColorUtil.parseColor(colors.getChangeColor()));
			changeView.setText(activity.stockInfo.getChange());
			TextView changePercentView = (TextView) activity.findViewById(R.id.sp_zhangdiefu);
			changePercentView.setTextColor(ColorUtil.parseColor(colors.getChangePercentColor()));
			changePercentView.setText("  " + activity.stockInfo.getChangePercent() + "%");
			TextView openView = (TextView) activity.findViewById(R.id.sp_today_open);
			openView.setText(activity.stockInfo.getOpen());
			openView.setTextColor(ColorUtil.parseColor(colors.getOpenColor()));
			TextView preCloseView = (TextView) activity.findViewById(R.id.sp_pre_close);
			preCloseView.setText(activity.stockInfo.getPreClose());
			preCloseView.setTextColor(ColorUtil.parseColor(colors.getPreCloseColor()));
			TextView highView = (TextView) activity.findViewById(R.id.sp_today_high);
			highView.setText(activity.stockInfo.getHigh());
			highView.setTextColor(ColorUtil.parseColor(colors.getHighColor()));
			TextView lowView = (TextView) activity.findViewById(R.id.sp_today_low);
			lowView.setText(activity.stockInfo.getLow());
			lowView.setTextColor(ColorUtil.parseColor(colors.getLowColor()));
			TextView volumeView = (TextView) activity.findViewById(R.id.sp_volume);
			volumeView.setText(ChineseUnitFormatter.format(activity.stockInfo.getVolume()));
			volumeView.setTextColor(ColorUtil.parseColor(colors.getVolumeColor()));
			TextView turnoverView = (TextView) activity.findViewById(R.id.sp_turnover);
			turnoverView.setText(ChineseUnitFormatter.format2(activity.stockInfo.getTurnover()));
			turnoverView.setTextColor(ColorUtil.parseColor(colors.getTurnoverColor()));
			//振幅
			TextView swingView = (TextView) activity.findViewById(R.id.swing);
			float high = NumberUtil.toFloat(activity.stockInfo.getHigh());
			float low = NumberUtil.toFloat(activity.stockInfo.getLow());
			// Swing is (high − low) / previous close × 100: high 10.5, low 9.9 and close 10 give
			// 6.00%. A previous close of 0 yields 0 rather than a division by zero.
			float swing = activity.preClose != 0.0 ? (high - low) / activity.preClose * 100.0F : 0.0F;
			swingView.setText(Formats.twoDecimalFormat.format(swing) + "%");
			TextView handRatioView = (TextView) activity.findViewById(R.id.change_hand_ratio);
			handRatioView.setText(activity.stockInfo.getHandRatio() + "%");
			handRatioView.setTextColor(ColorUtil.parseColor(colors.getHandRatioColor()));
			((TextView) activity.findViewById(R.id.price_earning)).setText(activity.stockInfo.getPeRatio());
		}
	}

	/**
	 * Always sets the flag and returns true.
	 */
	static boolean markKlineLoaded(StockPageActivity activity) {
		activity.klineLoaded = true;
		return true;
	}

	//显示K线页顶栏中的页面
	static void showKlineTabView(StockPageActivity activity, int clickedTab, View[] tabViews) {
		activity.klineContainer.removeAllViews();
		for (int i = 0; i < tabViews.length; i++) {
			// When three views are passed, the middle one, the float button overlay, gets the
			// top-left fill parameters; the others use plain fill-parent parameters.
			if (tabViews.length == 3 && i == 1) {
				activity.klineContainer.addView(tabViews[i], activity.fullLayoutParams);
			} else {
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT);
				activity.klineContainer.addView(tabViews[i], params);
			}
		}
		// As with the top tabs, the old klineTab is un-highlighted before the new index is stored.
		activity.klineTabButtons[activity.klineTab]
				.setBackgroundDrawable(activity.resources.getDrawable(R.drawable.tab_stock_page_unselected));
		activity.klineTabButtons[clickedTab]
				.setBackgroundDrawable(activity.resources.getDrawable(R.drawable.tab_stock_page_selected));
		activity.klineTab = clickedTab;
	}

	final synchronized void setLoading(boolean loading) {
		this.loadingFlag = loading;
	}

	/**
	 * The first visit creates the tab's handler by reflection, wires it to its inflated view and
	 * the tab code, symbol and title, then initialises it and loads data. Later visits only update
	 * the arguments for the current symbol, reset and reload. If reflection throws, the slot stays
	 * null and the next call tries again.
	 */
	void loadInfoTab(int idx) {
		if (infoTabHandlers[idx] == null) {
			try {
				if (infoTabClasses[idx].newInstance() instanceof BaseListFragment) {
					infoTabHandlers[idx] = (BaseListFragment) infoTabClasses[idx].newInstance();
					infoTabHandlers[idx].setActivity(this);
					infoTabHandlers[idx].setRootView(infoViews[idx]);
					infoTabHandlers[idx].setArgs(infoTabCodes[idx], symbol, infoTabTitles[idx]);
					infoTabHandlers[idx].initViews();
					infoTabHandlers[idx].loadData();
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
		} else {
			infoTabHandlers[idx].setArgs(infoTabCodes[idx], symbol, infoTabTitles[idx]);
			infoTabHandlers[idx].reset();
			infoTabHandlers[idx].loadData();
		}
	}

	synchronized void setQueueLoading(boolean loading) {
		queueLoading = loading;
	}

	/**
	 * Uses the same lazy pattern as loadInfoTab, but the arguments are the symbol, name and type
	 * of the current Position. stockList must therefore hold an entry at currentIndex.
	 */
	final void loadGameTab(int idx) {
		if (gameTabHandlers[idx] == null) {
			try {
				if (gameTabClasses[idx].newInstance() instanceof BaseListFragment) {
					gameTabHandlers[idx] = (BaseListFragment) gameTabClasses[idx].newInstance();
					gameTabHandlers[idx].setActivity(this);
					gameTabHandlers[idx].setRootView(gameViews[idx]);
					gameTabHandlers[idx].setArgs(symbol, stockName,
							((Position) stockList.get(currentIndex)).getStockType());
					gameTabHandlers[idx].initViews();
					gameTabHandlers[idx].loadData();
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
		} else {
			gameTabHandlers[idx].setArgs(symbol, stockName, ((Position) stockList.get(currentIndex)).getStockType());
			gameTabHandlers[idx].reset();
			gameTabHandlers[idx].loadData();
		}
	}

	static void changeQueueLoading(StockPageActivity activity, boolean loading) {
		activity.setQueueLoading(loading);
	}

	/**
	 * Out-of-range saved indexes fall back to 0: a stored 7 with five buttons becomes 0. A saved
	 * "technical_latest" list replaces subIndicators, and initViews and drawKline index it, so it
	 * must hold at least five entries.
	 */
	private void loadPreferences() {
		SharedPreferences sp = getSharedPreferences("USER_HOBBY", 0);
		selectedSubIndicator = sp.getInt("technical_selected", 0);
		selectedMainIndicator = sp.getInt("technical_selected_main", 0);
		if (selectedSubIndicator > subIndicatorButtonIds.length - 1) {
			selectedSubIndicator = 0;
		}
		if (selectedMainIndicator > mainIndicatorIds.length - 1) {
			selectedMainIndicator = 0;
		}
		String latest = sp.getString("technical_latest", null); //从本地读取保存的技术指标
		if (latest != null) {
			String[] temp = latest.split(",");
			for (int idx = 0; idx < temp.length; idx++) {
				//兼容旧的"VOLUMN"名字
				if (temp[idx].equals("VOLUMN")) {
					temp[idx] = IndicatorNames.volMa;
				}
			}
			subIndicators = temp;
		}
		rightsMode = getSharedPreferences("USER_HOBBY", 0).getInt("rights_adjustment", 0);
	}

	/**
	 * Same calculation as updateChartWidth, without re-measuring the width; used after the
	 * indicator settings change.
	 */
	final void updateVisibleBars() {
		maxIndicatorValue = computeIndicatorMax();
		visibleBars = barSpacing + maxIndicatorValue;
	}

	//当前技术指标参数的最大值,至少为20
	final int computeIndicatorMax() {
		// Takes the largest parameter of both selected indicators: arrays {12,26,9} and
		// {5,10,20,60} give 60. A null array is skipped, and the result never drops below 20.
		int[] big = TechnicalParams.getIntArray(this, subIndicators[selectedSubIndicator]);
		int[] small = TechnicalParams.getIntArray(this, mainIndicatorNames[selectedMainIndicator]);
		int max = 20;
		if (big != null) {
			for (int j = 0; j < big.length; j++) {
				max = Math.max(max, big[j]);
			}
		}
		if (small != null) {
			for (int j = 0; j < small.length; j++) {
				max = Math.max(max, small[j]);
			}
		}
		return max;
	}

	//指数只显示分时页
	private void updateIndexTabs() {
		// "zs" marks an index. Tabs 1 to 5 become INVISIBLE, which keeps their layout space, and
		// the minute chart with its overlays is forced back into view.
		if ("zs".equals(((Position) stockList.get(currentIndex)).getStockType())) {
			// indexMode makes both directions run only on a change of stock type, not on every
			// navigation.
			if (!indexMode) {
				for (int i = 1; i < 6; i++) {
					topTabButtons[i].setVisibility(View.INVISIBLE);
				}
				if (minView != null) {
					showTopTabView(0, new View[]{minView, floatMinView, touchedView});
				}
				indexMode = true;
			}
		} else if (indexMode) {
			for (int i = 1; i < 6; i++) {
				topTabButtons[i].setVisibility(View.VISIBLE);
			}
			indexMode = false;
		}
	}

	private void readIntentExtras() {
		// Three sources: '0' loads a database group, '2' loads search history, and anything else
		// reads comma-separated lists or falls back to a single stock.
		sourceType = getIntent().getCharExtra("com.ngb.stock.source", 'e');
		symbol = getIntent().getStringExtra("com.ngb.stock.symbol");
		stockName = getIntent().getStringExtra("com.ngb.stock.stockName");
		if ('0' == sourceType) {
			stockType = getIntent().getStringExtra("com.ngb.stock.stockType");
			groupId = getIntent().getStringExtra("com.ngb.stock.groupId");
			int kind = Integer.parseInt(groupId);
			stockList = dbHelper.getStocksInGroup(kind);
			// The last matching position wins; if no entry matches, currentIndex keeps its earlier
			// value.
			for (int i = 0; i < stockList.size(); i++) {
				if (((Position) stockList.get(i)).getSymbol().equals(symbol)) {
					currentIndex = i;
				}
			}
			minIndex = 0;
			maxIndex = stockList.size() - 1;
		} else if ('2' == sourceType) {
			stockType = getIntent().getStringExtra("com.ngb.stock.stockType");
			searchType = (SearchType) getIntent().getSerializableExtra("com.ngb.stock.searchType");
			loadSearchStocks();
		} else {
			stockType = getIntent().getStringExtra("com.ngb.stock.stockType");
			String symbols = getIntent().getStringExtra("com.ngb.stock.symbols");
			String stockNames = getIntent().getStringExtra("com.ngb.stock.stockNames");
			String stockTypes = getIntent().getStringExtra("com.ngb.stock.stockTypes");
			String msg1 = "\u4f20\u53c2symbols\uff1a" + symbols;
			String msg2 = "\u4f20\u53c2stockNames\uff1a" + stockNames;
			String msg3 = "\u4f20\u53c2stockTypes\uff1a" + stockTypes;
			if (symbols != null && stockNames != null && stockTypes != null && !"".equals(symbols)
					&& !"".equals(stockNames) && !"".equals(stockTypes)) {
				String[] temp1 = symbols.split(",");
				String[] temp2 = stockNames.split(",");
				String[] temp3 = stockTypes.split(",");
				//保证名称与股票代码数量一致
				if (temp2.length == temp1.length) {
					stockList.clear();
					for (int i = 0; i < temp1.length; i++) {
						Position p = new Position();
						p.setSymbol(temp1[i]);
						p.setStockName(temp2[i]);
						p.setStockType(temp3[i]);
						stockList.add(p);
						if (temp1[i].equals(symbol)) {
							currentIndex = i;
						}
					}
					minIndex = 0;
					maxIndex = temp1.length - 1;
				}
			} else {
				Position p = new Position();
				// With no symbol at all, the page opens on a fixed default index entry; with a
				// symbol but no name or type, both come from dbHelper.getStock.
				if (symbol == null) {
					p.setSymbol("sh000001");
					p.setStockName("\u4e0a\u8bc1\u6307\u6570");
					p.setStockType("zs");
				} else if (stockName != null && stockType != null) {
					p.setSymbol(symbol);
					p.setStockName(stockName);
					p.setStockType(stockType);
				} else {
					Trade trade = dbHelper.getStock(symbol);
					stockName = trade.getAccount();
					stockType = trade.getMarket();
					p.setSymbol(symbol);
					p.setStockName(trade.getAccount());
					p.setStockType(trade.getMarket());
				}
				stockList.add(p);
				currentIndex = 0;
				minIndex = 0;
				maxIndex = 0;
			}
		}
	}

	private void updateTitle() {
		nameText.setText(stockName);
		if (symbol != null && symbol.length() == 8) {
			codeText.setText(symbol.substring(2));
		}
	}

	/**
	 * onCreate must already have inflated the four page layouts and set layoutInflater, resources,
	 * fullLayoutParams and subIndicators before this runs.
	 */
	private void initViews() {
		// 分时部分
		topTabButtons[0] = (Button) minPageLayout.findViewById(R.id.min);
		topTabButtons[1] = (Button) minPageLayout.findViewById(R.id.queue);
		topTabButtons[2] = (Button) minPageLayout.findViewById(R.id.divided_price);
		topTabButtons[3] = (Button) minPageLayout.findViewById(R.id.exchangeDetail);
		topTabButtons[4] = (Button) minPageLayout.findViewById(R.id.bigExchange);
		topTabButtons[5] = (Button) minPageLayout.findViewById(R.id.moneyInflow);
		topContentFrame = (FrameLayout) minPageLayout.findViewById(R.id.content1);

		// K线部分
		klineTabButtons[0] = (Button) klinePageLayout.findViewById(R.id.dayKline);
		klineTabButtons[1] = (Button) klinePageLayout.findViewById(R.id.weekKline);
		klineTabButtons[2] = (Button) klinePageLayout.findViewById(R.id.monthKline);
		klineTabButtons[3] = (Button) klinePageLayout.findViewById(R.id.min5);
		klineTabButtons[4] = (Button) klinePageLayout.findViewById(R.id.min30);
		klineTabButtons[5] = (Button) klinePageLayout.findViewById(R.id.min60);
		klineContainer = (FrameLayout) klinePageLayout.findViewById(R.id.content2);

		//资讯部分
		for (int i = 0; i < infoTabIds.length; i++) {
			infoTabButtons[i] = (Button) informationPageLayout.findViewById(infoTabIds[i]);
		}
		infoContainer = (FrameLayout) informationPageLayout.findViewById(R.id.content3);

		//互动部分
		for (int i = 0; i < gameTabIds.length; i++) {
			gameTabButtons[i] = (Button) gamePageLayout.findViewById(gameTabIds[i]);
		}
		gameContainer = (FrameLayout) gamePageLayout.findViewById(R.id.content4);

		// 分时图部分
		minView = (MinView) layoutInflater.inflate(R.layout.stock_page_min_view, null);
		minView.setOnTouchListener(new MinViewTouchListener(this, (byte) 0));
		touchedView = (TouchedView) layoutInflater.inflate(R.layout.stock_page_touched_view, null);
		touchedView.setVisibility(View.INVISIBLE);
		scrollAds = new ArrayList();

		floatMinView = layoutInflater.inflate(R.layout.stock_page_float_view_minview, null);
		minHiddenUp = (TextView) floatMinView.findViewById(R.id.float_layout_minview_hidden_up);
		minHiddenDown = (TextView) floatMinView.findViewById(R.id.float_layout_minview_hidden_down);
		adFlipper = (ViewFlipper) floatMinView.findViewById(R.id.flipper_ad);
		// The banner rows slide in and out and flip every 5 seconds.
		adFlipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.push_up_in));
		adFlipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.push_up_out));
		adFlipper.startFlipping();
		adFlipper.setFlipInterval(5000);

		floatButtonView = layoutInflater.inflate(R.layout.stock_page_float_button, null);
		floatHiddenTop = (TextView) floatButtonView.findViewById(R.id.float_layout_hidden);
		floatHiddenBottom = (TextView) floatButtonView.findViewById(R.id.float_layout_hidden2);
		expmaButtonLayout = floatButtonView.findViewById(R.id.btn_expma_layout);
		expmaButtonLayout.setOnClickListener(new IndicatorMenuListener(this));

		for (int i = 0; i < subIndicatorButtonIds.length; i++) {
			subIndicatorButtons[i] = (TextView) floatButtonView.findViewById(subIndicatorButtonIds[i]);
		}
		for (int i = 0; i < subIndicatorLayoutIds.length; i++) {
			subIndicatorLayouts[i] = floatButtonView.findViewById(subIndicatorLayoutIds[i]);
			subIndicatorLayouts[i].setOnClickListener(new IndicatorTabListener(this, i));
		}
		//用户自定义或者选择的技术指标项目
		for (int i = 1; i < subIndicatorButtons.length; i++) {
			subIndicatorButtons[i].setText(subIndicators[i]);
		}
		subIndicatorButtons[selectedSubIndicator].setBackgroundColor(selectedColor);

		queueView = layoutInflater.inflate(R.layout.stock_page_queue_view, null);
		bigExchangeView = layoutInflater.inflate(R.layout.stock_page_bigexchange_view, null);
		detailView = layoutInflater.inflate(R.layout.stock_page_detail_view, null);
		moneyInflowView = layoutInflater.inflate(R.layout.stock_page_money_inflow_view, null);
		dividedPriceView = layoutInflater.inflate(R.layout.stock_page_divided_price_view, null);

		dayKlineView = (KLineView) layoutInflater.inflate(R.layout.stock_page_kline_view, null);
		weekKlineView = (KLineView) layoutInflater.inflate(R.layout.stock_page_wkline_view, null);
		monthKlineView = (KLineView) layoutInflater.inflate(R.layout.stock_page_mkline_view, null);
		min5KlineView = (KLineView) layoutInflater.inflate(R.layout.stock_page_kline05_view, null);
		min60KlineView = (KLineView) layoutInflater.inflate(R.layout.stock_page_kline60_view, null);
		min30KlineView = (KLineView) layoutInflater.inflate(R.layout.stock_page_kline30_view, null);

		//注册触摸事件监听器
		dayKlineView.setOnTouchListener(klineTouchListener);
		weekKlineView.setOnTouchListener(klineTouchListener);
		monthKlineView.setOnTouchListener(klineTouchListener);
		min5KlineView.setOnTouchListener(klineTouchListener);
		min60KlineView.setOnTouchListener(klineTouchListener);
		min30KlineView.setOnTouchListener(klineTouchListener);

		// Long-clickable, so long presses on the K-line views reach the shared touch listener.
		dayKlineView.setLongClickable(true);
		weekKlineView.setLongClickable(true);
		monthKlineView.setLongClickable(true);
		min5KlineView.setLongClickable(true);
		min60KlineView.setLongClickable(true);
		min30KlineView.setLongClickable(true);

		touchedKlineView = (TouchedViewKline) layoutInflater.inflate(R.layout.stock_page_touched_view_kline, null);
		touchedKlineView.setVisibility(View.INVISIBLE);

		for (int i = 0; i < infoTabIds.length; i++) {
			infoViews[i] = layoutInflater.inflate(infoTabLayouts[i], null);
		}
		for (int i = 0; i < gameTabIds.length; i++) {
			gameViews[i] = layoutInflater.inflate(gameTabLayouts[i], null);
		}

		// 默认显示分时图
		topContentFrame.addView(minView);
		topContentFrame.addView(floatMinView, fullLayoutParams);
		topContentFrame.addView(touchedView);

		//默认显示日线图
		klineContainer.addView(dayKlineView, fullLayoutParams);
		klineContainer.addView(floatButtonView, fullLayoutParams);
		klineContainer.addView(touchedKlineView);

		// 默认选中第一个
		topTabButtons[0].setBackgroundDrawable(resources.getDrawable(R.drawable.tab_stock_page_selected));
		klineTabButtons[0].setBackgroundDrawable(resources.getDrawable(R.drawable.tab_stock_page_selected));
		infoTabButtons[0].setBackgroundDrawable(resources.getDrawable(R.drawable.tab_stock_page_selected));
		gameTabButtons[0].setBackgroundDrawable(resources.getDrawable(R.drawable.tab_stock_page_selected));

		// 分时切换按钮点击监听器
		topTabButtons[0].setOnClickListener(new MinuteChartClickListener(this));
		topTabButtons[1].setOnClickListener(new OrderBookTabListener(this));
		topTabButtons[2].setOnClickListener(new PriceDistTabListener(this));
		topTabButtons[3].setOnClickListener(new DetailTabListener(this));
		topTabButtons[4].setOnClickListener(new BigOrderTabListener(this));
		topTabButtons[5].setOnClickListener(new FundFlowTabListener(this));

		// K线切换按钮点击监听器
		klineTabButtons[0].setOnClickListener(new DailyKlineListener(this));
		klineTabButtons[1].setOnClickListener(new WeeklyKlineListener(this));
		klineTabButtons[2].setOnClickListener(new MonthlyKlineListener(this));
		klineTabButtons[3].setOnClickListener(new FiveMinKlineListener(this));
		klineTabButtons[4].setOnClickListener(new ThirtyMinKlineListener(this));
		klineTabButtons[5].setOnClickListener(new SixtyMinKlineListener(this));

		//资讯切换按钮点击监听器
		for (int i = 0; i < infoTabButtons.length; i++) {
			infoTabButtons[i].setOnClickListener(new NewsTabListener2(this, i));
		}

		//互动切换按钮点击监听器
		for (int i = 0; i < gameTabButtons.length; i++) {
			gameTabButtons[i].setOnClickListener(new GameTabListener2(this, i));
		}
	}

	//按K线区域高度调整浮动按钮区的占位高度
	static void layoutFloatButtons(StockPageActivity activity) {
		// The area is split into 15 rows: the top spacer takes 10 and the bottom spacer 4, each
		// minus 5 density-scaled pixels. A height of 600 at density 2 gives 40-pixel rows and
		// spacers of 390 and 150. It must run after layout so the measured height is non-zero.
		activity.chartRowHeight = (float) (activity.topContentFrame.getMeasuredHeight() / 15.0);
		int padding = (int) (Screen.getDensity() * 5.0F);
		activity.floatHiddenTop.setHeight(Math.round(activity.chartRowHeight * 10.0F) - padding);
		activity.floatHiddenTop.invalidate();
		activity.floatHiddenBottom.setHeight(Math.round(activity.chartRowHeight * 4.0F) - padding);
		activity.floatHiddenBottom.invalidate();
	}

	//加载分时图上的滚动信息
	final void loadScrollInfo() {
		// The flag is set before the request so realtime updates arriving meanwhile do not send
		// more; the reply arrives as request 1003.
		if (!scrollInfoLoading) {
			scrollInfoLoading = true;
			String cookieStr = getSharedPreferences("USER_INFORMATION", 0).getString("cookie", null);
			StringBuffer params = new StringBuffer().append(UrlBuilder.getServerUrl(context)).append(ApiPaths.stockScrollInfoPath)
					.append("symbol=").append(symbol);
			new HttpTask(this, 1003).execute(new String[]{params.toString(), cookieStr});
		}
	}

	static void updateChartWidth(StockPageActivity activity) {
		activity.chartWidth = activity.contentLayout.getWidth();
		// With a width of 480 and barWidth 11, (480 − 1) / 12 = 39 bars; with an indicator maximum
		// of 26, visibleBars becomes 65.
		activity.barSpacing = (activity.chartWidth - 1) / (activity.barWidth + 1);
		maxIndicatorValue = activity.computeIndicatorMax();
		visibleBars = activity.barSpacing + maxIndicatorValue;
	}

	private void showScrollAds() {
		String size = "" + scrollAds.size();
		// The flipper is rebuilt from scratch; each row opens its ad URL through HelpUrlListener.
		adFlipper.removeAllViews();
		LayoutInflater inflater = getLayoutInflater();
		if (scrollAds.size() > 0) {
			for (int i = 0; i < scrollAds.size(); i++) {
				TextView view = (TextView) inflater.inflate(R.layout.adv_scroll_tv_minview, null);
				view.setText((CharSequence) ((Map) scrollAds.get(i)).get("title"));
				String url = (String) ((Map) scrollAds.get(i)).get("url");
				view.getText().toString();
				view.setOnClickListener(new HelpUrlListener(this, url));
				adFlipper.addView(view);
			}
		}
		adFlipper.postInvalidate();
		// Uses the same 15-row split as layoutFloatButtons, 10 rows above and 4 below, but without
		// subtracting padding.
		adRowHeight = (float) (topContentFrame.getMeasuredHeight() / 15.0);
		Screen.getDensity();
		minHiddenUp.setHeight(Math.round(adRowHeight * 10.0F));
		minHiddenUp.invalidate();
		minHiddenDown.setHeight(Math.round(adRowHeight * 4.0F));
		minHiddenDown.invalidate();
	}

	//隐藏K线触摸浮层
	final void hideKline() {
		if (touchedKlineView.getVisibility() == View.VISIBLE) {
			touchedKlineView.setVisibility(View.INVISIBLE);
		}
	}

	//根据页面和分页面浏览状态刷新界面
	final void refreshCurrentPage() {
		// The quote is reloaded on every page; then only the visible sub-tab's data is requested.
		loadQuoteTab((String) null);
		if (pageMode == 1) {
			switch (topTab) {
				case 0:
					new StockDataTask(this, "min", symbol).execute(new String[0]);
					break;
				case 1:
					loadQueue();
					break;
				case 2:
					new StockDataTask(this, "divided", symbol).execute(new String[0]);
					break;
				case 3:
					new StockDataTask(this, "detail", symbol).execute(new String[0]);
					break;
				case 4:
					new StockDataTask(this, "bigExchange", symbol).execute(new String[0]);
					break;
				case 5:
					new StockDataTask(this, "moneyInFlow", symbol).execute(new String[0]);
					break;
				default:
					break;
			}
		} else if (pageMode == 2) {
			// Old bars are dropped before the reload, so bars of different periods or stocks never
			// merge in the sorted shared list.
			resetKline((KLineView) null);
			switch (klineTab) {
				case 0:
					// The two type bytes are the same characters that drawKline compares klineType
					// against.
					loadKline(new Byte[]{(byte) 'd', (byte) 'k'});
					break;
				case 1:
					loadKline(new Byte[]{(byte) 'w', (byte) 'k'});
					break;
				case 2:
					loadKline(new Byte[]{(byte) 'm', (byte) 'k'});
					break;
				case 3:
					loadKline(new Byte[]{(byte) '0', (byte) '5'});
					break;
				case 4:
					loadKline(new Byte[]{(byte) '3', (byte) '0'});
					break;
				case 5:
					loadKline(new Byte[]{(byte) '6', (byte) '0'});
					break;
				default:
					break;
			}
		} else if (pageMode == 3) {
			loadInfoTab(infoTab);
		} else if (pageMode == 4) {
			loadGameTab(gameTab);
		}
	}

	//绘制当前可见的K线
	final synchronized void drawKline() {
		int length = 0;
		klineBarList.clear();
		int startIndex;
		if (klineCount - visibleBars < 0) {
			startIndex = 0;
		} else {
			startIndex = klineCount - visibleBars;
		}
		while (startIndex < klineCount) {
			KLineBar bar = manageTimeShareList(4, startIndex, null);
			if (bar == null) {
				return;
			}
			bar.setPosition(length);
			klineBarList.add(bar);
			startIndex++;
			length++;
		}
		// Only the view matching klineType receives the new slice, the bar width, both indicators
		// and the stock type used as format key.
		if ("dk".equals(klineType)) {
			dayKlineView.setBars(klineBarList);
			dayKlineView.setBarStep(barWidth);
			dayKlineView.setSecondaryIndicator(subIndicators[selectedSubIndicator]);
			dayKlineView.mainIndicator = mainIndicatorNames[selectedMainIndicator];
			dayKlineView.formatKey = ((Position) stockList.get(currentIndex)).getStockType();
			dayKlineView.postInvalidate();
		} else if ("wk".equals(klineType)) {
			weekKlineView.setBars(klineBarList);
			weekKlineView.setBarStep(barWidth);
			weekKlineView.setSecondaryIndicator(subIndicators[selectedSubIndicator]);
			weekKlineView.mainIndicator = mainIndicatorNames[selectedMainIndicator];
			weekKlineView.formatKey = ((Position) stockList.get(currentIndex)).getStockType();
			weekKlineView.postInvalidate();
		} else if ("mk".equals(klineType)) {
			monthKlineView.setBars(klineBarList);
			monthKlineView.setBarStep(barWidth);
			monthKlineView.setSecondaryIndicator(subIndicators[selectedSubIndicator]);
			monthKlineView.mainIndicator = mainIndicatorNames[selectedMainIndicator];
			monthKlineView.formatKey = ((Position) stockList.get(currentIndex)).getStockType();
			monthKlineView.postInvalidate();
		} else if ("05".equals(klineType)) {
			min5KlineView.setBars(klineBarList);
			min5KlineView.setBarStep(barWidth);
			min5KlineView.setSecondaryIndicator(subIndicators[selectedSubIndicator]);
			min5KlineView.mainIndicator = mainIndicatorNames[selectedMainIndicator];
			min5KlineView.formatKey = ((Position) stockList.get(currentIndex)).getStockType();
			min5KlineView.postInvalidate();
		} else if ("30".equals(klineType)) {
			min30KlineView.setBars(klineBarList);
			min30KlineView.setBarStep(barWidth);
			min30KlineView.setSecondaryIndicator(subIndicators[selectedSubIndicator]);
			min30KlineView.mainIndicator = mainIndicatorNames[selectedMainIndicator];
			min30KlineView.formatKey = ((Position) stockList.get(currentIndex)).getStockType();
			min30KlineView.postInvalidate();
		} else if ("60".equals(klineType)) {
			min60KlineView.setBars(klineBarList);
			min60KlineView.setBarStep(barWidth);
			min60KlineView.setSecondaryIndicator(subIndicators[selectedSubIndicator]);
			min60KlineView.mainIndicator = mainIndicatorNames[selectedMainIndicator];
			min60KlineView.formatKey = ((Position) stockList.get(currentIndex)).getStockType();
			min60KlineView.postInvalidate();
		}
	}

	//技术指标选择对话框
	private AlertDialog createTechnicalDialog() {
		// Indicators are highlighted by comparing each view's text with the current name, so the
		// layout text must match the IndicatorNames values.
		View selectView = LayoutInflater.from(this).inflate(R.layout.stock_page_technical_choice, null);
		String currentMain = mainIndicatorNames[selectedMainIndicator];
		for (int idx = 0; idx < mainIndicatorIds.length; idx++) {
			mainIndicatorViews[idx] = (TextView) selectView.findViewById(mainIndicatorIds[idx]);
			if (currentMain.equals(mainIndicatorViews[idx].getText().toString())) {
				mainIndicatorViews[idx].setTextColor(Color.parseColor("#FFCC00"));
				mainIndicatorViews[idx].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			}
			mainIndicatorViews[idx].setOnClickListener(new KlineTypeSelectListener(this, idx));
		}
		String currentSub = subIndicators[selectedSubIndicator];
		for (int idx = 0; idx < techIndicatorIds.length; idx++) {
			techIndicatorViews[idx] = (TextView) selectView.findViewById(techIndicatorIds[idx]);
			if (currentSub.equals(techIndicatorViews[idx].getText().toString())) {
				techIndicatorViews[idx].setTextColor(Color.parseColor("#FFCC00"));
				techIndicatorViews[idx].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			}
			techIndicatorViews[idx].setOnClickListener(new TechnicalSelectListener(this, idx));
		}
		((Button) selectView.findViewById(R.id.setting)).setOnClickListener(new TechnicalSettingsListener(this));
		return new AlertDialog.Builder(this).setView(selectView)
				.setOnCancelListener(new TechnicalDialogCancelListener(this)).create();
	}

	private void loadSearchStocks() {
		// Entries are stored as one string whose first character is skipped, followed by
		// comma-separated "symbol_name_type" items. Each item must have all three parts, and
		// symbol must be non-null.
		SharedPreferences historySearch = getSharedPreferences("SEARCH", 0);
		String searchContent = null;
		if (this.searchType == SearchType.LATEST_SEARCH) {
			searchContent = historySearch.getString("latest_search", null);
		} else if (this.searchType == SearchType.HOT_SEARCH) {
			searchContent = historySearch.getString("hot_search", null);
		} else if (this.searchType == SearchType.WIDGET_SEARCH) {
			//从桌面小部件进入的页面
			searchContent = getSharedPreferences("WIDGET", 0).getString("widget_stocks", null);
		}
		// Entries are appended without clearing. Both callers start with an empty stockList, so
		// the indexes set here line up with the list.
		if (searchContent != null && searchContent.length() > 1) {
			String[] sText = searchContent.substring(1).split(",");
			for (int i = 0; i < sText.length; i++) {
				String[] temp = sText[i].split("_");
				Position p = new Position();
				p.setSymbol(temp[0]);
				if (symbol.equals(temp[0])) {
					currentIndex = i;
				}
				p.setStockName(temp[1]);
				p.setStockType(temp[2]);
				stockList.add(p);
			}
			maxIndex = sText.length - 1;
			minIndex = 0;
		}
	}

	//请求数量加1
	final synchronized void beginRequest() {
		pendingRequests++;
	}

	//请求数量减1
	final synchronized void endRequest() {
		pendingRequests--;
	}

	/**
	 * Skipped while a queue load is running; the loader clears the flag through setQueueLoading.
	 */
	final synchronized void loadQueue() {
		if (!isQueueLoading()) {
			new StockDataTask(this, "queue", symbol).execute(new String[0]);
		}
	}

	private synchronized boolean isLoading() {
		return loadingFlag;
	}

	private synchronized boolean isQueueLoading() {
		return queueLoading;
	}

	private synchronized void startAutoRefresh() {
		// The minute chart is refreshed at once. Then the task repeats every refreshInterval
		// seconds: an interval of 5 gives a first run after 5000 ms and then every 5000 ms.
		if (pageMode == 1 && topTab == 0) {
			refreshCurrentPage();
		}
		refreshTask = new RefreshTimerTask(this);
		timer.schedule(refreshTask, refreshInterval * 1000, refreshInterval * 1000);
	}

	@Override
	public final void onMenuItemSelected(MenuItem2 item) {
		// Item ids are assigned in onCreate: 2 add to watch list, 4 notes, 5 rights mode, 6 help,
		// 7 buy, 8 sell.
		switch (item.getId()) {
			case 2:
				StatsTracker.trackEvent2("\u4e2a\u80a1\u9875", "\u52a0\u5165\u81ea\u9009",
						"menu\u52a0\u5165\u81ea\u9009");
				DialogFactory.addStock(this, dbHelper, symbol, stockName, stockType);
				break;
			case 4: {
				StatsTracker.trackEvent2("\u4e2a\u80a1\u9875", "\u5907\u6ce8", "menu\u5907\u6ce8");
				Intent intent = new Intent(this, MarkListActivity.class);
				intent.putExtra("symbol", ((Position) stockList.get(currentIndex)).getSymbol());
				intent.putExtra("stock_name", ((Position) stockList.get(currentIndex)).getStockName());
				startActivity(intent);
				break;
			}
			case 5: {
				StatsTracker.trackEvent2("\u4e2a\u80a1\u9875", "\u590d\u6743", "menu\u590d\u6743");
				// The title and icon switch to describe the other mode, the choice is saved, and
				// the page is reloaded so K-lines use it.
				if (rightsMode == 0) {
					rightsMode = 1;
					item.setTitle("K\u7ebf\u4e0d\u590d\u6743");
					item.setIcon(R.drawable.no_fuquan);
					ToastUtil.showShort(this, "\u5df2\u7ecf\u5207\u6362\u5230K\u7ebf\u524d\u590d\u6743\u6a21\u5f0f");
				} else if (rightsMode == 1) {
					rightsMode = 0;
					item.setTitle("K\u7ebf\u524d\u590d\u6743");
					item.setIcon(R.drawable.fuquan);
					ToastUtil.showShort(this, "\u5df2\u7ecf\u5207\u6362\u5230K\u7ebf\u4e0d\u590d\u6743\u6a21\u5f0f");
				}
				getSharedPreferences("USER_HOBBY", 0).edit().putInt("rights_adjustment", rightsMode).commit();
				refreshCurrentPage();
				break;
			}
			case 6: {
				Intent intent = new Intent(context, HelpPageActivity.class);
				intent.putExtra("url", HelpUrls.getHelpUrl(context, (short) 0));
				startActivity(intent);
				break;
			}
			case 7: {
				String stockSubType = ((Position) stockList.get(currentIndex)).getStockType();
				// Simulated trading is limited to stock types containing "ag". Otherwise the text
				// is placed in the shared DialogMessage.message before dialog 9999 is shown.
				if (stockSubType != null && stockSubType.contains("ag")) {
					Intent intent = new Intent(context, BuyActivity.class);
					intent.putExtra("symbol", symbol);
					intent.putExtra("stockName", stockName);
					startActivity(intent);
					break;
				}
				DialogMessage.message = "\u76ee\u524d\u53ea\u6709\u6caa\u6df1A\u80a1\u624d\u80fd\u53c2\u4e0e\u4ea4\u6613\uff01";
				showDialog(9999);
				break;
			}
			case 8: {
				String stockSubType = ((Position) stockList.get(currentIndex)).getStockType();
				if (stockSubType != null && stockSubType.contains("ag")) {
					//模拟卖出前检查用户是否登录
					SharedPreferences sp = getSharedPreferences("USER_INFORMATION", 0);
					String cookieStr = sp.getString("cookie", null);
					String userName = sp.getString("user_name", null);
					// A missing saved user name means not logged in, which shows dialog 7001.
					// Otherwise the server is asked how many shares can be sold, and the answer
					// arrives as request 407.
					if (userName != null) {
						StringBuffer sellParams = new StringBuffer().append(UrlBuilder.getServerUrl(context))
								.append(ApiPaths.userStockNumPath).append("uname=").append(URLEncoder.encode(userName))
								.append("&symbol=").append(symbol);
						new HttpTask(context, 407).execute(new String[]{sellParams.toString(), cookieStr});
						break;
					}
					DialogMessage.message = "\u672c\u529f\u80fd\u9700\u8981\u767b\u5f55\u540e\u624d\u80fd\u8bbf\u95ee\uff0c\u662f\u5426\u767b\u5f55\uff1f";
					showDialog(7001);
					break;
				}
				DialogMessage.message = "\u76ee\u524d\u53ea\u6709\u6caa\u6df1A\u80a1\u624d\u80fd\u53c2\u4e0e\u4ea4\u6613\uff01";
				showDialog(9999);
				break;
			}
			default:
				break;
		}
	}

	@Override
	public final void onResponse(Map map, int requestCode) {
		// Replies use "0~text" for success, "1~text" for dialog 7001 and anything else for dialog
		// 9999. The text after the first tilde is shown; with no tilde, indexOf gives −1 and the
		// whole string is shown.
		if (map == null) {
			ToastUtil.showShort(this, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01");
		} else if (requestCode == 400) {
			String content = (String) map.get("content");
			if (content != null && !"".equals(content)) {
				if (content.startsWith("0~")) {
					ToastUtil.showShort(this, content.split("~")[1]);
				} else if (content.startsWith("1~")) {
					DialogMessage.message = content.substring(content.indexOf("~") + 1);
					showDialog(7001);
				} else {
					DialogMessage.message = content.substring(content.indexOf("~") + 1);
					showDialog(9999);
				}
			}
		} else if (requestCode == 1001) {
			String content = (String) map.get("content");
			if (content != null && !"".equals(content)) {
				if (content.startsWith("0~")) {
					ToastUtil.showShort(this, content.split("~")[1]);
					// A successful guess reloads the guess tab when it is the one showing.
					if (pageMode == 4 && gameTabHandlers[gameTab] instanceof StockGuessPage) {
						loadGameTab(gameTab);
					}
					//按用户的选择同步到微博
					if (syncSina || syncTencent) {
						if (syncSina && syncTencent) {
							if (tencent.isSessionValid()) {
								shareTencentWeibo();
							} else {
								tencent.login(this, "all", tencentListener);
							}
						} else if (syncTencent && !syncSina) {
							if (tencent.isSessionValid()) {
								shareTencentWeibo();
							} else {
								tencent.login(this, "all", tencentListener);
							}
						} else if (!syncTencent && syncSina) {
							if (sinaToken != null && sinaToken.isSessionValid()) {
								shareSinaWeibo();
							} else {
								authorizeSinaWeibo();
							}
						}
					}
				} else if (content.startsWith("1~")) {
					DialogMessage.message = content.substring(content.indexOf("~") + 1);
					showDialog(7001);
				} else {
					DialogMessage.message = content.substring(content.indexOf("~") + 1);
					showDialog(9999);
				}
			}
		} else if (requestCode == 1002) {
			if (map != null) {
				String content = (String) map.get("content");
				if (content != null && content.startsWith("0~")) {
					String responseMsg = content.substring(content.indexOf("~") + 1);
					if (responseMsg != null && responseMsg.length() > 0) {
						ToastUtil.showLong(this, responseMsg);
					}
				}
			}
			// With both networks selected, the Sina share follows this reply only once, guarded by
			// rewardScoreTime.
			if (syncSina && syncTencent && rewardScoreTime == 0) {
				rewardScoreTime++;
				if (sinaToken != null && sinaToken.isSessionValid()) {
					shareSinaWeibo();
				} else {
					authorizeSinaWeibo();
				}
			}
		} else if (requestCode == 1003) {
			String content = (String) map.get("content");
			parse: {
				if (content != null && !"".equals(content)) {
					try {
						JSONObject object = new JSONObject(content);
						// optInt returns 0 for a missing key, so a reply without error_code counts
						// as success. On success scrollInfoLoading stays set; a non-zero code, bad
						// JSON or empty content clears it so a later call can retry.
						if (object.optInt("error_code") == 0) {
							scrollAds.clear();
							JSONArray array = object.optJSONArray("scroll_info");
							if (array != null && array.length() > 0) {
								for (int i = 0; i < array.length(); i++) {
									// Each element is an array of [title, url].
									JSONArray item = array.optJSONArray(i);
									String title = item.optString(0);
									String url = item.optString(1);
									Map ad = new HashMap();
									ad.put("title", title);
									ad.put("url", url);
									scrollAds.add(ad);
								}
							}
							break parse;
						}
						scrollInfoLoading = false;
						break parse;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				scrollInfoLoading = false;
			}
			// The flipper is rebuilt even after a failure, which can leave it empty.
			showScrollAds();
		} else if (requestCode == 407) {
			String content = (String) map.get("content");
			if (content != null && content.startsWith("0~")) {
				String responseMsg = content.substring(content.indexOf("~") + 1);
				if (responseMsg != null && responseMsg.trim().length() > 0) {
					//可卖数量
					if (Integer.parseInt(responseMsg.split("_")[0]) > 0) {
						Intent intent = new Intent(context, SellActivity.class);
						intent.putExtra("symbol", symbol);
						intent.putExtra("stockName", stockName);
						intent.putExtra("source", 2);
						startActivity(intent);
					} else {
						DialogMessage.message = "\u60a8\u6240\u6301\u6709\u7684\u8be5\u80a1\u7968\u6682\u65f6\u4e0d\u80fd\u5356\u51fa\uff0c\u6bd4\u5982\uff1a\u5f53\u65e5\u4e70\u5165\u5f53\u65e5\u4e0d\u80fd\u5356\u51fa\uff01";
						showDialog(9999);
					}
				} else {
					DialogMessage.message = "\u60a8\u672a\u6301\u6709\u8be5\u80a1\u7968\uff01";
					showDialog(9999);
				}
			} else if (content != null && content.startsWith("1~")) {
				DialogMessage.message = content.substring(content.indexOf("~") + 1);
				showDialog(7001);
			} else if (content != null) {
				DialogMessage.message = content.substring(content.indexOf("~") + 1);
				showDialog(9999);
			}
		}
		// The base class always sees the reply as well, including the null case.
		super.onResponse(map, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Request 0 returns a stock from search. The new symbol is set before the reload; the name
		// is set after it.
		if (requestCode == 0) {
			if (intent == null) {
				return;
			}
			String newSymbol = (String) intent.getCharSequenceExtra("symbol");
			String newStockName = (String) intent.getCharSequenceExtra("stockName");
			symbol = newSymbol;
			refreshCurrentPage();
			stockName = newStockName;
		} else if (103 == requestCode) {
			updateVisibleBars();
			drawKline();
		} else if (100 == requestCode) {
			// 100 and 101 reload only on RESULT_OK (−1) with data.
			if (-1 == resultCode && intent != null) {
				refreshCurrentPage();
			}
		} else if (101 == requestCode) {
			if (-1 == resultCode && intent != null) {
				refreshCurrentPage();
			}
		} else if (102 != requestCode && requestCode != 104 && ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, intent);
		}
	}

	@Override
	public void onBackPressed() {
		// The first back press only closes the popup menu.
		if (menuPopup.isShowing()) {
			menuPopup.dismiss();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View view) {
		view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.image_view_click));
		switch (view.getId()) {
			case R.id.more:
				if (menuPopup.isShowing()) {
					menuPopup.dismiss();
					break;
				}
				menuPopup.show(findViewById(R.id.stock_page));
				break;
			case R.id.pre:
				StatsTracker.trackEvent2("\u4e2a\u80a1\u9875", "\u5de6\u53f3\u6309\u94ae",
						"\u5de6\u53f3\u6309\u94ae");
				// Loading flags are cleared so requests still pending for the old stock do not
				// block loads for the new one, and the K-line touch overlay is hidden.
				scrollInfoLoading = false;
				hideKline();
				setLoading(false);
				setQueueLoading(false);
				// Every source type runs the same steps: step back, or wrap from minIndex to
				// maxIndex, then update the title, tabs and data.
				if ('0' == sourceType) {
					if (currentIndex > minIndex) {
						Position p = (Position) stockList.get(--currentIndex);
						symbol = p.getSymbol();
						stockName = p.getStockName();
						stockType = p.getStockType();
						navigated = true;
						updateTitle();
						updateIndexTabs();
						refreshCurrentPage();
						break;
					}
					if (currentIndex == minIndex) {
						Position p = (Position) stockList.get(maxIndex);
						symbol = p.getSymbol();
						stockName = p.getStockName();
						stockType = p.getStockType();
						currentIndex = maxIndex;
						navigated = true;
						updateTitle();
						updateIndexTabs();
						refreshCurrentPage();
					}
					break;
				}
				if ('2' == sourceType) {
					if (currentIndex > minIndex) {
						Position p = (Position) stockList.get(--currentIndex);
						symbol = p.getSymbol();
						stockName = p.getStockName();
						stockType = p.getStockType();
						navigated = true;
						updateTitle();
						updateIndexTabs();
						refreshCurrentPage();
						break;
					}
					if (currentIndex == minIndex) {
						Position p = (Position) stockList.get(maxIndex);
						symbol = p.getSymbol();
						stockName = p.getStockName();
						stockType = p.getStockType();
						currentIndex = maxIndex;
						navigated = true;
						updateTitle();
						updateIndexTabs();
						refreshCurrentPage();
					}
					break;
				}
				if (currentIndex > minIndex) {
					Position p = (Position) stockList.get(--currentIndex);
					symbol = p.getSymbol();
					stockName = p.getStockName();
					stockType = p.getStockType();
					navigated = true;
					updateTitle();
					updateIndexTabs();
					refreshCurrentPage();
					break;
				}
				if (currentIndex == minIndex) {
					Position p = (Position) stockList.get(maxIndex);
					symbol = p.getSymbol();
					stockName = p.getStockName();
					stockType = p.getStockType();
					currentIndex = maxIndex;
					navigated = true;
					updateTitle();
					updateIndexTabs();
					refreshCurrentPage();
				}
				break;
			case R.id.next:
				StatsTracker.trackEvent2("\u4e2a\u80a1\u9875", "\u5de6\u53f3\u6309\u94ae",
						"\u5de6\u53f3\u6309\u94ae");
				scrollInfoLoading = false;
				hideKline();
				setLoading(false);
				setQueueLoading(false);
				// Moving forward wraps from maxIndex to minIndex: with three stocks, next from
				// index 2 goes to 0.
				if ('0' == sourceType) {
					if (currentIndex < maxIndex) {
						Position p = (Position) stockList.get(++currentIndex);
						symbol = p.getSymbol();
						stockName = p.getStockName();
						stockType = p.getStockType();
						navigated = true;
						updateTitle();
						updateIndexTabs();
						refreshCurrentPage();
						break;
					}
					if (currentIndex == maxIndex) {
						Position p = (Position) stockList.get(minIndex);
						symbol = p.getSymbol();
						stockName = p.getStockName();
						stockType = p.getStockType();
						currentIndex = minIndex;
						navigated = true;
						updateTitle();
						updateIndexTabs();
						refreshCurrentPage();
					}
					break;
				}
				if ('2' == sourceType) {
					if (currentIndex < maxIndex) {
						Position p = (Position) stockList.get(++currentIndex);
						symbol = p.getSymbol();
						stockName = p.getStockName();
						stockType = p.getStockType();
						navigated = true;
						updateTitle();
						updateIndexTabs();
						refreshCurrentPage();
						break;
					}
					if (currentIndex == maxIndex) {
						Position p = (Position) stockList.get(minIndex);
						symbol = p.getSymbol();
						stockName = p.getStockName();
						stockType = p.getStockType();
						currentIndex = minIndex;
						navigated = true;
						updateTitle();
						updateIndexTabs();
						refreshCurrentPage();
					}
					break;
				}
				if (currentIndex < maxIndex) {
					Position p = (Position) stockList.get(++currentIndex);
					symbol = p.getSymbol();
					stockName = p.getStockName();
					stockType = p.getStockType();
					navigated = true;
					updateTitle();
					updateIndexTabs();
					refreshCurrentPage();
					break;
				}
				if (currentIndex == maxIndex) {
					Position p = (Position) stockList.get(minIndex);
					symbol = p.getSymbol();
					stockName = p.getStockName();
					stockType = p.getStockType();
					currentIndex = minIndex;
					navigated = true;
					updateTitle();
					updateIndexTabs();
					refreshCurrentPage();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		selectedColor = getResources().getColor(R.color.float_button_selected);
		Screen.init(this);
		//K线宽度保持为奇数
		int width = (int) (Screen.getDensity() * densityScale);
		if (width % 2 == 0) {
			barWidth = width + 1;
		} else {
			barWidth = width;
		}
		fullLayoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		fullLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		resources = getResources();
		layoutInflater = LayoutInflater.from(this);
		loadPreferences();
		// Android requires window features to be requested before setContentView; the custom title
		// layout is set afterwards.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.stock_page);
		//取出上个页面传递过来的参数
		readIntentExtras();
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_stock_page);
		refreshLayout = (FrameLayout) findViewById(R.id.refresh);
		refreshIcon = (ImageView) findViewById(R.id.refresh_icon);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		nameText = (TextView) findViewById(R.id.stock_page_name);
		codeText = (TextView) findViewById(R.id.stock_page_code);
		nameText.setText(stockName);
		if (symbol != null && symbol.length() == 8) {
			codeText.setText(symbol.substring(2));
		}
		progressBar.setVisibility(View.VISIBLE);
		searchView = findViewById(R.id.search_stock);
		searchView.setOnClickListener(new StockQueryClickListener(this));
		homeButton = (ImageView) findViewById(R.id.home);
		homeButton.setImageDrawable(getResources().getDrawable(R.drawable.home_simu));
		homeButton.setOnClickListener(new HomeButtonListener(this));
		refreshLayout.setOnClickListener(new RefreshListener(this));

		View preView = findViewById(R.id.pre);
		View nextView = findViewById(R.id.next);
		View moreView = findViewById(R.id.more);
		preView.setOnClickListener(this);
		nextView.setOnClickListener(this);
		moreView.setOnClickListener(this);

		minTabButton = (Button) findViewById(R.id.btn_min);
		klineTabButton = (Button) findViewById(R.id.btn_kline);
		informationTabButton = (Button) findViewById(R.id.btn_information);
		gameTabButton = (Button) findViewById(R.id.btn_game);
		minTabButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_page_selected));
		klineTabButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_page_unselected));
		informationTabButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_page_unselected));
		gameTabButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_page_unselected));
		minTabButton.setTextColor(getResources().getColor(R.color.ngb_clickable_text_color));
		klineTabButton.setTextColor(getResources().getColor(R.color.ngb_selected_text_color));
		informationTabButton.setTextColor(getResources().getColor(R.color.ngb_selected_text_color));
		gameTabButton.setTextColor(getResources().getColor(R.color.ngb_selected_text_color));

		//动态显示分时图、K线图、资讯、互动的层
		contentLayout = (LinearLayout) findViewById(R.id.content);
		minPageLayout = (LinearLayout) layoutInflater.inflate(R.layout.stock_page2, null);
		klinePageLayout = (LinearLayout) layoutInflater.inflate(R.layout.stock_page3, null);
		informationPageLayout = (LinearLayout) layoutInflater.inflate(R.layout.stock_page4, null);
		gamePageLayout = (LinearLayout) layoutInflater.inflate(R.layout.stock_page5, null);
		minTabButton.setOnClickListener(new MinuteTabListener(this));
		klineTabButton.setOnClickListener(new KLineTabListener(this));
		informationTabButton.setOnClickListener(new NewsTabListener(this));
		gameTabButton.setOnClickListener(new GameTabListener(this));

		//显示分时图
		contentLayout.removeAllViews();
		contentLayout.addView(minPageLayout);

		// Menu items go in this order: buy, sell, add, notes, rights mode, help.
		menuPopup = new MenuPopup(this, this, getLayoutInflater());
		menuPopup.initView();
		menuPopup.initStyle();
		menuPopup.initListener();
		ArrayList itemList = new ArrayList();
		new MenuItem2();
		MenuItem2 buyItem = new MenuItem2();
		buyItem.setTitle("\u6a21\u62df\u4e70\u5165");
		buyItem.setIcon(R.drawable.buy);
		buyItem.setId(7);
		itemList.add(buyItem);
		MenuItem2 sellItem = new MenuItem2();
		sellItem.setTitle("\u6a21\u62df\u5356\u51fa");
		sellItem.setIcon(R.drawable.sell);
		sellItem.setId(8);
		itemList.add(sellItem);
		MenuItem2 addItem = new MenuItem2();
		addItem.setTitle("\u52a0\u81ea\u9009");
		addItem.setIcon(R.drawable.add);
		addItem.setId(2);
		itemList.add(addItem);
		MenuItem2 noteItem = new MenuItem2();
		noteItem.setTitle("\u5907\u6ce8");
		noteItem.setIcon(R.drawable.note);
		noteItem.setId(4);
		itemList.add(noteItem);
		//复权菜单显示切换后的模式
		MenuItem2 rightsItem = new MenuItem2();
		if (rightsMode == 0) {
			rightsItem.setTitle("K\u7ebf\u524d\u590d\u6743");
			rightsItem.setIcon(R.drawable.fuquan);
		} else if (rightsMode == 1) {
			rightsItem.setTitle("K\u7ebf\u4e0d\u590d\u6743");
			rightsItem.setIcon(R.drawable.no_fuquan);
		}
		rightsItem.setId(5);
		itemList.add(rightsItem);
		MenuItem2 helpItem = new MenuItem2();
		helpItem.setTitle("\u5e2e\u52a9");
		helpItem.setIcon(R.drawable.help);
		helpItem.setId(6);
		itemList.add(helpItem);
		// If the popup rejects the items, the exception message is shown in a dialog instead of
		// crashing onCreate.
		if (!menuPopup.isShowing()) {
			try {
				menuPopup.setItems(itemList);
			} catch (Exception e) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Egads!");
				builder.setMessage(e.getMessage());
				builder.show();
			}
		}

		// initViews inflates queueView, the list views and moneyInflowView, so the view lookups
		// below must follow it.
		initViews();

		sellQuoteViews[0] = (TextView) queueView.findViewById(R.id.buy1_price);
		sellQuoteViews[1] = (TextView) queueView.findViewById(R.id.buy1_volume);
		sellQuoteViews[2] = (TextView) queueView.findViewById(R.id.buy2_price);
		sellQuoteViews[3] = (TextView) queueView.findViewById(R.id.buy2_volume);
		sellQuoteViews[4] = (TextView) queueView.findViewById(R.id.buy3_price);
		sellQuoteViews[5] = (TextView) queueView.findViewById(R.id.buy3_volume);
		sellQuoteViews[6] = (TextView) queueView.findViewById(R.id.buy4_price);
		sellQuoteViews[7] = (TextView) queueView.findViewById(R.id.buy4_volume);
		sellQuoteViews[8] = (TextView) queueView.findViewById(R.id.buy5_price);
		sellQuoteViews[9] = (TextView) queueView.findViewById(R.id.buy5_volume);

		buyQuoteViews[0] = (TextView) queueView.findViewById(R.id.sell1_price);
		buyQuoteViews[1] = (TextView) queueView.findViewById(R.id.sell1_volume);
		buyQuoteViews[2] = (TextView) queueView.findViewById(R.id.sell2_price);
		buyQuoteViews[3] = (TextView) queueView.findViewById(R.id.sell2_volume);
		buyQuoteViews[4] = (TextView) queueView.findViewById(R.id.sell3_price);
		buyQuoteViews[5] = (TextView) queueView.findViewById(R.id.sell3_volume);
		buyQuoteViews[6] = (TextView) queueView.findViewById(R.id.sell4_price);
		buyQuoteViews[7] = (TextView) queueView.findViewById(R.id.sell4_volume);
		buyQuoteViews[8] = (TextView) queueView.findViewById(R.id.sell5_price);
		buyQuoteViews[9] = (TextView) queueView.findViewById(R.id.sell5_volume);

		quoteStatViews[0] = (TextView) queueView.findViewById(R.id.sell_compare_rate);
		quoteStatViews[1] = (TextView) queueView.findViewById(R.id.sell_compare_volume);
		quoteStatViews[2] = (TextView) queueView.findViewById(R.id.inner_volume);
		quoteStatViews[3] = (TextView) queueView.findViewById(R.id.outer_volume);
		quoteStatViews[4] = (TextView) queueView.findViewById(R.id.last_price);

		depthBarViews[0] = (TextView) queueView.findViewById(R.id.chart_buy1);
		depthBarViews[1] = (TextView) queueView.findViewById(R.id.chart_buy2);
		depthBarViews[2] = (TextView) queueView.findViewById(R.id.chart_buy3);
		depthBarViews[3] = (TextView) queueView.findViewById(R.id.chart_buy4);
		depthBarViews[4] = (TextView) queueView.findViewById(R.id.chart_buy5);
		depthBarViews[5] = (TextView) queueView.findViewById(R.id.chart_sell1);
		depthBarViews[6] = (TextView) queueView.findViewById(R.id.chart_sell2);
		depthBarViews[7] = (TextView) queueView.findViewById(R.id.chart_sell3);
		depthBarViews[8] = (TextView) queueView.findViewById(R.id.chart_sell4);
		depthBarViews[9] = (TextView) queueView.findViewById(R.id.chart_sell5);

		// The adapters wrap the row lists the show* helpers rebuild; both trade lists share one
		// key and id mapping.
		bigExchangeAdapter = new ExchangeDetailAdapter(this, this, bigExchangeRows, detailKeys, detailViewIds);
		((ListView) bigExchangeView.findViewById(R.id.big_exchange_list)).setAdapter(bigExchangeAdapter);
		detailAdapter = new ExchangeDetailAdapter(this, this, detailRows, detailKeys, detailViewIds);
		((ListView) detailView.findViewById(R.id.detail_list)).setAdapter(detailAdapter);
		dividedPriceAdapter = new DividedPriceAdapter(this, this, dividedRows, dividedKeys, dividedViewIds);
		((ListView) dividedPriceView.findViewById(R.id.divided_price_list)).setAdapter(dividedPriceAdapter);

		flowStatViews[0][0] = (TextView) moneyInflowView.findViewById(R.id.m11);
		flowStatViews[0][1] = (TextView) moneyInflowView.findViewById(R.id.m12);
		flowStatViews[0][2] = (TextView) moneyInflowView.findViewById(R.id.m13);
		flowStatViews[0][3] = (TextView) moneyInflowView.findViewById(R.id.m14);
		flowStatViews[0][4] = (TextView) moneyInflowView.findViewById(R.id.m15);
		flowStatViews[1][0] = (TextView) moneyInflowView.findViewById(R.id.m21);
		flowStatViews[1][1] = (TextView) moneyInflowView.findViewById(R.id.m22);
		flowStatViews[1][2] = (TextView) moneyInflowView.findViewById(R.id.m23);
		flowStatViews[1][3] = (TextView) moneyInflowView.findViewById(R.id.m24);
		flowStatViews[1][4] = (TextView) moneyInflowView.findViewById(R.id.m25);

		//自动刷新设置
		autoRefresh = getSharedPreferences("SYSTEM_SETTING", 0).getBoolean("auto_refresh", false);
		refreshInterval = getSharedPreferences("SYSTEM_SETTING", 0).getInt("time_gap", 5);

		// Runs after initViews so the tab buttons and minView exist.
		updateIndexTabs();
		pageMode = 1;
		tencent = SocialAuthStore.createTencentInstance(this);
		sinaToken = SocialAuthStore.readWeiboToken(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog d;
		switch (id) {
			case 202: {
				String[] items = {"\u4e0d\u590d\u6743", "\u524d\u590d\u6743"};
				// The checked item is the current rightsMode, 0 or 1.
				d = new AlertDialog.Builder(this).setTitle("\u590d\u6743\u8bbe\u7f6e")
						.setSingleChoiceItems(items, rightsMode, new RightsAdjustmentListener(this)).create();
				break;
			}
			case 204:
				d = showGuessDialog(true);
				break;
			case 205:
				d = showGuessDialog(false);
				break;
			case 206: {
				CustomDialog shareWeiboDialog = new CustomDialog(context, R.layout.dialog_weibo_share);
				// The dialog is shown first so its views can be looked up; both boxes default to
				// checked when no choice is saved.
				shareWeiboDialog.show();
				SharedPreferences sp = getSharedPreferences("USER_SETTING", 0);
				boolean checkSina = sp.getBoolean("sync_weibo_check", true);
				boolean checkTencent = sp.getBoolean("sync_weibo_tencent_check", true);
				TextView msgView = (TextView) shareWeiboDialog.findViewById(R.id.msg);
				CheckBox sinaBox = (CheckBox) shareWeiboDialog.findViewById(R.id.sina_weibo);
				sinaBox.setChecked(checkSina);
				CheckBox tencentBox = (CheckBox) shareWeiboDialog.findViewById(R.id.tencent_weibo);
				tencentBox.setChecked(checkTencent);
				StringBuffer sb = new StringBuffer();
				String updown;
				String compare;
				if (upDirection) {
					updown = "\u770b\u6da8";
					compare = "\u9ad8\u4e8e";
				} else {
					updown = "\u770b\u8dcc";
					compare = "\u4f4e\u4e8e";
				}
				// stockInfo must be non-null here, since its last price goes into the message. The
				// direction, the day label and the amount come from the guess dialog selections.
				sb.append(updown).append("\u3010").append(stockName).append("\u3011\u5728").append(dayLabels[selectedDayIndex])
						.append("\u6536\u76d8\u65f6\u4ef7\u683c\u4f1a").append(compare)
						.append("\u5f53\u524d\u4ef7\u683c").append(stockInfo.getLastPrice()).append("\u5143");
				StringBuffer msg = new StringBuffer();
				msg.append("\u60a8\u786e\u5b9a\u62bc\u6ce8").append(guessAmounts[selectedAmountIndex]).append("\u91d1\u8c46\uff0c")
						.append(sb).append("?");
				msgView.setText(msg.toString());
				StringBuffer sb2 = new StringBuffer();
				sb2.append("\u6211\u7528@SimTraderOfficial ").append(sb)
						.append("\uff0c\u4eb2\uff0c\u4f60\u600e\u4e48\u770b\uff1f http://www.stock-sim.example/?page_id=227");
				//微博话题用#包围
				weiboMessage = sb2.toString().replace("\u3010", "#").replace("\u3011", "#");
				shareWeiboDialog.findViewById(R.id.btn1)
						.setOnClickListener(new SyncWeiboConfirmListener(this, sinaBox, checkSina, sp, tencentBox, checkTencent));
				shareWeiboDialog.findViewById(R.id.btn2).setOnClickListener(new SyncWeiboCancelListener(this));
				d = shareWeiboDialog;
				break;
			}
			case 1007:
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage("\u6570\u636e\u52a0\u8f7d\u4e2d......");
				progressDialog.setIndeterminate(true);
				d = progressDialog;
				break;
			case 6001:
				d = createTechnicalDialog();
				break;
			default:
				d = super.onCreateDialog(id);
				break;
		}
		return d;
	}

	@Override
	protected void onDestroy() {
		// Saves the indicator choices that loadPreferences reads on the next start.
		SharedPreferences.Editor editor = getSharedPreferences("USER_HOBBY", 0).edit();
		editor.putInt("technical_selected", selectedSubIndicator);
		editor.putInt("technical_selected_main", selectedMainIndicator);
		editor.commit();
		if (infoViews[3] != null) {
			// Only the company tab holds a WebView; it is destroyed before the activity goes away.
			WebView webView = (WebView) infoViews[3].findViewById(R.id.webview);
			if (webView != null) {
				webView.destroy();
			}
		}
		// Cancelling the timer stops both the refresh and the close-menu tasks after the activity
		// is gone.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent it) {
		super.onNewIntent(it);
		scrollInfoLoading = false;
		hideKline();
		setLoading(false);
		setQueueLoading(false);
		// Resets the loading flags as navigation does, and defaults the source to search history.
		sourceType = it.getCharExtra("com.ngb.stock.source", '2');
		symbol = it.getStringExtra("com.ngb.stock.symbol");
		stockName = it.getStringExtra("com.ngb.stock.stockName");
		stockType = it.getStringExtra("com.ngb.stock.stockType");
		searchType = (SearchType) it.getSerializableExtra("com.ngb.stock.searchType");
		// With a name and type, the list is rebuilt from the given search history. If the symbol
		// is not in it, currentIndex stays −1, so the stock is appended: four unmatched history
		// entries give a list of five with index and maxIndex 4.
		if (stockName != null && stockType != null && !"".equals(stockName) && !"".equals(stockType)) {
			navigated = true;
			nameText.setText(stockName);
			if (symbol != null && symbol.length() == 8) {
				codeText.setText(symbol.substring(2));
			}
			stockList.clear();
			currentIndex = -1;
			loadSearchStocks();
			if (currentIndex < 0 || currentIndex >= stockList.size()) {
				Position p = new Position();
				p.setSymbol(symbol);
				p.setStockName(stockName);
				p.setStockType(stockType);
				stockList.add(p);
				currentIndex = stockList.size() - 1;
				minIndex = 0;
				maxIndex = currentIndex;
			}
			updateIndexTabs();
			refreshCurrentPage();
		} else {
			// Without a name or type, both are looked up in the database, and the page shows just
			// that one stock.
			Trade trade = dbHelper.getStock(symbol);
			stockName = trade.getAccount();
			stockType = trade.getMarket();
			Position p = new Position();
			p.setSymbol(symbol);
			p.setStockName(trade.getAccount());
			p.setStockType(trade.getMarket());
			nameText.setText(stockName);
			if (symbol != null && symbol.length() == 8) {
				codeText.setText(symbol.substring(2));
			}
			navigated = false;
			stockList.clear();
			stockList.add(p);
			currentIndex = 0;
			minIndex = 0;
			maxIndex = 0;
			refreshCurrentPage();
		}
	}

	@Override
	protected void onPause() {
		// Stopping before super.onPause keeps the timer from firing into a paused page; onResume
		// starts it again.
		stopAutoRefresh();
		super.onPause();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Each menu preparation schedules another close task 10 seconds later on the shared timer.
		timer.schedule(new CloseMenuTask(this), 10000L);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Keeps the share text, the chosen networks and the once-only guard, so a share begun
		// before the activity is recreated can still finish.
		outState.putString("weibo_msg", weiboMessage);
		outState.putBoolean("sync_weibo_sina", syncSina);
		outState.putBoolean("sync_weibo_tencent", syncTencent);
		outState.putInt("reward_score_time", rewardScoreTime);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		weiboMessage = savedInstanceState.getString("weibo_msg");
		syncSina = savedInstanceState.getBoolean("sync_weibo_sina");
		syncTencent = savedInstanceState.getBoolean("sync_weibo_tencent");
		rewardScoreTime = savedInstanceState.getInt("reward_score_time");
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with onPause, so exactly one refresh schedule runs while the page is visible; a
		// popup left open is closed.
		startAutoRefresh();
		if (menuPopup.isShowing()) {
			menuPopup.dismiss();
		}
	}
}
