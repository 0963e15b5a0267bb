/*
 * Shows one stock's quote page: a live price header, a top area whose tabs show the intraday
 * chart, the order book, the price-volume split, trade details, large trades and money flow, a
 * K-line area with seven periods and indicator choices, and panels for information and game
 * features. Data arrives through StockDataLoadTask, one task per data kind, and StockDataLoader,
 * which loads K-line bars. Their onPostExecute stores each result in a field and calls the static
 * fill or update method that rebuilds the adapter or view. K-line bars live in the static allItems
 * list. baseSpacing, maxSpacing and columnCount decide which slice is copied to pendingItems and
 * drawn, and KlineTouchListener scrolls or zooms that slice. While the activity is resumed, a
 * Timer posts refresh work to the UI Handler, refreshCount keeps the title spinner right across
 * overlapping tasks, and server replies for guesses, rankings, scroll text and sell checks come
 * back through onResponse keyed by request code.
 */
package com.zenlato.simustock;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zenlato.entity.QuoteColors;
import com.zenlato.entity.QuoteData;
import com.zenlato.portfolio.quote.Candle;
import com.zenlato.portfolio.quote.Snapshot;
import com.zenlato.portfolio.quote.Tick;
import com.zenlato.simustock.act.game.QzoneListener;
import com.zenlato.simustock.act.game.ShareDialogCloseListener;
import com.zenlato.simustock.stat.SocialAuthStore;
import com.zenlato.util.ContextHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.zenlato.base.BaseListFragment;
import com.zenlato.common.ConfirmDialog;
import com.zenlato.common.CustomDialog;
import com.zenlato.common.DialogFactory;
import com.zenlato.common.menu.DataCallback;
import com.zenlato.common.menu.MenuItem2;
import com.zenlato.common.menu.MenuPopup;
import com.zenlato.common.view.KLineView;
import com.zenlato.common.view.MinView;
import com.zenlato.common.view.TouchedView;
import com.zenlato.common.view.TouchedViewKline;
import com.zenlato.common.view.chart.MinuteChart;
import com.zenlato.common.view.model.KLineBar;
import com.zenlato.constants.DialogMessage;
import com.zenlato.constants.IndicatorNames;
import com.zenlato.constants.SearchType;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.graphic.View_PieChart;
import com.zenlato.graphic.chart.AxisRange;
import com.zenlato.graphic.chart.Tag;
import com.zenlato.model.RankItem;
import com.zenlato.portfolio.Trade;
import com.zenlato.portfolio.quote.Depth;
import com.zenlato.portfolio.quote.Level;
import com.zenlato.protocol.NetworkClient;
import com.zenlato.protocol.StockQuoteCodec;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.repeat.TradingHours;
import com.zenlato.simustock.bullman.GuessRecordListFragment;
import com.zenlato.simustock.bullman.NewsListFragment;
import com.zenlato.simustock.bullman.StockActionFragment;
import com.zenlato.simustock.bullman.StockGuessPage;
import com.zenlato.simustock.stat.HelpUrls;
import com.zenlato.util.ChineseUnitFormatter;
import com.zenlato.util.ColorUtil;
import com.zenlato.util.Formats;
import com.zenlato.util.NumberUtil;
import com.zenlato.util.Screen;
import com.zenlato.util.StringUtil;
import com.zenlato.util.TechnicalParams;
import com.zenlato.util.ToastUtil;
import com.zenlato.util.TrendColor;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the header, navigation and share buttons, and as the
 * DataCallback that receives popup menu picks in onMenuItemSelected.
 */
public class StockPageWithExchangeActivity extends MyBaseActivity implements View.OnClickListener, DataCallback {


	/**
	 * Static, so every instance of this page shares one current name. Each stock switch overwrites
	 * it.
	 */
	public static String stockName;
	/**
	 * Two decimals with at least one integer digit, e.g. 5 gives "5.00" and 0.256 gives "0.26".
	 * The adapters parse these strings back to floats for coloring.
	 */
	public static DecimalFormat priceFormat = new DecimalFormat("#0.00");
	/**
	 * Exclusive end index into allItems of the bars that are drawn; refreshKLineChart copies the
	 * bars just before it. It is reset to 0 together with the bar list, and it grows as pages
	 * arrive or as the user drags forward.
	 */
	public static int baseSpacing = 0;
	/**
	 * Bars copied per redraw, and bars requested per fetch before lastFocus is added. It equals
	 * the visible bar count baseOffset plus the longest indicator parameter minSpacing, which
	 * leaves room for that many earlier bars before the first visible one.
	 */
	public static int maxSpacing = 100;
	/**
	 * Largest parameter of the chosen main and sub indicators, from computeMaxHeight, and never
	 * below 20.
	 */
	public static int minSpacing = 50;
	/**
	 * Every K-line bar fetched for the current period, kept sorted and without duplicates by
	 * handleRecords case 2. Static, so it is shared by every instance of this page.
	 */
	public static List<KLineBar> allItems = new ArrayList<KLineBar>();
	/**
	 * The slice of allItems that is drawn, renumbered from 0. The crosshair in updateCrosshair
	 * indexes into this list, not into allItems.
	 */
	public static List<KLineBar> pendingItems = new ArrayList<KLineBar>();
	public Button buyButton;
  public BuySellAdapter detailAdapter;
	public Button klineButton;
	public TouchedView touchedView;
	public LinearLayout contentLayout;
	public TouchedViewKline touchedKlineView;
  public BuySellAdapter bigExchangeAdapter;
  public View headerView;
	public LinearLayout bottomLayout;
  public TextView hiddenText; // 浮动层上隐藏的小块
	public LinearLayout contentLayout2;
  public TextView hiddenText2;
	public LinearLayout contentLayout3;
    public VolumeRateAdapter dividedPriceAdapter;
	public LinearLayout contentLayout4;
  public MenuPopup dataHelper;
	public ProgressDialog loadingDialog;
	public LinearLayout bottomPanel;
	public int currentBottomTab;
	public RefreshTask refreshTask;
	public TextView titleView;
	public View bottomPanel2;
  public TextView changeText;
  public TextView highLabel;
	public FrameLayout contentFrame1;
	public ViewFlipper adFlipper;
  public FrameLayout contentFrame2;
	public FrameLayout contentFrame3;
    /**
     * Also gates requestStockData: while it is true no new scroll-info request is sent. It is set
     * back to false on every stock change and on a failed scroll reply.
     */
    public boolean klineVisible;//是否显示广告
	public FrameLayout contentFrame4;
    
    //广告
    public List<Map<String, String>> dataList;
	public IWXAPI wxApi;
	public Tencent tencent;
	public MinView minView;
	public ContextHelper dataSource;
	public View marketView;
	/**
	 * Period of the bars held in allItems, set from the loader's period once a page is merged.
	 * refreshKLineChart picks the target view by this value.
	 */
	public String periodType;
	public View dividedPriceView;
	public View bigExchangeView;
	public View moneyInflowView;
	public Resources resources;
	public View detailContainer;
	public LayoutInflater inflater;
	public KLineView dailyChart;
	/**
	 * Date the next K-line fetch ends at. null means now, as StockDataLoader fills it in. A drag
	 * past the oldest bar sets it to that bar's time so the next page is older.
	 */
	public String endDate;
	public KLineView klineWeekView;
	public String dataUrl;
	public String symbol;
	public KLineView klineMonthView;
	/**
	 * True once no older K-line bars remain to fetch. Minute periods set it on their first fetch,
	 * so they never page. isKlineLoaded reads it to stop further paging.
	 */
	public boolean isFavorite;
	public KLineView fiveMinuteChart;
	/**
	 * Index in stockList of the stock being shown. The pre and next buttons, ranking paging and
	 * onNewIntent all move it.
	 */
	public int currentIndex;
	public KLineView fifteenMinuteChart;
	public boolean maReady;
    /**
     * Extra bars requested on top of maxSpacing in each K-line fetch. A reply of any other length
     * marks the bar list as fully loaded.
     */
    public int lastFocus = 30;
	public KLineView kline30MinView;
	public int quoteType;
	public KLineView kline30View;
	/**
	 * Source of the stock list, taken from the intent. '0', '2' and any other value make pre and
	 * next wrap around the list; 'R' pages a ranking without wrapping.
	 */
	public char chartType;
	public String market;//股票所属市场
  public ArrayList<String> exchangeData;
	public SearchType chartData;
	public String marketLabel;
	public String stockName2;
    /**
     * Number of loading tasks running. Each task raises it in onPreExecute and lowers it when it
     * finishes or is cancelled. The spinner is hidden only when it falls back to 0, so overlapping
     * tasks keep it visible.
     */
    public int refreshCount = 0;
	/**
	 * Seconds between timer refreshes, read from SYSTEM_SETTING time_gap with a default of 5.
	 */
	public int refreshInterval;
	/**
	 * Set while the current stock is of type zs. updateIndexVisibility changes tab visibility only
	 * when this flag flips, not on every call.
	 */
	public boolean indexMode = false;//大盘标志
	/* 大单交易数据条目 */
	public List<Tick> techItems;
	public FrameLayout contentFrame5;
	/* 交易明细数据条目 */
	public List<Snapshot> quoteItems;
	public ImageView refreshIcon;
	public Depth chartSpec;
  public ProgressBar progressBar; // 刷新
    public List<Candle> detailItems;
	public TextView hiddenText3;
	public QuoteData chartConfig;
	public TextView hiddenUpText;
    public QuoteData liveQuote;
	public View chartContainer2;
  public FrameLayout.LayoutParams layoutParams;

	public Button leftButton;
	public Button rightButton;
	/**
	 * Clickable rows of the share dialog (8007); each row's click goes to onClick.
	 */
	public int[] shareButtonIds = {R.id.qzone, R.id.qq, R.id.wechat, R.id.wechat_moments};
	/**
	 * Last Tencent share target: 2 for Qzone, 3 for QQ, -1 before any share. onActivityResult uses
	 * it to pass a share result to the matching listener.
	 */
	public int lastSelected = -1;
	/**
	 * When a load returns nothing while this is set, the flag is only cleared and the views keep
	 * their current data.
	 */
	public boolean hasLoaded = false;
	public List<RankItem> stockList = new ArrayList<RankItem>();
	/**
	 * Main page tab as refreshCurrentView reads it: 1 for the top area tabs, 2 for the K-line
	 * periods, 3 for the information panels, 4 for the game panels.
	 */
	public short currentTab = 1;
	/**
	 * Selected top tab 0-5, in the same order as tabButtons. showPage updates it and
	 * refreshCurrentView loads data by it.
	 */
	public int autoRefreshMode = 0;
	/**
	 * Selected K-line period tab 0-6, an index into tabButtons2. It also picks the bytes sent to
	 * downloadQuotes.
	 */
	public int selectedTab = 0;
	/**
	 * Information panel that loadPanel reloads when currentTab is 3.
	 */
	public int klineTabIndex = 0;
	/**
	 * Game panel that loadSubPanel reloads when currentTab is 4.
	 */
	public int klineSubIndex = 0;
	public int touchMode = 0;//0表示默认，1表示左右滑动，2表示查看详细的line、3表示上下滑动，4表示按下设备
	public Button[] tabButtons = new Button[6];
  public Button[] tabButtons2 = new Button[7];
	public Button[] indicatorButtons = new Button[5];
	public Button[] chartButtons = new Button[3];
	public String[] tabLabels = new String[]{"顶部分时","盘口","明细","分价","大单","资金"};
	public String[] periodLabels = new String[] {"日K","周K","月K","5分钟K线","15分钟K线","30分钟K线","60分钟K线"};
    public int[] overviewIds = {R.id.overview, R.id.guess_ud, R.id.simu_trade};
    public View[] detailViews = new View[overviewIds.length];//游戏菜单
    public BaseListFragment[] overviewFragments = new BaseListFragment[overviewIds.length];//游戏菜单
	/**
	 * Root layouts inflated into detailViews, one per overviewIds entry and in the same order as
	 * overviewClasses.
	 */
	public int[] overviewLayouts = new int[]{
	    	R.layout.stock_page_game_overview2, 
	    	R.layout.stock_page_game_guess, 
	    	R.layout.stock_page_game_trade
	    	}; 
    /**
     * Fragment classes that loadSubPanel builds by reflection. Each needs a no-argument
     * constructor and must extend BaseListFragment to be set up.
     */
    public Class[] overviewClasses = new Class[]{
    		StockGuessPage.class,
    		GuessRecordListFragment.class,
    		StockActionFragment.class,
        };
	public String[] overviewTags;
    public String[] dayNames = new String[]{"概览", "猜涨跌", "模拟交易"};
    public int[] infoLayoutIds = {R.id.info_all, R.id.news, R.id.notice, R.id.report, R.id.industry};
    public View[] tabViews = new View[infoLayoutIds.length];
    public BaseListFragment[] infoFragments = new BaseListFragment[infoLayoutIds.length];
    public int[] infoLayouts = new int[]{
    	R.layout.stock_page_information_list_main, 
    	R.layout.stock_page_information_list_main, 
    	R.layout.stock_page_information_list_main,
    	R.layout.stock_page_information_list_main, 
    	R.layout.stock_page_information_list_main
    	}; 
    /**
     * Classes built by loadPanel. All five are the same class and are told apart only by infoTags
     * and infoTitles.
     */
    public Class[] tabClasses = new Class[]{
    		NewsListFragment.class,
    		NewsListFragment.class,
    		NewsListFragment.class,
    		NewsListFragment.class,
    		NewsListFragment.class,
        };
    public String[] infoTags = new String[]{"zh", "xw", "gg", "yb", "hy"};//信息菜单id标签
	public int columnCount2;
    public String[] infoTitles = new String[]{"综合", "新闻", "公告", "研报", "行业"};//信息菜单标题
	public int lastStart;
	public int visibleCount;
    /**
     * Text views of the sub-indicator header, parallel to indicatorLayoutIds and indicatorNames.
     */
    public int[] indicatorButtonIds = {R.id.btn_volumn, R.id.btn_macd, R.id.btn_kdj, R.id.btn_rsi, R.id.btn_wr};
    
    /**
     * Sub-indicator labels. onCreate may replace the whole array with the saved technical_latest
     * list, and currentIndicator indexes into it.
     */
    public String[] indicatorNames = new String[]{IndicatorNames.volMa, "MACD", "KDJ", "RSI", "WR"};
	public TextView[] headerTexts = new TextView[indicatorNames.length];
	public int[] indicatorLayoutIds = {R.id.btn_volumn_layout, R.id.btn_macd_layout, R.id.btn_kdj_layout, R.id.btn_rsi_layout, R.id.btn_wr_layout };
	public View[] indicatorLayouts = new View[indicatorLayoutIds.length];
	/**
	 * One fifteenth of contentFrame1's measured height, set by layoutPriceRows; -1 until that
	 * runs.
	 */
	public float rowHeight = -1;
	public float rowHeight2 = -1;
    /**
     * Main-indicator options of dialog 6001, parallel to gridLabels.
     */
    public int[] colWidths = new int[]{R.id.tech_ma, R.id.tech_expma, R.id.tech_boll, R.id.tech_bbi};
    /**
     * Sub-indicator options of dialog 6001, parallel to sellLabels.
     */
    public int[] colOffsets = new int[]{R.id.tech_macd, R.id.tech_kdj, R.id.tech_rsi, R.id.tech_wr, R.id.tech_roc, R.id.tech_bias, 
    		R.id.tech_obv, R.id.tech_cci, R.id.tech_dma, R.id.tech_trix, R.id.tech_brar, R.id.tech_vr, R.id.tech_psy, R.id.tech_mtm, 
    		R.id.tech_asi, R.id.tech_cr, 
    		R.id.tech_dkx,R.id.tech_emv, R.id.tech_mfi, R.id.tech_wvad
    		};
	public TextView[] leftValues =  new TextView[colWidths.length];
	public TextView[] rightValues = new TextView[colOffsets.length];
    public final String[] gridLabels = new String[]{IndicatorNames.ma, IndicatorNames.expma, IndicatorNames.boll, IndicatorNames.bbi};
	
    public final String[] sellLabels = new String[]{IndicatorNames.macd,
            IndicatorNames.kdj, IndicatorNames.rsi, IndicatorNames.wr,
            IndicatorNames.roc, IndicatorNames.bias,
            IndicatorNames.obv, IndicatorNames.cci, IndicatorNames.dma,
            IndicatorNames.trix, IndicatorNames.brar, IndicatorNames.vr,
            IndicatorNames.psy, IndicatorNames.mtm, IndicatorNames.asi,
            IndicatorNames.cr, IndicatorNames.dkx, IndicatorNames.emv,
            IndicatorNames.mfi, IndicatorNames.wvad};

    public KlineTouchListener klineTouchListener = new KlineTouchListener();
    /**
     * Receives every K-line touch from KlineTouchListener.onTouch; the same listener object
     * handles the detected gestures.
     */
    public GestureDetector gestureDetector = new GestureDetector(klineTouchListener);
	/**
	 * Page size sent as count when paging a ranking. parseStockList marks the list complete when a
	 * page holds fewer items than this.
	 */
	public int maxVolume;
    /**
     * Scaled by screen density in onCreate to give the starting bar step.
     */
    public int dragStartY = 5;
    
    
    /**
     * Horizontal pixels per K-line bar, the bar step. It is kept odd, and onScroll changes it by 2
     * within the range 1 to containerWidth/6.
     */
    public int columnCount = 5;
    /**
     * Number of bars that fit across the chart, computed by measureTabWidth.
     */
    public int baseOffset = 50;
    /**
     * Content width in pixels. The crosshair uses half of it to decide on which side to draw its
     * info box.
     */
    public int containerWidth = 480;
    
    /**(盘口)买卖*/
    public float lastClose = 0;
    /**
     * Sell levels 1-5: even indices hold prices, odd indices hold volumes.
     */
    public TextView[] leftCells = new TextView[10];
    /**
     * Buy levels 1-5 with the same layout: even indices prices, odd indices volumes.
     */
    public TextView[] buyPriceViews = new TextView[10];
    /**
     * Depth bars: indices 0-4 are buy levels 1-5, indices 5-9 are sell levels 1-5.
     */
    public TextView[] barCells = new TextView[10];
    /**
     * Commission ratio, commission difference, inner volume, outer volume and last price, in that
     * order.
     */
    public TextView[] bottomCells = new TextView[5];
    
    /**
     * Row 0 is main funds, row 1 retail; the columns are label, inflow, inflow percent, outflow
     * and outflow percent.
     */
    public TextView[][] flowViews = new TextView[2][5];
    
    //明细
    public int[] bigExchangeColors = new int[]{R.id.time, R.id.price, R.id.volumn, R.id.turnover, R.id.property};
    /**
     * Keys paired by position with the view ids in bigExchangeColors for both detail lists.
     * BuySellAdapter then colors column 1, the price, and column 4, the side.
     */
    public String[] detailKeys = new String[]{"detailTime", "detailPrice", "detailVolumn", "detailTurnover", "detailProperty"};
    public List<Map<String, String>> detailData = new ArrayList<Map<String,String>>();
    public List<Map<String, String>> bigExchangeData = new ArrayList<Map<String,String>>();

    //分价
    public int[] dividedPriceColors = new int[]{R.id.price, R.id.volumn, R.id.buy_rate, R.id.volumn_rate};
    /**
     * Keys paired with dividedPriceColors. The volumnRate value ends in '%', and VolumeRateAdapter
     * strips that sign before parsing.
     */
    public String[] columnKeys = new String[]{"price", "volumn", "buyRate", "volumnRate"};
    public List<Map<String, String>> dividedPriceData = new ArrayList<Map<String,String>>();
    /**
     * Largest volume-share percent in the current price-volume list. VolumeRateAdapter scales each
     * row's bar against it.
     */
    public float lastX = 0;
    
    /** 数据   */
    public Handler uiHandler = new Handler(); 
    /**
     * One Timer for periodic refresh, long-press detection and menu closing. onDestroy cancels it,
     * after which it cannot schedule again.
     */
    public Timer refreshTimer = new Timer();
    /**
     * Read from SYSTEM_SETTING auto_refresh and exposed through isLoaded.
     */
    public boolean autoRefresh = false;
	public int amountIndex;
	public boolean dateChanged;
    /**
     * True while an order book request runs; requestQueueData skips new requests until it is
     * cleared.
     */
    public boolean dataReady = false;
    /**
     * Makes the network timeout toast appear only once for this activity.
     */
    public boolean networkTimeoutShown;
    /**
     * Chosen guess horizon, an index into both guessDateLabels and dateParams.
     */
    public int guessDateIndex = 0;
    /**
     * Chosen guess stake, an index into guessBeanAmounts.
     */
    public int guessBeanIndex = 0;
	/**
	 * Guess direction: true means up. It selects the U or D parameter in requestKLineData and the
	 * wording of dialog 206.
	 */
	public boolean dialogOpen = false;
    public String[] guessDateLabels = new String[]{"明天", "一周后", "一月后", "三月后"};
    public String[] dateParams = new String[]{"1d", "1w", "1m", "3m"};
    public int[] guessBeanAmounts = new int[]{100, 200, 500, 1000, 1500, 2000, 3000, 5000};
	public int currentSelected;
	public int currentSubTab;
    public IUiListener qzoneListener = new QzoneListener(this);

    public IUiListener qqListener = new QzoneListener(this);
    /**
     * K-line adjustment mode, 0 or 1, saved under rights_adjustment. StockDataLoader sends mode
     * bytes 'n','n' for 0 and 'f','q' for 1.
     */
    public int rightsAdjustment = 0;
    /**
     * True once ranking paging must stop: after a short page, a non-zero error code, or a reply
     * that is empty or unparsable.
     */
    public boolean allLoaded;
  public int firstIndex; // 第一个股票的顺序
	/**
	 * Last stockList index that pre and next may reach. Together with firstIndex it bounds the
	 * wrap range.
	 */
	public int lastIndex;
	public LinearLayout chartContainer;
	public LinearLayout detailLayout;
  public int highColor;
	public TextView amountLabel;
	public FrameLayout chartFrame;
  public FrameLayout chartFrame2;
  public View contentView; // 查询股票代码的
  public short homePageFlag = 1;
    
    /**
     * Chosen sub indicator, an index into indicatorNames, saved as technical_selected.
     */
    public int currentIndicator = 0;
    /**
     * Chosen main indicator, an index into gridLabels, saved as technical_selected_main.
     */
    public int lastIndicator =  currentIndicator;
	public View upperPanel;
	public View lowerPanel;
    public boolean refreshing = false; 
    public int loadCount = 0;
	public int chartIndex;
	public String stockCode;
	/**
	 * True while a StockDataLoader runs. The crosshair and backward paging both wait for it to
	 * clear.
	 */
	public boolean waiting;
	public ArrayList<String> codeList;
	public RankItem stockRecord;
	public String marketCode;
	public int viewWidth;
	public int viewHeight;
	public boolean autoRefreshRunning;
	public TextView titleText;
	public int selectedIndex = -1;
	public short displayMode = 1;
	public boolean loading;
	public LinearLayout headerLayout;
	public LinearLayout footerLayout;
   public Button sellButton;
   public int stockListCount;
   public boolean isLongPressed;
   public TextView offsetText;


	/**
	 * Recomputes the fetch and draw window from the current indicators without remeasuring the
	 * width. For example, baseOffset 89 with an indicator maximum of 26 gives a maxSpacing of 115.
	 */
	public static void updateScrollBounds(StockPageWithExchangeActivity activity)
	{
		minSpacing = activity.computeMaxHeight();
		maxSpacing = activity.baseOffset + minSpacing;
	}

	/**
	 * Puts the given views into the K-line frame and moves the period tab highlight from
	 * selectedTab to tabIndex. In a three-view set the middle view gets the top-left MATCH_PARENT
	 * params built in onCreate; every other view gets plain MATCH_PARENT params. selectedTab is
	 * stored last, so the old tab is unhighlighted first.
	 */
	public static void showTabContent(StockPageWithExchangeActivity activity, int tabIndex, View[] views)
	{
		activity.contentFrame2.removeAllViews();
		for (int i = 0; i < views.length; i++) {
			if (views.length == 3 && i == 1) {
				activity.contentFrame2.addView(views[i],
						activity.layoutParams);
			} else {
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);

				activity.contentFrame2.addView(views[i], params);
			}
		}
		activity.tabButtons2[activity.selectedTab]
				.setBackgroundDrawable(activity.resources
						.getDrawable(R.drawable.tab_stock_page_unselected));
		activity.tabButtons2[tabIndex]
				.setBackgroundDrawable(activity.resources
						.getDrawable(R.drawable.tab_stock_page_selected));
		activity.selectedTab = tabIndex;
	}

	/**
	 * Timer path. The "auto" argument lets the quote reply extend the intraday chart in place (see
	 * StockDataLoadTask.onPostExecute). While the order book tab is showing, the book is refreshed
	 * as well.
	 */
	public static void refreshAuto(StockPageWithExchangeActivity activity) {
		activity.requestQuote("auto");
		if((activity.currentTab == 1)&&(activity.autoRefreshMode == 1)){
			activity.requestQueueData();
		}
	}

	/**
	 * Sends the up or down guess with the chosen horizon, direction and stake. The reply comes
	 * back to onResponse as request code 1001. The cookie is null when none is stored.
	 */
	public static void requestKLineData(StockPageWithExchangeActivity activity){
		SharedPreferences sharedPreferences = activity.getSharedPreferences(
				"USER_INFORMATION", Context.MODE_PRIVATE);
		StringBuffer urlBuff = new StringBuffer();
		urlBuff.append(UrlBuilder.getServerUrl(activity)
				+ ApiPaths.guessPath);
		urlBuff.append("symbol=").append(activity.symbol)
				.append("&time_interval=");
		urlBuff.append(activity.dateParams[activity.guessDateIndex]);

		urlBuff.append("&dir=").append(activity.dialogOpen ? "U" : "D")
				.append("&poll=").append(activity.guessBeanAmounts[activity.guessBeanIndex]);
		String cookie = sharedPreferences.getString("cookie", null);
		new HttpTask(activity, 1001).execute(new String[]{urlBuff.toString(),cookie});
	}

	/**
	 * Splits contentFrame1's measured height into 15 rows: the upper spacer takes 10 rows and the
	 * lower one 4, each less 5dp. For example, 600 px at density 3 gives rows of 40 and heights of
	 * 400-15=385 and 160-15=145. It reads measured sizes, so it must run after layout.
	 */
	public static void layoutPriceRows(StockPageWithExchangeActivity activity) {
		double totalH = activity.contentFrame1.getMeasuredHeight();

		activity.rowHeight = (float) (totalH / 15);
		int padding2 = (int) (Screen.getDensity() * 5.0F);
		activity.hiddenText.setHeight(Math.round(activity.rowHeight * 10) - padding2);
		activity.hiddenText.invalidate();
		activity.hiddenText2.setHeight(Math.round(activity.rowHeight * 4) - padding2);
		activity.hiddenText2.invalidate();
	}

	/**
	 * Derives how many bars fit from the content width and the bar step, then refreshes minSpacing
	 * and maxSpacing. For example, width 1080 and step 11 give (1080-1)/12 = 89 bars; with an
	 * indicator maximum of 26, maxSpacing becomes 115.
	 */
	public static void measureTabWidth(StockPageWithExchangeActivity activity) {
		activity.containerWidth = activity.contentLayout.getWidth();
		activity.baseOffset = (activity.containerWidth - 1)/(activity.columnCount+1);
		minSpacing = activity.computeMaxHeight();
		maxSpacing = activity.baseOffset + minSpacing;
	}

	/**
	 * Rebuilds the trade detail rows from quoteItems. A null or empty list leaves the table empty,
	 * and the adapter is still notified so the old rows disappear.
	 */
	public static void fillTransactionDetails(StockPageWithExchangeActivity activity) {
		activity.detailData.clear();
		List<Snapshot> tList = activity.quoteItems;
		if (tList != null && !tList.isEmpty()) {
			for (int i = 0; i < tList.size(); i++) {
				Snapshot t = tList.get(i);
				Map<String, String> map = new HashMap<String, String>();
				map.put("detailTime", t.getLabel());
				map.put("detailPrice", priceFormat.format(t.getLast()));
				map.put("detailVolumn", String.valueOf(t.getStamp()));
				// Turnover from price and stamp: 10.00 with stamp 50 gives 10*50*100/10000 = 5.00.
				map.put("detailTurnover",
						priceFormat.format(t.getLast() * t.getStamp() * 100.0F / 10000.0F));
				// A side other than B, S or M adds no property key, so SimpleAdapter shows that
				// cell as empty text.
				if ('B' == t.getSide()){
					map.put("detailProperty", "买盘");
				} else if ('S' == t.getSide()){
					map.put("detailProperty", "卖盘");
				} else if ('M' == t.getSide()){
					map.put("detailProperty", "中性");
				}
				activity.detailData.add(map);
			}
		}
		activity.detailAdapter.notifyDataSetChanged();
	}

	/**
	 * Same row keys and layout as fillTransactionDetails, but built from the large trades in
	 * techItems. Turnover is divided by 10000, e.g. 1234567 becomes 123.46.
	 */
	public static void fillTradeList(StockPageWithExchangeActivity activity) {
		activity.bigExchangeData.clear();
		List<Tick> tList = activity.techItems;
		if (tList != null && !tList.isEmpty()) {
			for (int i = 0; i < tList.size(); i++) {
				Tick t = tList.get(i);
				Map<String, String> map = new HashMap<String, String>();
				map.put("detailTime", String.valueOf(t.getTime()));
				map.put("detailPrice", priceFormat.format(t.getPrice()));
				map.put("detailVolumn", String.valueOf(t.getVolume()));
				map.put("detailTurnover", priceFormat.format(t.getTurnover() / 10000.0D));
				if ('B' == t.getFlag()){
					map.put("detailProperty", "买盘");
				} else if ('S' == t.getFlag()){
					map.put("detailProperty", "卖盘");
				} else if ('M' == t.getFlag()){
					map.put("detailProperty", "中性");
				}
				activity.bigExchangeData.add(map);
			}
		}
		activity.bigExchangeAdapter.notifyDataSetChanged();
	}

	/**
	 * Fills the five-level order book from chartConfig. It clears every cell, writes prices,
	 * volumes and server colors, then sizes each depth bar by its volume against the largest of
	 * the ten. When no book is stored it returns before clearing, so the old cells stay.
	 */
	public static void updateQuoteView(StockPageWithExchangeActivity activity) {
		if (activity.chartConfig == null)
			return;
		// Clearing first keeps a level that the new quote leaves blank from showing an older
		// value.
		for (int i = 0; i < 10; i++){
			activity.leftCells[i].setText(null);
			activity.buyPriceViews[i].setText(null);
			activity.barCells[i].setWidth(0);
			if (i < 5) {
				activity.bottomCells[i].setText(null);
			}
		}
		QuoteData quote = activity.chartConfig;
		QuoteColors display = quote.getColors();
		Long.valueOf(quote.getVolume()).longValue();
		// Stored for the adapters' price coloring. A non-numeric previous close throws here,
		// before any cell is written.
		activity.lastClose = Float.parseFloat(activity.chartConfig.getPreClose());
		activity.buyPriceViews[0].setText(activity.chartConfig.getBuy1Price());
		activity.buyPriceViews[1].setText(activity.chartConfig.getBuy1Volume());
		activity.buyPriceViews[2].setText(activity.chartConfig.getBuy2Price());
		activity.buyPriceViews[3].setText(activity.chartConfig.getBuy2Volume());
		activity.buyPriceViews[4].setText(activity.chartConfig.getBuy3Price());
		activity.buyPriceViews[5].setText(activity.chartConfig.getBuy3Volume());
		activity.buyPriceViews[6].setText(activity.chartConfig.getBuy4Price());
		activity.buyPriceViews[7].setText(activity.chartConfig.getBuy4Volume());
		activity.buyPriceViews[8].setText(activity.chartConfig.getBuy5Price());
		activity.buyPriceViews[9].setText(activity.chartConfig.getBuy5Volume());

		activity.buyPriceViews[0].setTextColor(ColorUtil.parseColor(display.getBuy1PriceColor()));
		activity.buyPriceViews[1].setTextColor(ColorUtil.parseColor(display.getBuy1VolumeColor()));
		activity.buyPriceViews[2].setTextColor(ColorUtil.parseColor(display.getBuy2PriceColor()));
		activity.buyPriceViews[3].setTextColor(ColorUtil.parseColor(display.getBuy2VolumeColor()));
		activity.buyPriceViews[4].setTextColor(ColorUtil.parseColor(display.getBuy3PriceColor()));
		activity.buyPriceViews[5].setTextColor(ColorUtil.parseColor(display.getBuy3VolumeColor()));
		activity.buyPriceViews[6].setTextColor(ColorUtil.parseColor(display.getBuy4PriceColor()));
		activity.buyPriceViews[7].setTextColor(ColorUtil.parseColor(display.getBuy4VolumeColor()));
		activity.buyPriceViews[8].setTextColor(ColorUtil.parseColor(display.getBuy5PriceColor()));
		activity.buyPriceViews[9].setTextColor(ColorUtil.parseColor(display.getBuy5VolumeColor()));

		activity.leftCells[0].setText(activity.chartConfig.getSell1Price());
		activity.leftCells[1].setText(activity.chartConfig.getSell1Volume());
		activity.leftCells[2].setText(activity.chartConfig.getSell2Price());
		activity.leftCells[3].setText(activity.chartConfig.getSell2Volume());
		activity.leftCells[4].setText(activity.chartConfig.getSell3Price());
		activity.leftCells[5].setText(activity.chartConfig.getSell3Volume());
		activity.leftCells[6].setText(activity.chartConfig.getSell4Price());
		activity.leftCells[7].setText(activity.chartConfig.getSell4Volume());
		activity.leftCells[8].setText(activity.chartConfig.getSell5Price());
		activity.leftCells[9].setText(activity.chartConfig.getSell5Volume());

		activity.leftCells[0].setTextColor(ColorUtil.parseColor(display.getSell1PriceColor()));
		activity.leftCells[1].setTextColor(ColorUtil.parseColor(display.getSell1VolumeColor()));
		activity.leftCells[2].setTextColor(ColorUtil.parseColor(display.getSell2PriceColor()));
		activity.leftCells[3].setTextColor(ColorUtil.parseColor(display.getSell2VolumeColor()));
		activity.leftCells[4].setTextColor(ColorUtil.parseColor(display.getSell3PriceColor()));
		activity.leftCells[5].setTextColor(ColorUtil.parseColor(display.getSell3VolumeColor()));
		activity.leftCells[6].setTextColor(ColorUtil.parseColor(display.getSell4PriceColor()));
		activity.leftCells[7].setTextColor(ColorUtil.parseColor(display.getSell4VolumeColor()));
		activity.leftCells[8].setTextColor(ColorUtil.parseColor(display.getSell5PriceColor()));
		activity.leftCells[9].setTextColor(ColorUtil.parseColor(display.getSell5VolumeColor()));

		activity.bottomCells[0].setText(activity.chartConfig.getCommissionRatio());
		activity.bottomCells[1].setText(activity.chartConfig.getCommissionDiff());
		activity.bottomCells[0].setTextColor(ColorUtil.parseColor(display.getCommissionRatioColor()));
		activity.bottomCells[1].setTextColor(ColorUtil.parseColor(display.getCommissionDiffColor()));
		activity.bottomCells[2].setText(ChineseUnitFormatter.format(activity.chartConfig.getInnerVolume()));
		activity.bottomCells[2].setTextColor(ColorUtil.parseColor(display.getInnerVolumeColor()));
		activity.bottomCells[3].setText(ChineseUnitFormatter.format(activity.chartConfig.getOuterVolume()));
		activity.bottomCells[3].setTextColor(ColorUtil.parseColor(display.getOuterVolumeColor()));
		activity.bottomCells[4].setText(activity.chartConfig.getLastPrice());
		activity.bottomCells[4].setTextColor(ColorUtil.parseColor(display.getLastPriceColor()));

		// All ten volumes must parse as int. An empty or non-numeric level throws
		// NumberFormatException and stops the bar update.
		final int[] guessBeanAmounts = new int[] { Integer.parseInt(activity.chartConfig.getBuy1Volume()),
				Integer.parseInt(activity.chartConfig.getBuy2Volume()), Integer.parseInt(activity.chartConfig.getBuy3Volume()),
				Integer.parseInt(activity.chartConfig.getBuy4Volume()), Integer.parseInt(activity.chartConfig.getBuy5Volume()),
				Integer.parseInt(activity.chartConfig.getSell1Volume()), Integer.parseInt(activity.chartConfig.getSell2Volume()),
				Integer.parseInt(activity.chartConfig.getSell3Volume()), Integer.parseInt(activity.chartConfig.getSell4Volume()),
				Integer.parseInt(activity.chartConfig.getSell5Volume()) };
		int maxAmount = 0;
		for (int i = 0; i < 10; i++) {
			if (maxAmount < guessBeanAmounts[i]) {
				maxAmount = guessBeanAmounts[i];
			}
		}
		final String[] barColors = {display.getBuy1PriceColor(), display.getBuy2PriceColor(),
				display.getBuy3PriceColor(), display.getBuy4PriceColor(), display.getBuy5PriceColor(),
				display.getSell1PriceColor(), display.getSell2PriceColor(), display.getSell3PriceColor(),
				display.getSell4PriceColor(), display.getSell5PriceColor()};
		// each level's bar is scaled to the largest volume
		for (int i = 0; i < 10; i++) {
			// If every volume is 0, 0/0 gives NaN and the int cast of NaN is 0, so every bar gets
			// zero width.
			double ratio = (double) guessBeanAmounts[i] / (double) maxAmount;
			if(Screen.getWidth() < 0 || Screen.getHeight() <0){
				Screen.init(activity);
			}
			// Bar length is a quarter of the screen width times the ratio times 0.7. On a 1080 px
			// screen a level with half the top volume gets 270*0.5*0.7 = 94.5, rounded up to 95.
			double quarterWidth = Screen.getWidth() / 4;
			activity.barCells[i].setWidth((int) Math.ceil(quarterWidth * ratio * 0.7));
			activity.barCells[i].setHeight(Screen.getHeight() / 50);
			activity.barCells[i].setBackgroundColor(ColorUtil.parseColor(barColors[i]));
		}
	}

	/**
	 * Resets every header field to " --". If liveQuote exists, it then fills price, change, range,
	 * volume and ratios with their server colors. A null quote leaves the placeholders showing.
	 */
	public static void updateStockInfo(StockPageWithExchangeActivity activity) {
		TextView priceView = (TextView) activity.findViewById(R.id.sp_last_Price);
		priceView.setText(" --");
		TextView changeAmount = (TextView) activity.findViewById(R.id.sp_zhangdiee);
		changeAmount.setText(" --");
		TextView changePercent = (TextView) activity
				.findViewById(R.id.sp_zhangdiefu);
		changePercent.setText(" --");
		TextView openView = (TextView) activity.findViewById(R.id.sp_today_open);
		openView.setText(" --");
		TextView prevCloseView = (TextView) activity.findViewById(R.id.sp_pre_close);
		prevCloseView.setText(" --");
		TextView highView = (TextView) activity.findViewById(R.id.sp_today_high);
		highView.setText(" --");
		TextView lowView = (TextView) activity.findViewById(R.id.sp_today_low);
		lowView.setText(" --");
		TextView volumeView = (TextView) activity.findViewById(R.id.sp_volume);
		volumeView.setText(" --");
		TextView turnoverView = (TextView) activity.findViewById(R.id.sp_turnover);
		turnoverView.setText(" --");
		if (activity.liveQuote == null)
			return;
		QuoteColors display = activity.liveQuote.getColors();
		Long.valueOf(activity.liveQuote.getVolume()).longValue();
		activity.lastClose = Float.parseFloat(activity.liveQuote.getPreClose());
		priceView = (TextView) activity.findViewById(R.id.sp_last_Price);
		priceView.setText(activity.liveQuote.getLastPrice());
		priceView.setTextColor(ColorUtil.parseColor(display.getLastPriceColor()));
		changeAmount = (TextView) activity.findViewById(R.id.sp_zhangdiee);
		changeAmount.setTextColor(ColorUtil.parseColor(display.getChangeColor()));
		changeAmount.setText(activity.liveQuote.getChange());
		changePercent = (TextView) activity.findViewById(R.id.sp_zhangdiefu);
		changePercent.setTextColor(ColorUtil.parseColor(display.getChangePercentColor()));
		changePercent.setText(new StringBuilder().append("  ").append(activity.liveQuote.getChangePercent()).append("%").toString());
		openView = (TextView) activity.findViewById(R.id.sp_today_open);
		openView.setText(activity.liveQuote.getOpen());
		openView.setTextColor(ColorUtil.parseColor(display.getOpenColor()));
		prevCloseView = (TextView) activity.findViewById(R.id.sp_pre_close);
		prevCloseView.setText(activity.liveQuote.getPreClose());
		prevCloseView.setTextColor(ColorUtil.parseColor(display.getPreCloseColor()));
		highView = (TextView) activity.findViewById(R.id.sp_today_high);
		highView.setText(activity.liveQuote.getHigh());
		highView.setTextColor(ColorUtil.parseColor(display.getHighColor()));
		lowView = (TextView) activity.findViewById(R.id.sp_today_low);
		lowView.setText(activity.liveQuote.getLow());
		lowView.setTextColor(ColorUtil.parseColor(display.getLowColor()));
		volumeView = (TextView) activity.findViewById(R.id.sp_volume);
		volumeView.setText(ChineseUnitFormatter.format(activity.liveQuote.getVolume()));
		volumeView.setTextColor(ColorUtil.parseColor(display.getVolumeColor()));
		turnoverView = (TextView) activity.findViewById(R.id.sp_turnover);
		turnoverView.setText(ChineseUnitFormatter.format2(activity.liveQuote.getTurnover()));
		turnoverView.setTextColor(ColorUtil.parseColor(display.getTurnoverColor()));
		TextView swingView = (TextView) activity.findViewById(R.id.swing);
		float highPrice = NumberUtil.toFloat(activity.liveQuote.getHigh());
		float lowPrice = NumberUtil.toFloat(activity.liveQuote.getLow());
		float amplitude = 0.0F;
		// Amplitude is the day's range over the previous close. High 10.50, low 10.00 and close
		// 10.20 give 0.5/10.2*100 = 4.90%. A zero close leaves the value at 0.
		if (activity.lastClose != 0)
			amplitude = (highPrice - lowPrice) / activity.lastClose * 100.0F;

		swingView.setText(new StringBuilder().append(Formats.twoDecimalFormat.format(amplitude)).append("%").toString());
		TextView changeHandRatio = (TextView) activity.findViewById(R.id.change_hand_ratio);
		changeHandRatio.setText(new StringBuilder().append(activity.liveQuote.getHandRatio()).append("%").toString());
		changeHandRatio.setTextColor(ColorUtil.parseColor(display.getHandRatioColor()));

		// 指数没有市盈率、市值、市净率和量比
		if ("zs".equals(activity.stockList.get(activity.currentIndex).type)) {
			TextView peView = (TextView) activity.findViewById(R.id.price_earning);
			peView.setText(" -");
			peView = (TextView) activity.findViewById(R.id.sp_zongshizhi);
			TextView mvView = (TextView) activity.findViewById(R.id.sp_liudongshizhi);
			peView.setText(" -");
			mvView.setText(" -");
			peView = (TextView) activity.findViewById(R.id.sp_shijing);
			mvView = (TextView) activity.findViewById(R.id.liangbi);
			peView.setText(" -");
			mvView.setText(" -");
		} else {
			TextView peView = (TextView) activity.findViewById(R.id.price_earning);
			peView.setText(activity.liveQuote.getPeRatio());
			peView = (TextView) activity.findViewById(R.id.sp_zongshizhi);
			TextView mvView = (TextView) activity.findViewById(R.id.sp_liudongshizhi);
			peView.setText(activity.liveQuote.getEqNum());
			mvView.setText(activity.liveQuote.getEqOi());
			peView = (TextView) activity.findViewById(R.id.sp_shijing);
			mvView = (TextView) activity.findViewById(R.id.liangbi);
			peView.setText(activity.liveQuote.getCurrentAmplitude());
			mvView.setText(activity.liveQuote.getChowHigh());
		}
	}

	/**
	 * Handles popup menu picks by the item ids set in onCreate: 2 add, 9 remove, 4 note, 5 toggle
	 * the K-line adjustment, 6 help, 7 simulated buy, 8 simulated sell.
	 */
	@Override
	public void onMenuItemSelected(MenuItem2 data) {
		switch(data.getId()){
			case 2:
				DialogFactory.addStock(this,dbHelper,symbol, stockName, market);
				break;
			case 4:
				Intent mdIntent=new Intent(this,MarkListActivity.class);
                        mdIntent.putExtra("symbol", stockList.get(currentIndex).symbol);
                        mdIntent.putExtra("stock_name", stockList.get(currentIndex).name);
				startActivity(mdIntent);

				break;
			case 6:
				Intent intent=new Intent(context,HelpPageActivity.class);
				intent.putExtra("url", HelpUrls.getHelpUrl(context, (short) 0));
				startActivity(intent);
				break;
			case 5:
				// Toggles the mode between 0 and 1 and rewrites the item's title and icon to offer
				// the other mode. It then saves the choice and reloads the view, so the K-line is
				// fetched again in the new mode.
				if(rightsAdjustment==0){
					rightsAdjustment=1;
					data.setTitle("K线不复权");
					data.setIcon(R.mipmap.no_fuquan);
					ToastUtil.showShort(this,"已经切换到K线前复权模式");
				}else if(rightsAdjustment==1){
					data.setTitle("K线前复权");
					data.setIcon(R.mipmap.fuquan);
					rightsAdjustment=0;
					ToastUtil.showShort(this,"已经切换到K线不复权模式");
				}
				getSharedPreferences("USER_HOBBY", MODE_PRIVATE).edit().putInt("rights_adjustment", rightsAdjustment).commit();
				refreshCurrentView();
				break;
			case 7:
				// Trading is allowed only for stock types containing "ag"; other types get the
				// 9999 message dialog and nothing else happens.
				String market=stockList.get(currentIndex).type;
				if(market==null||!market.contains("ag")){
					DialogMessage.message = "目前只有沪深A股才能参与交易！";
					showDialog(9999);
					return;
				}
				intent=new Intent(context, BuyActivity.class);
				intent.putExtra("symbol", symbol);
				intent.putExtra("stockName", stockName);
				startActivity(intent);
				break;
			case 8:
				String market1=stockList.get(currentIndex).type;
				if(market1==null||!market1.contains("ag")){
					DialogMessage.message = "目前只有沪深A股才能参与交易！";
					showDialog(9999);
					return;
				}
				SharedPreferences sp=getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
				String cookie=sp.getString("cookie", null);
				String un = sp.getString("user_name", null);
				// Selling first asks the server for the user's holding as request 407, which
				// onResponse handles. Without a stored user name the 7001 dialog is shown instead.
				if (un != null) {
					StringBuffer sb = new StringBuffer();
					sb.append(UrlBuilder.getServerUrl((Context) context));
	   				sb.append(ApiPaths.userStockNumPath);
					sb.append("uname=");
					sb.append(URLEncoder.encode(un));
					sb.append("&symbol=");
					sb.append(symbol);
					new HttpTask(context, 407).execute(sb.toString(),cookie);
				} else {
					DialogMessage.message = "本功能需要登录后才能访问，是否登录？";
					showDialog(7001);
				}
				break;
			case 9:
				DialogFactory.removeStock(this, dbHelper, symbol, stockName);
				break;
			default:
				break;
		}
	}


	/**
	 * Creates information panel i on first use by reflection, gives it its root view plus its tag,
	 * symbol and title, then builds its views and loads its data. Later calls reuse the same
	 * object with the current symbol, reset it and reload. Instantiation errors are only printed
	 * and leave the slot null, so the next call tries again.
	 */
	public final void loadPanel(int i){
		if(null==infoFragments[i]){
			try {
				if(tabClasses[i].newInstance() instanceof BaseListFragment){
                    infoFragments[i]=(BaseListFragment)tabClasses[i].newInstance();
					infoFragments[i].setActivity(this);
					infoFragments[i].setRootView(tabViews[i]);
					infoFragments[i].setArgs(infoTags[i],symbol,infoTitles[i]);
					infoFragments[i].initViews();
					infoFragments[i].loadData();
                }
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
		}else{
			infoFragments[i].setArgs(infoTags[i], symbol, infoTitles[i]);
			infoFragments[i].reset();
			infoFragments[i].loadData();
		}
	}

	/**
	 * Same pattern as loadPanel for the game panels, passing the symbol, the name and the current
	 * stock's type. It reads stockList at currentIndex, so that index must be valid.
	 */
	public final void loadSubPanel(int i){
		if(null==overviewFragments[i]){
			try {
				if(overviewClasses[i].newInstance() instanceof BaseListFragment){
                    overviewFragments[i]=(BaseListFragment)overviewClasses[i].newInstance();
					overviewFragments[i].setActivity(this);
					overviewFragments[i].setRootView(detailViews[i]);
					overviewFragments[i].setArgs(symbol, stockName, stockList.get(currentIndex).type);
					overviewFragments[i].initViews();
					overviewFragments[i].loadData();
                }
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
		}else{
			overviewFragments[i].setArgs(symbol, stockName, stockList.get(currentIndex).type);
			overviewFragments[i].reset();
			overviewFragments[i].loadData();
		}
	}

	/**
	 * Dispatches by request code. 0 switches to the picked stock. 103 resizes the window after
	 * indicator settings change. 100 and 101 reload on a successful result. 102 and 11101 are
	 * ignored. Any other code is treated as a Tencent share result.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==0){//Add Stock
			if(data==null){
				return;
			}
			String new_symbol=(String)data.getCharSequenceExtra("symbol");
			String new_stock_name=(String)data.getCharSequenceExtra("stockName");
			this.symbol=new_symbol;
			refreshCurrentView();
			stockName=new_stock_name;
		}else if(103==requestCode){
			// Same steps as updateScrollBounds: indicator parameters may have changed, so the
			// window is resized before the chart is redrawn.
			minSpacing=computeMaxHeight();
			maxSpacing=baseOffset+minSpacing;
			refreshKLineChart();
		}else if(100==requestCode){
			if(RESULT_OK==resultCode&&data!=null){
				refreshCurrentView();
			}
		}else if(101==requestCode){
			if(RESULT_OK==resultCode&&data!=null){
				refreshCurrentView();
			}
		}else if(102==requestCode||requestCode==11101){
			//do nothing
		}else{
			// Pass the result of a QQ / Qzone share on to its listener
			if(lastSelected==2){
				Tencent.handleResultData(data, qzoneListener);
			}else if(lastSelected==3){
				Tencent.handleResultData(data, qqListener);
			}
		}
	}

	/**
	 * Back first closes the popup menu if it is open, and leaves the page only when it is closed.
	 */
	@Override
	public void onBackPressed() {
		if(dataHelper.isShowing())
			dataHelper.dismiss();
		else
			super.onBackPressed();
	}

	/**
	 * Every click first plays the click animation on the view, then is dispatched on the view id.
	 */
	@Override
	public void onClick(View v) {
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.image_view_click);
		v.startAnimation(anim);
		switch (v.getId()) {

			case R.id.btn_add_stock:
				DialogFactory.addStock(this,dbHelper,symbol, stockName, market);
				break;
			case R.id.more:
				if(dataHelper.isShowing())
					dataHelper.dismiss();
				else
					dataHelper.show(findViewById(R.id.stock_page));
				break;
			case R.id.btn_change_layout:
			case R.id.full_screen:
				// Full screen hands the whole stock list, the current position and the bounds to
				// StockPageHorizontalActivity.
				Intent fullScrIntent=new Intent(getApplicationContext(),StockPageHorizontalActivity.class);

				StringBuffer stockListsb=new StringBuffer();

				// Each stock becomes ";id,groupId,name,rank,symbol,type". The substring(1) below
				// drops the leading ';' of the first record.
				for(int i=0;i<stockList.size();i++){
					RankItem stock=stockList.get(i);
					stockListsb.append(";");
					stockListsb.append(stock.id);
					stockListsb.append(",");
					stockListsb.append(stock.groupId);
					stockListsb.append(",");
					stockListsb.append(stock.name);
					stockListsb.append(",");
					stockListsb.append(stock.rank);
					stockListsb.append(",");
					stockListsb.append(stock.symbol);
					stockListsb.append(",");
					stockListsb.append(stock.type);
				}

				// btn_index 0 means the intraday area. On the K-line tab it is the period index
				// plus 1. Other tabs leave it unset.
				if(currentTab==1){

					fullScrIntent.putExtra("btn_index",0);

				}else if(currentTab==2){

					fullScrIntent.putExtra("btn_index",selectedTab+1);

				}

				fullScrIntent.putExtra("sph_symbol", symbol);
				fullScrIntent.putExtra("sph_name", stockName);
				fullScrIntent.putExtra("sph_min_order", firstIndex);
				fullScrIntent.putExtra("sph_max_order", lastIndex);
				fullScrIntent.putExtra("sph_cur_mystock", currentIndex);
				fullScrIntent.putExtra("sph_mystocks", stockListsb.toString().substring(1));

               				startActivity(fullScrIntent);
				break;
			// The share buttons send stockName2, the text built for dialog 206, then close the
			// dialog and clear the text so it goes out only once.
			case R.id.wechat_moments:
				if(!TextUtils.isEmpty(stockName2)){
					dataSource.shareTextToWeChat(
							"新手不亏钱也可学会炒股？", stockName2, wxApi, 1);
				}
				removeDialog(8007);
				stockName2=null;
				break;
			case R.id.wechat:
				if(!TextUtils.isEmpty(stockName2)){
					dataSource.shareTextToWeChat(
							"新手不亏钱也可学会炒股？", stockName2, wxApi, 0);
				}
				removeDialog(8007);
				stockName2=null;
				break;
			case R.id.qzone:
				// Recorded before sharing, so that onActivityResult routes the result to
				// qzoneListener.
				lastSelected = 2;
				if(!TextUtils.isEmpty(stockName2)){
					String summary = "新手不亏钱也可学会炒股？";
		    		String targetUrl = "http://www.stockapp.example/down/simu.html";
		    		ArrayList<String> imageUrls = new ArrayList<String>();
		    		imageUrls.add("http://www.stockapp.example/wp-content/uploads/2015/12/simu.png");
		    		shareToQzone(summary, stockName2, targetUrl, imageUrls, tencent);
				}
				removeDialog(8007);
				stockName2=null;
				break;
			case R.id.qq:
				lastSelected = 3;
				if(!TextUtils.isEmpty(stockName2)){
					String summary = "新手不亏钱也可学会炒股？";
		    		String targetUrl = "http://www.stockapp.example/down/simu.html";
		    		ArrayList<String> imageUrls = new ArrayList<String>();
		    		imageUrls.add("http://www.stockapp.example/wp-content/uploads/2015/12/simu.png");
		    		shareToQQ(summary, stockName2, targetUrl, imageUrls, tencent,getResources().getString(R.string.app_name));
				}
				removeDialog(8007);
				stockName2=null;
				break;
			// Previous stock. It hides the crosshair and clears both in-flight flags, so the new
			// quote and book requests are not skipped. Resetting klineVisible makes the scroll
			// text load again for the new stock.
			case R.id.pre:
				klineVisible=false;
				hideKline();
				setLoading(false);
				setDataReady(false);

				// List sources wrap from firstIndex to lastIndex: with items 0-4 at index 0, pre
				// goes to 4. An index below firstIndex leaves the stock unchanged and reloads
				// nothing.
				if('0'==chartType){
					if(currentIndex>firstIndex){
						currentIndex--;
						RankItem child=stockList.get(currentIndex);
						symbol=child.symbol;
						stockName=child.name;
						market=child.type;
					}else if(currentIndex==firstIndex){
						RankItem child=stockList.get(lastIndex);
						symbol=child.symbol;
						stockName=child.name;
						market=child.type;
						currentIndex=lastIndex;
					}else{
						break;
					}
				}else if('2'==chartType){
					if(currentIndex>firstIndex){
						currentIndex--;
						RankItem child=stockList.get(currentIndex);
						symbol=child.symbol;
						stockName=child.name;
						market=child.type;
					}else if(currentIndex==firstIndex){
						RankItem child=stockList.get(lastIndex);
						symbol=child.symbol;
						stockName=child.name;
						market=child.type;
						currentIndex=lastIndex;
					}else{
						break;
					}
				}else if('R'==chartType){
					if(currentIndex>0){
						currentIndex--;
						RankItem child=stockList.get(currentIndex);
						symbol=child.symbol;
						stockName=child.name;
						market=child.type;
					}else{
						if(currentIndex==0){
							ToastUtil.showShort(StockPageWithExchangeActivity.this, "当前是首只股票，无法再左移！");
						}
						break;
					}
				}else{
					if(currentIndex>firstIndex){
						currentIndex--;
						RankItem child=stockList.get(currentIndex);
						symbol=child.symbol;
						stockName=child.name;
						market=child.type;
					}else if(currentIndex==firstIndex){
						RankItem child=stockList.get(lastIndex);
						symbol=child.symbol;
						stockName=child.name;
						market=child.type;
						currentIndex=lastIndex;
					}else{
						break;
					}
				}
				updateTitleView();


				updateIndexVisibility();
				refreshCurrentView();
				break;
			// Next stock, with the same resets as pre.
			case R.id.next:
				klineVisible=false;
				hideKline();
				setLoading(false);
				setDataReady(false);

				// Wraps from lastIndex back to firstIndex: at index 4 of 0-4, next goes to 0.
				if('0'==chartType){
					if(currentIndex<lastIndex){
						currentIndex++;
						RankItem child=stockList.get(currentIndex);
						symbol=child.symbol;
						stockName=child.name;
						market=child.type;
					}else if(currentIndex==lastIndex){
						RankItem child=stockList.get(firstIndex);
						symbol=child.symbol;
						stockName=child.name;
						market=child.type;
						currentIndex=firstIndex;
					}else{
						break;
					}
				}else if('2'==chartType){
					if(currentIndex<lastIndex){
						currentIndex++;
						RankItem child=stockList.get(currentIndex);
						symbol=child.symbol;
						stockName=child.name;
						market=child.type;
					}else if(currentIndex==lastIndex){
						RankItem child=stockList.get(firstIndex);
						symbol=child.symbol;
						stockName=child.name;
						market=child.type;
						currentIndex=firstIndex;
					}else{
						break;
					}
				}else if('R'==chartType){
					if(currentIndex<stockList.size()-1){
						currentIndex++;
						RankItem child=stockList.get(currentIndex);
						symbol=child.symbol;
						stockName=child.name;
						market=child.type;
					}else{
						if(!allLoaded){
							// At the end of the loaded list: fetch the next page of the ranking
							showDialog(8004);
							String cookie=getSharedPreferences("USER_INFORMATION", MODE_PRIVATE).getString("cookie", null);
							StringBuffer sb = new StringBuffer();
							sb.append(UrlBuilder.getServerUrl((Context) this));
							sb.append(ApiPaths.stockRankPath);
							sb.append("rank_type=");
							sb.append(dataUrl);
							sb.append("&sub_type=");
							sb.append(marketLabel);
							sb.append("&pg_num=");
							sb.append(columnCount2);
							sb.append("&count=");
							// pg_num is the next page number, which parseStockList raises after
							// each page; count is the page size maxVolume.
							StringUtil.appendAndCreateTask(sb, maxVolume,this,1004).execute(sb.toString(),cookie);
							break;
						}
						ToastUtil.showShort(context, "当前已是最后一条数据！");
						break;
					}
				}else{
					if(currentIndex<lastIndex){
						currentIndex++;
						RankItem child=stockList.get(currentIndex);
						symbol=child.symbol;
						stockName=child.name;
						market=child.type;
					}else if(currentIndex==lastIndex){
						RankItem child=stockList.get(firstIndex);
						symbol=child.symbol;
						stockName=child.name;
						market=child.type;
						currentIndex=firstIndex;
					}else{
						break;
					}
				}
				updateTitleView();

				updateIndexVisibility();
				refreshCurrentView();
				break;
			default:
				break;
		}
	}

  /**
   * Scheduled by onDown to run 150 ms after a press. It posts its runnable to the UI Handler,
   * because Timer threads must not touch views. The event and the listener are kept for that
   * runnable.
   */
  public class LongPressTask extends TimerTask
  {
    public MotionEvent event;
    public KlineTouchListener listener;
    public Runnable postRunnable = new ExchangeLongPressRunnable(StockPageWithExchangeActivity.this, this);

    public LongPressTask(MotionEvent event, KlineTouchListener listener)
    {
      this.event = event;
      this.listener = listener;
    }

    @Override
    public void run()
    {
      StockPageWithExchangeActivity.getUiHandler(StockPageWithExchangeActivity.this).post(this.postRunnable);
    }
  }

  /**
   * Builds the page. It reads the saved indicator and adjustment choices, fills stockList from the
   * intent, inflates every tab view up front and wires the listeners, then binds the order book
   * cells, the lists and the money flow cells. Loading starts in onResume through scheduleRefresh.
   */
  @Override
  public void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    this.highColor = this.getResources().getColor(R.color.float_button_selected);
    Screen.init(this);

    // Starting bar step of 5dp in pixels: density 2 gives 10, which is bumped to 11, and density 3
    // gives 15, which stays.
    int size = (int)(Screen.getDensity() * this.dragStartY);
    // 保证为奇数
    if (size % 2 == 0)
    {
      ++size;
    }

    this.columnCount = size;
    // MATCH_PARENT on both axes. Gravity 51 is Gravity.TOP|Gravity.LEFT. These params are used for
    // the overlay views stacked in the frames.
    this.layoutParams = new FrameLayout.LayoutParams(-1, -1);
    this.layoutParams.gravity = 51;
    this.resources = this.getResources();
    this.inflater = LayoutInflater.from(this);
    SharedPreferences preference = this.getSharedPreferences("USER_HOBBY", Context.MODE_PRIVATE);
    this.currentIndicator = preference.getInt("technical_selected", 0);
    this.lastIndicator = preference.getInt("technical_selected_main", 0);
    // Saved indices are clamped: an index past the end of its list falls back to 0.
    if (this.currentIndicator > this.indicatorButtonIds.length - 1)
    {
      this.currentIndicator = 0;
    }

    if (this.lastIndicator > this.colWidths.length - 1)
    {
      this.lastIndicator = 0;
    }

    // technical_latest is a comma-separated list of sub-indicator names that replaces the
    // defaults. A stored VOLUMN entry is mapped to IndicatorNames.volMa.
    String latest = preference.getString("technical_latest", (String)null);
    if (latest != null)
    {
      String[] names = latest.split(",");

      for (int i = 0; i < names.length; ++i)
      {
        if (names[i].equals("VOLUMN"))
        {
          names[i] = IndicatorNames.volMa;
        }
      }

      this.indicatorNames = names;
    }

    this.rightsAdjustment = this.getSharedPreferences("USER_HOBBY", Context.MODE_PRIVATE).getInt("rights_adjustment", 0);
    // Feature 7 is Window.FEATURE_CUSTOM_TITLE. It has to be requested before setContentView, and
    // the title layout is set later with setFeatureInt.
    this.requestWindowFeature(7);
    this.setContentView(R.layout.stock_page);
    // A missing source defaults to 'e', which takes the wrapping branches of pre and next.
    this.chartType = this.getIntent().getCharExtra("com.ngb.stock.source", 'e');
    this.symbol = this.getIntent().getStringExtra("com.ngb.stock.symbol");


    stockName = this.getIntent().getStringExtra("com.ngb.stock.stockName");
    this.market = this.getIntent().getStringExtra("com.ngb.stock.stockType");
    this.exchangeData = this.getIntent().getStringArrayListExtra("exchange_datas");

    String symbolsStr = this.getIntent().getStringExtra("com.ngb.stock.symbols");
    // 自选股票的名称
    String stockNamesStr = this.getIntent().getStringExtra("com.ngb.stock.stockNames");
    String stockTypesStr = this.getIntent().getStringExtra("com.ngb.stock.stockTypes");
    logMessage("传参symbols：" + symbolsStr);
    logMessage("传参stockNames：" + stockNamesStr);
    logMessage("传参stockTypes：" + stockTypesStr);
    String[] symbols;
    String[] stockNames;
    String[] stockTypes;
    // With complete comma lists the page can browse all of them. currentIndex stays 0 when the
    // symbol is not in the list. If the name count differs from the symbol count, stockList is
    // left unchanged.
    if (symbolsStr != null && stockNamesStr != null && stockTypesStr != null && !"".equals(symbolsStr) && !"".equals(stockNamesStr) && !"".equals(stockTypesStr))
    {
      symbols = symbolsStr.split(",");// 存放各个股票代码的数组
      stockNames = stockNamesStr.split(",");
      stockTypes = stockTypesStr.split(",");
      if (stockNames.length == symbols.length)
      {
        this.stockList.clear();
        int i = 0;

        for (int length = symbols.length; i < length; ++i)
        {
          RankItem quote = new RankItem();
          quote.symbol = symbols[i];
          quote.name = stockNames[i];
          quote.type = stockTypes[i];
          this.stockList.add(quote);
          if (symbols[i].equals(this.symbol))
          {
            this.currentIndex = i;
          }
        }

        this.firstIndex = 0;
        this.lastIndex = symbols.length - 1;
      }
    }
    else
    {
      // Single-stock fallback. With no symbol, the fixed index entry below is used. A symbol
      // without a name or type is looked up in the local database.
      RankItem quote = new RankItem();

      if (this.symbol == null)
      {
        quote.symbol = "sh000001";
        quote.name = "上证指数";
        quote.type = "zs";
      }
      else if (stockName != null && this.market != null)
      {
        quote.symbol = this.symbol;
        quote.name = stockName;
        quote.type = this.market;
      }
      else
      {
        Trade strStockInfo = dbHelper.getStock(this.symbol);
        stockName = strStockInfo.getAccount();
        this.market = strStockInfo.getMarket();
        quote.symbol = this.symbol;
        quote.name = stockName;
        quote.type = this.market;
      }

      stockList.add(quote);
      this.currentIndex = 0;
      this.firstIndex = 0;
      this.lastIndex = 0;
    }

    this.getWindow().setFeatureInt(7, R.layout.title_stock_page);
    
    //刷新
    chartFrame2 = (FrameLayout) findViewById(R.id.refresh);
    refreshIcon = (ImageView) findViewById(R.id.refresh_icon);
    progressBar = (ProgressBar) findViewById(R.id.progress);
    highLabel = (TextView) findViewById(R.id.stock_page_name);
    changeText = (TextView) findViewById(R.id.stock_page_code);
    highLabel.setText(stockName);
    // Eight-character symbols drop their two-letter prefix for display, e.g. sh000001 shows as
    // 000001.
    if (symbol != null && symbol.length() == 8) {
      changeText.setText(symbol.substring(2));
    }
    progressBar.setVisibility(View.VISIBLE);
    // 查询股票
    this.contentView = this.findViewById(R.id.search_stock);
    this.contentView.setOnClickListener(new StockQueryClickListener(this));
    this.homeButton = (ImageView) this.findViewById(R.id.home);
    StringUtil.setImageDrawable(this, R.drawable.home_simu, homeButton);
    this.homeButton.setOnClickListener(new HomeButtonListener(this));
    this.chartFrame2.setOnClickListener(new ExchangeRefreshClickListener(this));
    View preButton = this.findViewById(R.id.pre);
    View nextButton = this.findViewById(R.id.next);
    View moreButton = this.findViewById(R.id.more);
    preButton.setOnClickListener(this);
    nextButton.setOnClickListener(this);
    moreButton.setOnClickListener(this);
    
    this.buyButton = (Button)this.findViewById(R.id.btn_min);
    this.klineButton = (Button)this.findViewById(R.id.btn_kline);
    this.leftButton = (Button)this.findViewById(R.id.btn_information);
    this.rightButton = (Button)this.findViewById(R.id.btn_game);
    
    StringUtil.setBackground(this, R.drawable.tab_page_selected, buyButton);
    StringUtil.setBackground(this, R.drawable.tab_page_unselected, klineButton);
    StringUtil.setBackground(this, R.drawable.tab_page_unselected, leftButton);
    StringUtil.setBackground(this, R.drawable.tab_page_unselected, rightButton);
    StringUtil.setTextColor(this, R.color.ngb_clickable_text_color, buyButton);
    StringUtil.setTextColor(this, R.color.ngb_selected_text_color, klineButton);
    StringUtil.setTextColor(this, R.color.ngb_selected_text_color, leftButton);
    this.rightButton.setTextColor(this.getResources().getColor(R.color.ngb_selected_text_color));
    this.contentLayout = (LinearLayout)this.findViewById(R.id.content);
    this.chartContainer = (LinearLayout)this.inflater.inflate(R.layout.stock_page2, null);
    this.bottomLayout = (LinearLayout)this.inflater.inflate(R.layout.stock_page3, null);
    this.bottomPanel = (LinearLayout)this.inflater.inflate(R.layout.stock_page4, null);
    this.detailLayout = (LinearLayout)this.inflater.inflate(R.layout.stock_page5, null);
    
    this.buyButton.setOnClickListener(new ExchangePageTabListener(this, 0));
    this.klineButton.setOnClickListener(new ExchangePageTabListener(this, 1));
    this.leftButton.setOnClickListener(new ExchangePageTabListener(this, 2));
    this.rightButton.setOnClickListener(new ExchangePageTabListener(this, 3));
    this.contentLayout.removeAllViews();
    this.contentLayout.addView(this.chartContainer);
    // The popup is initialised (views, then style, then listeners) before any items are set.
    this.dataHelper = new MenuPopup(this, this, this.getLayoutInflater());
    this.dataHelper.initView();
    this.dataHelper.initStyle();
    this.dataHelper.initListener();
    // Items are added in menu order, and their ids are what onMenuItemSelected switches on. The
    // adjustment item's title offers the mode that is not currently in use.
    ArrayList<MenuItem2> items = new ArrayList<MenuItem2>();
    MenuItem2 item = new MenuItem2();
    item.setTitle("模拟买入");
    item.setIcon(R.mipmap.buy);
    item.setId(7);
    item = StringUtil.addAndCreate(items, item);
    item.setTitle("模拟卖出");
    item.setIcon(R.mipmap.sell);
    item.setId(8);
    item = StringUtil.addAndCreate(items, item);
    item.setTitle("添加自选");
    item.setIcon(R.mipmap.add);
    item.setId(2);
    item = StringUtil.addAndCreate(items, item);
    item.setTitle("删除自选");
    item.setIcon(R.mipmap.del);
    item.setId(9);
    item = StringUtil.addAndCreate(items, item);
    item.setTitle("备注");
    item.setIcon(R.mipmap.note);
    item.setId(4);
    item = StringUtil.addAndCreate(items, item);
    if (this.rightsAdjustment == 0)
    {
      item.setTitle("K线前复权");
      item.setIcon(R.mipmap.fuquan);
    }
    else if (this.rightsAdjustment == 1)
    {
      item.setTitle("K线不复权");
      item.setIcon(R.mipmap.no_fuquan);
    }

    item.setId(5);
    item = StringUtil.addAndCreate(items, item);
    item.setTitle("帮助");
    item.setIcon(R.mipmap.help);
    item.setId(6);
    items.add(item);
    // A failure in setItems is shown in an alert instead of ending onCreate.
    if (!this.dataHelper.isShowing())
    {
      try
      {
        this.dataHelper.setItems(items);
      }
      catch (Exception e)
      {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.StyledDialog);
        builder.setTitle("Egads!");
        builder.setMessage(e.getMessage());
        builder.show();
      }
    }

    this.findViewById(R.id.btn_add_stock).setOnClickListener(this);
    
    // tabButtons follow the autoRefreshMode order: intraday, book, price split, details, large
    // trades, money flow.
    this.tabButtons[0] = (Button)this.chartContainer.findViewById(R.id.min);
    this.tabButtons[1] = (Button)this.chartContainer.findViewById(R.id.queue);
    this.tabButtons[2] = (Button)this.chartContainer.findViewById(R.id.divided_price);
    this.tabButtons[3] = (Button)this.chartContainer.findViewById(R.id.exchangeDetail);
    this.tabButtons[4] = (Button)this.chartContainer.findViewById(R.id.bigExchange);
    this.tabButtons[5] = (Button)this.chartContainer.findViewById(R.id.moneyInflow);
    this.contentFrame1 = (FrameLayout)this.chartContainer.findViewById(R.id.content1);
    this.tabButtons2[0] = (Button)this.bottomLayout.findViewById(R.id.dayKline);
    this.tabButtons2[1] = (Button)this.bottomLayout.findViewById(R.id.weekKline);
    this.tabButtons2[2] = (Button)this.bottomLayout.findViewById(R.id.monthKline);
    this.tabButtons2[3] = (Button)this.bottomLayout.findViewById(R.id.min5);
    this.tabButtons2[4] = (Button)this.bottomLayout.findViewById(R.id.min15);
    this.tabButtons2[5] = (Button)this.bottomLayout.findViewById(R.id.min30);
    this.tabButtons2[6] = (Button)this.bottomLayout.findViewById(R.id.min60);
    this.contentFrame2 = (FrameLayout)this.bottomLayout.findViewById(R.id.content2);
    
    int i;
    // indicatorButtons here are the five information tab buttons, looked up by infoLayoutIds.
    for (i = 0; i < this.infoLayoutIds.length; ++i)
    {
      this.indicatorButtons[i] = (Button)this.bottomPanel.findViewById(this.infoLayoutIds[i]);
    }
    
    this.chartFrame = (FrameLayout)this.bottomPanel.findViewById(R.id.content3);
    // chartButtons are the three game tab buttons, looked up by overviewIds.
    for (i = 0; i < this.overviewIds.length; ++i)
    {
      this.chartButtons[i] = (Button)this.detailLayout.findViewById(this.overviewIds[i]);
    }
    
    this.contentFrame4 = (FrameLayout)this.detailLayout.findViewById(R.id.content4);
    
    // Every chart and tab view is inflated once here and later swapped into the frames, so
    // switching tabs reuses the same view objects.
    this.minView = (MinView)this.inflater.inflate(R.layout.stock_page_min_view, null);
    this.minView.setOnTouchListener(new MinTouchListener());
    this.touchedView = (TouchedView)this.inflater.inflate(R.layout.stock_page_touched_view, null);
    this.touchedView.setVisibility(View.INVISIBLE);
    this.dataList = new ArrayList<Map<String, String>>();
    this.chartContainer2 = this.inflater.inflate(R.layout.stock_page_float_view_minview, null);
    this.hiddenUpText = (TextView)this.chartContainer2.findViewById(R.id.float_layout_minview_hidden_up);
    this.amountLabel = (TextView)this.chartContainer2.findViewById(R.id.float_layout_minview_hidden_down);
    this.titleView = (TextView)this.chartContainer2.findViewById(R.id.full_screen);
    this.titleView.setOnClickListener(this);
    this.adFlipper = (ViewFlipper)this.chartContainer2.findViewById(R.id.flipper_ad);
    this.adFlipper.setInAnimation(AnimationUtils.loadAnimation(this.context, R.anim.push_up_in));
    this.adFlipper.setOutAnimation(AnimationUtils.loadAnimation(this.context, R.anim.push_up_out));
    this.adFlipper.startFlipping();
    this.adFlipper.setFlipInterval(5000);
    this.detailContainer = this.inflater.inflate(R.layout.stock_page_float_button, null);
    this.hiddenText = (TextView)this.detailContainer.findViewById(R.id.float_layout_hidden);
    this.hiddenText2 = (TextView)this.detailContainer.findViewById(R.id.float_layout_hidden2);
    this.headerView = this.detailContainer.findViewById(R.id.btn_other_layout);
    this.headerView.setOnClickListener(new IndicatorMenuListener(this));
    this.detailContainer.findViewById(R.id.btn_change_layout).setOnClickListener(this);
    int index;
    for (index = 0; index < this.indicatorButtonIds.length; ++index)
    {
      this.headerTexts[index] = (TextView)this.detailContainer.findViewById(this.indicatorButtonIds[index]);
    }

    for (index = 0; index < this.indicatorLayoutIds.length; ++index)
    {
      this.indicatorLayouts[index] = this.detailContainer.findViewById(this.indicatorLayoutIds[index]);
      this.indicatorLayouts[index].setOnClickListener(new IndicatorClickListener(this, index));
    }

    // Starts at 1: index 0 keeps the text from the layout.
    for (index = 1; index < this.headerTexts.length; ++index)
    {
      this.headerTexts[index].setText(this.indicatorNames[index]);
    }

    // Highlights the saved sub indicator in the header.
    this.headerTexts[this.currentIndicator].setBackgroundColor(this.highColor);
    this.marketView = this.inflater.inflate(R.layout.stock_page_queue_view, null);
    this.bigExchangeView = this.inflater.inflate(R.layout.stock_page_bigexchange_view, null);
    this.bottomPanel2 = this.inflater.inflate(R.layout.stock_page_detail_view, null);
    this.moneyInflowView = this.inflater.inflate(R.layout.stock_page_money_inflow_view, null);
    this.dividedPriceView = this.inflater.inflate(R.layout.stock_page_divided_price_view, null);
    this.dailyChart = (KLineView)this.inflater.inflate(R.layout.stock_page_kline_view, null);
    this.klineWeekView = (KLineView)this.inflater.inflate(R.layout.stock_page_wkline_view, null);
    this.klineMonthView = (KLineView)this.inflater.inflate(R.layout.stock_page_mkline_view, null);
    this.fiveMinuteChart = (KLineView)this.inflater.inflate(R.layout.stock_page_kline05_view, null);
    this.fifteenMinuteChart = (KLineView)this.inflater.inflate(R.layout.stock_page_kline15_view, null);
    this.kline30MinView = (KLineView)this.inflater.inflate(R.layout.stock_page_kline60_view, null);
    this.kline30View = (KLineView)this.inflater.inflate(R.layout.stock_page_kline30_view, null);
    // All seven K-line views share one KlineTouchListener, which records the touched view in
    // onTouch.
    this.dailyChart.setOnTouchListener(this.klineTouchListener);
    this.klineWeekView.setOnTouchListener(this.klineTouchListener);
    this.klineMonthView.setOnTouchListener(this.klineTouchListener);
    this.fiveMinuteChart.setOnTouchListener(this.klineTouchListener);
    this.fifteenMinuteChart.setOnTouchListener(this.klineTouchListener);
    this.kline30MinView.setOnTouchListener(this.klineTouchListener);
    this.kline30View.setOnTouchListener(this.klineTouchListener);
    this.dailyChart.setLongClickable(true);
    this.klineWeekView.setLongClickable(true);
    this.klineMonthView.setLongClickable(true);
    this.fiveMinuteChart.setLongClickable(true);
    this.fifteenMinuteChart.setLongClickable(true);
    this.kline30MinView.setLongClickable(true);
    this.kline30View.setLongClickable(true);
    this.touchedKlineView = (TouchedViewKline)this.inflater.inflate(R.layout.stock_page_touched_view_kline, null);
    this.touchedKlineView.setVisibility(View.INVISIBLE);

    for (index = 0; index < this.infoLayoutIds.length; ++index)
    {
      this.tabViews[index] = this.inflater.inflate(this.infoLayouts[index], null);
    }

    for (index = 0; index < this.overviewIds.length; ++index)
    {
      this.detailViews[index] = this.inflater.inflate(this.overviewLayouts[index], null);
    }

    // Starting layers: intraday chart, then the floating overlay, then the crosshair view on top.
    // The K-line frame is stacked the same way with the daily chart, the indicator header and the
    // crosshair.
    this.contentFrame1.addView(this.minView);
    this.contentFrame1.addView(this.chartContainer2, this.layoutParams);
    this.contentFrame1.addView(this.touchedView);
    this.contentFrame2.addView(this.dailyChart, this.layoutParams);
    this.contentFrame2.addView(this.detailContainer, this.layoutParams);
    this.contentFrame2.addView(this.touchedKlineView);
    this.tabButtons[0].setBackgroundDrawable(this.resources.getDrawable(R.drawable.tab_stock_page_selected));
    this.tabButtons2[0].setBackgroundDrawable(this.resources.getDrawable(R.drawable.tab_stock_page_selected));
    this.indicatorButtons[0].setBackgroundDrawable(this.resources.getDrawable(R.drawable.tab_stock_page_selected));
    this.chartButtons[0].setBackgroundDrawable(this.resources.getDrawable(R.drawable.tab_stock_page_selected));
    
    this.tabButtons[0].setOnClickListener(new ExchangeTopTabListener(this, 0));
    this.tabButtons[1].setOnClickListener(new ExchangeTopTabListener(this, 1));
    this.tabButtons[2].setOnClickListener(new ExchangeTopTabListener(this, 2));
    this.tabButtons[3].setOnClickListener(new ExchangeTopTabListener(this, 3));
    this.tabButtons[4].setOnClickListener(new ExchangeTopTabListener(this, 4));
    this.tabButtons[5].setOnClickListener(new ExchangeTopTabListener(this, 5));
    this.tabButtons2[0].setOnClickListener(new ExchangeKlineTabListener(this, 0));
    this.tabButtons2[1].setOnClickListener(new ExchangeKlineTabListener(this, 1));
    this.tabButtons2[2].setOnClickListener(new ExchangeKlineTabListener(this, 2));
    this.tabButtons2[3].setOnClickListener(new ExchangeKlineTabListener(this, 3));
    this.tabButtons2[4].setOnClickListener(new ExchangeKlineTabListener(this, 4));
    this.tabButtons2[5].setOnClickListener(new ExchangeKlineTabListener(this, 5));
    this.tabButtons2[6].setOnClickListener(new ExchangeKlineTabListener(this, 6));

    for (index = 0; index < this.indicatorButtons.length; ++index)
    {
      this.indicatorButtons[index].setOnClickListener(new InfoItemClickListener(this, index));
    }

    for (index = 0; index < this.chartButtons.length; ++index)
    {
      this.chartButtons[index].setOnClickListener(new OverviewItemClickListener(this, index));
    }

    this.buyPriceViews[0] = (TextView)this.marketView.findViewById(R.id.buy1_price);
    this.buyPriceViews[1] = (TextView)this.marketView.findViewById(R.id.buy1_volume);
    this.buyPriceViews[2] = (TextView)this.marketView.findViewById(R.id.buy2_price);
    this.buyPriceViews[3] = (TextView)this.marketView.findViewById(R.id.buy2_volume);
    this.buyPriceViews[4] = (TextView)this.marketView.findViewById(R.id.buy3_price);
    this.buyPriceViews[5] = (TextView)this.marketView.findViewById(R.id.buy3_volume);
    this.buyPriceViews[6] = (TextView)this.marketView.findViewById(R.id.buy4_price);
    this.buyPriceViews[7] = (TextView)this.marketView.findViewById(R.id.buy4_volume);
    this.buyPriceViews[8] = (TextView)this.marketView.findViewById(R.id.buy5_price);
    this.buyPriceViews[9] = (TextView)this.marketView.findViewById(R.id.buy5_volume);
    this.leftCells[0] = (TextView)this.marketView.findViewById(R.id.sell1_price);
    this.leftCells[1] = (TextView)this.marketView.findViewById(R.id.sell1_volume);
    this.leftCells[2] = (TextView)this.marketView.findViewById(R.id.sell2_price);
    this.leftCells[3] = (TextView)this.marketView.findViewById(R.id.sell2_volume);
    this.leftCells[4] = (TextView)this.marketView.findViewById(R.id.sell3_price);
    this.leftCells[5] = (TextView)this.marketView.findViewById(R.id.sell3_volume);
    this.leftCells[6] = (TextView)this.marketView.findViewById(R.id.sell4_price);
    this.leftCells[7] = (TextView)this.marketView.findViewById(R.id.sell4_volume);
    this.leftCells[8] = (TextView)this.marketView.findViewById(R.id.sell5_price);
    this.leftCells[9] = (TextView)this.marketView.findViewById(R.id.sell5_volume);
    this.bottomCells[0] = (TextView)this.marketView.findViewById(R.id.sell_compare_rate);
    this.bottomCells[1] = (TextView)this.marketView.findViewById(R.id.sell_compare_volume);
    this.bottomCells[2] = (TextView)this.marketView.findViewById(R.id.inner_volume);
    this.bottomCells[3] = (TextView)this.marketView.findViewById(R.id.outer_volume);
    this.bottomCells[4] = (TextView)this.marketView.findViewById(R.id.last_price);
    this.barCells[0] = (TextView)this.marketView.findViewById(R.id.chart_buy1);
    this.barCells[1] = (TextView)this.marketView.findViewById(R.id.chart_buy2);
    this.barCells[2] = (TextView)this.marketView.findViewById(R.id.chart_buy3);
    this.barCells[3] = (TextView)this.marketView.findViewById(R.id.chart_buy4);
    this.barCells[4] = (TextView)this.marketView.findViewById(R.id.chart_buy5);
    this.barCells[5] = (TextView)this.marketView.findViewById(R.id.chart_sell1);
    this.barCells[6] = (TextView)this.marketView.findViewById(R.id.chart_sell2);
    this.barCells[7] = (TextView)this.marketView.findViewById(R.id.chart_sell3);
    this.barCells[8] = (TextView)this.marketView.findViewById(R.id.chart_sell4);
    this.barCells[9] = (TextView)this.marketView.findViewById(R.id.chart_sell5);
    // Both detail lists share the row layout, the keys and the ids; only their data lists differ.
    this.bigExchangeAdapter = new BuySellAdapter(this, this.bigExchangeData, R.layout.stock_page_detail_row, this.detailKeys, this.bigExchangeColors);
    ((ListView)this.bigExchangeView.findViewById(R.id.big_exchange_list)).setAdapter(this.bigExchangeAdapter);
    this.detailAdapter = new BuySellAdapter(this, this.detailData, R.layout.stock_page_detail_row,
            this.detailKeys, this.bigExchangeColors);
    ((ListView)this.bottomPanel2.findViewById(R.id.detail_list)).setAdapter(this.detailAdapter);
    this.dividedPriceAdapter = new VolumeRateAdapter(this, this.dividedPriceData, R.layout.stock_page_divided_price_row, columnKeys,dividedPriceColors);
    ((ListView)this.dividedPriceView.findViewById(R.id.divided_price_list)).setAdapter(this.dividedPriceAdapter);
    this.flowViews[0][0] = (TextView)this.moneyInflowView.findViewById(R.id.m11);
    this.flowViews[0][1] = (TextView)this.moneyInflowView.findViewById(R.id.m12);
    this.flowViews[0][2] = (TextView)this.moneyInflowView.findViewById(R.id.m13);
    this.flowViews[0][3] = (TextView)this.moneyInflowView.findViewById(R.id.m14);
    this.flowViews[0][4] = (TextView)this.moneyInflowView.findViewById(R.id.m15);
    this.flowViews[1][0] = (TextView)this.moneyInflowView.findViewById(R.id.m21);
    this.flowViews[1][1] = (TextView)this.moneyInflowView.findViewById(R.id.m22);
    this.flowViews[1][2] = (TextView)this.moneyInflowView.findViewById(R.id.m23);
    this.flowViews[1][3] = (TextView)this.moneyInflowView.findViewById(R.id.m24);
    this.flowViews[1][4] = (TextView)this.moneyInflowView.findViewById(R.id.m25);
    // Refresh settings from SYSTEM_SETTING. scheduleRefresh reads refreshInterval as seconds.
    this.autoRefresh = this.getSharedPreferences("SYSTEM_SETTING", Context.MODE_PRIVATE).getBoolean("auto_refresh", false);
    this.refreshInterval = this.getSharedPreferences("SYSTEM_SETTING", Context.MODE_PRIVATE).getInt("time_gap", 5);
    // Applies index-mode tab visibility for the starting stock; stockList must already be filled.
    this.updateIndexVisibility();
    this.homePageFlag = 1;
    this.wxApi = WXAPIFactory.createWXAPI(this, this.getResources().getString(R.string.weixin_app_id), false);
    this.getIntent().getExtras();
    this.tencent = SocialAuthStore.createTencentInstance(this.context);
    this.dataSource = new ContextHelper(this.context, this.context);
  }

	/**
	 * Builds managed dialogs by id. 206, 8007 and 207 call show() on themselves while being
	 * created.
	 */
	@Override
	public Dialog onCreateDialog(final int id) {
		switch (id) {
			case 208:
				Dialog progressDialog = DialogFactory.createGroupDialog(this, dbHelper);
				return progressDialog;
			case 206:
				Dialog dialog8 = new CustomDialog(context, R.layout.dialog_weibo_share);
				dialog8.show();
				SharedPreferences setting54 = getSharedPreferences("USER_SETTING", MODE_PRIVATE);
				setting54.getBoolean("sync_weibo_check", true);
				setting54.getBoolean("sync_weibo_tencent_check", true);
				TextView tv8 = (TextView) dialog8.findViewById(R.id.msg);
				StringBuffer sb8 = new StringBuffer();
				String kstr = "低于";
				if (dialogOpen)
					kstr = "高于";
				// dialogOpen true means an up guess, worded '看涨' and '高于'.
				String str = dialogOpen ? "看涨" : "看跌";
				sb8.append(str).append("【").append(stockName).append("】在");
				StringUtil.appendAll(sb8, guessDateLabels[guessDateIndex], "收盘时价格会", kstr, "当前价格");
				// Needs liveQuote, because the message quotes its last price.
				sb8.append(liveQuote.getLastPrice()).append("元");
				tv8.setText(new StringBuffer().append("您确定押注").append(guessBeanAmounts[guessBeanIndex]).append("金豆，").append(sb8).append("?").toString());
				// stockName2 holds the share text for the 8007 share handlers in onClick.
				stockName2 = new StringBuffer().append("我用@示例炒股助手 ").append(sb8).append("，亲，你怎么看？ http://www.stockapp.example/down/simu.html").toString();
				dialog8.findViewById(R.id.btn1).setOnClickListener(new WeiboShareConfirmListener(this));
				dialog8.findViewById(R.id.btn2).setOnClickListener(new SyncWeiboCancelListener(this));
				return dialog8;
			case 6001:
				View dialogView = LayoutInflater.from(this).inflate(R.layout.stock_page_technical_choice, null);
				// Marks the chosen main and sub indicators by matching each option's text to the
				// label, so option texts must equal the label strings exactly.
				String selectedIndicator = gridLabels[lastIndicator];
				for (int i = 0; i < colWidths.length; i++) {
					leftValues[i] = (TextView) dialogView.findViewById(colWidths[i]);
					if (selectedIndicator.equals(leftValues[i].getText().toString())) {
						leftValues[i].setTextColor(Color.parseColor("#FFCC00"));
						leftValues[i].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));// 加粗
					}
					leftValues[i].setOnClickListener(new MainIndicatorClickListener(this, i));
				}
				selectedIndicator = indicatorNames[currentIndicator];
				for (int i = 0; i < colOffsets.length; i++) {
					rightValues[i] = (TextView) dialogView.findViewById(colOffsets[i]);
					if (selectedIndicator.equals(rightValues[i].getText().toString())) {
						rightValues[i].setTextColor(Color.parseColor("#FFCC00"));
						rightValues[i].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));// 加粗
					}
					rightValues[i].setOnClickListener(new TechnicalIndicatorClickListener(this, i));
				}
				Button btn = (Button) dialogView.findViewById(R.id.setting);
				btn.setOnClickListener(new TechnicalSettingsListener(this));
				return new AlertDialog.Builder(this).setView(dialogView).setOnCancelListener(new TechnicalDialogCancelListener(this)).create();
			case 1007:
				loadingDialog = new ProgressDialog(StockPageWithExchangeActivity.this, R.style.StyledDialog);
				loadingDialog.setMessage("数据加载中......");
				loadingDialog.setIndeterminate(true);
				return loadingDialog;
			case 204:
				return showGuessDialog(true);
			case 205:
				return showGuessDialog(false);
			case 202:
				// The checked item is rightsAdjustment, so the option order has to stay 0 then 1.
				String[] stockStatusOptions = new String[] { "不复权", "前复权" };
				Dialog dialog = new AlertDialog.Builder(this).setTitle("复权设置")
						.setSingleChoiceItems(stockStatusOptions, rightsAdjustment, new RightsAdjustmentChoiceListener(this)).create();
				return dialog;
			case 8007:
				final Dialog share = new CustomDialog(context, R.layout.dialog_share_third_platform);
				share.show();
				for (int i = 0; i < shareButtonIds.length; i++) {
					LinearLayout img1 = (LinearLayout) share.findViewById(shareButtonIds[i]);
					img1.setOnClickListener(this);
				}
				Button b3 = (Button) share.findViewById(R.id.btn1);
				b3.setOnClickListener(new ShareDialogCloseListener(this));
				return share;
			case 207:
				final ConfirmDialog eDialog = new ConfirmDialog(context, ConfirmDialog.STYLE_DOUBLE);
				eDialog.show();
				eDialog.titleView.setText("交易成功");
				eDialog.messageView.setText("分享给好友，可以获得额外奖励，详情请参见帮助说明！");
				eDialog.positiveButton.setText("分享");
				eDialog.negativeButton.setText("取消");
				eDialog.positiveButton.setOnClickListener(new TradeShareListener(this));
				eDialog.negativeButton.setOnClickListener(new TradeCancelListener(this));
				return eDialog;
		}
		return super.onCreateDialog(id);
	}

	/**
	 * Reuses this page for a new stock. It clears the crosshair and the in-flight flags, reads the
	 * new symbol and source, rebuilds stockList and reloads. The default source here is '2', not
	 * 'e' as in onCreate.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		logMessage(" stock page ...on new intent.....");
		klineVisible = false;
		hideKline();
		setLoading(false);
		setDataReady(false);
		chartType = intent.getCharExtra("com.ngb.stock.source", '2');
		symbol = intent.getStringExtra("com.ngb.stock.symbol");
		stockName = intent.getStringExtra("com.ngb.stock.stockName");
		market = intent.getStringExtra("com.ngb.stock.stockType");
		chartData = (SearchType) intent.getSerializableExtra("com.ngb.stock.searchType");

		// 没有名称或类型时，按代码查询股票信息，列表中只放当前股票
		if (stockName == null || market == null || stockName.equals("") || market.equals("")) {
			Trade info = dbHelper.getStock(symbol);
			stockName = info.getAccount();
			market = info.getMarket();
			RankItem temp = new RankItem();
			temp.symbol = symbol;
			temp.name = info.getAccount();
			temp.type = info.getMarket();
			highLabel.setText(stockName);
			if (symbol != null) {
				if (symbol.length() == 8) {
					changeText.setText(symbol.substring(2));
				}
			}
			stockList.clear();
			stockList.add(temp);
			currentIndex = 0;
			firstIndex = 0;
			lastIndex = 0;
			refreshCurrentView();
			return;
		}
		highLabel.setText(stockName);
		if (symbol != null)
			if (symbol.length() == 8) changeText.setText(symbol.substring(2));
		stockList.clear();
		// -1 marks the stock as not found yet. If the symbol is missing from the saved list, it is
		// appended below.
		currentIndex = -1;
		SharedPreferences setting;
		String stocks = null;
		if (chartData == SearchType.LATEST_SEARCH)// 搜索那边来
		{
			setting = getSharedPreferences("SEARCH", MODE_PRIVATE);
			stocks = setting.getString("latest_search", null);
		} else if (chartData == SearchType.HOT_SEARCH) {
			setting = getSharedPreferences("SEARCH", MODE_PRIVATE);
			stocks = setting.getString("hot_search", null);
		} else if (chartData == SearchType.WIDGET_SEARCH) {
			setting = getSharedPreferences("WIDGET", MODE_PRIVATE);
			stocks = setting.getString("widget_stocks", null);
		}
		// Saved lists look like ",sym_name_type,sym_name_type". The first character is dropped and
		// each entry is split on '_'. An entry with fewer than three parts throws.
		if (stocks != null && stocks.length() > 1) {
			String[] stockArray = stocks.substring(1).split(",");
			for (int i = 0; i < stockArray.length; i++) {
				String[] stockInfo = stockArray[i].split("_");
				RankItem item = new RankItem();
				item.symbol = stockInfo[0];
				if (symbol.equals(stockInfo[0])) currentIndex = i;
				item.name = stockInfo[1];
				item.type = stockInfo[2];
				stockList.add(item);
			}
			lastIndex = stockArray.length - 1;
			firstIndex = 0;
		}
		// A symbol not in the list, or no saved list at all, adds the stock at the end and makes
		// the whole list browsable.
		if (currentIndex < 0 || currentIndex >= stockList.size()) {
			RankItem current = new RankItem();
			current.symbol = symbol;
			current.name = stockName;
			current.type = market;
			stockList.add(current);
			currentIndex = stockList.size() - 1;
			firstIndex = 0;
			lastIndex = currentIndex;
		}
		updateIndexVisibility();
		refreshCurrentView();
	}

	/**
	 * Starts refreshing. scheduleRefresh also reloads at once when the intraday tab is showing.
	 */
	@Override
	public void onResume() {
		super.onResume();
		scheduleRefresh();
		if (dataHelper.isShowing()) {
			dataHelper.dismiss();
		}
	}

	/**
	 * Copies up to maxSpacing bars ending just before baseSpacing from allItems into pendingItems,
	 * numbers them from 0, and hands them to the view for periodType with the bar step and the
	 * chosen indicators. For example, baseSpacing 300 and maxSpacing 115 turn bars 185-299 into
	 * items 0-114.
	 */
	public final synchronized void refreshKLineChart() {
		pendingItems.clear();
		KLineBar item;
		int i = baseSpacing - maxSpacing < 0 ? 0 : (baseSpacing - maxSpacing), j = 0;
		for (; i < baseSpacing; i++) {
			item = handleRecords(4, i, null);
			// pendingItems then holds only the bars copied so far.
			if (item == null) return;// 记录为空时不刷新图表
			item.index = j++;
			pendingItems.add(item);
		}
		// Only the daily view also gets exchangeData. The "60" period draws into kline30View and
		// "30" into kline30MinView, matching getMin60KLine and getMin30KLine.
		if ("dk".equals(periodType)) {
			dailyChart.setExchangeDatas(exchangeData);
			dailyChart.setBars(pendingItems);
			dailyChart.setBarStep(columnCount);
			String[] indicator = new String[] { indicatorNames[currentIndicator] };
			dailyChart.setSecondaryIndicator(indicator[0]);
			dailyChart.mainIndicator = gridLabels[lastIndicator];
			dailyChart.formatKey = stockList.get(currentIndex).type;
			dailyChart.postInvalidate();
		} else if ("wk".equals(periodType)) {
			klineWeekView.setBars(pendingItems);
			klineWeekView.setBarStep(columnCount);
			String[] indicator = new String[] { indicatorNames[currentIndicator] };
			klineWeekView.setSecondaryIndicator(indicator[0]);
			klineWeekView.mainIndicator = gridLabels[lastIndicator];
			klineWeekView.formatKey = stockList.get(currentIndex).type;
			klineWeekView.postInvalidate();
		} else if ("mk".equals(periodType)) {
			klineMonthView.setBars(pendingItems);
			klineMonthView.setBarStep(columnCount);
			String[] indicator = new String[] { indicatorNames[currentIndicator] };
			klineMonthView.setSecondaryIndicator(indicator[0]);
			klineMonthView.mainIndicator = gridLabels[lastIndicator];
			klineMonthView.formatKey = stockList.get(currentIndex).type;
			klineMonthView.postInvalidate();
		} else if ("05".equals(periodType)) {
			fiveMinuteChart.setBars(pendingItems);
			fiveMinuteChart.setBarStep(columnCount);
			String[] indicator = new String[] { indicatorNames[currentIndicator] };
			fiveMinuteChart.setSecondaryIndicator(indicator[0]);
			fiveMinuteChart.mainIndicator = gridLabels[lastIndicator];
			fiveMinuteChart.formatKey = stockList.get(currentIndex).type;
			fiveMinuteChart.postInvalidate();
		} else if ("15".equals(periodType)) {
			fifteenMinuteChart.setBars(pendingItems);
			fifteenMinuteChart.setBarStep(columnCount);
			String[] indicator = new String[] { indicatorNames[currentIndicator] };
			fifteenMinuteChart.setSecondaryIndicator(indicator[0]);
			fifteenMinuteChart.mainIndicator = gridLabels[lastIndicator];
			fifteenMinuteChart.formatKey = stockList.get(currentIndex).type;
			fifteenMinuteChart.postInvalidate();
		} else if ("60".equals(periodType)) {
			kline30View.setBars(pendingItems);
			kline30View.setBarStep(columnCount);
			String[] indicator = new String[] { indicatorNames[currentIndicator] };
			kline30View.setSecondaryIndicator(indicator[0]);
			kline30View.mainIndicator = gridLabels[lastIndicator];
			kline30View.formatKey = stockList.get(currentIndex).type;
			kline30View.postInvalidate();
		} else if ("30".equals(periodType)) {
			kline30MinView.setBars(pendingItems);
			kline30MinView.setBarStep(columnCount);
			String[] indicator = new String[] { indicatorNames[currentIndicator] };
			kline30MinView.setSecondaryIndicator(indicator[0]);
			kline30MinView.mainIndicator = gridLabels[lastIndicator];
			kline30MinView.formatKey = stockList.get(currentIndex).type;
			kline30MinView.postInvalidate();
		}
	}

	/**
	 * Fills the money flow table from chartSpec and draws a pie of the four flows into an
	 * off-screen bitmap, then shows that bitmap in an ImageView inside money_inflow_pie.
	 */
	public final void refreshMoneyInflowPie() {
		for (int i = 0; i < 2; i++) {
			for (int j = 1; j < 5; j++) {
				flowViews[i][j].setText(null);
			}
		}
		long maxNum = 100;
		List<Tag> items = new ArrayList<Tag>();
		if (chartSpec != null) {
			long temp1 = chartSpec.getMainInflow();
			long temp2 = chartSpec.getMainOutflow();
			long temp3 = chartSpec.getRetailInflow();
			long temp4 = chartSpec.getRetailOutflow();
			// When all four flows are zero, one grey slice of 100 out of 100 is shown. The table
			// then shows zeros with 0.00%, because maxNum stays 100.
			if (0 == temp1 && 0 == temp2 && 0 == temp3 && 0 == temp4) {
				items.add(new Tag(100, "主力流入", 0xFFCCCCCC));
			} else {
				// Percentages are taken of the four-way total: main in 300, main out 100, retail
				// in 50 and retail out 50, out of 500, give 60.00, 20.00, 10.00 and 10.00.
				maxNum = chartSpec.getMainInflow() + chartSpec.getMainOutflow() + chartSpec.getRetailInflow() + chartSpec.getRetailOutflow();
				items.add(new Tag(chartSpec.getMainInflow(), "主力流入", 0xFFFF6666));
				items.add(new Tag(chartSpec.getMainOutflow(), "主力流出", 0xFF009999));
				items.add(new Tag(chartSpec.getRetailInflow(), "散户流入", 0xFF663333));
				items.add(new Tag(chartSpec.getRetailOutflow(), "散户流出", 0xFF006666));
			}
			String percent1, percent2, percent3, percent4;
			percent1 = percent2 = percent3 = percent4 = "0.00";
			if (maxNum != 0) {
				percent1 = priceFormat.format(((double) temp1 / (double) maxNum) * 100);// 百分比
				percent2 = priceFormat.format(((double) temp2 / (double) maxNum) * 100);// 百分比
				percent3 = priceFormat.format(((double) temp3 / (double) maxNum) * 100);// 百分比
				percent4 = priceFormat.format(((double) temp4 / (double) maxNum) * 100);// 百分比
			}
			flowViews[0][0].setText("主力");
			// Amounts are divided by 10000 with integer division, e.g. 1234567 shows as 123.
			flowViews[0][1].setText(String.valueOf(temp1 / 10000));
			StringUtil.setLabelText(percent1, "%", flowViews[0][2]);
			flowViews[0][3].setText(String.valueOf(temp2 / 10000));
			StringUtil.setLabelText(percent2, "%", flowViews[0][4]);
			flowViews[1][0].setText("散户");
			flowViews[1][1].setText(String.valueOf(temp3 / 10000));
			StringUtil.setLabelText(percent3, "%", flowViews[1][2]);
			flowViews[1][3].setText(String.valueOf(temp4 / 10000));
			StringUtil.setLabelText(percent4, "%", flowViews[1][4]);
		} else {
			// With no data, one grey slice is shown, table cells 1-4 stay cleared, and the column
			// 0 labels keep their previous text.
			items.add(new Tag(100, "散户流出", 0xFFCCCCCC));
		}
		// make a pie view
		int width = Screen.getWidth();
		// Screen may not be initialised yet. The pie is a square half the screen wide, e.g.
		// 540×540 on a 1080-wide screen.
		if (width <= 0) {
			Screen.init(this);
			width = Screen.getWidth();
		}
		width = width / 2;
		Bitmap b = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
		View_PieChart pieview = new View_PieChart(this);
		pieview.setLayoutParams(new ViewGroup.LayoutParams(width, width));
		pieview.setLayout(width, width);
		pieview.clearBackground();
		pieview.setData(items, maxNum);
		pieview.invalidate();
		// Drawn once into the bitmap, so the image shows a fixed picture from this call.
		pieview.draw(new Canvas(b));
		// add pie view to base layout
		ImageView pie = new ImageView(this);
		pie.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		pie.setBackgroundColor(Color.TRANSPARENT);
		pie.setImageBitmap(b);
		LinearLayout layout1 = (LinearLayout) moneyInflowView.findViewById(R.id.money_inflow_pie);
		layout1.removeAllViews();
		layout1.addView(pie);
	}

	/**
	 * Turns a ranking page, an array of arrays whose first element is the symbol, into RankItems.
	 * Name and type come from the local database by matching side+code to the symbol. It marks the
	 * list complete when the page is shorter than maxVolume and advances the page counter. Symbols
	 * not found keep a null name and type.
	 */
	public final List<RankItem> parseStockList(JSONArray moreRecords) {
		List<RankItem> items = new ArrayList<RankItem>();
		StringBuffer ss = new StringBuffer();
		for (int m = 0; m < moreRecords.length(); m++) {
			JSONArray items1 = moreRecords.optJSONArray(m);
			String symbol = items1.optString(0);
			RankItem si = new RankItem();
			ss.append(",").append(symbol);
			si.symbol = symbol;
			items.add(si);
		}
		if (dbHelper != null && ss.length() > 1) {
			List<Trade> infos = dbHelper.getStocksByIds(ss.substring(1));
			for (int i = 0; i < items.size(); i++) {
				RankItem temp = items.get(i);
				for (int j = 0; j < infos.size(); j++) {
					Trade info = infos.get(j);
					if ((info.getSide() + info.getCode()).equals(temp.symbol)) {
						temp.name = info.getAccount();
						temp.type = info.getMarket();
						break;
					}
				}
			}
		}
		if (items.size() < maxVolume) allLoaded = true;
		columnCount2++;
		return items;
	}

    public StockPageWithExchangeActivity() {
        String[] overviewTags = new String[]{"overview","guessUd", "trade"};
    }
	
    /**
     * Handles HttpTask replies by request code. Text replies carry a prefix before '~': '0~' is
     * shown as a toast or used as data, '1~' leads to dialog 7001, and anything else to dialog
     * 9999 with the text after the first '~'. A null map means the request failed and only a toast
     * is shown. The base class handler runs last for every reply.
     */
    @Override
    public void onResponse(Map data, int requestCode) {
        Map<String, String> request = data;
        String errMsg;
        if (request == null) {
            errMsg = "网络异常，请稍后重试！";
            ToastUtil.showShort(this, errMsg);
        } else {
            if (requestCode == 400) {
                String content = request.get("content");
                if (content != null && !"".equals(content)) {
                    if (content.startsWith("0~")) {
                        errMsg = content.split("~")[1];
                        ToastUtil.showShort(this, errMsg);
                    }else {
                    	if (!content.startsWith("1~")) {
                    		errMsg = StringUtil.substringAfter(content, "~", 1);
                    		DialogMessage.message = errMsg;
                        	showDialog(9999);
                        }else{
                        	DialogMessage.message = StringUtil.substringAfter(content, "~", 1);
                        	showDialog(7001);
                        }
                    }
                }
            } else if (requestCode == 1001) {
                errMsg = request.get("content");

                if (errMsg != null && !"".equals(errMsg)) {
                    if (errMsg.startsWith("0~")) {
                        errMsg = errMsg.split("~")[1];
                        ToastUtil.showShort(this, errMsg);
                        // After a '0~' guess reply on the game tab, the guess page is reloaded if
                        // that is the panel showing.
                        if(currentTab==4){
                			if(overviewFragments[klineSubIndex]instanceof StockGuessPage){
                				loadSubPanel(klineSubIndex);
                			}
                        }
                    } else if (!errMsg.startsWith("1~")) {
                    	errMsg = StringUtil.substringAfter(errMsg, "~", 1);
                		DialogMessage.message = errMsg;
                    	showDialog(9999);
                    } else {
                    	DialogMessage.message = StringUtil.substringAfter(errMsg, "~", 1);
                    	showDialog(7001);
                    }
                }
            } else if (requestCode == 1003) {//滚动信息
                String entries = request.get("content");
                if (entries != null && !"".equals(entries)) {
                    try {
                        // Scroll info is a JSON object with error_code and scroll_info, an array
                        // of [title, url] pairs. Any failure resets klineVisible, so the next
                        // requestStockData asks again.
                        JSONObject result = new JSONObject(entries);
                        int errorCode = result.optInt("error_code");
                        if (errorCode == 0) {
                            this.dataList.clear();
                            JSONArray scrollInfo = result.optJSONArray("scroll_info");
                            if (scrollInfo.length() > 0) {
                                for (int i = 0; i < scrollInfo.length(); ++i) {
                                    JSONArray item = scrollInfo.optJSONArray(i);
                                    String title = item.optString(0);
                                    String url = item.optString(1);
                                    Map<String, String> hashMap2 = new HashMap<String, String>();
                                    hashMap2.put("title", title);
                                    hashMap2.put("url", url);
                                    this.dataList.add(hashMap2);
                                }
                            }
                        }else {
                        	this.klineVisible = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        this.klineVisible = false;
                    }
                } else {
                    this.klineVisible = false;
                }

                final LayoutInflater inflater = this.getLayoutInflater();
                String itemCount = "" + this.dataList.size();
                // The flipper is rebuilt from dataList each time. An empty list leaves it with no
                // children.
                this.adFlipper.removeAllViews();
                if (this.dataList.size() > 0){
                    //滚动内容
                    for(int i = 0; i < this.dataList.size(); ++i) {//设置广告文字
                        TextView item1 = (TextView)inflater.inflate(R.layout.adv_scroll_tv_minview, null);
                        item1.setText(this.dataList.get(i).get("title"));
                        String url1 = this.dataList.get(i).get("url");
                        String tex = item1.getText().toString();
                        item1.setOnClickListener(new HelpUrlListener(this, url1));
                        this.adFlipper.addView(item1);
                    }
                    
                }
                this.adFlipper.postInvalidate();

                // Lays out the overlay spacers at 10 and 4 of 15 rows, as layoutPriceRows does but
                // without the 5dp padding. It also narrows the full-screen label to a seventh of
                // the content width, then shows the floating layer.
                double hentHgt = contentFrame1.getMeasuredHeight();
                rowHeight2 =  (float) (hentHgt* 1/15);
                int lft = this.contentLayout.getMeasuredWidth();
                titleView.setWidth(lft/7);//标题
                
                Screen.getHeight();
        	    hiddenUpText.setHeight(Math.round(rowHeight2 * (float)10.0));
                hiddenUpText.invalidate();
        		amountLabel.setHeight(Math.round(rowHeight2 * (float)4.0));
                amountLabel.invalidate();

                findViewById(R.id.float_layouts).setVisibility(View.VISIBLE);
            } else if (requestCode != 407) {
                // Ranking page: parse it, append it, and move to the first new stock if there is
                // one. The 8004 loading dialog opened in onClick is closed either way.
                if (requestCode == 1004) {
                    errMsg = request.get("content");

                    int error_code;
                    String error_message;
                    List<RankItem> rankInfos = new ArrayList<RankItem>();
                    if (errMsg != null && !"".equals(errMsg)) {
                        try {
                            JSONObject e = new JSONObject(errMsg);
                            error_code = e.optInt("error_code");
                            error_message = e.optString("error");
                            if (error_code == 0) {
                                rankInfos = this.parseStockList(e.optJSONArray("data"));
                            } else if(error_code==1){
                            	allLoaded = true;
                            	DialogMessage.message = error_message;
                            	showDialog(7001);
                            }else{
                            	allLoaded = true;
                            	DialogMessage.message = error_message;
                            	showDialog(9999);
                            }
                        } catch (JSONException ex) {
                        	allLoaded = true;
                            ex.printStackTrace();
                        }
                    } else {
                    	allLoaded = true;
                    }
                    stockList.addAll(rankInfos);
                    // currentIndex is pre-incremented only when a next item exists, so an empty
                    // page leaves the index and the stock as they were.
                    if (currentIndex + 1 < stockList.size()) {
                    //获取目标股票
                    RankItem info = stockList.get(++currentIndex);
                    symbol = info.symbol;
                    stockName = info.name;
                    market = info.type;
                	updateTitleView();
            		updateIndexVisibility();
                	refreshCurrentView();
                    }
        			removeDialog(8004);
                }
            } else {//查询股票是否可以出售
                // Sell check. A reply of '0~' followed by a count above 0 opens SellActivity. A
                // zero count or an empty holding explains in dialog 9999 why selling is not
                // possible.
                String value = request.get("content");
                if (value != null && value.startsWith("0~")) {
                    String holding = StringUtil.substringAfter(value, "~", 1);
                    String message1;
                    if (holding != null && holding.trim().length() > 0) {
                        // Only the part before the first '_' is the sellable count, e.g.
                        // "0~300_..." gives 300.
                        int count = Integer.valueOf(Integer.parseInt(holding.split("_")[0]));
                        if (count > 0) {
                            Intent intent = new Intent(this.context, SellActivity.class);
                            intent.putExtra("symbol", symbol);
                            intent.putExtra("stockName", stockName);
                            intent.putExtra("source", 2);
                            startActivity(intent);
                        } else {
                            message1 = "您所持有的该股票暂时不能卖出，比如：当日买入当日不能卖出！";
                            DialogMessage.message = message1;
                            showDialog(9999);
                        }
                    } else {
                        message1 = "您未持有该股票！";
                        DialogMessage.message = message1;
                        showDialog(9999);
                    }
                } else if (value == null || !value.startsWith("1~")) {
                    errMsg = StringUtil.substringAfter(value, "~", 1);
                    DialogMessage.message = errMsg;
                    showDialog(9999);
                } else {
                	DialogMessage.message = StringUtil.substringAfter(value, "~", 1);
                	showDialog(7001);
                }
            }
        }

        // The base handler always runs, after the codes handled here.
        super.onResponse(request, requestCode);
    }
	
	 /**更新实时数据*/
	public final void updateMinData()
	{
		// Extends the intraday chart with the latest quote without fetching it again. The newest
		// point is replaced, or a new point is opened when the trading minute has moved on, then
		// the price and volume ranges are recomputed and the view redrawn. This runs only while
		// the chart holds data for the same symbol.
		synchronized (this)
		{
			String _volume = liveQuote.getVolume();
			String p = liveQuote.getLastPrice();
			// _low starts at the previous close and _high at the last price, or at the previous
			// close when the last price is 0. They are put in order below.
			float _low = Float.parseFloat(liveQuote.getPreClose());
			float _high = Float.parseFloat(p);
			if (_high==0)
			{
				_high = Float.parseFloat(liveQuote.getPreClose());
			}
			long _totalVolume = Long.parseLong(_volume);
		 	String _stockSymbol = liveQuote.getSymbol();
			MinuteChart _minData = minView.getChartData();
			if (_minData != null && _stockSymbol.equals(_minData.getCode()))
			{
				List<Level> _deque = _minData.getPoints();
				int _last_deque_part = _deque.get(_deque.size() - 1).count;
				// Trading index of the quote time on the sh session calendar, compared with the
				// last point's count.
				int _part = TradingHours.toTradingIndex(liveQuote.getTime(), "sh");
				Level _minPoint = new Level();
				_minPoint.price = _high;
				// Point volume is the day's total minus the total counted at the chart's base. For
				// example, 1,500,000 now against a base of 1,480,000 gives 20,000.
				long _maxVolume = _totalVolume - _minData.getTotalVolume();
				_minPoint.size = (int)_maxVolume;
				if (_part == _last_deque_part)// cover the last point
				{
					_minPoint.count = _deque.size() - 1;
					_deque.remove(_deque.size() - 1);
					_deque.add(_minPoint);
				}
				else if (_part > _last_deque_part)
				{
					// When a later slot has started, the current slot is closed with this update
					// and a zero-volume point is opened after it. The base total then moves to the
					// current volume, so the new slot's volume starts from 0.
					_minPoint.count = _deque.size() - 1;
					_deque.remove(_deque.size() - 1);
					_deque.add(_minPoint);
					_minPoint = new Level();
					_minPoint.price = _high;
					_minPoint.count = _deque.size();
					_minPoint.size = 0;
					_deque.add(_minPoint);
					_minData.setTotalVolume(_totalVolume);
				}
				//_low、_high 排序为最低价、最高价
				if (_low > _high) {
					float _tmp = _low;
					_low = _high;
					_high = _tmp;
				} else if (!(_low < _high)) {
					_low = _high;
				}
				// Widens the range to cover every point and finds the largest point volume for the
				// volume axis.
				for(Level _point : _deque) {
					float _num = _point.price;
					int _pointVolume = _point.size;
					if(_num > _high) {
						_high = _num;
					}
					if(_num < _low) {
						_low = _num;
					}
					if(_pointVolume > _maxVolume) { _maxVolume = _pointVolume; }
				}	
				// Both axes span slots 0 to 242.
				_minData.priceRange.first = 0;
				_minData.priceRange.second = 242;
				// A flat range is widened by 10% each way, e.g. 10.00 gives 9.00 to 11.00, so the
				// scale is never zero-height.
				if (_low==_high)
				{
					_minData.priceRange.high = _high*1.1;
					_minData.priceRange.low = _low*0.9;
				}
				else
				{
					_minData.priceRange.high = _high;
					_minData.priceRange.low = _low;
				}
				_minData.priceRange = AxisRange.centeredOn(_minData.priceRange, _minData.getPrevClose());
				_minData.volumeRange.low = 0;
				_minData.volumeRange.high=_maxVolume;
				_minData.volumeRange.first = 0;
				_minData.volumeRange.second = 242;
				minView.setChartData(_minData);
				minView.postInvalidate();
				// Also sends the scroll-info request if it has not been sent yet.
				requestStockData();
			}
		}
	}
	
	/**更新indexMode和Menu的可见性*/
	public final void updateIndexVisibility(){
		// Index stocks (type zs) show only the intraday tab: tabs 1-5 are hidden and the intraday
		// views are put back. Leaving index mode shows the tabs again but keeps the current top
		// tab. The indexMode check makes each change happen only on a transition.
		if("zs".equals(stockList.get(currentIndex).type)){
			if(!indexMode){
				for(int i=1;i<6;i++){
					tabButtons[i].setVisibility(View.INVISIBLE);
				}
				MinView view = minView;
				if(view!=null){
					showPage(0, new View[]{view,chartContainer2,touchedView});
				}
				indexMode = true;
			}
		}else{
			if(indexMode){
				for(int i=1;i<6;i++){
					tabButtons[i].setVisibility(View.VISIBLE);
				}
				indexMode = false;
			}
		}
	}

    /**更新投资分价*/
    public static void updateVolumeList(StockPageWithExchangeActivity activity, double d1){
    	// Builds the price-volume rows from detailItems. Each Candle's open is the price, and its
    	// start and end are the buy volume and the other volume. d1 is the day's total volume, and
    	// rates are percentages of it. lastX is reset and then raised to the largest rate, so the
    	// bars scale to the top row.
    	activity.dividedPriceData.clear();
    	activity.lastX = 0;
    	if(activity.detailItems!=null){
        	for(int i = 0; i < activity.detailItems.size(); ++i) {
        		Candle item = activity.detailItems.get(i);
        		Map<String, String> hashMap2 = new HashMap<String, String>();
        		hashMap2.put("price", priceFormat.format(item.getOpen()));
        		hashMap2.put("volumn", String.valueOf(item.getStart()+item.getEnd()));
        		long buyVolume = item.getStart();
        		long totalVolume = item.getEnd() + buyVolume;
        		String buyRate;
        		if(totalVolume!=0){
        			// Buy share: 300 out of 300+200 gives 60.00%. No volume gives 0.00.
        			buyRate = priceFormat.format((double)buyVolume/(double)totalVolume*100);//买入占比
        		}else{
        			buyRate = "0.00";
        		}
        		hashMap2.put("buyRate", buyRate+"%");
        		// Share of day volume: 500 out of 20000 gives 2.50%.
        		String dividedPriceRate = priceFormat.format((double)totalVolume/d1*100);
        		final float f =Float.parseFloat(dividedPriceRate);
        		if(f>activity.lastX){
        			activity.lastX = f;
        		}
        		hashMap2.put("volumnRate", dividedPriceRate+"%");//总成比例
        		activity.dividedPriceData.add(hashMap2);
            }
    	}
		activity.dividedPriceAdapter.notifyDataSetChanged();
    }

	/**
	 * Timer task that posts ExchangeRefreshRunnable to the UI Handler each period.
	 */
	public class RefreshTask extends TimerTask {
		public Runnable refreshRunnable = new ExchangeRefreshRunnable(StockPageWithExchangeActivity.this);

		@Override
		public void run() {
			StockPageWithExchangeActivity.getUiHandler(StockPageWithExchangeActivity.this).post(refreshRunnable);
		}
	}

	/**
	 * Replaces contentFrame1's children with the given views, all MATCH_PARENT and in the given
	 * order, so later views draw on top. It moves the top tab highlight from autoRefreshMode to i
	 * before storing i.
	 */
	public final void showPage(int i, View[] tabViews){
		contentFrame1.removeAllViews();
		for(int j=0;j<tabViews.length;j++){
			ViewGroup.LayoutParams layoutPar = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			contentFrame1.addView(tabViews[j], layoutPar);
		}
		tabButtons[autoRefreshMode].setBackgroundDrawable(resources.getDrawable(R.drawable.tab_stock_page_unselected));
		tabButtons[i].setBackgroundDrawable(resources.getDrawable(R.drawable.tab_stock_page_selected));
		autoRefreshMode=i;
	}

	public final void logMessage(String msg) {
		Log.d("StockPageWithExchangeActivity", msg);
	}

	/**
	 * Quote-in-flight flag, synchronized together with isLoading and requestQuote.
	 */
	public final synchronized void setLoading(boolean b) {
		loading = b;
	}

	/**
	 * Order-book-in-flight flag, synchronized together with isDataReady and requestQueueData.
	 */
	public final synchronized void setDataReady(boolean b) {
		dataReady = b;
	}

	/**
	 * Starts a quote fetch unless one is already running. desc is null for full loads and "auto"
	 * from the timer, which lets the reply extend the intraday chart. The task's onPreExecute,
	 * which runs inside execute, sets the loading flag, so the next call is already blocked.
	 */
	public final synchronized void requestQuote(String desc) {
		if(!isLoading()){
			new StockDataLoadTask("qt", symbol).execute(desc);
		}else{
			logMessage("qt行情尚未返回，本次更新取消");
		}
	}

	public final synchronized void incrementRefreshCount() {
		refreshCount++;
	}

	/**
	 * Reloads at once when the intraday tab shows in display mode 1, then schedules a new
	 * RefreshTask every refreshInterval seconds, starting one interval from now; 5 gives 5000 ms.
	 * Each call makes a new task, so stopRefreshTimer has to cancel the old one first, as onPause
	 * does.
	 */
	public final synchronized void scheduleRefresh(){
			if(displayMode == 1 && (autoRefreshMode == 0)){
				refreshCurrentView();
			}
			refreshTask = new RefreshTask();
			refreshTimer.schedule(refreshTask, 1000*refreshInterval, 1000*refreshInterval);
	}

	/**
	 * Hides the K-line crosshair overlay if it is showing.
	 */
	public final void hideKline(){
		if(touchedKlineView.getVisibility() == View.VISIBLE){
			touchedKlineView.setVisibility(View.INVISIBLE);
		}
	}

	// Largest parameter of the selected sub and main indicators, at least 20.
	public final int computeMaxHeight() {
		// TechnicalParams may return null for an indicator; a null array adds nothing to the
		// maximum.
		int[] subWidths = TechnicalParams.getIntArray(this, indicatorNames[currentIndicator]);
		int[] mainWidths = TechnicalParams.getIntArray(this, gridLabels[lastIndicator]);
		int maxHeight = 20;
		if(subWidths!=null){
			for(int i=0; i<subWidths.length; i++){
				maxHeight = Math.max(maxHeight, subWidths[i]);
			}
		}
		if(mainWidths!=null){
			for(int i=0; i<mainWidths.length; i++){
				maxHeight = Math.max(maxHeight, mainWidths[i]);
			}
		}
		return maxHeight;
	}

	public final synchronized boolean isLoading() {
		return loading;
	}

	public final synchronized boolean isDataReady() {
		return dataReady;
	}

	/**
	 * args are the period bytes. StockDataLoader turns them into the period string it compares
	 * with its period names.
	 */
	public final synchronized void downloadQuotes(Byte[] args) {
		new StockDataLoader().execute(args);
	}

	// 1: clear, 2: append and keep sorted without duplicates, 3: remove at index, 4: get at index.
	public final synchronized KLineBar handleRecords(int i,int index,List<KLineBar> items){
		// Synchronized, so merges from the loader and reads from the chart don't interleave on
		// this activity.
		KLineBar kItem = null;
		switch(i){
		case 1: {
			allItems.clear();
			break;
		}
		case 2: {
			allItems.addAll(items);
			// TreeSet sorts by KLineBar's ordering and drops bars that compare equal. Old bars
			// come first in allItems, so an old bar is kept over a new duplicate.
			TreeSet<KLineBar> set = new TreeSet<KLineBar>(allItems);
			allItems.clear();
			allItems.addAll(set);
			break;
		}
		case 3: {
			// Out-of-range indices are ignored. Case 4 then returns null, which refreshKLineChart
			// treats as the end of data.
			if(index<allItems.size()){
				allItems.remove(index);
			}
			break;
		}
		case 4: {
			if(index<allItems.size()){
				kItem = allItems.get(index);
			}
			break;
		}
		}
		return kItem;
	}

	/**
	 * Clears all bars and paging state before a new K-line load. A given view also loses its bars
	 * and indicators. refreshCurrentView passes null, so the views keep drawing their old bars
	 * until new data arrives.
	 */
	public final void resetKLine(KLineView klineView) {
		handleRecords(1, -1, null);
		baseSpacing=0;
		endDate = null;
		isFavorite = false;
		if(klineView!=null){
			klineView.setSecondaryIndicator((String) null);
			klineView.mainIndicator = null;
			klineView.setBars(null);
		}
	}

	/**
	 * Stops the refresh task, so no timer refresh runs while the page is hidden.
	 */
	@Override
	public void onPause() {
		stopRefreshTimer();
		super.onPause();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Saves both indicator choices, destroys the WebView in information panel 3 if its layout has
	 * one, and cancels the Timer. A cancelled Timer cannot schedule again.
	 */
	@Override
	public void onDestroy() {
		SharedPreferences settings = getSharedPreferences("USER_HOBBY", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("technical_selected", currentIndicator);
		editor.putInt("technical_selected_main", lastIndicator);
		editor.commit();
		View webView = (tabViews[3]);
		if(webView!=null){
		    WebView wv = (WebView)webView.findViewById(R.id.webview);
			if(wv!=null){
			    wv.destroy();
			}
		}
		refreshTimer.cancel();
		super.onDestroy();
	}

	public static String[] getTabNames(StockPageWithExchangeActivity activity) {
		return activity.tabLabels;
	}

	public static void callUpdateMinData(StockPageWithExchangeActivity activity) {
		activity.updateMinData();
	}

	public static String[] getSubTechNames(StockPageWithExchangeActivity activity) {
		return activity.indicatorNames;
	}

	public static void callDecrementRefreshCount(StockPageWithExchangeActivity activity) {
		activity.decrementRefreshCount();
	}

	public static TextView[] getHeaderTexts(StockPageWithExchangeActivity activity) {
		return activity.headerTexts;
	}

	public static Button getLeftButton(StockPageWithExchangeActivity activity) {
		return activity.leftButton;
	}

	public static int getSubTechIndex(StockPageWithExchangeActivity activity) {
		return activity.currentIndicator;
	}

	public static int getRefreshCount(StockPageWithExchangeActivity activity) {
		return activity.refreshCount;
	}

	public static int getChartIndex(StockPageWithExchangeActivity activity) {
		return activity.chartIndex;
	}

	public static void callIncrementRefreshCount(StockPageWithExchangeActivity activity) {
		activity.incrementRefreshCount();
	}

	public static int getLastFocus(StockPageWithExchangeActivity activity) {
		return activity.lastFocus;
	}

	public static void callRefreshKLineChart(StockPageWithExchangeActivity activity) {
		activity.refreshKLineChart();
	}

	/**
	 * Returns the K-line fully-loaded flag, isFavorite.
	 */
	public static boolean isKlineLoaded(StockPageWithExchangeActivity activity) {
		return activity.isFavorite;
	}

	public static MinView getMinView(StockPageWithExchangeActivity activity) {
		return activity.minView;
	}

	public static String getPeriodType(StockPageWithExchangeActivity activity) {
		return activity.periodType;
	}

	public static View getChartContainer(StockPageWithExchangeActivity activity) {
		return activity.chartContainer2;
	}

	public static TouchedView getMinTouchView(StockPageWithExchangeActivity activity) {
		return activity.touchedView;
	}

	public static LinearLayout getMinPanel(StockPageWithExchangeActivity activity) {
		return activity.contentLayout;
	}

	public static View getMarketView(StockPageWithExchangeActivity activity) {
		return activity.marketView;
	}

	public static View getVolumeView(StockPageWithExchangeActivity activity) {
		return activity.dividedPriceView;
	}

	public static View getPriceView(StockPageWithExchangeActivity activity) {
		return activity.bottomPanel2;
	}

	public static View getDetailView(StockPageWithExchangeActivity activity) {
		return activity.bigExchangeView;
	}

	public static View getFundView(StockPageWithExchangeActivity activity) {
		return activity.moneyInflowView;
	}

	public static void callHideKline(StockPageWithExchangeActivity activity) {
		activity.hideKline();
	}

	public static KLineView getDailyChart(StockPageWithExchangeActivity activity) {
		return activity.dailyChart;
	}

	public static View getKlineView(StockPageWithExchangeActivity activity) {
		return activity.detailContainer;
	}

	public static TouchedViewKline getKlineTouchView(StockPageWithExchangeActivity activity) {
		return activity.touchedKlineView;
	}

	public static LinearLayout getTopPanel(StockPageWithExchangeActivity activity) {
		return activity.chartContainer;
	}

	public static KLineView getWeekKLine(StockPageWithExchangeActivity activity) {
		return activity.klineWeekView;
	}

	public static KLineView getMonthKLine(StockPageWithExchangeActivity activity) {
		return activity.klineMonthView;
	}

	public static KLineView getMin5KLine(StockPageWithExchangeActivity activity) {
		return activity.fiveMinuteChart;
	}

	public static KLineView getMin15KLine(StockPageWithExchangeActivity activity) {
		return activity.fifteenMinuteChart;
	}

	public static KLineView getMin60KLine(StockPageWithExchangeActivity activity) {
		return activity.kline30View;
	}

	/**
	 * Sets the bar step columnCount; onScroll uses it to zoom.
	 */
	public static int setDialogIndex(StockPageWithExchangeActivity activity, int time) {
		activity.columnCount = time;
		return time;
	}

	/**
	 * Forwards to handleRecords: index picks the operation and avoidLogos is the position.
	 */
	public static KLineBar selectRecord(StockPageWithExchangeActivity activity, int index, int avoidLogos, List items) {
		return activity.handleRecords(index, avoidLogos, items);
	}

	public static Depth setChartSpec(StockPageWithExchangeActivity activity, Depth chartSpec) {
		activity.chartSpec = chartSpec;
		return chartSpec;
	}

	public static QuoteData setChartConfig(StockPageWithExchangeActivity activity, QuoteData chartConfig) {
		activity.chartConfig = chartConfig;
		return chartConfig;
	}

	public static String setEndDate(StockPageWithExchangeActivity activity, String endDate) {
		activity.endDate = endDate;
		return endDate;
	}

	public static List setQuoteItems(StockPageWithExchangeActivity activity, List quoteItems) {
		activity.quoteItems = quoteItems;
		return quoteItems;
	}

	public static short setDisplayMode(StockPageWithExchangeActivity activity, short displayMode) {
		activity.displayMode = displayMode;
		return displayMode;
	}

	public static void switchPage(StockPageWithExchangeActivity activity, int index, View[] items) {
		activity.showPage(index, items);
	}

	public static void clearKLine(StockPageWithExchangeActivity activity, KLineView klineView) {
		activity.resetKLine(klineView);
	}

	public static void downloadData(StockPageWithExchangeActivity activity, Byte[] args) {
		activity.downloadQuotes(args);
	}

	/**
	 * Returns hasLoaded.
	 */
	public static boolean isLinked(StockPageWithExchangeActivity activity) {
		return activity.hasLoaded;
	}

	public static boolean setWaitingFlag(StockPageWithExchangeActivity activity, boolean b) {
		activity.waiting = b;
		return b;
	}

	public static String[] setSubTechNames(StockPageWithExchangeActivity activity, String[] switchMethods) {
		activity.indicatorNames = switchMethods;
		return switchMethods;
	}

	public static KLineView getMin30KLine(StockPageWithExchangeActivity activity) {
		return activity.kline30MinView;
	}

	public static Button getRightButton(StockPageWithExchangeActivity activity) {
		return activity.rightButton;
	}

	public static String setPeriodType(StockPageWithExchangeActivity activity, String periodType) {
		activity.periodType = periodType;
		return periodType;
	}

	public static List setDetailItems(StockPageWithExchangeActivity activity, List detailItems) {
		activity.detailItems = detailItems;
		return detailItems;
	}

	public static void callLoadPanel(StockPageWithExchangeActivity activity, int position) {
		activity.loadPanel(position);
	}

	public static boolean setLinkedFlag(StockPageWithExchangeActivity activity, boolean b) {
		activity.hasLoaded = b;
		return b;
	}

	public static Button[] getIndicatorButtons(StockPageWithExchangeActivity activity) {
		return activity.indicatorButtons;
	}

	public static List setTechItems(StockPageWithExchangeActivity activity, List techItems) {
		activity.techItems = techItems;
		return techItems;
	}

	public static void callLoadSubPanel(StockPageWithExchangeActivity activity, int type) {
		activity.loadSubPanel(type);
	}

	public static boolean isWaitingFlag(StockPageWithExchangeActivity activity) {
		return activity.waiting;
	}

	public static boolean setDialogOpen(StockPageWithExchangeActivity activity, boolean b) {
		activity.dialogOpen = b;
		return b;
	}

	public static Button[] getSortButtons(StockPageWithExchangeActivity activity) {
		return activity.chartButtons;
	}

	public static int setSubTechIndex(StockPageWithExchangeActivity activity, int index) {
		activity.currentIndicator = index;
		return index;
	}

	public static String getEndDate(StockPageWithExchangeActivity activity) {
		return activity.endDate;
	}

	public static void invokeSetQuoteReady(StockPageWithExchangeActivity activity, boolean b) {
		activity.setLoading(b);
	}

	public static ViewFlipper getViewFlipper(StockPageWithExchangeActivity activity) {
		return activity.adFlipper;
	}

	public static int setPriceIndex(StockPageWithExchangeActivity activity, int i) {
		activity.guessDateIndex = i;
		return i;
	}

	public static void invokeSetDataReady(StockPageWithExchangeActivity activity, boolean b) {
		activity.setDataReady(b);
	}

	/**
	 * Returns the auto_refresh setting.
	 */
	public static boolean isLoaded(StockPageWithExchangeActivity activity) {
		return activity.autoRefresh;
	}

	public static short getDisplayMode(StockPageWithExchangeActivity activity) {
		return activity.displayMode;
	}

	public static int setVolumeIndex(StockPageWithExchangeActivity activity, int index) {
		activity.guessBeanIndex = index;
		return index;
	}

	public static boolean setKlineLoaded(StockPageWithExchangeActivity activity, boolean b) {
		activity.isFavorite = b;
		return b;
	}

	public static int getPriceIndex(StockPageWithExchangeActivity activity) {
		return activity.guessDateIndex;
	}

	public static int setMainTechIndex(StockPageWithExchangeActivity activity, int index) {
		activity.lastIndicator = index;
		return index;
	}

	public static Handler getUiHandler(StockPageWithExchangeActivity activity) {
		return activity.uiHandler;
	}

	public static int getVolumeIndex(StockPageWithExchangeActivity activity) {
		return activity.guessBeanIndex;
	}

	public static Timer getRefreshTimer(StockPageWithExchangeActivity activity) {
		return activity.refreshTimer;
	}

	public static int getDialogIndex(StockPageWithExchangeActivity activity) {
		return activity.columnCount;
	}

	public static String[] getMainTechLabels(StockPageWithExchangeActivity activity) {
		return activity.gridLabels;
	}

	public static IUiListener getQzoneListener(StockPageWithExchangeActivity activity) {
		return activity.qzoneListener;
	}

	public static int getMainTechIndex(StockPageWithExchangeActivity activity) {
		return activity.lastIndicator;
	}

	public static String getQuoteSource(StockPageWithExchangeActivity activity) {
		return activity.symbol;
	}

	public static String[] getSubTechLabels(StockPageWithExchangeActivity activity) {
		return activity.sellLabels;
	}

	public static void callRequestQueueData(StockPageWithExchangeActivity activity) {
		activity.requestQueueData();
	}

	public static int[] getMainTechColors(StockPageWithExchangeActivity activity) {
		return activity.indicatorButtonIds;
	}

	public static String[] getPeriodNames(StockPageWithExchangeActivity activity) {
		return activity.periodLabels;
	}

	public static int[] getColorArray(StockPageWithExchangeActivity activity) {
		return activity.bigExchangeColors;
	}

	/**
	 * Returns rowHeight.
	 */
	public static float getTouchDeltaX(StockPageWithExchangeActivity activity) {
		return activity.rowHeight;
	}

	/**
	 * Returns lastClose, the previous close used for price coloring.
	 */
	public static float getScaleFactor(StockPageWithExchangeActivity activity) {
		return activity.lastClose;
	}

	/**
	 * Returns the K-line page tab button.
	 */
	public static Button getRefreshButton(StockPageWithExchangeActivity activity) {
		return activity.klineButton;
	}

	public static int[] getWidthArray(StockPageWithExchangeActivity activity) {
		return activity.dividedPriceColors;
	}

	public static LinearLayout getMidPanel(StockPageWithExchangeActivity activity) {
		return activity.bottomLayout;
	}

	public static float getLastX(StockPageWithExchangeActivity activity) {
		return activity.lastX;
	}

	public static void callRefreshCurrentView(StockPageWithExchangeActivity activity) {
		activity.refreshCurrentView();
	}

	public static void callRequestStockData(StockPageWithExchangeActivity activity) {
		activity.requestStockData();
	}

	public static String[] getMainTechNames(StockPageWithExchangeActivity activity) {
		return activity.infoTitles;
	}

	public static LinearLayout getBottomPanel(StockPageWithExchangeActivity activity) {
		return activity.bottomPanel;
	}

	/**
	 * Returns the intraday page tab button.
	 */
	public static Button getShareButton(StockPageWithExchangeActivity activity) {
		return activity.buyButton;
	}

	public static FrameLayout getKlineContainer(StockPageWithExchangeActivity activity) {
		return activity.chartFrame;
	}

	public static View[] getPageViews(StockPageWithExchangeActivity activity) {
		return activity.tabViews;
	}

	public static void callRefreshMoneyInflowPie(StockPageWithExchangeActivity activity) {
		activity.refreshMoneyInflowPie();
	}

	public static String[] getDayNames(StockPageWithExchangeActivity activity) {
		return activity.dayNames;
	}

	public static LinearLayout getFooterPanel(StockPageWithExchangeActivity activity) {
		return activity.detailLayout;
	}

	public static FrameLayout getDetailContainer(StockPageWithExchangeActivity activity) {
		return activity.contentFrame4;
	}

	public static int getTabIndex(StockPageWithExchangeActivity activity) {
		return activity.currentIndex;
	}

	public static View[] getDetailViews(StockPageWithExchangeActivity activity) {
		return activity.detailViews;
	}

	public static List getRealtimeItems(StockPageWithExchangeActivity activity) {
		return activity.stockList;
	}

	/**
	 * Builds the up or down guess dialog with four horizon options and eight stakes in two rows of
	 * four, highlighting the current choices. The confirm and cancel listeners receive the
	 * direction.
	 */
	public final AlertDialog showGuessDialog(boolean up) {
		TextView[] dateViews = new TextView[guessDateLabels.length];
		TextView[] beanViews = new TextView[guessBeanAmounts.length];
		int[] optionIds = {R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4};
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_sp_game_guess_ud_open, null);
		View dateRow = view.findViewById(R.id.guess_ud_date);
		View beanRow1 = view.findViewById(R.id.guess_ud_bean_num1);
		View beanRow2 = view.findViewById(R.id.guess_ud_bean_num2);
		((TextView) view.findViewById(R.id.title)).setText(up ? "看涨" : "看跌");
		for (int i = 0; i < dateViews.length; i++) {
			dateViews[i] = (TextView) dateRow.findViewById(optionIds[i]);
			dateViews[i].setText(guessDateLabels[i]);
			dateViews[i].setOnClickListener(new GuessDateClickListener(this, dateViews, i));
		}
		for (int i = 0; i < optionIds.length; i++) {
			beanViews[i] = (TextView) beanRow1.findViewById(optionIds[i]);
			beanViews[i].setText(String.valueOf(guessBeanAmounts[i]));
			beanViews[i].setOnClickListener(new GuessBeanClickListener(this, beanViews, i));
		}
		// The second row continues the amounts after the first row.
		for (int j = 0; j < optionIds.length; j++) {
			// i runs from 4 to 7 here, e.g. j 0 shows guessBeanAmounts[4], which is 1500.
			int i = optionIds.length + j;
			beanViews[i] = (TextView) beanRow2.findViewById(optionIds[j]);
			beanViews[i].setText(String.valueOf(guessBeanAmounts[i]));
			beanViews[i].setOnClickListener(new GuessBeanClickListener(this, beanViews, i));
		}
		beanViews[guessBeanIndex].setBackgroundDrawable(getResources().getDrawable(R.drawable.sel_background));
		dateViews[guessDateIndex].setBackgroundDrawable(getResources().getDrawable(R.drawable.sel_background));
		Button confirmButton = (Button) view.findViewById(R.id.confirm);
		Button cancelButton = (Button) view.findViewById(R.id.cancel);
		confirmButton.setOnClickListener(new GuessConfirmClickListener(this, up));
		cancelButton.setOnClickListener(new SyncDialogDismissListener(this, up));
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		// The content is set after show(), once the dialog window exists.
		dialog.show();
		dialog.setContentView(view);
		dialog.setOnCancelListener(new SyncDialogCancelListener(this, up));
		return dialog;
	}

	/**
	 * Sends a Qzone share on a new thread with req_type 1 and the given title, summary, link and
	 * image list.
	 */
	public void shareToQzone (String title, String text, String url, 
			ArrayList<String> picUrls, Tencent tencentInstance) {
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", title);
		params.putString("summary", text);
		params.putString("targetUrl", url);
		params.putStringArrayList("imageUrl", picUrls);
		
		new Thread(new QzoneShareRunnable(this, tencentInstance, params)).start();
	}

	/**
	 * Sends a QQ share on the calling thread. qqListener receives the outcome, which is also
	 * routed through onActivityResult.
	 */
	public void shareToQQ(String title, String text, String url,
			ArrayList<String> picUrls, Tencent tencentInstance, String appName) {
		Bundle params = new Bundle();
		params.putString("title", title);
		params.putString("targetUrl", url);
		params.putString("summary", text);
		params.putString("appName", appName);
		params.putInt("req_type", 1);
		params.putInt("cflag", 0);
		tencentInstance.shareToQQ(activity, params, qqListener);
	}

	/**
	 * Each time the menu opens, a CloseMenuTask is scheduled 10 s later on the refresh Timer.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		refreshTimer.schedule(new CloseMenuTask(this), 10000L);
		return super.onPrepareOptionsMenu(menu);
	}
	
	/**
	 * Shared touch handler for every K-line view. Horizontal drags scroll the bar window, vertical
	 * drags zoom by changing the bar step, and while touchMode is 2 moves update a crosshair over
	 * the touched bar.
	 */
	public class KlineTouchListener implements View.OnTouchListener,GestureDetector.OnGestureListener{

		public KLineView klineView;

		public KlineTouchListener(){
		}

		/**
		 * Moves the window end baseSpacing by whole bars: distanceX over the bar step, rounded
		 * away from zero. 25 px at step 11 is ceil(2.27)=3 bars forward, and -25 px is
		 * floor(-2.27)=-3. Forward moves stop at allItems.size(). A backward move that would leave
		 * fewer than a screen of bars requests older data instead, once, unless everything is
		 * loaded or a load is running.
		 */
		public final synchronized void scrollByDistance(float distanceX) {
			StockPageWithExchangeActivity activity = StockPageWithExchangeActivity.this;
			if(allItems.size()>0){
				int offset;
				if(distanceX>0){
					offset=(int)Math.ceil(distanceX/getDialogIndex(activity));
					if(offset==0)
						return;
					if(baseSpacing+offset>allItems.size())
						return;
				}
				else{
					offset=(int)Math.floor(distanceX/getDialogIndex(activity));
					if(offset==0)
						return;
					if(baseSpacing+offset<baseOffset){
						//请求剩下所有items的信息
						if((!isKlineLoaded(activity))&&(!isWaitingFlag(activity))){
							// Older data is fetched ending at the time of the oldest held bar, and
							// periodType's bytes are passed as the loader's period.
							KLineBar temp=selectRecord(activity, 4, 0, null);
							setEndDate(activity, temp.time);
							byte[] specNames=getPeriodType(activity).getBytes();
							Byte[] specBytes=new Byte[specNames.length];
							for(int i=0;i<specNames.length;i++){
								specBytes[i]=specNames[i];
							}
							downloadData(activity, specBytes);
						}
						return;
					}
				}
				baseSpacing+=offset;
				callRefreshKLineChart(activity);
			}
		}
		
		@Override
		public boolean onDown(MotionEvent e) {
			logMessage("......................................on down...........");
			// touchMode 4 marks a press in progress. The LongPressTask fires 150 ms later on the
			// Timer.
			touchMode = 4;//表示正在按下屏幕
			getKlineTouchView(StockPageWithExchangeActivity.this).setVisibility(View.INVISIBLE);
			//启动定时器等待是否有longpress事件
			LongPressTask longPressTask=new LongPressTask(e,this);
			getRefreshTimer(StockPageWithExchangeActivity.this).schedule(longPressTask,150);
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return false;
		}


		@Override
		public void onLongPress(MotionEvent e) {
		}


		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			logMessage("......................................on scroll...........");
			StockPageWithExchangeActivity activity = StockPageWithExchangeActivity.this;
			// While the crosshair is active, drags only move it through onTouch and never scroll.
			if(touchMode==2){
				return true;
			}
			getKlineTouchView(activity).setVisibility(View.INVISIBLE);
			int absDisX = (int)Math.abs(distanceX);
			int absDisY = (int)Math.abs(distanceY);
			// Counts as horizontal unless the vertical distance is at least five times the
			// horizontal one: dx 10 with dy 40 still scrolls, while dx 5 with dy 30 zooms.
			if(absDisY<absDisX*5){//左右滑动
				touchMode = 1;
				scrollByDistance(distanceX);
			}else if(absDisY>=absDisX*5){//上下滑动
				touchMode = 3;
				// Steps of 2 keep the bar step odd. Upward drags (positive distanceY) widen bars
				// up to containerWidth/6, and downward drags narrow them while above 1. Then the
				// visible count is recomputed and the chart redrawn.
				if(distanceY>0&&getDialogIndex(activity)<(containerWidth/6)){
					setDialogIndex(activity, getDialogIndex(activity)+2);
				}else if(distanceY<0&&getDialogIndex(activity)>1){
					setDialogIndex(activity, getDialogIndex(activity)-2);
				}else{
					return true;
				}
				measureTabWidth(activity);
				callRefreshKLineChart(activity);
			}
			return true;
		}


		@Override
		public void onShowPress(MotionEvent e) {
			logMessage("......................................on show press...........");
		}


		/**
		 * Maps the touch x to a bar in pendingItems and fills the crosshair overlay with its line
		 * position, indicator values and previous close. When fewer bars are loaded than the
		 * screen holds, a touch past the last bar snaps to it. Otherwise the column is offset by
		 * the bars left of the screen: 115 bars, 89 visible, column 10 gives index 36.
		 */
		public final void updateCrosshair(MotionEvent event) {
			StockPageWithExchangeActivity activity = StockPageWithExchangeActivity.this;
			if(pendingItems.size()>0 && !isWaitingFlag(activity)){
				int rawX = (int) event.getX();
				int selectedIndex=klineView.xToIndex(rawX);
				boolean isLatest=false;
				int index;
				if((pendingItems.size()-baseOffset)<0){
					if(selectedIndex>pendingItems.size()-1){
						index=pendingItems.size()-1;
						isLatest=true;
					}
					else{
						index=selectedIndex;
					}
				}
				else{
					index=(pendingItems.size()-baseOffset)+selectedIndex;
				}
				getKlineTouchView(activity).lineY=klineView.indexToY(index);
				getKlineTouchView(activity).kline=pendingItems.get(index);
				// Indicator values are set only when the chosen name is in these lists; otherwise
				// the overlay keeps its earlier values.
				if(getMainTechLabels(activity)[getMainTechIndex(activity)].equals(IndicatorNames.expma) 
						|| getMainTechLabels(activity)[getMainTechIndex(activity)].equals(IndicatorNames.ma) 
						|| getMainTechLabels(activity)[getMainTechIndex(activity)].equals(IndicatorNames.boll) 
						|| getMainTechLabels(activity)[getMainTechIndex(activity)].equals(IndicatorNames.bbi)){
					getKlineTouchView(activity).mainIndicatorType=getMainTechLabels(activity)[getMainTechIndex(activity)];
					getKlineTouchView(activity).maPoints=klineView.getSubValuesAt(index);
				}
				if(getSubTechNames(activity)[getSubTechIndex(activity)].equals(IndicatorNames.volMa) 
						|| getSubTechNames(activity)[getSubTechIndex(activity)].equals(IndicatorNames.macd) 
						|| getSubTechNames(activity)[getSubTechIndex(activity)].equals(IndicatorNames.kdj) 
						|| getSubTechNames(activity)[getSubTechIndex(activity)].equals(IndicatorNames.rsi) 
						|| getSubTechNames(activity)[getSubTechIndex(activity)].equals(IndicatorNames.wr) 
						|| getSubTechNames(activity)[getSubTechIndex(activity)].equals(IndicatorNames.dmi) 
						|| getSubTechNames(activity)[getSubTechIndex(activity)].equals(IndicatorNames.bias) 
						|| getSubTechNames(activity)[getSubTechIndex(activity)].equals(IndicatorNames.obv) 
						|| getSubTechNames(activity)[getSubTechIndex(activity)].equals(IndicatorNames.cci) 
						|| getSubTechNames(activity)[getSubTechIndex(activity)].equals(IndicatorNames.dma) 
						|| getSubTechNames(activity)[getSubTechIndex(activity)].equals(IndicatorNames.trix) 
						|| getSubTechNames(activity)[getSubTechIndex(activity)].equals(IndicatorNames.brar) 
						|| getSubTechNames(activity)[getSubTechIndex(activity)].equals(IndicatorNames.vr) 
						|| getSubTechNames(activity)[getSubTechIndex(activity)].equals(IndicatorNames.asi) 
						|| getSubTechNames(activity)[getSubTechIndex(activity)].equals(IndicatorNames.mtm)
						|| getSubTechNames(activity)[getSubTechIndex(activity)].equals(IndicatorNames.psy)
						|| getSubTechNames(activity)[getSubTechIndex(activity)].equals(IndicatorNames.cr)
						|| getSubTechNames(activity)[getSubTechIndex(activity)].equals(IndicatorNames.dkx)
						|| getSubTechNames(activity)[getSubTechIndex(activity)].equals(IndicatorNames.emv)
						|| getSubTechNames(activity)[getSubTechIndex(activity)].equals(IndicatorNames.mfi)
						|| getSubTechNames(activity)[getSubTechIndex(activity)].equals(IndicatorNames.fsl)
						|| getSubTechNames(activity)[getSubTechIndex(activity)].equals(IndicatorNames.roc)
						|| getSubTechNames(activity)[getSubTechIndex(activity)].equals(IndicatorNames.wvad)){
					getKlineTouchView(activity).subIndicatorType=getSubTechNames(activity)[getSubTechIndex(activity)];
					getKlineTouchView(activity).subPoints=klineView.getMainValuesAt(index);
				}
				// The first bar has no previous close, which is marked by -1.
				if(index>0){
					getKlineTouchView(activity).prevClose=pendingItems.get(index-1).close;
				}else{
					getKlineTouchView(activity).prevClose=-1f;
				}
				int currentX;
				if(isLatest){
					currentX=klineView.indexToX(index);
				}
				else{
					currentX=klineView.indexToX(selectedIndex);
				}
				// The info box moves to the other side once the line passes the middle of the
				// content width.
				boolean toRight = currentX > containerWidth/2;
				getKlineTouchView(activity).lineX=currentX;
				getKlineTouchView(activity).rightAligned=toRight;
				
				getSubTechIndex(activity);
				getKlineTouchView(activity);
				if(getKlineTouchView(activity).getVisibility()!=View.VISIBLE){
					getKlineTouchView(activity).setVisibility(View.VISIBLE);
				}
				getKlineTouchView(activity).stockType=((RankItem)getRealtimeItems(activity).get(getTabIndex(activity))).name;
				getKlineTouchView(activity).invalidate();
			}
		}

		public static void callUpdateCrosshair(KlineTouchListener listener, MotionEvent event) {
			listener.updateCrosshair(event);
		}
		
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			logMessage("......................................on single tap up...........");
			touchMode = 0;	
			return false;
		}

		/**
		 * Remembers which K-line view was touched, for the crosshair mapping, and updates the
		 * crosshair on moves while touchMode is 2. It always feeds the gesture detector and
		 * returns true, so this view keeps receiving the event stream.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(v instanceof KLineView){
				klineView=(KLineView)v;
			}
			if(event.getAction() == MotionEvent.ACTION_MOVE && touchMode == 2){//查看line详细时重新绘制视图
				updateCrosshair(event);
			}
			gestureDetector.onTouchEvent(event);
			return true;
		}
	}
	/**
	 * Intraday chart touch: down and move show a crosshair at the nearest minute, and up resets
	 * and hides it.
	 */
	private class MinTouchListener implements View.OnTouchListener{

		public MinTouchListener(){
		}

		public final void updateMinCrosshair(MinView mv, float safePointX) {
			StockPageWithExchangeActivity activity = StockPageWithExchangeActivity.this;
			getMinTouchView(activity).quotes=mv.getChartData();
            // findNearestIndex returns the point index and that point's x position.
            int[] time_index = mv.findNearestIndex((int) safePointX);
            getMinTouchView(activity).selectedIndex=time_index[0];
            getMinTouchView(activity).lineX=time_index[1];
            getMinTouchView(activity).marketCode=((RankItem)getRealtimeItems(activity).get(getTabIndex(activity))).name;
            if(getMinTouchView(activity).getVisibility()!=View.VISIBLE){
                getMinTouchView(activity).setVisibility(View.VISIBLE);
            }
            getMinTouchView(activity).invalidate();
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(v instanceof MinView){
				MinView mv = (MinView)v;
				if(MotionEvent.ACTION_MOVE == event.getAction() || event.getAction() == MotionEvent.ACTION_DOWN){
					updateMinCrosshair(mv,event.getX());
				}else if(MotionEvent.ACTION_UP == event.getAction()){
					getMinTouchView(StockPageWithExchangeActivity.this).resetLineX();
					getMinTouchView(StockPageWithExchangeActivity.this).setVisibility(View.GONE);
				}
			}
			return true;
		}

		
		
	}

	/**
	 * Requests the scroll text for the current symbol only once. klineVisible is set before
	 * sending, so the repeated calls from each intraday load and live update send nothing until
	 * the flag is cleared. The reply is handled as request 1003.
	 */
	public final void requestStockData() {
		if(!klineVisible){
			klineVisible = true;
			String userCookie=getSharedPreferences("USER_INFORMATION",MODE_PRIVATE).getString("cookie",null);
			StringBuffer sb=new StringBuffer();
			String base_url = UrlBuilder.getServerUrl(context);
			sb.append(base_url);
			sb.append(ApiPaths.stockScrollInfoPath);
			sb.append("symbol=");
			StringUtil.appendAndCreateTask(sb,symbol,this,1003).execute(sb.toString(),userCookie);
		}
	}
	
	/**
	 * Reloads the quote header plus whatever the current tab shows: the selected top tab's data, a
	 * fresh K-line download for the chosen period, or the current information or game panel.
	 */
	public final void refreshCurrentView(){
		requestQuote(null);	//更新行情
		if(currentTab==1){
			switch(autoRefreshMode){
			case 0://分时
				new StockDataLoadTask("min",symbol).execute(new String[0]);
				break;
			case 1://盘口
				requestQueueData();
				break;
			case 2://分红与拆股
				new StockDataLoadTask("divided",symbol).execute(new String[0]);
				break;
			case 3://资料
				new StockDataLoadTask("detail",symbol).execute(new String[0]);
				break;
			case 4://大单成交
				new StockDataLoadTask("bigExchange",symbol).execute(new String[0]);
				break;
			case 5://资金流入
				new StockDataLoadTask("moneyInFlow",symbol).execute(new String[0]);
				break;
			default:
				break;
			}
		}else if(currentTab==2){
			// The bars are cleared first, so the new download starts a fresh list at baseSpacing
			// 0.
			resetKLine(null);
			switch(selectedTab){
			case 0:
				// Each case's two bytes form the period name that the loader and refreshKLineChart
				// match on; the cases follow the tabButtons2 order.
				downloadQuotes(new Byte[]{(byte)100,(byte)107});
				break;
			case 1:
				downloadQuotes(new Byte[]{(byte)119,(byte)107});
				break;
			case 2:
				downloadQuotes(new Byte[]{(byte)109,(byte)107});
				break;
			case 3:
				downloadQuotes(new Byte[]{(byte)48,(byte)53});
				break;
			case 4:
				downloadQuotes(new Byte[]{(byte)49,(byte)53});
				break;
			case 5:
				downloadQuotes(new Byte[]{(byte)51,(byte)48});
				break;
			case 6:
				downloadQuotes(new Byte[]{(byte)54,(byte)48});
				break;
			default:
				break;
			}
		}else if(currentTab==3){
			loadPanel(klineTabIndex);
		}else if(currentTab==4){
			loadSubPanel(klineSubIndex);
		}
	}

	/**
	 * Shows stockName and, for eight-character symbols, the code without its prefix. A symbol of
	 * any other length keeps the previous code text.
	 */
	public final void updateTitleView(){
		highLabel.setText(stockName);
		if(symbol!=null&&symbol.length()==8){
			changeText.setText(symbol.substring(2));
		}
	}
	
	/**
	 * 盘口数据的请求
	 **/
	public final synchronized void requestQueueData(){
		// Starts an order book fetch unless one is running; the task sets dataReady in its
		// onPreExecute.
		if(!isDataReady()){
			StockDataLoadTask diskTask = new StockDataLoadTask("queue",symbol);
			diskTask.execute(new String[0]);
		}else{
			logMessage("queue\u884c\u60c5\u5c1a\u672a\u8fd4\u56de\uff0c\u672c\u6b21\u66f4\u65b0\u53d6\u6d88");
		}
	}
	

	public final synchronized void decrementRefreshCount(){
		refreshCount--;
	}

	/**
	 * Cancels the current refresh task and purges cancelled tasks from the Timer queue. The Timer
	 * itself stays usable for scheduleRefresh.
	 */
	public final synchronized void stopRefreshTimer(){
		logMessage("stockpage........stop timer");
		if(refreshTask!=null){
			refreshTask.cancel();
			refreshTimer.purge();
		}
	}

	/**
	 * Fetches K-line bars ending at endDate for one period, then merges them into allItems and
	 * redraws. Day, week and month periods use a date-based fetch with the adjustment mode. Minute
	 * periods use a time-based fetch and are marked fully loaded up front, so they never page.
	 */
	private class StockDataLoader extends AsyncTask<Byte, Void, List<KLineBar>> {
		public String period = null;
		
		@Override
		public List<KLineBar> doInBackground(Byte... chartType) {
			List<KLineBar> dayList = null;
			byte[] typeByte = new byte[chartType.length];
			for (int i = 0; i < chartType.length; ++i) {
				typeByte[i] = chartType[i];
			}
			period = new String(typeByte);
			// No end date yet means the first load ends today.
			if (getEndDate(StockPageWithExchangeActivity.this) == null) {
				setEndDate(StockPageWithExchangeActivity.this, Formats.dateFormat.format(new Date()));
			}
			if ("dk".equals(period) || "wk".equals(period) || "mk".equals(period)) {
				if (rightsAdjustment == 0) {
					dayList = StockQuoteCodec.fetchQuotesByDate(
							StockPageWithExchangeActivity.this, getQuoteSource(StockPageWithExchangeActivity.this),
							typeByte, new byte[] { 'n', 'n' },
							getEndDate(StockPageWithExchangeActivity.this), maxSpacing + getLastFocus(StockPageWithExchangeActivity.this));
				} else {
					dayList = StockQuoteCodec.fetchQuotesByDate(
							StockPageWithExchangeActivity.this, getQuoteSource(StockPageWithExchangeActivity.this),
							typeByte, new byte[] { 'f', 'q' },
							getEndDate(StockPageWithExchangeActivity.this), maxSpacing + getLastFocus(StockPageWithExchangeActivity.this));
				}
			} else {
				setKlineLoaded(StockPageWithExchangeActivity.this, true);
				if (getEndDate(StockPageWithExchangeActivity.this) == null) {
					setEndDate(StockPageWithExchangeActivity.this, Formats.dateTimeFormat.format(new Date()));
				}
				// An end date that toDateInt cannot read returns -1 and leaves dayList null, which
				// onPostExecute treats as a failure.
				int spec = Formats.toDateInt(getEndDate(StockPageWithExchangeActivity.this));
				if (spec == -1) {
					ToastUtil.showShort(context, "日期格式不对！");
				} else {
					dayList = NetworkClient.fetchKlineByTime(
							StockPageWithExchangeActivity.this, 
							getQuoteSource(StockPageWithExchangeActivity.this),
							typeByte, "nm".getBytes(), spec, maxSpacing + getLastFocus(StockPageWithExchangeActivity.this));
				}
			}

			return dayList;
		}

		@Override
		public void onPostExecute(List<KLineBar> result) {
			// Failure. If hasLoaded is set it is only cleared. Otherwise the period's view is
			// emptied but keeps its indicator settings. The timeout toast is shown once.
			if (result == null) {
				if (isLinked(StockPageWithExchangeActivity.this)) {
					setLinkedFlag(StockPageWithExchangeActivity.this, false);
				} else {
					if ("dk".equals(period)) {
						getDailyChart(StockPageWithExchangeActivity.this).setBars(null);
						getDailyChart(StockPageWithExchangeActivity.this).setSecondaryIndicator(getSubTechNames(StockPageWithExchangeActivity.this)[getSubTechIndex(StockPageWithExchangeActivity.this)]);
						getDailyChart(StockPageWithExchangeActivity.this).mainIndicator = 
							getMainTechLabels(StockPageWithExchangeActivity.this)[getMainTechIndex(StockPageWithExchangeActivity.this)];
						getDailyChart(StockPageWithExchangeActivity.this).formatKey = ((RankItem) getRealtimeItems(StockPageWithExchangeActivity.this).get(getTabIndex(StockPageWithExchangeActivity.this))).type;
						getDailyChart(StockPageWithExchangeActivity.this).postInvalidate();
					} else if ("wk".equals(period)) {
						getWeekKLine(StockPageWithExchangeActivity.this).setBars(null);
						getWeekKLine(StockPageWithExchangeActivity.this).setSecondaryIndicator(getSubTechNames(StockPageWithExchangeActivity.this)[getSubTechIndex(StockPageWithExchangeActivity.this)]);
						getWeekKLine(StockPageWithExchangeActivity.this).mainIndicator = 
							getMainTechLabels(StockPageWithExchangeActivity.this)[getMainTechIndex(StockPageWithExchangeActivity.this)];
						getWeekKLine(StockPageWithExchangeActivity.this).formatKey = ((RankItem) getRealtimeItems(StockPageWithExchangeActivity.this).get(getTabIndex(StockPageWithExchangeActivity.this))).type;
						getWeekKLine(StockPageWithExchangeActivity.this).postInvalidate();
					} else if ("mk".equals(period)) {
						getMonthKLine(StockPageWithExchangeActivity.this).setBars(null);
						getMonthKLine(StockPageWithExchangeActivity.this).setSecondaryIndicator(getSubTechNames(StockPageWithExchangeActivity.this)[getSubTechIndex(StockPageWithExchangeActivity.this)]);
						getMonthKLine(StockPageWithExchangeActivity.this).mainIndicator = 
							getMainTechLabels(StockPageWithExchangeActivity.this)[getMainTechIndex(StockPageWithExchangeActivity.this)];
						getMonthKLine(StockPageWithExchangeActivity.this).formatKey = ((RankItem) getRealtimeItems(StockPageWithExchangeActivity.this).get(getTabIndex(StockPageWithExchangeActivity.this))).type;
						getMonthKLine(StockPageWithExchangeActivity.this).postInvalidate();
					} else if ("05".equals(period)) {
						getMin5KLine(StockPageWithExchangeActivity.this).setBars(null);
						getMin5KLine(StockPageWithExchangeActivity.this).setSecondaryIndicator(getSubTechNames(StockPageWithExchangeActivity.this)[getSubTechIndex(StockPageWithExchangeActivity.this)]);
						getMin5KLine(StockPageWithExchangeActivity.this).mainIndicator = 
							getMainTechLabels(StockPageWithExchangeActivity.this)[getMainTechIndex(StockPageWithExchangeActivity.this)];
						getMin5KLine(StockPageWithExchangeActivity.this).formatKey = ((RankItem) getRealtimeItems(StockPageWithExchangeActivity.this).get(getTabIndex(StockPageWithExchangeActivity.this))).type;
						getMin5KLine(StockPageWithExchangeActivity.this).postInvalidate();
					} else if ("15".equals(period)) {
						getMin15KLine(StockPageWithExchangeActivity.this).setBars(null);
						getMin15KLine(StockPageWithExchangeActivity.this).setSecondaryIndicator(getSubTechNames(StockPageWithExchangeActivity.this)[getSubTechIndex(StockPageWithExchangeActivity.this)]);
						getMin15KLine(StockPageWithExchangeActivity.this).mainIndicator = 
							getMainTechLabels(StockPageWithExchangeActivity.this)[getMainTechIndex(StockPageWithExchangeActivity.this)];
						getMin15KLine(StockPageWithExchangeActivity.this).formatKey = ((RankItem) getRealtimeItems(StockPageWithExchangeActivity.this).get(getTabIndex(StockPageWithExchangeActivity.this))).type;
						getMin15KLine(StockPageWithExchangeActivity.this).postInvalidate();
					} else if ("30".equals(period)) {
						getMin30KLine(StockPageWithExchangeActivity.this).setBars(null);
						getMin30KLine(StockPageWithExchangeActivity.this).setSecondaryIndicator(getSubTechNames(StockPageWithExchangeActivity.this)[getSubTechIndex(StockPageWithExchangeActivity.this)]);
						getMin30KLine(StockPageWithExchangeActivity.this).mainIndicator = 
							getMainTechLabels(StockPageWithExchangeActivity.this)[getMainTechIndex(StockPageWithExchangeActivity.this)];
						getMin30KLine(StockPageWithExchangeActivity.this).formatKey = ((RankItem) getRealtimeItems(StockPageWithExchangeActivity.this).get(getTabIndex(StockPageWithExchangeActivity.this))).type;
						getMin30KLine(StockPageWithExchangeActivity.this).postInvalidate();
					} else if ("60".equals(period)) {
						getMin60KLine(StockPageWithExchangeActivity.this).setBars(null);
						getMin60KLine(StockPageWithExchangeActivity.this).setSecondaryIndicator(getSubTechNames(StockPageWithExchangeActivity.this)[getSubTechIndex(StockPageWithExchangeActivity.this)]);
						getMin60KLine(StockPageWithExchangeActivity.this).mainIndicator = 
							getMainTechLabels(StockPageWithExchangeActivity.this)[getMainTechIndex(StockPageWithExchangeActivity.this)];
						getMin60KLine(StockPageWithExchangeActivity.this).formatKey = ((RankItem) getRealtimeItems(StockPageWithExchangeActivity.this).get(getTabIndex(StockPageWithExchangeActivity.this))).type;
						getMin60KLine(StockPageWithExchangeActivity.this).postInvalidate();
					}
				}
				if (!networkTimeoutShown) {
					networkTimeoutShown = true;
					ToastUtil.showShort(StockPageWithExchangeActivity.this, "网络连接超时，请检查网络连接！");
				}
			} else {
				// A later page removes the first held bar, whose time was this request's end date,
				// and shifts baseSpacing by one less than the new count, so the window stays on
				// the same bars. For example, baseSpacing 89 plus a 145-bar page gives 233. A
				// first page sets baseSpacing to its size, so the newest bars show.
				if (allItems == null || !allItems.isEmpty()) {
					selectRecord(StockPageWithExchangeActivity.this, 3, 0, null);
					baseSpacing += (result.size() - 1);
				} else {
					baseSpacing = result.size();
				}
				// A reply of any length other than the requested maxSpacing + lastFocus means no
				// older bars remain.
				if (result.size() != maxSpacing + getLastFocus(StockPageWithExchangeActivity.this)) {
					setKlineLoaded(StockPageWithExchangeActivity.this, true);
				}
				selectRecord(StockPageWithExchangeActivity.this, 2, -1, result);
				setPeriodType(StockPageWithExchangeActivity.this, period);
				callRefreshKLineChart(StockPageWithExchangeActivity.this);
			}
			// Finishing always lowers refreshCount and clears waiting, so paging and the crosshair
			// can resume.
			callDecrementRefreshCount(StockPageWithExchangeActivity.this);
			if (getRefreshCount(StockPageWithExchangeActivity.this) == 0) {
				setProgressBarIndeterminateVisibility(false);
				progressBar.setVisibility(View.GONE);
				refreshIcon.setVisibility(View.VISIBLE);
			}
			setWaitingFlag(StockPageWithExchangeActivity.this, false);
			super.onPostExecute(result);
		}

		@Override
		public void onCancelled() {
			callDecrementRefreshCount(StockPageWithExchangeActivity.this);
			if (getRefreshCount(StockPageWithExchangeActivity.this) == 0) {
				setProgressBarIndeterminateVisibility(false);
				progressBar.setVisibility(View.GONE);
				refreshIcon.setVisibility(View.VISIBLE);
			}
			setWaitingFlag(StockPageWithExchangeActivity.this, false);
			super.onCancelled();
		}

		/**
		 * Marks a load as running before the background work starts, so scrollByDistance won't
		 * start another one.
		 */
		@Override
		public void onPreExecute() {
			setWaitingFlag(StockPageWithExchangeActivity.this, true);
			callIncrementRefreshCount(StockPageWithExchangeActivity.this);
			refreshIcon.setVisibility(View.GONE);
			setProgressBarIndeterminateVisibility(true);
			progressBar.setIndeterminate(true);
			progressBar.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

	}

   /**
    * SimpleAdapter for the detail and large-trade rows. It colors the price with TrendColor
    * against lastClose, and colors the side column green for sell, red for buy and grey for
    * neutral.
    */
   private class BuySellAdapter extends SimpleAdapter {

      public BuySellAdapter(Context context,
                            List<? extends Map<String, ?>> data, int resource,
                            String[] from, int[] to) {
         super(context, data, resource, from, to);
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
         View view = super.getView(position, convertView, parent);
         TextView[] p = new TextView[getColorArray(StockPageWithExchangeActivity.this).length];
         for (int i = 0; i < getColorArray(StockPageWithExchangeActivity.this).length; i++) {
            p[i] = (TextView) view.findViewById(getColorArray(StockPageWithExchangeActivity.this)[i]);
         }
         float price = Float.parseFloat(p[1].getText().toString());
         String fontColor = TrendColor.colorOf(getScaleFactor(StockPageWithExchangeActivity.this), price);
         p[1].setTextColor(ColorUtil.parseColor(fontColor));
         // The trade type column is colored by side: sell, buy or neutral
         String bwColor = p[4].getText().toString();
         if ("卖盘".equals(bwColor)) {
            p[4].setTextColor(ColorUtil.parseColor("#00ff66"));
         } else if ("买盘".equals(bwColor)) {
            p[4].setTextColor(ColorUtil.parseColor("#ff6666"));
         } else if ("中性".equals(bwColor)) {
            p[4].setTextColor(ColorUtil.parseColor("#cccccc"));
         }
         return view;
      }
   }

   /**
    * Colors each price-volume row by its price against lastClose, and sizes the row's bar by its
    * volume share relative to the largest share, lastX.
    */
   private class VolumeRateAdapter extends SimpleAdapter {

      public VolumeRateAdapter(Context context,
                               List<? extends Map<String, ?>> data, int resource,
                               String[] from, int[] to) {
         super(context, data, resource, from, to);
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
         View view = super.getView(position, convertView, parent);
         TextView[] p = new TextView[getWidthArray(StockPageWithExchangeActivity.this).length];
         for (int i = 0; i < getWidthArray(StockPageWithExchangeActivity.this).length; i++) {
            p[i] = (TextView) view.findViewById(getWidthArray(StockPageWithExchangeActivity.this)[i]);
         }
         TextView pb = (TextView) view.findViewById(R.id.volumn_rate_chart);
         // The fourth column holds a percentage such as "12.5%"
         String s = p[3].getText().toString();
         float f = Float.parseFloat(s.substring(0, s
               .length() - 1));
         if (Screen.getWidth() < 0 || Screen.getHeight() < 0)
            Screen.init(StockPageWithExchangeActivity.this);
         // Bar width is 2/25 of the screen width scaled by share/lastX. At 1080 px, a 12.5% share
         // against a 25% maximum gives 86.4*0.5 = 43.2, rounded up to 44.
         int width = (int) Math.ceil((double) (Screen.getWidth() * 2)
               / 5.0 / 5.0 * f
               / (double) getLastX(StockPageWithExchangeActivity.this));
         pb.setWidth(width);
         pb.setHeight(Screen.getHeight() / 50);
         float price = Float
               .parseFloat(p[0].getText().toString());
         String bg_color = TrendColor.colorOf(getScaleFactor(StockPageWithExchangeActivity.this), price);
         p[0].setTextColor(ColorUtil.parseColor(bg_color));
         p[2].setTextColor(ColorUtil.parseColor(bg_color));
         p[3].setTextColor(ColorUtil.parseColor(bg_color));
         pb.setBackgroundColor(ColorUtil.parseColor(bg_color));
         return view;
      }
   }

   /**
    * Fetches one kind of data (quote, book, intraday, split, details, large trades or money flow)
    * for the current stock and routes the result to the matching field and update method.
    * requestReason is the symbol at start. The qt and queue in-flight flags are cleared at the end
    * only when that symbol is still the current one.
    */
   public class StockDataLoadTask extends AsyncTask<String, Void, Object> {
      public String dataType = null, paramStr = null;
      public String requestReason = null;

      @Override
      public void onPreExecute() {
         setAutoRefresh(true);
         callIncrementRefreshCount(StockPageWithExchangeActivity.this);
         refreshIcon.setVisibility(View.GONE);
         setProgressBarIndeterminateVisibility(true);
         progressBar.setIndeterminate(true);
         progressBar.setVisibility(View.VISIBLE);
         super.onPreExecute();
      }

      public StockDataLoadTask(String dataType, String requestReason) {
         this.dataType = dataType;
         this.requestReason = requestReason;
      }

      @Override
      public Object doInBackground(String... params) {
         if (params.length > 0) {
            paramStr = params[0];
         }
         logMessage("paramStr=" + dataType);
         Map<String, String> onChanged = new HashMap<String, String>();
         RankItem item = (RankItem) getRealtimeItems(StockPageWithExchangeActivity.this)
               .get(getTabIndex(StockPageWithExchangeActivity.this));
         // The map sent to fetchByType has the current symbol as its key and the current list
         // item's symbol as its value.
         onChanged.put(getQuoteSource(StockPageWithExchangeActivity.this), item.symbol);
         return StockQuoteCodec.fetchByType(
               StockPageWithExchangeActivity.this, requestReason, dataType, onChanged);
      }

      @Override
      public void onCancelled() {
         callDecrementRefreshCount(StockPageWithExchangeActivity.this);
         if (getRefreshCount(StockPageWithExchangeActivity.this) == 0) {
            setProgressBarIndeterminateVisibility(false);
            progressBar.setVisibility(View.GONE);
            refreshIcon.setVisibility(View.VISIBLE);
         }
         if (requestReason.equals(getQuoteSource(StockPageWithExchangeActivity.this))) {
            setAutoRefresh(false);
         }
         super.onCancelled();
      }

      /**
       * Only the qt and queue tasks have in-flight flags: qt uses loading and queue uses
       * dataReady.
       */
      public final void setAutoRefresh(boolean autoRefresh) {
         if ("qt".equals(dataType)) {
            invokeSetQuoteReady(StockPageWithExchangeActivity.this, autoRefresh);
         } else if ("queue".equals(dataType)) {
            invokeSetDataReady(StockPageWithExchangeActivity.this, autoRefresh);
         }
      }

      @SuppressWarnings("unchecked")
      @Override
      public void onPostExecute(Object o) {
         // The keys read below (minData, ExchangeDetail, DividedPrice, qtData, BigExchange,
         // MoneyInflow, queue) must match what fetchByType puts into the map.
         Map<String, Object> map = (Map<String, Object>) o;
         if (map != null) {
            if ("min".equals(dataType)) {
               MinuteChart minData = (MinuteChart) map.get("minData");
               getMinView(StockPageWithExchangeActivity.this).setChartData(minData);
               getMinView(StockPageWithExchangeActivity.this).label = ((RankItem) getRealtimeItems(StockPageWithExchangeActivity.this).get(getTabIndex(StockPageWithExchangeActivity.this))).symbol;
               getMinView(StockPageWithExchangeActivity.this).postInvalidate();
               // Every intraday load also asks for the scroll text, which is sent once per stock
               // because of klineVisible.
               callRequestStockData(StockPageWithExchangeActivity.this);
            } else if ("detail".equals(dataType)) {
               List value = (List) map.get("ExchangeDetail");
               setQuoteItems(StockPageWithExchangeActivity.this, value);
               fillTransactionDetails(StockPageWithExchangeActivity.this);
            } else if ("divided".equals(dataType)) {
               List value2 = (List) map.get("DividedPrice");
               setDetailItems(StockPageWithExchangeActivity.this, value2);
               QuoteData qtData = (QuoteData) map.get("qtData");
               // The day volume from the quote in the same reply is the base for the split
               // percentages.
               long vol = Long.parseLong(qtData.getVolume());
               updateVolumeList(StockPageWithExchangeActivity.this, vol);
            } else if ("bigExchange".equals(dataType)) {
               List value = (List) map.get("BigExchange");
               setTechItems(StockPageWithExchangeActivity.this, value);
               fillTradeList(StockPageWithExchangeActivity.this);
            } else if ("moneyInFlow".equals(dataType)) {
               Depth moneyData = (Depth) map.get("MoneyInflow");
               setChartSpec(StockPageWithExchangeActivity.this, moneyData);
               callRefreshMoneyInflowPie(StockPageWithExchangeActivity.this);
            } else if ("queue".equals(dataType)) {
               QuoteData qd = (QuoteData) map.get("queue");
               setChartConfig(StockPageWithExchangeActivity.this, qd);
               updateQuoteView(StockPageWithExchangeActivity.this);

            } else if ("qt"
                  .equals(dataType)) {
               StockPageWithExchangeActivity.this.liveQuote = (QuoteData) map.get("qtData");
               // paramStr is non-null only for timer quotes ("auto"). Only then, on the intraday
               // tab in display mode 1, is the chart extended in place.
               if (paramStr != null) {
                  if(getDisplayMode(StockPageWithExchangeActivity.this)==1){
	                  if(autoRefreshMode == 0)
	                  	callUpdateMinData(StockPageWithExchangeActivity.this);
                  }
               }
               updateStockInfo(StockPageWithExchangeActivity.this);
            }
         } else {
        	 // With hasLoaded set, a null result only clears the flag and the views keep their
        	 // data; otherwise each view is emptied.
        	 if(isLinked(StockPageWithExchangeActivity.this)){
        		 setLinkedFlag(StockPageWithExchangeActivity.this, false);
        	 }else{
	            if ("min"
	                  .equals(dataType)) {
	               getMinView(StockPageWithExchangeActivity.this).setChartData(null);
	               getMinView(StockPageWithExchangeActivity.this).postInvalidate();
	               callRequestStockData(StockPageWithExchangeActivity.this);
	            } else if ("detail".equals(dataType)) {
	               List value = null;
	               setQuoteItems(StockPageWithExchangeActivity.this, value);
	               fillTransactionDetails(StockPageWithExchangeActivity.this);
	            } else if ("divided".equals(dataType)) {
	               List value = null;
	               setDetailItems(StockPageWithExchangeActivity.this, value);
	               double vol = 0;
	               updateVolumeList(StockPageWithExchangeActivity.this, vol);
	            } else if ("bigExchange".equals(dataType)) {
	               List value = null;
	               setTechItems(StockPageWithExchangeActivity.this, value);
	               fillTradeList(StockPageWithExchangeActivity.this);
	            } else if ("moneyInFlow".equals(dataType)) {
	               Depth value = null;
	               setChartSpec(StockPageWithExchangeActivity.this, value);
	               callRefreshMoneyInflowPie(StockPageWithExchangeActivity.this);
	            } else if ("queue".equals(dataType)) {
	                QuoteData qd = null;
	               setChartConfig(StockPageWithExchangeActivity.this, qd);
	               updateQuoteView(StockPageWithExchangeActivity.this);
	
	            } else if ("qt".equals(dataType)) {
	               liveQuote = null;
	               updateStockInfo(StockPageWithExchangeActivity.this);
	            }
        	 }
        	 // The timeout message is shown only once per page
        	 if (!networkTimeoutShown) {
        	    networkTimeoutShown = true;
        	    ToastUtil.showShort(StockPageWithExchangeActivity.this, "网络连接超时，请检查网络连接！");
        	 }
         }
         // Every finish lowers refreshCount, and the spinner is hidden once it reaches 0.
         callDecrementRefreshCount(StockPageWithExchangeActivity.this);
         if (getRefreshCount(StockPageWithExchangeActivity.this) == 0) {
            setProgressBarIndeterminateVisibility(false);
            progressBar.setVisibility(View.GONE);
            refreshIcon.setVisibility(View.VISIBLE);
         }
         if (requestReason.equals(getQuoteSource(StockPageWithExchangeActivity.this))) {
            setAutoRefresh(false);
         }
         super.onPostExecute(o);
      }

   }
}
