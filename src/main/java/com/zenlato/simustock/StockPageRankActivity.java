/*
 * Shows one stock at a time out of a list, which comes from a favourites group, from search
 * history, from ranking pages fetched page by page, or from symbol lists passed in the intent.
 * Four top tabs each swap in a page: minute-level pages, K-line periods, information fragments and
 * game fragments. refreshCurrentTab picks a loader by activeTab and the sub-tab index.
 * DataLoadTask and KLineLoadTask fetch off the UI thread and pass results to static fill methods
 * that write into adapter row lists, views and the static bar cache; HttpTask replies come back
 * through onResponse, keyed by a request flag. A Timer started in onResume and cancelled in
 * onPause posts periodic refreshes to the UI thread. loadingCount counts tasks in flight so the
 * spinner hides only when the last one finishes.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.zenlato.portfolio.Position;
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
 * Acts as the click listener for the previous, next, more, full-screen and share views, and as the
 * DataCallback that receives popup menu selections in onMenuItemSelected.
 */
public class StockPageRankActivity extends MyBaseActivity implements View.OnClickListener, DataCallback {


	/**
	 * Static, so every instance shares it; it is reassigned whenever the current stock changes,
	 * and some paths update it after symbol.
	 */
	public static String stockName;
	public static DecimalFormat priceFormat = new DecimalFormat("#0.00");
	/**
	 * Exclusive end index into cachedItems of the window refreshKLine draws: bars
	 * dataEnd-barWindow up to dataEnd-1. It is moved by horizontal scrolling and reset to 0 by
	 * resetChart.
	 */
	public static int dataEnd = 0;
	/**
	 * Number of bars drawn per window; barWindow plus flingMinDistance is also the count asked for
	 * in each K-line request. It is recomputed as barSpacing + pageSize whenever the layout or the
	 * indicator settings change.
	 */
	public static int barWindow = 100;
	/**
	 * Holds the last computeMaxHeight result, the largest current indicator parameter and never
	 * below 20.
	 */
	public static int pageSize = 50;
	/**
	 * Every bar loaded for the current period, kept sorted and de-duplicated by the TreeSet merge
	 * in updateCachedItems; all access should go through that synchronized method.
	 */
	public static List<KLineBar> cachedItems = new ArrayList<KLineBar>();
	/**
	 * The visible slice of cachedItems that refreshKLine rebuilds, with positions renumbered from
	 * 0.
	 */
	public static List<KLineBar> barDataList = new ArrayList<KLineBar>();
	public Button backButton;
	public Button minButton;
	public PriceColorAdapter chartAdapter;
	public LinearLayout chartContainer;
	public TouchedView touchedView;
	public TouchedViewKline klineTouchView;
	public PriceColorAdapter bigExchangeAdapter;
	public LinearLayout bottomLayout;
	public View floatMinView;
	public LinearLayout footerLayout;
	public TextView floatHiddenText;
	public LinearLayout bottomLayout2;
	public TextView floatHiddenText2;
	public LinearLayout infoPageLayout;
	public VolumeBarAdapter dividedPriceAdapter;
	public View infoView;

	public RankAdapter rankAdapter;
	public int selectedButtonColor;
	public MenuPopup chartController;
	public TextView titleView;
	public ProgressDialog progressDialog;
	public View priceView;
	public TextView minViewHiddenUp;
	public FrameLayout chartContainer2;
	public TextView minViewHiddenDown;
	/**
	 * The TimerTask currently scheduled on pollTimer; a fresh one is created on each resume
	 * because a cancelled TimerTask cannot be scheduled again.
	 */
	public RefreshTimerTask pollTask;
	public FrameLayout contentFrame;
	public ViewFlipper viewFlipper;
	public FrameLayout indicatorFrame;
	public FrameLayout extraContainer;

	/**
	 * Guards requestStockInfo so only one scroll-info request runs; it stays true after a
	 * successful reply and is cleared by a failed reply, a stock switch or a new intent.
	 */
	public boolean isLoading;
	public List<Map<String,String>> adItems;
	public IWXAPI wxApi;
	public Tencent tencent;
	public MinView minView;
	public ContextHelper shareHelper;
	public View dividerView;
	public String groupId;
	public View detailView;
	public View dividedPriceView;
	public View bigExchangeView;
	public Resources resources;
	public View bottomView;
	public LayoutInflater inflater;
	public KLineView dayKLineView;
	public String pendingSymbol;
	public String symbol;
	public KLineView weekKLineView;
	public String pendingName;
	public KLineView monthKLineView;
	public boolean isRankLoading;
	/**
	 * Index into stockList of the stock on screen; symbol, stockName and stockType are copied from
	 * that entry when it changes.
	 */
	public int currentIndex;
	public KLineView fiveMinKLineView;
	public int rankPageIndex;
	public KLineView fifteenMinKLineView;
	public boolean isRankRefreshing;
	public int rankPageCount;
	public KLineView kline30Min;
	/**
	 * Selects list handling: '0' a favourites group, '2' search history, 'R' paged ranking
	 * results, anything else symbol lists from the intent.
	 */
	public char dataSource;
	public KLineView kline60Min;
	public String endDate;
	public String stockType;
	public SearchType searchType;
	/**
	 * In ranking mode holds the RankType extra, sent as rank_type when the next page is fetched.
	 */
	public String currentUnit;
	/**
	 * In ranking mode holds the RankSubType extra, sent as sub_type when the next page is fetched.
	 */
	public String kLineName;
	/**
	 * First and last valid indexes of stockList for wrap-around in the '0', '2' and default modes.
	 */
	public int firstIndex;
	public int lastIndex;
	/**
	 * In ranking mode, true once the last ranking page has been loaded, so next shows a toast
	 * instead of fetching.
	 */
	public boolean isFavorite = false;

	public List<Candle> depthList;
	public ImageView arrowImage;
	public List<Snapshot> stockList2;
	public ProgressBar progressBar;
	public Depth moneyFlow;
    public List<Tick> details;
	public TextView changePercentLabel;
	public QuoteData dataProvider;
	public View rootView;
	public QuoteData indexDetail;
	public Button informationButton;
	public FrameLayout.LayoutParams chartLayoutParams;
	public Button filterButton;
	public int[] shareButtonIds = new int[] { R.id.qzone, R.id.qq,
			R.id.wechat, R.id.wechat_moments };
	/**
	 * Records which QQ share was started, 2 for Qzone and 3 for QQ, so onActivityResult passes the
	 * result to the matching listener.
	 */
	public int selectedIndex = -1;
	/**
	 * When true, a failed load only clears this flag and leaves the current chart or list
	 * untouched instead of blanking it.
	 */
	public boolean isDataReady = false;
	/**
	 * True while a KLineLoadTask runs; scrollBy checks it so that scrolling does not start a
	 * second fetch of older bars.
	 */
	public boolean fetching;
	/**
	 * Ensures the network error toast appears at most once per activity instance.
	 */
	public boolean networkErrorShown;
	public List<RankItem> stockList = new ArrayList<>();

	/**
	 * Selected top page: 1 minute-level pages, 2 K-line, 3 information, 4 game. refreshCurrentTab
	 * and onAutoRefresh branch on it.
	 */
	public short activeTab = 1;
	/**
	 * Selected button among tabButtons, 0 to 6; showViews reads it to unhighlight the old button
	 * before storing the new one.
	 */
	public int currentTab = 0;
	/**
	 * Selected K-line period button, 0 to 6; switchTab unhighlights it before overwriting it.
	 */
	public int currentTab2 = 0;
	public int currentTab3 = 0;
	/**
	 * Information tab index passed to loadTab2 when activeTab is 3.
	 */
	public int chartTypeIndex = 0;
	/**
	 * True while a queue request runs; loadQueueData skips new requests until DataLoadTask clears
	 * it.
	 */
	public boolean isDirty = false;
	public Button[] tabButtons = new Button[7];
	public Button[] klineTabButtons = new Button[7];
	public Button[] infoTabButtons = new Button[5];
	public Button[] extraTabButtons = new Button[3];

	public String[] tabNames = { "顶部分时", "盘口", "明细", "分价", "大单", "资金", "排行" };
	public String[] periodLabels = { "日K", "周K", "月K", "5分钟K线", "15分钟K线",
			"30分钟K线", "60分钟K线" };
	public int[] infoTabIds = {R.id.info_all,R.id.news,R.id.notice,R.id.report,R.id.industry};
	public View[] infoViews;

	public BaseListFragment[] infoFragments;
	public int[] infoIndexes;

	public Class[] infoClasses;
	public String[] infoTitles;

	public String[] infoCodes;
	public int[] extraTabIds;
	public View[] extraPageViews;

	public BaseListFragment[] gameFragments;
	public int[] extraLayoutIds;

	public Class[] gameClasses;
	public String[] gameTitles;
	/**
	 * 0 or 1, toggled from the menu or dialog 202 and persisted under USER_HOBBY; KLineLoadTask
	 * picks the request flag bytes for day, week and month bars from it.
	 */
	public int rightsAdjustment;
	/**
	 * Secondary indicator names indexed by techIndex; onCreate may replace the whole array with
	 * the saved technical_latest list.
	 */
	public String[] techNames;
	public int techIndex;
	public int selectedMainTechnical;
	/**
	 * View ids of the indicator labels on the floating K-line overlay, parallel to techNames by
	 * index.
	 */
	public int[] barWidths;
	public TextView[] barLabels;
	/**
	 * View ids of the clickable layouts around those labels; each gets a
	 * TechnicalButtonClickListener carrying its index.
	 */
	public int[] barHeights;
	public View[] barViews;
	/**
	 * One fifteenth of the minute chart container height, used to size the spacer views over the
	 * minute chart; -1 until first measured.
	 */
	public float barUnit;

	public float lastTouchX;
	/**
	 * View ids of the main-indicator choices in dialog 6001, parallel to axisLabels.
	 */
	public int[] candleX;

	/**
	 * View ids of the secondary-indicator choices in dialog 6001; the current one is found by
	 * comparing label text with techNames[techIndex].
	 */
	public int[] candleY;

	public TextView[] maLabels;

	public TextView[] indicatorLabels;
	/**
	 * Main-chart indicator names indexed by selectedMainTechnical.
	 */
	public final String[] axisLabels;
	public final String[] gridLabels;
	public KLineTouchListener gestureListener;

	public GestureDetector gestureDetector;
	/**
	 * Added to barWindow to give the bar count requested from the server; KLineLoadTask compares
	 * the reply size with that sum to detect a short, final page.
	 */
	public int flingMinDistance;
	/**
	 * Multiplied by screen density in onCreate to give the starting barCount.
	 */
	public int maxVisible;
	/**
	 * Bar step in pixels passed to KLineView.setBarStep; onCreate makes it odd and vertical
	 * scrolls change it by 2, keeping it odd.
	 */
	public int barCount;

	/**
	 * Number of bars that fit across the chart, (chartWidth - 1) / (barCount + 1).
	 */
	public int barSpacing;

	public int chartWidth;
	/**
	 * Previous close of the last quote or queue reply; the row adapters colour prices against it
	 * and the amplitude is divided by it.
	 */
	public float minChartScale;
	public TextView[] priceLabels;
	public TextView[] buyTextViews;
	public TextView[] chartTextViews;
	public TextView[] percentLabels;
	public TextView[][] detailCells;
	public int[] detailIds;
	public String[] detailKeys;
	public List<Map<String,String>> detailRows;
	public List<Map<String,String>> bigExchangeList;
	public int[] dividedPriceViewIds;
	public String[] rankKeys;
	public List<Map<String,String>> dividedPriceList;
	/**
	 * Largest volume-rate percentage among the divided-price rows; VolumeBarAdapter divides each
	 * row's rate by it so that row gets the longest bar.
	 */
	public float chartScale;

	// 排行表中用到的布局文件中的textview，与rankItemKeys关联起来
	public int[] rankItemIds;

	// 排行表中的每一行在map中对应的key
	public String[] rankItemKeys;

	// 排行表中的所有数据：每一行的数据key为rankItemKeys，value为具体内容
	public List<Map<String, String>> rankList;
	/**
	 * Created on the thread that constructs the activity, the main thread, so timer tasks post
	 * their runnables back to it.
	 */
	public Handler uiHandler;
	public Timer pollTimer;
	/**
	 * Read from the auto_refresh setting; refreshInterval is the poll period in seconds,
	 * defaulting to 5.
	 */
	public boolean autoRefresh;
	public int refreshInterval;
	/**
	 * True while a quote request runs; requestQuote skips new quote requests until DataLoadTask
	 * clears it.
	 */
	public boolean isQuoteReturned;
	public boolean isPolling;
	/**
	 * Index into betTimes and intervalKeys for the chosen guess horizon.
	 */
	public int orderIndex;
	/**
	 * Index into betAmounts for the chosen stake.
	 */
	public int betIndex;
	/**
	 * Direction of the guess bet: true sends dir=U and reads as rising, false sends D.
	 */
	public boolean hasRankData;
	public String[] betTimes;

	public String[] intervalKeys;
	/**
	 * Stake choices, shown in two rows of four in the guess dialog.
	 */
	public int[] betAmounts;
	public int baseHeight;
	/**
	 * Ranking page size (RankCount extra, default 10); parseStockList treats a reply shorter than
	 * this as the last page.
	 */
	public int chartHeightIndex;
	public IUiListener shareListener;
	public IUiListener qzoneListener;
	public String shareText;
	/**
	 * Next ranking page number to request; parseStockList increments it after each parsed page.
	 */
	public int chartWidthIndex;
    public Button button;
	public View floatButtonView;
	public TextView fullScreenButton;
	public FrameLayout chartFrame;
	public String periodType;
	public boolean isIndexView=false;
	/**
	 * 1 is the normal mode; only in mode 1 does a timed quote update the minute chart, and
	 * startRefreshTimer reloads the minute page only in mode 1.
	 */
	public short displayMode = 1;

	/**
	 * Selected game tab index used by loadTab and by the bet reply handler.
	 */
	public int activeIndex = 0;

	public boolean fullScreen;

	public boolean minimized;

	public int scrollStart;

	public int scrollOffset;

	public boolean crossLineShown;
	public LinearLayout sideLayout;
	/**
	 * True when no older K-line data should be fetched: set for intraday periods and after a short
	 * page, cleared by resetChart.
	 */
	public boolean hasData;
	public int pageIndex;
	public int rankType;
	public int rankSubType;
	public boolean isAscending;
	public int rankIndex;
	public int[] volumeIds;
	/**
	 * Count of data tasks in flight; the spinner hides when it returns to 0.
	 */
	public int loadingCount;
	public LinearLayout contentLayout;
	public String selectedName;
	/**
	 * Touch gesture state for the K-line views: 4 after a down, 1 horizontal scroll, 3 vertical
	 * scroll, 0 after a tap; in state 2 moves show the crosshair detail and scrolls are ignored.
	 */
	public int loginType;
    public boolean loadingShown;
    public FrameLayout loadingLayout;
    public ImageView loadingImage;
    public ProgressBar loadingProgress;


	/**
	 * Plain SimpleAdapter over rankList; getView only delegates to the parent, so rows show
	 * rankName, rankNumber and rankValue as text.
	 */
	private class RankAdapter extends SimpleAdapter {
		public RankAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup paramViewGroup) {
			return super.getView(position, convertView, paramViewGroup);
		}
	}

	/**
	 * Fills the five-level order book and draws the volume bars.
	 */
	public static void updateStockDetail(StockPageRankActivity paramStockPageRankActivity)
	{
		// Everything sits inside this check, so a failed queue load that sets dataProvider to null
		// leaves the previous values on screen.
		if (paramStockPageRankActivity.dataProvider != null)
		{
			int i = 0;
			// Clears all ten price and volume cells and zeroes every bar width first, so a level
			// the server leaves empty does not keep an old value; only five percent labels exist.
			for (int j = 0; j < 10; j++)
			{
				paramStockPageRankActivity.priceLabels[j].setText(null);
				paramStockPageRankActivity.buyTextViews[j].setText(null);
				paramStockPageRankActivity.chartTextViews[j].setWidth(0);
				if (j < 5)
					paramStockPageRankActivity.percentLabels[j].setText(null);
			}
			QuoteData dp = paramStockPageRankActivity.dataProvider;
			QuoteColors qd = dp.getColors();
			// throws if the volume is not a number
			Long.valueOf(dp.getVolume()).longValue();
			// The previous close is kept as the colouring reference for the detail and
			// divided-price rows.
			paramStockPageRankActivity.minChartScale = Float.parseFloat(paramStockPageRankActivity.dataProvider.getPreClose());
			// Cells alternate price then volume, level 1 first: even indexes hold prices, odd
			// indexes volumes, for buy levels here and sell levels below.
			paramStockPageRankActivity.buyTextViews[0].setText(paramStockPageRankActivity.dataProvider.getBuy1Price());
			paramStockPageRankActivity.buyTextViews[1].setText(paramStockPageRankActivity.dataProvider.getBuy1Volume());
			paramStockPageRankActivity.buyTextViews[2].setText(paramStockPageRankActivity.dataProvider.getBuy2Price());
			paramStockPageRankActivity.buyTextViews[3].setText(paramStockPageRankActivity.dataProvider.getBuy2Volume());
			paramStockPageRankActivity.buyTextViews[4].setText(paramStockPageRankActivity.dataProvider.getBuy3Price());
			paramStockPageRankActivity.buyTextViews[5].setText(paramStockPageRankActivity.dataProvider.getBuy3Volume());
			paramStockPageRankActivity.buyTextViews[6].setText(paramStockPageRankActivity.dataProvider.getBuy4Price());
			paramStockPageRankActivity.buyTextViews[7].setText(paramStockPageRankActivity.dataProvider.getBuy4Volume());
			paramStockPageRankActivity.buyTextViews[8].setText(paramStockPageRankActivity.dataProvider.getBuy5Price());
			paramStockPageRankActivity.buyTextViews[9].setText(paramStockPageRankActivity.dataProvider.getBuy5Volume());
			paramStockPageRankActivity.buyTextViews[0].setTextColor(ColorUtil.parseColor(qd.getBuy1PriceColor()));
			paramStockPageRankActivity.buyTextViews[1].setTextColor(ColorUtil.parseColor(qd.getBuy1VolumeColor()));
			paramStockPageRankActivity.buyTextViews[2].setTextColor(ColorUtil.parseColor(qd.getBuy2PriceColor()));
			paramStockPageRankActivity.buyTextViews[3].setTextColor(ColorUtil.parseColor(qd.getBuy2VolumeColor()));
			paramStockPageRankActivity.buyTextViews[4].setTextColor(ColorUtil.parseColor(qd.getBuy3PriceColor()));
			paramStockPageRankActivity.buyTextViews[5].setTextColor(ColorUtil.parseColor(qd.getBuy3VolumeColor()));
			paramStockPageRankActivity.buyTextViews[6].setTextColor(ColorUtil.parseColor(qd.getBuy4PriceColor()));
			paramStockPageRankActivity.buyTextViews[7].setTextColor(ColorUtil.parseColor(qd.getBuy4VolumeColor()));
			paramStockPageRankActivity.buyTextViews[8].setTextColor(ColorUtil.parseColor(qd.getBuy5PriceColor()));
			paramStockPageRankActivity.buyTextViews[9].setTextColor(ColorUtil.parseColor(qd.getBuy5VolumeColor()));
			paramStockPageRankActivity.priceLabels[0].setText(paramStockPageRankActivity.dataProvider.getSell1Price());
			paramStockPageRankActivity.priceLabels[1].setText(paramStockPageRankActivity.dataProvider.getSell1Volume());
			paramStockPageRankActivity.priceLabels[2].setText(paramStockPageRankActivity.dataProvider.getSell2Price());
			paramStockPageRankActivity.priceLabels[3].setText(paramStockPageRankActivity.dataProvider.getSell2Volume());
			paramStockPageRankActivity.priceLabels[4].setText(paramStockPageRankActivity.dataProvider.getSell3Price());
			paramStockPageRankActivity.priceLabels[5].setText(paramStockPageRankActivity.dataProvider.getSell3Volume());
			paramStockPageRankActivity.priceLabels[6].setText(paramStockPageRankActivity.dataProvider.getSell4Price());
			paramStockPageRankActivity.priceLabels[7].setText(paramStockPageRankActivity.dataProvider.getSell4Volume());
			paramStockPageRankActivity.priceLabels[8].setText(paramStockPageRankActivity.dataProvider.getSell5Price());
			paramStockPageRankActivity.priceLabels[9].setText(paramStockPageRankActivity.dataProvider.getSell5Volume());
			paramStockPageRankActivity.priceLabels[0].setTextColor(ColorUtil.parseColor(qd.getSell1PriceColor()));
			paramStockPageRankActivity.priceLabels[1].setTextColor(ColorUtil.parseColor(qd.getSell1VolumeColor()));
			paramStockPageRankActivity.priceLabels[2].setTextColor(ColorUtil.parseColor(qd.getSell2PriceColor()));
			paramStockPageRankActivity.priceLabels[3].setTextColor(ColorUtil.parseColor(qd.getSell2VolumeColor()));
			paramStockPageRankActivity.priceLabels[4].setTextColor(ColorUtil.parseColor(qd.getSell3PriceColor()));
			paramStockPageRankActivity.priceLabels[5].setTextColor(ColorUtil.parseColor(qd.getSell3VolumeColor()));
			paramStockPageRankActivity.priceLabels[6].setTextColor(ColorUtil.parseColor(qd.getSell4PriceColor()));
			paramStockPageRankActivity.priceLabels[7].setTextColor(ColorUtil.parseColor(qd.getSell4VolumeColor()));
			paramStockPageRankActivity.priceLabels[8].setTextColor(ColorUtil.parseColor(qd.getSell5PriceColor()));
			paramStockPageRankActivity.priceLabels[9].setTextColor(ColorUtil.parseColor(qd.getSell5VolumeColor()));
			paramStockPageRankActivity.percentLabels[0].setText(paramStockPageRankActivity.dataProvider.getCommissionRatio());
			paramStockPageRankActivity.percentLabels[1].setText(paramStockPageRankActivity.dataProvider.getCommissionDiff());
			paramStockPageRankActivity.percentLabels[0].setTextColor(ColorUtil.parseColor(qd.getCommissionRatioColor()));
			paramStockPageRankActivity.percentLabels[1].setTextColor(ColorUtil.parseColor(qd.getCommissionDiffColor()));
			paramStockPageRankActivity.percentLabels[2].setText(ChineseUnitFormatter.format(paramStockPageRankActivity.dataProvider.getInnerVolume()));
			paramStockPageRankActivity.percentLabels[2].setTextColor(ColorUtil.parseColor(qd.getInnerVolumeColor()));
			paramStockPageRankActivity.percentLabels[3].setText(ChineseUnitFormatter.format(paramStockPageRankActivity.dataProvider.getOuterVolume()));
			paramStockPageRankActivity.percentLabels[3].setTextColor(ColorUtil.parseColor(qd.getOuterVolumeColor()));
			paramStockPageRankActivity.percentLabels[4].setText(paramStockPageRankActivity.dataProvider.getLastPrice());
			paramStockPageRankActivity.percentLabels[4].setTextColor(ColorUtil.parseColor(qd.getLastPriceColor()));
			// Volumes are ordered buy 1 to 5 then sell 1 to 5, matching chartTextViews indexes 0
			// to 9; Integer.parseInt throws NumberFormatException on an empty or non-numeric
			// volume.
			int[] arrayOfInt = { 
					Integer.parseInt(paramStockPageRankActivity.dataProvider.getBuy1Volume()), 
					Integer.parseInt(paramStockPageRankActivity.dataProvider.getBuy2Volume()), 
					Integer.parseInt(paramStockPageRankActivity.dataProvider.getBuy3Volume()), 
					Integer.parseInt(paramStockPageRankActivity.dataProvider.getBuy4Volume()), 
					Integer.parseInt(paramStockPageRankActivity.dataProvider.getBuy5Volume()), 
					Integer.parseInt(paramStockPageRankActivity.dataProvider.getSell1Volume()), 
					Integer.parseInt(paramStockPageRankActivity.dataProvider.getSell2Volume()), 
					Integer.parseInt(paramStockPageRankActivity.dataProvider.getSell3Volume()), 
					Integer.parseInt(paramStockPageRankActivity.dataProvider.getSell4Volume()), 
					Integer.parseInt(paramStockPageRankActivity.dataProvider.getSell5Volume()) 
			};
			// When every level is 0, each ratio below is 0.0 / 0 = NaN and (int) Math.ceil(NaN) is
			// 0, so all bars end up zero width.
			int maxVolume = 0;
			for (int j = 0; j < 10; j++)
			{
				if (maxVolume < arrayOfInt[j])
					maxVolume = arrayOfInt[j];
			}
			String[] arrayOfString = { 
					qd.getBuy1PriceColor(), 
					qd.getBuy2PriceColor(), 
					qd.getBuy3PriceColor(), 
					qd.getBuy4PriceColor(), 
					qd.getBuy5PriceColor(), 
					qd.getSell1PriceColor(), 
					qd.getSell2PriceColor(), 
					qd.getSell3PriceColor(), 
					qd.getSell4PriceColor(), 
					qd.getSell5PriceColor()
			};
			for (; i < 10; i++)
			{
				// Width is computed from an integer quarter of the screen: screen 1080 gives 270,
				// and a level with 500 against a maximum of 1000 gets ceil(270 * 0.5 * 0.7) =
				// ceil(94.5) = 95 pixels.
				double ratio = (double) arrayOfInt[i] / maxVolume;
				// Screen reports negative sizes until initialised, so it is initialised lazily
				// here before its dimensions are used.
				if (Screen.getWidth() < 0 || Screen.getHeight() < 0)
					Screen.init(paramStockPageRankActivity);
				double quarterWidth = Screen.getWidth() / 4;
				// bar width relative to the largest volume, at most 70% of a quarter screen
				paramStockPageRankActivity.chartTextViews[i].setWidth((int)Math.ceil(quarterWidth * ratio * 0.7));
				paramStockPageRankActivity.chartTextViews[i].setHeight(Screen.getHeight() / 50);
				paramStockPageRankActivity.chartTextViews[i].setBackgroundColor(ColorUtil.parseColor(arrayOfString[i]));
			}
		}
	}

	/**
	 * Resets the nine summary fields to " --" before the null check, so a failed quote leaves
	 * placeholders rather than stale numbers. It then fills each field, and each
	 * StringUtil.tintAndFind call receives the previous field's colour key and view together with
	 * the next id, returning the next view to fill. Amplitude is (high - low) / previous close *
	 * 100, and the five valuation fields are replaced by " -" for an index.
	 */
	public static void updateIndexDetail(StockPageRankActivity paramStockPageRankActivity)
	{
		((TextView)paramStockPageRankActivity.findViewById(R.id.sp_last_Price)).setText(" --");
		((TextView)paramStockPageRankActivity.findViewById(R.id.sp_zhangdiee)).setText(" --");
		((TextView)paramStockPageRankActivity.findViewById(R.id.sp_zhangdiefu)).setText(" --");
		((TextView)paramStockPageRankActivity.findViewById(R.id.sp_today_open)).setText(" --");
		((TextView)paramStockPageRankActivity.findViewById(R.id.sp_pre_close)).setText(" --");
		((TextView)paramStockPageRankActivity.findViewById(R.id.sp_today_high)).setText(" --");
		((TextView)paramStockPageRankActivity.findViewById(R.id.sp_today_low)).setText(" --");
		((TextView)paramStockPageRankActivity.findViewById(R.id.sp_volume)).setText(" --");
		((TextView)paramStockPageRankActivity.findViewById(R.id.sp_turnover)).setText(" --");
		if (paramStockPageRankActivity.indexDetail == null){
			return;
		}
		QuoteData dp = paramStockPageRankActivity.indexDetail;
		QuoteColors qd = dp.getColors();
		// Parses the cumulative volume only for its side effect: a non-numeric value throws before
		// any field below is filled.
		Long.valueOf(dp.getVolume()).longValue();
		// Also the divisor of the amplitude further down.
		paramStockPageRankActivity.minChartScale = Float.parseFloat(paramStockPageRankActivity.indexDetail.getPreClose());

		TextView localTextView = (TextView)paramStockPageRankActivity.findViewById(R.id.sp_last_Price);
		localTextView.setText(paramStockPageRankActivity.indexDetail.getLastPrice());
		/*涨跌额*/
		TextView changeView = (TextView)StringUtil.tintAndFind(qd.getLastPriceColor(), localTextView, paramStockPageRankActivity, R.id.sp_zhangdiee);
		changeView.setTextColor(ColorUtil.parseColor(qd.getChangeColor()));
		changeView.setText(paramStockPageRankActivity.indexDetail.getChange());
		/*涨跌幅*/
		TextView changePercentView = (TextView)paramStockPageRankActivity.findViewById(R.id.sp_zhangdiefu);
		changePercentView.setTextColor(ColorUtil.parseColor(qd.getChangePercentColor()));
		StringUtil.setLabelText("  " + paramStockPageRankActivity.indexDetail.getChangePercent(), "%", changePercentView);
		/*今开*/
		TextView openView = (TextView)paramStockPageRankActivity.findViewById(R.id.sp_today_open);
		openView.setText(paramStockPageRankActivity.indexDetail.getOpen());
		/*昨收*/
		TextView preCloseView = (TextView)StringUtil.tintAndFind(qd.getOpenColor(), openView, paramStockPageRankActivity, R.id.sp_pre_close);
		preCloseView.setText(paramStockPageRankActivity.indexDetail.getPreClose());
		/*最高*/
		TextView highView = (TextView)StringUtil.tintAndFind(qd.getPreCloseColor(), preCloseView, paramStockPageRankActivity, R.id.sp_today_high);
		highView.setText(paramStockPageRankActivity.indexDetail.getHigh());
		/*最低*/
		TextView lowView = (TextView)StringUtil.tintAndFind(qd.getHighColor(), highView, paramStockPageRankActivity, R.id.sp_today_low);
		lowView.setText(paramStockPageRankActivity.indexDetail.getLow());
		/*成交量*/
		TextView volumeView = (TextView)StringUtil.tintAndFind(qd.getLowColor(), lowView, paramStockPageRankActivity, R.id.sp_volume);
		volumeView.setText(ChineseUnitFormatter.format(paramStockPageRankActivity.indexDetail.getVolume()));
		/*成交额*/
		TextView turnoverView = (TextView)StringUtil.tintAndFind(qd.getVolumeColor(), volumeView, paramStockPageRankActivity, R.id.sp_turnover);
		turnoverView.setText(ChineseUnitFormatter.format2(paramStockPageRankActivity.indexDetail.getTurnover()));
		/*振幅*/
		TextView swingView = (TextView)StringUtil.tintAndFind(qd.getTurnoverColor(), turnoverView, paramStockPageRankActivity, R.id.swing);
		float f1 = NumberUtil.toFloat(paramStockPageRankActivity.indexDetail.getHigh());
		float f2 = NumberUtil.toFloat(paramStockPageRankActivity.indexDetail.getLow());
		float f3 = paramStockPageRankActivity.minChartScale;
		// Worked example: high 10.5, low 9.9 and previous close 10 give 0.6 / 10 * 100 = 6.0,
		// shown as "6.00%" by the two-decimal format. A zero previous close yields 0 instead of
		// dividing.
		float swing = f3 != 0.0 ? (f1 - f2) / f3 * 100.0F : 0.0F;
		StringBuilder localStringBuilder = new StringBuilder();
		swingView.setText(StringUtil.format(Formats.twoDecimalFormat, swing, localStringBuilder, "%"));
		TextView changeHandView = (TextView)paramStockPageRankActivity.findViewById(R.id.change_hand_ratio);
		StringUtil.setLabelText(paramStockPageRankActivity.indexDetail.getHandRatio(), "%", changeHandView);
		changeHandView.setTextColor(ColorUtil.parseColor(qd.getHandRatioColor()));
		// The type comes from the list entry, not the quote, so currentIndex must point at the
		// stock this quote belongs to.
		if ("zs".equals(paramStockPageRankActivity.stockList.get(paramStockPageRankActivity.currentIndex).type))
		{
			((TextView)paramStockPageRankActivity.findViewById(R.id.price_earning)).setText(" -");
			((TextView)paramStockPageRankActivity.findViewById(R.id.sp_zongshizhi)).setText(" -");
			((TextView)paramStockPageRankActivity.findViewById(R.id.sp_liudongshizhi)).setText(" -");
			((TextView)paramStockPageRankActivity.findViewById(R.id.sp_shijing)).setText(" -");
			((TextView)paramStockPageRankActivity.findViewById(R.id.liangbi)).setText(" -");
			return;
		}
		((TextView)paramStockPageRankActivity.findViewById(R.id.price_earning)).setText(paramStockPageRankActivity.indexDetail.getPeRatio());
		((TextView)paramStockPageRankActivity.findViewById(R.id.sp_zongshizhi)).setText(paramStockPageRankActivity.indexDetail.getEqNum());
		((TextView)paramStockPageRankActivity.findViewById(R.id.sp_liudongshizhi)).setText(paramStockPageRankActivity.indexDetail.getEqOi());
		((TextView)paramStockPageRankActivity.findViewById(R.id.sp_shijing)).setText(paramStockPageRankActivity.indexDetail.getCurrentAmplitude());
		((TextView)paramStockPageRankActivity.findViewById(R.id.liangbi)).setText(paramStockPageRankActivity.indexDetail.getChowHigh());
	}

	/**
	 * Worked example: barSpacing 50 and a largest indicator parameter of 26 give pageSize 26 and
	 * barWindow 76, so refreshKLine draws 76 bars.
	 */
	public static void updatePageBounds(StockPageRankActivity paramStockPageRankActivity)
	{
		pageSize = paramStockPageRankActivity.computeMaxHeight();
		barWindow = paramStockPageRankActivity.barSpacing + pageSize;
	}

	/**
	 * Swaps the K-line page content for the given views. A three-view array gets chartLayoutParams
	 * (full size, top-left) for its middle view and plain full-size params for the others. The
	 * button highlight then moves from currentTab2 to paramInt, so currentTab2 must still hold the
	 * old index when this is called.
	 */
	public static void switchTab(StockPageRankActivity paramStockPageRankActivity, int paramInt, View[] paramArrayOfView)
	{
		paramStockPageRankActivity.contentFrame.removeAllViews();
		for (int i = 0; i < paramArrayOfView.length; i++)
		{
			if ((paramArrayOfView.length == 3) && (i == 1))
			{
				paramStockPageRankActivity.contentFrame.addView(paramArrayOfView[i], paramStockPageRankActivity.chartLayoutParams);
			}
			else
			{
				ViewGroup.LayoutParams localLayoutParams = new ViewGroup.LayoutParams(-1, -1);
				paramStockPageRankActivity.contentFrame.addView(paramArrayOfView[i], localLayoutParams);
			}
		}
		paramStockPageRankActivity.klineTabButtons[paramStockPageRankActivity.currentTab2]
				.setBackgroundDrawable(paramStockPageRankActivity.resources.getDrawable(R.drawable.tab_stock_page_unselected));
		paramStockPageRankActivity.klineTabButtons[paramInt]
				.setBackgroundDrawable(paramStockPageRankActivity.resources.getDrawable(R.drawable.tab_stock_page_selected));
		paramStockPageRankActivity.currentTab2 = paramInt;
	}

	/**
	 * Passes "auto" so DataLoadTask keeps a non-null extraParam, which is what lets the reply feed
	 * updateMinData; the order book is also refreshed when the queue page is showing.
	 */
	public static void onAutoRefresh(StockPageRankActivity paramStockPageRankActivity)
	{
		paramStockPageRankActivity.requestQuote("auto");
		if ((paramStockPageRankActivity.activeTab == 1) && (paramStockPageRankActivity.currentTab == 1))
			paramStockPageRankActivity.loadQueueData();
	}

	/**
	 * Sends a guess-up/down bet: time_interval comes from intervalKeys[orderIndex], dir is U or D
	 * from hasRankData and poll is betAmounts[betIndex]. The reply comes back to onResponse under
	 * flag 1001; the cookie may be null when the user never logged in.
	 */
	public static void requestKlineData(StockPageRankActivity paramStockPageRankActivity)
	{
		SharedPreferences localSharedPreferences = paramStockPageRankActivity.getSharedPreferences("USER_INFORMATION", 0);
		StringBuffer localStringBuffer = new StringBuffer();
		localStringBuffer.append(UrlBuilder.getServerUrl((Context) paramStockPageRankActivity));
		localStringBuffer.append(ApiPaths.guessPath);
		localStringBuffer.append("symbol=");
		StringUtil.append(paramStockPageRankActivity.symbol, localStringBuffer, "&time_interval=");
		StringBuffer requestUrl = localStringBuffer.append(paramStockPageRankActivity.intervalKeys[paramStockPageRankActivity.orderIndex])
				.append("&dir=").append(paramStockPageRankActivity.hasRankData ? "U" : "D")
				.append("&poll=").append(paramStockPageRankActivity.betAmounts[paramStockPageRankActivity.betIndex]);
		String cookie = localSharedPreferences.getString("cookie", null);
		new HttpTask(paramStockPageRankActivity, 1001).execute(new String[] { requestUrl.toString(), cookie });
	}

	/**
	 * Worked example: a 600-pixel container gives barUnit 40; with density 2 the 5dp margin is 10
	 * pixels, so the two spacers get 10 * 40 - 10 = 390 and 4 * 40 - 10 = 150 pixels.
	 */
	public static void updateChartHeights(StockPageRankActivity paramStockPageRankActivity)
	{
		paramStockPageRankActivity.barUnit = ((float)(paramStockPageRankActivity.chartContainer2.getMeasuredHeight() / 15.0D));
		int i = (int)(5.0F * Screen.getDensity());
		paramStockPageRankActivity.floatHiddenText.setHeight(Math.round(10.0F * paramStockPageRankActivity.barUnit) - i);
		paramStockPageRankActivity.floatHiddenText.invalidate();
		paramStockPageRankActivity.floatHiddenText2.setHeight(Math.round(4.0F * paramStockPageRankActivity.barUnit) - i);
		paramStockPageRankActivity.floatHiddenText2.invalidate();
	}

	/**
	 * Worked example: a 481-pixel container and a barCount of 5 give (481 - 1) / 6 = 80 bars
	 * across; barWindow then becomes 80 + pageSize.
	 */
	public static void updateChartLayout(StockPageRankActivity paramStockPageRankActivity)
	{
		paramStockPageRankActivity.chartWidth = paramStockPageRankActivity.chartContainer.getWidth();
		paramStockPageRankActivity.barSpacing = ((paramStockPageRankActivity.chartWidth - 1) / (paramStockPageRankActivity.barCount + 1));
		pageSize = paramStockPageRankActivity.computeMaxHeight();
		barWindow = paramStockPageRankActivity.barSpacing + pageSize;
	}

	/**
	 * Rebuilds the trade-detail rows from stockList2, turning each Snapshot into a row map keyed
	 * by the adapter's detail keys. A null or empty list still clears the rows and notifies, so a
	 * failed load shows an empty list.
	 */
	public static void updateTradeDetails(StockPageRankActivity paramStockPageRankActivity)
	{
		paramStockPageRankActivity.detailRows.clear();
		List<Snapshot> tradeDetails = paramStockPageRankActivity.stockList2;
		if ((tradeDetails != null) && (!tradeDetails.isEmpty()))
		{
			for (int i = 0; i < paramStockPageRankActivity.stockList2.size(); i++)
			{
				Snapshot localTradeDetail = paramStockPageRankActivity.stockList2.get(i);
				Map<String,String> localHashMap = new HashMap<String,String>();
				localHashMap.put("detailTime", localTradeDetail.getLabel());
				localHashMap.put("detailPrice", priceFormat.format(localTradeDetail.getLast()));
				localHashMap.put("detailVolumn", String.valueOf(localTradeDetail.getStamp())); 
				// Turnover is price times stamp times 100, divided by 10000: price 12.5 and stamp
				// 40 give 12.5 * 40 * 100 / 10000 = 5.0, shown as "5.00".
				float f = localTradeDetail.getLast() * localTradeDetail.getStamp() * 100.0F / 10000.0F;
				localHashMap.put("detailTurnover", priceFormat.format(f));
				// Only B, S and M get a property text; any other side leaves detailProperty out of
				// the row, so that cell stays empty.
				char c = localTradeDetail.getSide();
				if ('B' == c)
					localHashMap.put("detailProperty", "买盘");
				else if ('S' == c)
					localHashMap.put("detailProperty", "卖盘");
				else if ('M' == c)
					localHashMap.put("detailProperty", "中性");
				paramStockPageRankActivity.detailRows.add(localHashMap);
			}
		}
		paramStockPageRankActivity.chartAdapter.notifyDataSetChanged();
	}

    /**
     * Same row format as the trade details, but for the big-trade list; here turnover already
     * arrives as a total and is only divided by 10000, so 125000 shows as "12.50".
     */
    public static void fillDetailRows(StockPageRankActivity stockActivity) {
        stockActivity.bigExchangeList.clear();
        if (!(stockActivity.details == null || stockActivity.details.isEmpty())) {
            for (int i = 0; i < stockActivity.details.size(); i++) {
                Tick detail = stockActivity.details.get(i);
                Map<String, String> map = new HashMap<>();
                map.put("detailTime", String.valueOf(detail.getTime()));
                map.put("detailPrice", priceFormat.format(detail.getPrice()));
                map.put("detailVolumn", String.valueOf(detail.getVolume()));
                map.put("detailTurnover", priceFormat.format(((double) detail.getTurnover()) / 10000.0d));
                if ('B' == detail.getFlag()) {
                    map.put("detailProperty", "买盘");
                } else if ('S' == detail.getFlag()) {
                    map.put("detailProperty", "卖盘");
                } else if ('M' == detail.getFlag()) {
                    map.put("detailProperty", "中性");
                }
                stockActivity.bigExchangeList.add(map);
            }
        }
        stockActivity.bigExchangeAdapter.notifyDataSetChanged();
    }

    /**
     * Ids match the popup items built in onCreate: 2 add to favourites, 4 notes, 5 rights
     * adjustment, 6 help, 7 simulated buy, 8 simulated sell, 9 remove from favourites.
     */
    @Override
    public void onMenuItemSelected(MenuItem2 item) {
        Intent intent;
        switch (item.getId()) {
            case 2:
                DialogFactory.addStock(this, dbHelper, symbol, stockName, stockType);
                break;
            case 4:
                intent = new Intent(this, MarkListActivity.class);
                intent.putExtra("symbol", stockList.get(currentIndex).symbol);
                intent.putExtra("stock_name", stockList.get(currentIndex).name);
                startActivity(intent);
                break;
            case 5:
                // Flips between 0 and 1, updates the item's title and icon to offer the other
                // mode, saves the choice, then reloads the current tab so bars are fetched again
                // in the new mode.
                if (rightsAdjustment == 0) {
                    rightsAdjustment = 1;
                    item.setTitle("K线不复权");
                    item.setIcon(R.mipmap.no_fuquan);
                    ToastUtil.showShort(this, "已经切换到K线前复权模式");
                } else if (rightsAdjustment == 1) {
                    rightsAdjustment = 0;
                    item.setTitle("K线前复权");
                    item.setIcon(R.mipmap.fuquan);
                    ToastUtil.showShort(this, "已经切换到K线不复权模式");
                }
                getSharedPreferences("USER_HOBBY", 0).edit().putInt("rights_adjustment", rightsAdjustment).commit();
                refreshCurrentTab();
                break;
            case 6:
                intent = new Intent(context, HelpPageActivity.class);
                intent.putExtra("url", HelpUrls.getHelpUrl(context, (short) 0));
                startActivity(intent);
                break;
            case 7:
                // Trading is allowed only when the current entry's type contains "ag"; otherwise
                // the shared DialogMessage.message is set before dialog 9999 is shown so that
                // dialog can read it.
                if (stockList.get(currentIndex).type == null || !stockList.get(currentIndex).type.contains("ag")) {
                    DialogMessage.message = "目前只有沪深A股才能参与交易！";
                    showDialog(9999);
                    return;
                }
                intent = new Intent(context, BuyActivity.class);
                intent.putExtra("symbol", symbol);
                intent.putExtra("stockName", stockName);
                startActivity(intent);
                break;
            case 8:
                if (stockList.get(currentIndex).type == null || !stockList.get(currentIndex).type.contains("ag")) {
                    DialogMessage.message = "目前只有沪深A股才能参与交易！";
                    showDialog(9999);
                    return;
                }
                // Selling first asks the server how many shares the logged-in user holds (flag
                // 407); onResponse opens the sell screen only for a positive holding. Without a
                // saved user name the login prompt 7001 is shown instead.
                SharedPreferences userSetting = getSharedPreferences("USER_INFORMATION", 0);
                String cookie = userSetting.getString("cookie", null);
                String uName = userSetting.getString("user_name", null);
                if (uName != null) {
                    StringBuffer url = new StringBuffer();
                    url.append(UrlBuilder.getServerUrl((Context) context));
                    url.append(ApiPaths.userStockNumPath);
                    url.append("uname=");
                    url.append(URLEncoder.encode(uName));
                    url.append("&symbol=");
                    url.append(symbol);
                    new HttpTask(context, 407).execute(new String[]{url.toString(), cookie});
                    return;
                }
                DialogMessage.message = "本功能需要登录后才能访问，是否登录？";
                showDialog(7001);
                return;
            case 9:
                DialogFactory.removeStock(this, dbHelper, symbol, stockName);
                break;
            default:
                break;
        }
    }

    /**
     * Each element of data is an array whose first item is a symbol. The symbols are joined for
     * one database lookup: "sh600000" and "sz000001" build ",sh600000,sz000001" and substring(1)
     * drops the leading comma. Entries are matched on side plus code against the symbol, and
     * unmatched entries keep null name and type.
     */
    public final List<RankItem> parseStockList(JSONArray data) {
        List<RankItem> list = new ArrayList<>();
        StringBuffer stockCodes = new StringBuffer();
        for (int i = 0; i < data.length(); i++) {
            String code = data.optJSONArray(i).optString(0);
            RankItem stock = new RankItem();
            stockCodes.append(",");
            stockCodes.append(code);
            stock.symbol = code;
            list.add(stock);
        }
        if (!(this.dbHelper == null || stockCodes.length() <= 1)) {
            List<Trade> infoList = dbHelper.getStocksByIds(stockCodes.substring(1));
            for (int i = 0; i < list.size(); i++) {
                RankItem stock = list.get(i);
                for (int j = 0; j < infoList.size(); j++) {
                    Trade info = infoList.get(j);
                    if ((info.getSide() + info.getCode()).equals(stock.symbol)) {
                        stock.name = info.getAccount();
                        stock.type = info.getMarket();
                        break;
                    }
                }
            }
        }
        // a short page means there is nothing more to load
        if (list.size() < this.chartHeightIndex) {
            this.isFavorite = true;
        }
        // Advances to the next page number whatever the reply size, so the next fetch asks for the
        // following page.
        this.chartWidthIndex++;
        return list;
    }

    /**
     * Creates the information fragment for this tab by reflection on first use, binding it to the
     * pre-inflated page view with the tab's info code, symbol and title before initViews and
     * loadData. Later calls only update the arguments, reset and reload, so switching stocks
     * reuses the fragment. A reflection failure is printed and leaves the slot null, so the next
     * call tries again.
     */
    public final void loadTab2(int type) {
        if (this.infoFragments[type] == null) {
            try {
                if (this.infoClasses[type].newInstance() instanceof BaseListFragment) {
                    this.infoFragments[type] = (BaseListFragment) this.infoClasses[type].newInstance();
                    this.infoFragments[type].setActivity(this);
                    this.infoFragments[type].setRootView(this.infoViews[type]);
                    this.infoFragments[type].setArgs(this.infoCodes[type], this.symbol, this.infoTitles[type]);
                    this.infoFragments[type].initViews();
                    this.infoFragments[type].loadData();
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        } else {
            this.infoFragments[type].setArgs(this.infoCodes[type], this.symbol, this.infoTitles[type]);
            this.infoFragments[type].reset();
            this.infoFragments[type].loadData();
        }
    }

    /**
     * Request 0 returns a stock picked elsewhere; refreshCurrentTab starts its loads before
     * stockName is replaced. Request 103 recomputes the window after indicator settings change and
     * redraws from the existing cache without fetching. Requests 100 and 101 reload only on
     * RESULT_OK (-1) with data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (data == null) {
                    return;
                }
                String newSymbol = (String) data.getCharSequenceExtra("symbol");
                String name = (String) data.getCharSequenceExtra("stockName");
                this.symbol = newSymbol;
                refreshCurrentTab();
                stockName = name;
                return;
            case 103:
                pageSize = computeMaxHeight();
                barWindow = this.barSpacing + pageSize;
                refreshKLine();
                return;
            case 100:
            case 101:
                if (-1 == resultCode && data != null) {
                    refreshCurrentTab();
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
                    Tencent.handleResultData(data, this.shareListener);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // A showing popup menu takes the back press first, so back closes the menu before leaving
        // the page.
        if (this.chartController.isShowing()) {
            this.chartController.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Every click plays the same press animation before being dispatched by view id.
        v.startAnimation(AnimationUtils.loadAnimation(this.context, R.anim.image_view_click));
        int i = 0;
        Intent it;
        switch (v.getId()) {
            case R.id.btn_change_layout:
            case R.id.full_screen:
                it = new Intent(getApplicationContext(), StockPageHorizontalActivity.class);
                // Serialises the whole list for the landscape screen as
                // ";id,groupId,name,rank,symbol,type" per entry, and substring(1) drops the first
                // separator: two entries give "1,g,A,3,sh600000,ag;2,g,B,4,sz000001,ag".
                StringBuffer buff = new StringBuffer();
                while (i < this.stockList.size()) {
                    RankItem item = this.stockList.get(i);
                    buff.append(";");
                    buff.append(item.id);
                    buff.append(",");
                    buff.append(item.groupId);
                    buff.append(",");
                    buff.append(item.name);
                    buff.append(",");
                    buff.append(item.rank);
                    buff.append(",");
                    buff.append(item.symbol);
                    buff.append(",");
                    buff.append(item.type);
                    i++;
                }
                it.putExtra("sph_symbol", this.symbol);
                it.putExtra("sph_name", stockName);
                it.putExtra("sph_min_order", this.firstIndex);
                it.putExtra("sph_max_order", this.lastIndex);
                it.putExtra("sph_cur_mystock", this.currentIndex);
                it.putExtra("sph_mystocks", buff.toString().substring(1));
                startActivity(it);
                break;
            case R.id.more:
                if (this.chartController.isShowing()) {
                    this.chartController.dismiss();
                    break;
                }
                this.chartController.show(findViewById(R.id.stock_page));
                break;
            case R.id.next:
                // Clears the in-flight flags and hides the crosshair before switching, so requests
                // for the new stock are not skipped because the old stock's replies are still
                // pending.
                this.isLoading = false;
                hideKlineTouch();
                setQuoteReturned(false);
                setUpdating(false);
                // Groups, search lists and the default list step forward and wrap from lastIndex
                // back to firstIndex; an index outside the range changes nothing.
                if ('0' == this.dataSource) {
                    if (this.currentIndex < this.lastIndex) {
                        this.currentIndex += 1;
                        RankItem item = this.stockList.get(this.currentIndex);
                        this.symbol = item.symbol;
                        stockName = item.name;
                        this.stockType = item.type;
                    } else if (this.currentIndex == this.lastIndex) {
                        // wrap around to the first stock
                        RankItem item = this.stockList.get(this.firstIndex);
                        this.symbol = item.symbol;
                        stockName = item.name;
                        this.stockType = item.type;
                        this.currentIndex = this.firstIndex;
                    } else {
                        break;
                    }
                } else if ('2' == this.dataSource) {
                    if (this.currentIndex < this.lastIndex) {
                        this.currentIndex += 1;
                        RankItem item = this.stockList.get(this.currentIndex);
                        this.symbol = item.symbol;
                        stockName = item.name;
                        this.stockType = item.type;
                    } else if (this.currentIndex == this.lastIndex) {
                        RankItem item = this.stockList.get(this.firstIndex);
                        this.symbol = item.symbol;
                        stockName = item.name;
                        this.stockType = item.type;
                        this.currentIndex = this.firstIndex;
                    } else {
                        break;
                    }
                } else if ('R' == this.dataSource) {
                    // At the end of the loaded ranking entries the next page is requested instead
                    // of wrapping; the 1004 reply appends it and advances currentIndex itself, so
                    // this path breaks without refreshing.
                    if (this.currentIndex >= this.stockList.size() - 1) {
                        if (this.isFavorite) {
                            ToastUtil.showShort(this.context, "当前已是最后一条数据！");
                            break;
                        }
                        // load the next page of the ranking
                        showDialog(8004);
                        String cookie = getSharedPreferences("USER_INFORMATION", 0).getString("cookie", null);
                        StringBuffer url = new StringBuffer();
                        url.append(UrlBuilder.getServerUrl((Context) this));
                        url.append(ApiPaths.stockRankPath);
                        url.append("rank_type=");
                        url.append(this.currentUnit);
                        url.append("&sub_type=");
                        url.append(this.kLineName);
                        url.append("&pg_num=");
                        url.append(this.chartWidthIndex);
                        url.append("&count=");
                        StringUtil.appendAndCreateTask(url, this.chartHeightIndex, this, 1004).execute(new String[]{url.toString(), cookie});
                        break;
                    }
                    this.currentIndex += 1;
                    RankItem item = this.stockList.get(this.currentIndex);
                    this.symbol = item.symbol;
                    stockName = item.name;
                    this.stockType = item.type;
                } else if (this.currentIndex < this.lastIndex) {
                    this.currentIndex += 1;
                    RankItem item = this.stockList.get(this.currentIndex);
                    this.symbol = item.symbol;
                    stockName = item.name;
                    this.stockType = item.type;
                } else if (this.currentIndex == this.lastIndex) {
                    RankItem item = this.stockList.get(this.firstIndex);
                    this.symbol = item.symbol;
                    stockName = item.name;
                    this.stockType = item.type;
                    this.currentIndex = this.firstIndex;
                } else {
                    break;
                }
                // Tab visibility goes first because it depends on the new stock's type; initView
                // updates the title and refreshCurrentTab reloads data for the new symbol.
                updateTabVisibility();
                initView();
                refreshCurrentTab();
                break;
            case R.id.pre:
                this.isLoading = false;
                hideKlineTouch();
                setQuoteReturned(false);
                setUpdating(false);
                // Mirror of next: step back, wrapping from firstIndex to lastIndex.
                if ('0' == this.dataSource) {
                    if (this.currentIndex > this.firstIndex) {
                        this.currentIndex -= 1;
                        RankItem item = this.stockList.get(this.currentIndex);
                        this.symbol = item.symbol;
                        stockName = item.name;
                        this.stockType = item.type;
                    } else if (this.currentIndex == this.firstIndex) {
                        // wrap around to the last stock
                        RankItem item = this.stockList.get(this.lastIndex);
                        this.symbol = item.symbol;
                        stockName = item.name;
                        this.stockType = item.type;
                        this.currentIndex = this.lastIndex;
                    } else {
                        break;
                    }
                } else if ('2' == this.dataSource) {
                    if (this.currentIndex > this.firstIndex) {
                        this.currentIndex -= 1;
                        RankItem item = this.stockList.get(this.currentIndex);
                        this.symbol = item.symbol;
                        stockName = item.name;
                        this.stockType = item.type;
                    } else if (this.currentIndex == this.firstIndex) {
                        RankItem item = this.stockList.get(this.lastIndex);
                        this.symbol = item.symbol;
                        stockName = item.name;
                        this.stockType = item.type;
                        this.currentIndex = this.lastIndex;
                    } else {
                        break;
                    }
                } else if ('R' == this.dataSource) {
                    // Ranking mode does not wrap: it stops at index 0 with a toast, since earlier
                    // pages are never fetched.
                    if (this.currentIndex > 0) {
                        this.currentIndex -= 1;
                        RankItem item = this.stockList.get(this.currentIndex);
                        this.symbol = item.symbol;
                        stockName = item.name;
                        this.stockType = item.type;
                    } else {
                        if (this.currentIndex == 0) {
                            ToastUtil.showShort(this, "当前是首只股票，无法再左移！");
                        }
                        break;
                    }
                } else if (this.currentIndex > this.firstIndex) {
                    this.currentIndex -= 1;
                    RankItem item = this.stockList.get(this.currentIndex);
                    this.symbol = item.symbol;
                    stockName = item.name;
                    this.stockType = item.type;
                } else if (this.currentIndex == this.firstIndex) {
                    RankItem item = this.stockList.get(this.lastIndex);
                    this.symbol = item.symbol;
                    stockName = item.name;
                    this.stockType = item.type;
                    this.currentIndex = this.lastIndex;
                } else {
                    break;
                }
                updateTabVisibility();
                initView();
                refreshCurrentTab();
                break;
            case R.id.qq:
                // Set before sharing so the SDK result returned to onActivityResult reaches the QQ
                // listener.
                this.selectedIndex = 3;
                if (!TextUtils.isEmpty(this.shareText)) {
                    ArrayList<String> iconUrl = new ArrayList<>();
                    iconUrl.add("http://www.stockshare.example/wp-content/uploads/2015/12/simu.png");
                    shareToQQ("新手不亏钱也可学会炒股？", this.shareText,
                            "http://www.stockshare.example/down/simu.html", iconUrl, this.tencent,
                            getResources().getString(R.string.app_name));
                }
                // Each platform button closes the chooser and clears shareText, so sharing again
                // requires a new bet confirmation (dialog 206), which is what sets shareText.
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
                    // The two WeChat buttons call the same helper and differ only in the last
                    // argument.
                    this.shareHelper.shareTextToWeChat("新手不亏钱也可学会炒股？", this.shareText, this.wxApi, 0);
                }
                removeDialog(8007);
                this.shareText = null;
                break;
            case R.id.wechat_moments:
                if (!TextUtils.isEmpty(this.shareText)) {
                    this.shareHelper.shareTextToWeChat("新手不亏钱也可学会炒股？", this.shareText, this.wxApi, 1);
                }
                removeDialog(8007);
                this.shareText = null;
                break;
            default:
                break;
        }
    }


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		selectedButtonColor = getResources().getColor(R.color.float_button_selected);


		Screen.init(this);
		// Worked example: density 2.0 times maxVisible 5 gives 10, which becomes 11 because the
		// step is kept odd.
		float scale = Screen.getDensity() * maxVisible;

		// the barCount in pixels is kept odd
		barCount = (int)(scale);
		if(0 == barCount%2){
			barCount++;
		}
		chartLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
		chartLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;

		resources = getResources();
		inflater = LayoutInflater.from(this);
		
		// Saved indexes are clamped to the current array sizes (five secondary, four main
		// indicators) so an out-of-range saved value falls back to 0.
		SharedPreferences settings = getSharedPreferences("USER_HOBBY", 0);
		techIndex = settings.getInt("technical_selected",0);
		selectedMainTechnical = settings.getInt("technical_selected_main",0);
		if(techIndex > barWidths.length - 1){
			techIndex = 0;
		}
		if(selectedMainTechnical > candleX.length - 1){
			selectedMainTechnical = 0;
		}
		String latestInfo = settings.getString("technical_latest", null);
		// A saved indicator list replaces the defaults; the stored name "VOLUMN" is mapped to
		// IndicatorNames.volMa.
		if(null != latestInfo){
			String[] technicals = latestInfo.split(",");
			for(int i=0;i<technicals.length;i++){
				if(technicals[i].equals("VOLUMN")){
					technicals[i] = IndicatorNames.volMa;
				}
			}
			techNames = technicals;
		}
		rightsAdjustment = getSharedPreferences("USER_HOBBY", 0).getInt("rights_adjustment", 0);

		// Android requires window features to be requested before setContentView, so this call has
		// to stay above it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		
		setContentView(R.layout.stock_page);		
		// The source defaults to 'e', which takes the last branch below.
		dataSource = getIntent().getCharExtra("com.ngb.stock.source", 'e');
		symbol = getIntent().getStringExtra("com.ngb.stock.symbol");
		stockName = getIntent().getStringExtra("com.ngb.stock.stockName");
		stockType = getIntent().getStringExtra("com.ngb.stock.stockType");

		if('0' == dataSource) {
			groupId = getIntent().getStringExtra("com.ngb.stock.groupId");
			// Integer.parseInt throws NumberFormatException if the group id extra is missing or
			// not numeric.
			int intGroupId = Integer.parseInt(groupId);

			for (Position p : dbHelper.getStocksInGroup(intGroupId)) stockList.add(new RankItem(p.getId(), p.getSymbol(), p.getGroupId(), p.getRank(), p.getStockName(), p.getStockType()));
			// Keeps the last entry matching the symbol; with no match currentIndex stays 0.
			for(int i = 0; i < stockList.size(); i++) {
				if(stockList.get(i).symbol.equals(symbol)) {
					this.currentIndex = i;
				}
			}
			this.firstIndex = 0;
			this.lastIndex = stockList.size() - 1;
		} else if('2' == dataSource) {
			searchType = (SearchType) getIntent().getSerializableExtra("com.ngb.stock.searchType");
			loadSearchStocks();
		} else if('R' == dataSource) {
			searchType = (SearchType) getIntent().getSerializableExtra("com.ngb.stock.searchType");
			String symbols = getIntent().getStringExtra("com.ngb.stock.symbols");
			String stockNames = getIntent().getStringExtra("com.ngb.stock.stockNames");
			String stockTypes = getIntent().getStringExtra("com.ngb.stock.stockTypes");
			getIntent().getStringExtra("RankUrlParam");
			currentUnit = getIntent().getStringExtra("RankType");
			kLineName = getIntent().getStringExtra("RankSubType");
			chartWidthIndex = getIntent().getIntExtra("RankCurPageNum", 0);
			chartHeightIndex = getIntent().getIntExtra("RankCount", 10);
			isFavorite = getIntent().getBooleanExtra("RankLastPage", false);
			// The three comma lists are parallel; they replace the list only when the symbol and
			// name counts agree, otherwise stockList stays empty.
			if(!TextUtils.isEmpty(symbols) && !TextUtils.isEmpty(stockNames) && !TextUtils.isEmpty(stockTypes)){
				String[] symbolArr = symbols.split(",");
				String[] nameArr = stockNames.split(",");
				String[] typeArr = stockTypes.split(",");
				if (nameArr.length == symbolArr.length){
					stockList.clear();
					for(int i=0;i<symbolArr.length;i++){
						RankItem item = new RankItem();
						item.symbol = symbolArr[i];
						item.name = nameArr[i];
						item.type = typeArr[i];
						stockList.add(item);
						if(symbolArr[i].equals(symbol)){
							currentIndex = i;
						}
					}
					this.firstIndex = 0;
					this.lastIndex = symbolArr.length - 1;
				}
			}
		} else {
			String symbols = getIntent().getStringExtra("com.ngb.stock.symbols");
			String stockNames = getIntent().getStringExtra("com.ngb.stock.stockNames");
			String stockTypes = getIntent().getStringExtra("com.ngb.stock.stockTypes");
			logDebug("传参symbols：" + symbols);
			logDebug("传参stockNames：" + stockNames);
			logDebug("传参stockTypes：" + stockTypes);
			// Without lists the page shows a single stock: the default index entry when no symbol
			// was passed, the passed name and type when both exist, and otherwise the name and
			// type looked up in the database.
			if(null == symbols || null == stockNames || null == stockTypes || "".equals(symbols) || "".equals(stockNames) || "".equals(stockTypes)) {
				RankItem item = new RankItem();
				if(null == symbol){
					item.symbol = "sh000001";
					item.name = "上证指数";
					item.type = "zs";
				}
				else {
					if(null != stockName && null != stockType) {
						item.symbol = symbol;
						item.name = stockName;
						item.type = stockType;
					}
					else {
						Trade info = dbHelper.getStock(this.symbol);
						stockName = info.getAccount();
						stockType = info.getMarket();
						item.symbol = this.symbol;
						item.name = stockName;
						item.type = stockType;
					}		
				}
				stockList.add(item);
				this.currentIndex = 0;
				this.firstIndex = 0;
				this.lastIndex = 0;
			} else {
				String[] symbolArr = symbols.split(",");
				String[] nameArr = stockNames.split(",");
				String[] typeArr = stockTypes.split(",");
				if (nameArr.length == symbolArr.length){
					stockList.clear();
					for(int i=0;i<symbolArr.length;i++){
						RankItem item = new RankItem();
						item.symbol = symbolArr[i];
						item.name = nameArr[i];
						item.type = typeArr[i];
						stockList.add(item);
						if(symbolArr[i].equals(symbol)){
							currentIndex = i;
						}
					}
					this.firstIndex = 0;
					this.lastIndex = symbolArr.length - 1;
				}
			}
		}
		
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_stock_page);

		indicatorFrame = (FrameLayout) this.findViewById(R.id.refresh);
		arrowImage = (ImageView) this.findViewById(R.id.refresh_icon);
		progressBar = (ProgressBar) this.findViewById(R.id.progress);

		titleView = (TextView) this.findViewById(R.id.stock_page_name);
		changePercentLabel = (TextView) this.findViewById(R.id.stock_page_code);
		titleView.setText(stockName);
		// Eight-character symbols are shown without their two-character market prefix, so
		// "sh600000" shows "600000".
		if(null != symbol && symbol.length()==8) {
			changePercentLabel.setText(symbol.substring(2));
		}
		progressBar.setVisibility(View.VISIBLE);
		
		rootView = (View) this.findViewById(R.id.search_stock);
		rootView.setOnClickListener(new StockQueryClickListener(this));
		
		homeButton = (ImageView) this.findViewById(R.id.home);
		StringUtil.setImageDrawable(this, R.drawable.home_simu, homeButton);
		homeButton.setOnClickListener(new HomeButtonListener(this));
		indicatorFrame.setOnClickListener(new RefreshClickListener(this));

		View preView = (View) this.findViewById(R.id.pre);
		View nextView = (View) this.findViewById(R.id.next);
		View moreView = (View) this.findViewById(R.id.more);
		preView.setOnClickListener(this);
		nextView.setOnClickListener(this);
		moreView.setOnClickListener(this);

		minButton = (Button) this.findViewById(R.id.btn_min);
		backButton = (Button) this.findViewById(R.id.btn_kline);
		informationButton = (Button)this.findViewById(R.id.btn_information);
		filterButton = (Button) this.findViewById(R.id.btn_game);

		StringUtil.setBackground(this, R.drawable.tab_page_selected, minButton);
		StringUtil.setBackground(this, R.drawable.tab_page_unselected, backButton);
		StringUtil.setBackground(this, R.drawable.tab_page_unselected, informationButton);
		StringUtil.setBackground(this, R.drawable.tab_page_unselected, filterButton);
		StringUtil.setTextColor(this,R.color.ngb_clickable_text_color, minButton);
		StringUtil.setTextColor(this,R.color.ngb_selected_text_color, backButton);
		StringUtil.setTextColor(this,R.color.ngb_selected_text_color, informationButton);
		filterButton.setTextColor(getResources().getColor(R.color.ngb_selected_text_color));
		chartContainer = (LinearLayout) this.findViewById(R.id.content);
		// The four top-tab pages are inflated once here; only the minute-level page is attached at
		// first, and the tab listeners swap the others in.
		footerLayout = (LinearLayout) this.inflater.inflate(R.layout.stock_page2_rank, null);
		bottomLayout = (LinearLayout) this.inflater.inflate(R.layout.stock_page3, null);
		infoPageLayout = (LinearLayout) this.inflater.inflate(R.layout.stock_page4, null);
		bottomLayout2 = (LinearLayout) this.inflater.inflate(R.layout.stock_page5, null);
		minButton.setOnClickListener(new RankPageTabListener(this, 0));
		backButton.setOnClickListener(new RankPageTabListener(this, 1));
		informationButton.setOnClickListener(new RankPageTabListener(this, 2));
		filterButton.setOnClickListener(new RankPageTabListener(this, 3));
		chartContainer.removeAllViews();
		chartContainer.addView(footerLayout);

		// The popup has to be initialised in this order (views, style, listeners) before items are
		// set.
		chartController = new MenuPopup(this, this, this.getLayoutInflater());
		this.chartController.initView();
		this.chartController.initStyle();
		this.chartController.initListener();
		ArrayList<MenuItem2> quoteItems = new ArrayList<MenuItem2>();
		// each call adds the filled item to the list and hands back a fresh one
		MenuItem2 favAddItem = new MenuItem2();
		favAddItem.setTitle("模拟买入");
		favAddItem.setIcon(R.mipmap.buy);
		favAddItem.setId(7);
		favAddItem = StringUtil.addAndCreate(quoteItems, favAddItem);
		favAddItem.setTitle("模拟卖出");
		favAddItem.setIcon(R.mipmap.sell);
		favAddItem.setId(8);
		favAddItem = StringUtil.addAndCreate(quoteItems, favAddItem);
		favAddItem.setTitle("添加自选");
		favAddItem.setIcon(R.mipmap.add);
		favAddItem.setId(2);
		favAddItem = StringUtil.addAndCreate(quoteItems, favAddItem);
		favAddItem.setTitle("删除自选");
		favAddItem.setIcon(R.mipmap.del);
		favAddItem.setId(9);
		favAddItem = StringUtil.addAndCreate(quoteItems, favAddItem);
		favAddItem.setTitle("备注");
		favAddItem.setIcon(R.mipmap.note);
		favAddItem.setId(4);
		favAddItem = StringUtil.addAndCreate(quoteItems, favAddItem);
		// The rights-adjustment item starts out offering the mode not currently in use, like the
		// toggle in onMenuItemSelected.
		if(this.rightsAdjustment == 0) {
			favAddItem.setTitle("K线前复权");
			favAddItem.setIcon(R.mipmap.fuquan);
		} else if(this.rightsAdjustment == 1) {
			favAddItem.setTitle("K线不复权");
			favAddItem.setIcon(R.mipmap.no_fuquan);
		}
		favAddItem.setId(5);
		favAddItem = StringUtil.addAndCreate(quoteItems, favAddItem);
		favAddItem.setTitle("帮助");
		favAddItem.setIcon(R.mipmap.help);
		favAddItem.setId(6);
		quoteItems.add(favAddItem);

		// A failure while setting items is reported in an alert showing the exception message
		// instead of crashing onCreate.
		if(!this.chartController.isShowing()) {
			try {
				this.chartController.setItems(quoteItems);
			}
			catch (Exception e67) {
				AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(this,R.style.StyledDialog);
				dlgBuilder.setTitle("Egads!");
				dlgBuilder.setMessage(e67.getMessage());
				dlgBuilder.show();
			}
		}
		
		
		// Button order defines the indexes used by currentTab, refreshCurrentTab and
		// updateTabVisibility.
		this.tabButtons[0] = (Button)footerLayout.findViewById(R.id.min);
		this.tabButtons[1] = (Button)footerLayout.findViewById(R.id.queue);
		this.tabButtons[2] = (Button)footerLayout.findViewById(R.id.divided_price);
		this.tabButtons[3] = (Button)footerLayout.findViewById(R.id.exchangeDetail);
		this.tabButtons[4] = (Button)footerLayout.findViewById(R.id.bigExchange);
		this.tabButtons[5] = (Button)footerLayout.findViewById(R.id.moneyInflow);
		this.tabButtons[6] = (Button)footerLayout.findViewById(R.id.rank);
		this.chartContainer2 = (FrameLayout)footerLayout.findViewById(R.id.content1);
		this.klineTabButtons[0] = (Button)bottomLayout.findViewById(R.id.dayKline);
		this.klineTabButtons[1] = (Button)bottomLayout.findViewById(R.id.weekKline);
		this.klineTabButtons[2] = (Button)bottomLayout.findViewById(R.id.monthKline);
		this.klineTabButtons[3] = (Button)bottomLayout.findViewById(R.id.min5);
		this.klineTabButtons[4] = (Button)bottomLayout.findViewById(R.id.min15);
		this.klineTabButtons[5] = (Button)bottomLayout.findViewById(R.id.min30);
		this.klineTabButtons[6] = (Button)bottomLayout.findViewById(R.id.min60);
		this.contentFrame = (FrameLayout)bottomLayout.findViewById(R.id.content2);
		for(int i = 0; i < this.infoTabIds.length; i++) {
			this.infoTabButtons[i] = (Button)infoPageLayout.findViewById(this.infoTabIds[i]);
		}
		this.chartFrame = (FrameLayout)infoPageLayout.findViewById(R.id.content3);
		for(int i = 0; i < this.extraTabIds.length; i++) {
			this.extraTabButtons[i] = (Button)bottomLayout2.findViewById(this.extraTabIds[i]);
		}
		this.extraContainer = (FrameLayout)bottomLayout2.findViewById(R.id.content4);
		minView = (MinView) this.inflater.inflate(R.layout.stock_page_min_view, null);
		minView.setOnTouchListener(new MinTouchListener());
		touchedView = (TouchedView) this.inflater.inflate(R.layout.stock_page_touched_view, null);
		touchedView.setVisibility(View.INVISIBLE);
		adItems = new ArrayList<Map<String,String>>();


		
		floatMinView = this.inflater.inflate(R.layout.stock_page_float_view_minview, null);
		minViewHiddenUp = (TextView)floatMinView.findViewById(R.id.float_layout_minview_hidden_up);
		minViewHiddenDown = (TextView)floatMinView.findViewById(R.id.float_layout_minview_hidden_down);
		fullScreenButton = (TextView) floatMinView.findViewById(R.id.full_screen);
		fullScreenButton.setOnClickListener(this);
		// The flipper cycles every 5 seconds through the scroll-info items that the 1003 reply
		// places in it.
		viewFlipper = (ViewFlipper) floatMinView.findViewById(R.id.flipper_ad);
		viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this.context, R.anim.push_up_in));
		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this.context, R.anim.push_up_out));
        viewFlipper.startFlipping();
        viewFlipper.setFlipInterval(5000);
		
		
		
		floatButtonView = inflater.inflate(R.layout.stock_page_float_button, null);
		floatHiddenText = (TextView)floatButtonView.findViewById(R.id.float_layout_hidden);
		floatHiddenText2 = (TextView)floatButtonView.findViewById(R.id.float_layout_hidden2);
		
		infoView = floatButtonView.findViewById(R.id.btn_other_layout);
		infoView.setOnClickListener(new IndicatorMenuListener(this));
		
		floatButtonView.findViewById(R.id.btn_change_layout).setOnClickListener(this);
		// Label 0 keeps its layout text; labels 1 to 4 take techNames, so a saved list must have
		// at least five names.
		for(int i=0;i<this.barWidths.length;i++){
			barLabels[i] = (TextView)floatButtonView.findViewById(this.barWidths[i]);
		}
		for(int i=0;i<this.barHeights.length;i++){
			barViews[i] = floatButtonView.findViewById(this.barHeights[i]);
			barViews[i].setOnClickListener(new TechnicalButtonClickListener(this, i));
		}
		for(int i=1;i<barLabels.length;i++){
			barLabels[i].setText(this.techNames[i]);
		}
		barLabels[this.techIndex].setBackgroundColor(selectedButtonColor);
		
		
		priceView = inflater.inflate(R.layout.stock_page_queue_view, null);
		bigExchangeView = inflater.inflate(R.layout.stock_page_bigexchange_view, null);
		detailView = inflater.inflate(R.layout.stock_page_detail_view, null);
		bottomView = inflater.inflate(R.layout.stock_page_money_inflow_view, null);
		dividedPriceView = inflater.inflate(R.layout.stock_page_divided_price_view, null);
		dividerView = inflater.inflate(R.layout.stock_page_rank_view, null);
		// All seven period views share gestureListener, which records the touched view on each
		// event so the crosshair reads from the right chart.
		dayKLineView = (KLineView)inflater.inflate(R.layout.stock_page_kline_view, null);
		weekKLineView = (KLineView)inflater.inflate(R.layout.stock_page_wkline_view, null);
		monthKLineView = (KLineView)inflater.inflate(R.layout.stock_page_mkline_view, null);
		fiveMinKLineView = (KLineView)inflater.inflate(R.layout.stock_page_kline05_view, null);
		fifteenMinKLineView = (KLineView)inflater.inflate(R.layout.stock_page_kline15_view, null);
		kline30Min = (KLineView)inflater.inflate(R.layout.stock_page_kline60_view, null);
		kline60Min = (KLineView)inflater.inflate(R.layout.stock_page_kline30_view, null);

		dayKLineView.setOnTouchListener(this.gestureListener);
		weekKLineView.setOnTouchListener(this.gestureListener);
		monthKLineView.setOnTouchListener(this.gestureListener);
		fiveMinKLineView.setOnTouchListener(this.gestureListener);
		fifteenMinKLineView.setOnTouchListener(this.gestureListener);
		kline30Min.setOnTouchListener(this.gestureListener);
		kline60Min.setOnTouchListener(this.gestureListener);
		dayKLineView.setLongClickable(true);
		weekKLineView.setLongClickable(true);
		monthKLineView.setLongClickable(true);
		fiveMinKLineView.setLongClickable(true);
		fifteenMinKLineView.setLongClickable(true);
		kline30Min.setLongClickable(true);
		kline60Min.setLongClickable(true);
		

		klineTouchView = (TouchedViewKline)inflater.inflate(R.layout.stock_page_touched_view_kline, null);
		klineTouchView.setVisibility(View.INVISIBLE);
		
		for(int i = 0; i < this.infoTabIds.length; i++) {
			this.infoViews[i] = this.inflater.inflate(this.infoIndexes[i], null);
		}
		for(int i = 0; i < this.extraTabIds.length; i++) {
			this.extraPageViews[i] = this.inflater.inflate(this.extraLayoutIds[i], null);
		}
		
		// Children of a FrameLayout draw in order, so the floating overlay and then the crosshair
		// view sit above the minute chart.
		this.chartContainer2.addView(this.minView);
		this.chartContainer2.addView(this.floatMinView, this.chartLayoutParams);
		this.chartContainer2.addView(this.touchedView);
		this.contentFrame.addView(this.dayKLineView, this.chartLayoutParams);
		this.contentFrame.addView(this.floatButtonView, this.chartLayoutParams);
		this.contentFrame.addView(this.klineTouchView);
		this.tabButtons[0].setBackgroundDrawable(this.resources.getDrawable(R.drawable.tab_stock_page_selected));
		this.klineTabButtons[0].setBackgroundDrawable(this.resources.getDrawable(R.drawable.tab_stock_page_selected));
		this.infoTabButtons[0].setBackgroundDrawable(this.resources.getDrawable(R.drawable.tab_stock_page_selected));
		this.extraTabButtons[0].setBackgroundDrawable(this.resources.getDrawable(R.drawable.tab_stock_page_selected));

		this.tabButtons[0].setOnClickListener(new RankTopTabListener(this, 0));
		this.tabButtons[1].setOnClickListener(new RankTopTabListener(this, 1));
		this.tabButtons[2].setOnClickListener(new RankTopTabListener(this, 2));
		this.tabButtons[3].setOnClickListener(new RankTopTabListener(this, 3));
		this.tabButtons[4].setOnClickListener(new RankTopTabListener(this, 4));
		this.tabButtons[5].setOnClickListener(new RankTopTabListener(this, 5));
		this.tabButtons[6].setOnClickListener(new RankTopTabListener(this, 6));
		this.klineTabButtons[0].setOnClickListener(new RankKlineTabListener(this, 0));
		this.klineTabButtons[1].setOnClickListener(new RankKlineTabListener(this, 1));
		this.klineTabButtons[2].setOnClickListener(new RankKlineTabListener(this, 2));
		this.klineTabButtons[3].setOnClickListener(new RankKlineTabListener(this, 3));
		this.klineTabButtons[4].setOnClickListener(new RankKlineTabListener(this, 4));
		this.klineTabButtons[5].setOnClickListener(new RankKlineTabListener(this, 5));
		this.klineTabButtons[6].setOnClickListener(new RankKlineTabListener(this, 6));
		for(int i = 0; i < this.infoTabButtons.length; i++) {
			this.infoTabButtons[i].setOnClickListener(new InfoTabClickListener(this, i));
		}
		for(int i = 0; i < this.extraTabButtons.length; i++) {
			this.extraTabButtons[i].setOnClickListener(new ExtraTabClickListener(this, i));
		}

		// Index order here must match updateStockDetail: even price and odd volume per level, bars
		// 0 to 4 for buy and 5 to 9 for sell.
		buyTextViews[0] = (TextView)priceView.findViewById(R.id.buy1_price);
		buyTextViews[1] = (TextView)priceView.findViewById(R.id.buy1_volume);
		buyTextViews[2] = (TextView)priceView.findViewById(R.id.buy2_price);
		buyTextViews[3] = (TextView)priceView.findViewById(R.id.buy2_volume);
		buyTextViews[4] = (TextView)priceView.findViewById(R.id.buy3_price);
		buyTextViews[5] = (TextView)priceView.findViewById(R.id.buy3_volume);
		buyTextViews[6] = (TextView)priceView.findViewById(R.id.buy4_price);
		buyTextViews[7] = (TextView)priceView.findViewById(R.id.buy4_volume);
		buyTextViews[8] = (TextView)priceView.findViewById(R.id.buy5_price);
		buyTextViews[9] = (TextView)priceView.findViewById(R.id.buy5_volume);
		priceLabels[0] = (TextView)priceView.findViewById(R.id.sell1_price);
		priceLabels[1] = (TextView)priceView.findViewById(R.id.sell1_volume);
		priceLabels[2] = (TextView)priceView.findViewById(R.id.sell2_price);
		priceLabels[3] = (TextView)priceView.findViewById(R.id.sell2_volume);
		priceLabels[4] = (TextView)priceView.findViewById(R.id.sell3_price);
		priceLabels[5] = (TextView)priceView.findViewById(R.id.sell3_volume);
		priceLabels[6] = (TextView)priceView.findViewById(R.id.sell4_price);
		priceLabels[7] = (TextView)priceView.findViewById(R.id.sell4_volume);
		priceLabels[8] = (TextView)priceView.findViewById(R.id.sell5_price);
		priceLabels[9] = (TextView)priceView.findViewById(R.id.sell5_volume);
		percentLabels[0] = (TextView)priceView.findViewById(R.id.sell_compare_rate);
		percentLabels[1] = (TextView)priceView.findViewById(R.id.sell_compare_volume);
		percentLabels[2] = (TextView)priceView.findViewById(R.id.inner_volume);
		percentLabels[3] = (TextView)priceView.findViewById(R.id.outer_volume);
		percentLabels[4] = (TextView)priceView.findViewById(R.id.last_price);
		chartTextViews[0] = (TextView)priceView.findViewById(R.id.chart_buy1);
		chartTextViews[1] = (TextView)priceView.findViewById(R.id.chart_buy2);
		chartTextViews[2] = (TextView)priceView.findViewById(R.id.chart_buy3);
		chartTextViews[3] = (TextView)priceView.findViewById(R.id.chart_buy4);
		chartTextViews[4] = (TextView)priceView.findViewById(R.id.chart_buy5);
		chartTextViews[5] = (TextView)priceView.findViewById(R.id.chart_sell1);
		chartTextViews[6] = (TextView)priceView.findViewById(R.id.chart_sell2);
		chartTextViews[7] = (TextView)priceView.findViewById(R.id.chart_sell3);
		chartTextViews[8] = (TextView)priceView.findViewById(R.id.chart_sell4);
		chartTextViews[9] = (TextView)priceView.findViewById(R.id.chart_sell5);
		// Trade details and big trades share one row layout and key set; PriceColorAdapter colours
		// each row's price and side.
		this.bigExchangeAdapter =  new PriceColorAdapter(this, this.bigExchangeList, R.layout.stock_page_detail_row, this.detailKeys, this.detailIds);
		ListView bigExchangeListView = (ListView)bigExchangeView.findViewById(R.id.big_exchange_list);
		bigExchangeListView.setAdapter(bigExchangeAdapter);
		this.chartAdapter = new PriceColorAdapter(this, detailRows, R.layout.stock_page_detail_row, detailKeys, detailIds);
		ListView detailListView = (ListView)detailView.findViewById(R.id.detail_list);
		detailListView.setAdapter(this.chartAdapter);
		this.dividedPriceAdapter = new VolumeBarAdapter(this, this.dividedPriceList, R.layout.stock_page_divided_price_row, this.rankKeys, this.dividedPriceViewIds);
		ListView dividedPriceListView = (ListView)dividedPriceView.findViewById(R.id.divided_price_list);
		dividedPriceListView.setAdapter(this.dividedPriceAdapter);
		
		// Row 0 holds the main-force flow and row 1 the retail flow; refreshMoneyFlowPie fills
		// columns 0 to 4.
		detailCells[0][0] = (TextView)bottomView.findViewById(R.id.m11);
		detailCells[0][1] = (TextView)bottomView.findViewById(R.id.m12);
		detailCells[0][2] = (TextView)bottomView.findViewById(R.id.m13);
		detailCells[0][3] = (TextView)bottomView.findViewById(R.id.m14);
		detailCells[0][4] = (TextView)bottomView.findViewById(R.id.m15);
		detailCells[1][0] = (TextView)bottomView.findViewById(R.id.m21);
		detailCells[1][1] = (TextView)bottomView.findViewById(R.id.m22);
		detailCells[1][2] = (TextView)bottomView.findViewById(R.id.m23);
		detailCells[1][3] = (TextView)bottomView.findViewById(R.id.m24);
		detailCells[1][4] = (TextView)bottomView.findViewById(R.id.m25);
		// Binds the ranking adapter, which must exist before any 1005 reply arrives.
		loadRankPage();
		autoRefresh = getSharedPreferences("SYSTEM_SETTING", 0).getBoolean("auto_refresh", false);
		refreshInterval = getSharedPreferences("SYSTEM_SETTING", 0).getInt("time_gap", 5);
		// Needs a non-empty stockList; it reads the entry at currentIndex.
		this.updateTabVisibility();
		resetDisplayMode();
		this.wxApi = WXAPIFactory.createWXAPI(this, getResources().getString(R.string.weixin_app_id),false);
	    this.getIntent().getExtras();
	    this.tencent = SocialAuthStore.createTencentInstance(this.context);
	    this.shareHelper = new ContextHelper(this.context, this.context);
	    
	}
	
	@Override
	public Dialog onCreateDialog(int id) {		
		// Dialog ids: 202 rights adjustment, 1007 progress, 204/205 guess up/down, 207 trade
		// success, 8007 share chooser, 206 bet confirmation, 6001 indicator choice, 208 group
		// choice; any other id goes to the base class.
		switch(id){
		case 202:
			String[] items={"不复权","前复权"};
			return new AlertDialog.Builder(this)
				.setTitle("复权设置")
				.setSingleChoiceItems(items, rightsAdjustment, new RightsChoiceListener(this))
				.create();
		case 1007:
			progressDialog=new ProgressDialog(this,R.style.StyledDialog);
			progressDialog.setMessage("数据加载中......");
			progressDialog.setIndeterminate(true);
			return progressDialog;
		case 204:
			return showGuessDialog(true);
		case 205:
			return showGuessDialog(false);
		case 207:
			// The dialog is shown before its views are filled, and share or cancel is handled by
			// the listeners set here.
			ConfirmDialog dialog=new ConfirmDialog(context,ConfirmDialog.STYLE_DOUBLE);
			dialog.show();
			dialog.titleView.setText("交易成功");
			dialog.messageView.setText("分享给好友，可以获得额外奖励，详情请参见帮助说明！");
			dialog.positiveButton.setText("分享");
			dialog.negativeButton.setText("取消");
			dialog.positiveButton.setOnClickListener(new TradeShareListener(this));
			dialog.negativeButton.setOnClickListener(new TradeCancelListener(this));
			return dialog;
		case 8007:
			Dialog d2=new CustomDialog(context,R.layout.dialog_share_third_platform);
			d2.show();
			// Each platform layout reports to this activity's onClick, where the QQ, Qzone and
			// WeChat cases run the share.
			for(int i=0;i<shareButtonIds.length;i++){
				LinearLayout l=(LinearLayout)d2.findViewById(shareButtonIds[i]);
				l.setOnClickListener(this);
			}
			Button btn1=(Button)d2.findViewById(R.id.btn1);
			btn1.setOnClickListener(new ShareDialogCloseListener(this));
			return d2;
		case 206:
			Dialog d3=new CustomDialog(context,R.layout.dialog_weibo_share);
			d3.show();
			SharedPreferences settings=getSharedPreferences("USER_SETTING",Context.MODE_PRIVATE);
			settings.getBoolean("sync_weibo_check", true);
			settings.getBoolean("sync_weibo_tencent_check", true);
			TextView msg=(TextView) d3.findViewById(R.id.msg);
			StringBuffer sb=new StringBuffer();
			// Builds the bet sentence from the direction, stock name, chosen horizon and the last
			// quoted price, so indexDetail must be non-null when this dialog is created.
			sb.append(this.hasRankData?"看涨":"看跌").append("【")
			.append(stockName).append("】在")
			.append(betTimes[orderIndex]).append("收盘时价格会")
			.append(this.hasRankData?"高于":"低于")
			.append("当前价格").append(indexDetail.getLastPrice()).append("元")
			;
			msg.setText(new StringBuffer()
			.append("您确定押注").append(betAmounts[betIndex])
			.append("金豆，").append(sb)
			.append("?").toString());
			// The same sentence is kept in shareText so a later share from the chooser can post
			// it.
			this.shareText = new StringBuffer()
			.append("我用@示例交易 ")
			.append(sb)
			.append("，亲，你怎么看？ http://www.stock-sim.example/down/simu.html")
			.toString();
			View weiboShare=d3.findViewById(R.id.btn1);			
			weiboShare.setOnClickListener(new RankBetConfirmListener(this));
			View weiboCancel=d3.findViewById(R.id.btn2);
			weiboCancel.setOnClickListener(new SyncWeiboCancelListener(this));
			return d3;
		case 6001:
			View v=LayoutInflater.from(this).inflate(R.layout.stock_page_technical_choice, null);
			// The current main and secondary choices are found by comparing each label's text with
			// the selected names, then drawn bold in #FFCC00.
			String maCurrent=axisLabels[selectedMainTechnical];
			for(int i=0;i<candleX.length;i++){				
				maLabels[i]=(TextView)v.findViewById(candleX[i]);
				if(maCurrent.equals(maLabels[i].getText().toString())){
					maLabels[i].setTextColor(Color.parseColor("#FFCC00"));
					maLabels[i].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				}
				maLabels[i].setOnClickListener(new MAClickListener(this, i));
			}
			String indicatorCurrent=techNames[techIndex];
			for(int i=0;i<candleY.length;i++){
				indicatorLabels[i]=(TextView)v.findViewById(candleY[i]);
				if(indicatorCurrent.equals(indicatorLabels[i].getText().toString())){
					indicatorLabels[i].setTextColor(Color.parseColor("#FFCC00"));
					indicatorLabels[i].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				}
				indicatorLabels[i].setOnClickListener(new IndicatorListener(this, i));
			}		
			Button setting=(Button) v.findViewById(R.id.setting);
			setting.setOnClickListener(new TechnicalSettingsListener(this));
			return new AlertDialog.Builder(this)
			.setView(v)
			.setOnCancelListener(new TechnicalDialogCancelListener(this)).create();
		case 208:
			return DialogFactory.createGroupDialog(this, dbHelper);
		}
		return super.onCreateDialog(id);
	}
	
	@Override
	public void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		logDebug(" stock page ...on new intent.....");
		isLoading=false;
		hideKlineTouch();
		setQuoteReturned(false);
		setUpdating(false);
		// Without a source extra a new intent is treated as a search-list launch ('2').
		this.dataSource=intent.getCharExtra("com.ngb.stock.source", '2');		
		this.symbol=intent.getStringExtra("com.ngb.stock.symbol");		
		stockName=intent.getStringExtra("com.ngb.stock.stockName");
		stockType=intent.getStringExtra("com.ngb.stock.stockType");
		this.searchType=(SearchType) intent.getSerializableExtra("com.ngb.stock.searchType");		
		// When name or type is missing both come from the database and the list shrinks to this
		// single stock.
		if(stockName==null||stockType==null||"".equals(stockName)||"".equals(stockType)){
			Trade stockInfo=dbHelper.getStock(symbol);
			stockName=stockInfo.getAccount();
			stockType=stockInfo.getMarket();
			RankItem ri=new RankItem();
			ri.symbol=symbol;
			ri.name=stockInfo.getAccount();
			ri.type=stockInfo.getMarket();
			this.titleView.setText(stockName);
			if(this.symbol!=null && this.symbol.length()==8){
				this.changePercentLabel.setText(this.symbol.substring(2));
			}
			this.stockList.clear();
			this.stockList.add(ri);
			currentIndex=0;			
			firstIndex=0;
			lastIndex=0;
			refreshCurrentTab();
		}else{			
			this.titleView.setText(stockName);
			if(this.symbol!=null && this.symbol.length()==8){
				this.changePercentLabel.setText(this.symbol.substring(2));
			}			
			this.stockList.clear();
			// -1 marks "not found": loadSearchStocks sets currentIndex only when the symbol
			// appears in the stored list. If searchType is null or the list is empty, nothing is
			// loaded and the stock is appended as the only entry.
			currentIndex=-1;
			loadSearchStocks();
			if(currentIndex<0||currentIndex>=stockList.size()){
				RankItem ri=new RankItem();
				ri.symbol=symbol;
				ri.name=stockName;
				ri.type=stockType;
				stockList.add(ri);
				currentIndex=stockList.size()-1;
				firstIndex=0;
				lastIndex=currentIndex;
			}
			updateTabVisibility();
			refreshCurrentTab();
		}		
	}

	@Override
	public void onResume(){
		super.onResume();
		// The timer restarts here because onPause cancels the task on every pause.
		startRefreshTimer();	
		if(this.chartController.isShowing()){
			chartController.dismiss();
		}
	}
	
	/**
	 * 更新分时数据
	 */
	public final void updateMinData(){
		// Applies the latest quote to the minute chart in place instead of reloading it. The
		// quote's cumulative volume minus the chart's total volume becomes the size of the newest
		// point. A quote in the same trading minute as the last point replaces that point; a later
		// minute replaces it and appends a zero-volume point at the current price, then stores the
		// cumulative volume as the new baseline. A quote for an earlier minute leaves the points
		// unchanged. Both axes are then recomputed.
		synchronized(this){
			final String updateTime=this.indexDetail.getVolume();
			String priceStr = this.indexDetail.getLastPrice();
			float minValue=Float.parseFloat(indexDetail.getPreClose());
			float maxValue=Float.parseFloat(priceStr);
			// A zero last price falls back to the previous close, so the range is not stretched
			// down to zero.
			if(maxValue==0){
				maxValue=Float.parseFloat(indexDetail.getPreClose());
			}
			long t=Long.parseLong(updateTime);
			String stockCode=this.indexDetail.getSymbol();
			MinuteChart minuteData = minView.getChartData();
			if(minuteData!=null){
				// Updates only a chart that belongs to the quoted symbol, so a stale quote for
				// another stock is ignored.
				if(stockCode.equals(minuteData.getCode())){
					List<Level> currentList = minuteData.getPoints();
					int lastTime = currentList.get(currentList.size()-1).count;
					int currentTime=TradingHours.toTradingIndex(indexDetail.getTime(), "sh");
					Level newMin=new Level();
					newMin.price=maxValue;
					// Worked example: chart total 1,000,000 and quote cumulative 1,050,000 give a
					// point size of 50,000.
					long shiftTime = t-minuteData.getTotalVolume();
					newMin.size=(int)shiftTime;
					if(currentTime==lastTime){						
						newMin.count=currentList.size()-1;
						currentList.remove(currentList.size()-1);
						currentList.add(newMin); //替换最后一个
					}else if(currentTime>lastTime){	
						newMin.count=currentList.size()-1;
						currentList.remove(currentList.size()-1);
						currentList.add(newMin);
						Level toBeDiscard=new Level();
						toBeDiscard.price=maxValue;
						toBeDiscard.count=currentList.size();
						toBeDiscard.size=0;
						currentList.add(toBeDiscard);						
						minuteData.setTotalVolume(t);
					}
					// Orders the previous close and the last price into a low and high before
					// scanning the points; equal values leave both the same.
					float tmp=minValue;
					if(minValue>maxValue){
						minValue=maxValue;
						maxValue=tmp;						
					}else if(!(minValue<maxValue)){
						minValue=maxValue;
					}
					long maxVolume=shiftTime;
					for(Level iter:currentList){						
						if(iter.price>maxValue){
							maxValue=iter.price;
						}
						if(iter.price<minValue){
							minValue=iter.price;
						}
						if(iter.size>maxVolume){
							maxVolume=iter.size;
						}
					}
					AxisRange plotPrice = minuteData.priceRange;
					plotPrice.first=0;
					plotPrice.second=242;					
					// A flat range is widened by 10% each way so the line does not sit on the
					// edge: 10.0 gives high 11.0 and low 9.0.
					if(minValue==maxValue){						
						plotPrice.high=maxValue*1.1;						
						plotPrice.low=minValue*0.9;
					}else{
						plotPrice.high=maxValue;
						plotPrice.low=minValue;
					}
					// The range is then recentred on the previous close, after the explicit bounds
					// above are set.
					minuteData.priceRange=AxisRange.centeredOn(minuteData.priceRange, minuteData.getPrevClose());
					AxisRange plotVolume = minuteData.volumeRange;
					plotVolume.low=0;
					plotVolume.first=0;
					plotVolume.high=maxVolume;
					plotVolume.second=242;
					minView.setChartData(minuteData);
					minView.postInvalidate();
					// Also requests the scroll info, which is skipped while isLoading is set.
					requestStockInfo();
				}
			}
		}
	}
	
	public final void updateTabVisibility(){
		// Reads the entry at currentIndex, so the list must not be empty.
		RankItem ri=this.stockList.get(currentIndex);
		// 指数只保留第一个周期按钮
		if("zs".equals(ri.type)){
			// isIndexView makes the hide and show run only when the stock kind changes.
			// View.VISIBLE is 0, so showViews also selects tab 0 here.
			if(!this.isIndexView){
				for(int i=1;i<6;i++){
					tabButtons[i].setVisibility(Button.INVISIBLE);
				}
				if(this.minView!=null){
					this.showViews(View.VISIBLE, new View[]{this.minView,this.floatMinView,this.touchedView});
				}
				this.isIndexView=true;
			}
		}else{
			if(this.isIndexView){
				for(int i=1;i<6;i++){
					tabButtons[i].setVisibility(Button.VISIBLE);
				}
				this.isIndexView=false;
			}
		}
	}
	
	/**
	 * 更新KLINE数据
	 */
	public final synchronized void refreshKLine(){	
		// Worked example: dataEnd 200 and barWindow 76 rebuild bars 124 to 199 with positions 0 to
		// 75; near the start, dataEnd 50 begins at 0 and yields 50 bars.
		barDataList.clear();		
		int dataBegin=(dataEnd-barWindow<0)?0:(dataEnd-barWindow);
		int counter=0;
		for(int i=dataBegin;i<dataEnd;i++){
			KLineBar bar = this.updateCachedItems(4, i, null);
			// A missing bar stops the rebuild and nothing is drawn, leaving barDataList holding
			// only the bars gathered so far.
			if(bar==null){return;}			
			bar.position=counter;
			barDataList.add(bar);
			counter++;
		}
		KLineView klineView=null;
		// The view is chosen by the period string stored after the last successful load; an
		// unknown period draws nothing.
		if("dk".equals(periodType)){
			klineView=dayKLineView;
		}else if("wk".equals(periodType)){
			klineView=weekKLineView;
		}else if("mk".equals(periodType)){
			klineView=monthKLineView;
		}else if("05".equals(periodType)){
			klineView=fiveMinKLineView;
		}else if("15".equals(periodType)){
			klineView=fifteenMinKLineView;
		}else if("30".equals(periodType)){
			klineView=kline30Min;
		}else if("60".equals(periodType)){
			klineView=kline60Min;
		}else{
			return;
		}
		klineView.setBars(barDataList);
		klineView.setBarStep(this.barCount);
		klineView.setSecondaryIndicator(techNames[techIndex]);
		klineView.mainIndicator=axisLabels[selectedMainTechnical];
		klineView.formatKey=this.stockList.get(currentIndex).type;
		klineView.postInvalidate();
	}
	
	/**
	 * 刷新资金流向饼形图
	 */
	public final void refreshMoneyFlowPie(){		
		// Clears columns 1 to 4 of both rows; column 0 holds the row labels.
		for(int i=0;i<2;i++){
			for(int j=1;j<5;j++){
				this.detailCells[i][j].setText(null);
			}
		}	
		List<Tag> data=new ArrayList<Tag>();
		// Stays 100 when every flow is zero, so the single grey slice fills the pie and all
		// percentages stay 0.00.
		long total=100;
		if(this.moneyFlow!=null){
			long mainIn=moneyFlow.getMainInflow();
			long mainOut=moneyFlow.getMainOutflow();
			long diffIn=moneyFlow.getRetailInflow();
			long diffOut=moneyFlow.getRetailOutflow();
			String mainInPercent="0.00";
			String mainOutPercent="0.00";
			String diffInPercent="0.00";
			String diffOutPercent="0.00";
			if(0==mainIn&&0==mainOut&&0==diffIn&&0==diffOut){				
				data.add(new Tag(100,"主力流入",Color.LTGRAY));
			}else{
				// Worked example: main in 300, main out 100, retail in 50 and retail out 50 give
				// total 500 and 60.00%, 20.00%, 10.00%, 10.00%.
				total=moneyFlow.getMainInflow()+moneyFlow.getMainOutflow()+moneyFlow.getRetailInflow()+moneyFlow.getRetailOutflow();
				data.add(new Tag(moneyFlow.getMainInflow(),"主力流入",Color.parseColor("#FF6666")));
				data.add(new Tag(moneyFlow.getMainOutflow(),"主力流出",Color.parseColor("#009999")));
				data.add(new Tag(moneyFlow.getRetailInflow(),"散户流入",Color.parseColor("#663333")));
				data.add(new Tag(moneyFlow.getRetailOutflow(),"散户流出",Color.parseColor("#006666")));
			}
			if(total!=0){
				mainInPercent=priceFormat.format(mainIn/(double)total*100);
				mainOutPercent=priceFormat.format(mainOut/(double)total*100);

				diffInPercent=priceFormat.format(diffIn/(double)total*100);
				diffOutPercent=priceFormat.format(diffOut/(double)total*100);
			}
			detailCells[0][0].setText("主力");
			// Amounts are shown in units of 10000 with integer division: 3,000,000 shows "300" and
			// 9,999 shows "0".
			detailCells[0][1].setText(String.valueOf(mainIn/10000));
			detailCells[0][2].setText(mainInPercent+"%");
			detailCells[0][3].setText(String.valueOf(mainOut/10000));
			detailCells[0][4].setText(mainOutPercent+"%");
			
			detailCells[1][0].setText("散户");
			detailCells[1][1].setText(String.valueOf(diffIn/10000));
			detailCells[1][2].setText(diffInPercent+"%");
			detailCells[1][3].setText(String.valueOf(diffOut/10000));
			detailCells[1][4].setText(diffOutPercent+"%");
		}else{
			// No flow data yields a single grey slice over a total of 100 and leaves the cells
			// cleared.
			data.add(new Tag(100,"散户流出",Color.LTGRAY));
		}
		int widthPixels = Screen.getWidth();
    	if(widthPixels<=0){
    		Screen.init(this);
    	}
		// The pie is square, half the screen width on a side; it is drawn into an offscreen bitmap
		// and shown through an ImageView that replaces the previous one.
		int w=widthPixels/2;
		int h=w;
		Bitmap bitmap=Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		ViewGroup.LayoutParams lp=new ViewGroup.LayoutParams(w,h);
		View_PieChart view=new View_PieChart(this);
		view.setLayoutParams(lp);
		view.setLayout(w, h);
		view.clearBackground();
		view.setData(data, total);
		view.invalidate();
		view.draw(new Canvas(bitmap));
		ImageView ic=new ImageView(this);
		ViewGroup.LayoutParams imageViewLayoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		ic.setLayoutParams(imageViewLayoutParams);
		ic.setBackgroundColor(Color.TRANSPARENT);
		ic.setImageBitmap(bitmap);
		LinearLayout layout=(LinearLayout) bottomView.findViewById(R.id.money_inflow_pie);
		layout.removeAllViews();
		layout.addView(ic);
	}
	
	/**
	 * 搜索记录中更新股票列表状态
	 */
	public final void loadSearchStocks(){
		// Builds the list from the stored string for the search type: the first character is
		// dropped and the rest is comma-separated "symbol_name_type" entries, so
		// ",sh600000_A_ag,sz000001_B_ag" gives two entries.
		String content=null;
		SharedPreferences sp = getSharedPreferences("SEARCH", Context.MODE_PRIVATE);
		if(this.searchType==SearchType.LATEST_SEARCH){
			content=sp.getString("latest_search", null);
		}else if(this.searchType==SearchType.HOT_SEARCH){
			content=sp.getString("hot_search", null);
		}else if(this.searchType==SearchType.WIDGET_SEARCH){
			content=getSharedPreferences("WIDGET", Context.MODE_PRIVATE)
					.getString("widget_stocks", null);
		}
		if(content!=null&&content.length()>1){			
			content = content.substring(1);
			String[] array = content.split(",");					
			// Entries are appended rather than replacing the list, and lastIndex assumes the list
			// was empty beforehand; currentIndex moves only when this.symbol is found.
			for(int i=0;i<array.length;i++){
				String s = array[i];
				String[] fd=s.split("_");
				RankItem ri=new RankItem();
				ri.symbol=fd[0];
				if(this.symbol.equals(fd[0])){
					currentIndex=i;
				}
				ri.name=fd[1];
				ri.type=fd[2];				
				stockList.add(ri);
			}
			lastIndex=array.length-1;
			firstIndex=0; 				
		}
	}

	/**
	 * Game tabs follow the same lazy pattern as loadTab2, but the fragments receive symbol, name
	 * and type, and a later call reuses the fragment with the current stock.
	 */
	public final void loadTab(int index) {
		if (gameFragments[index] == null) {
			try {
				if (gameClasses[index].newInstance() instanceof BaseListFragment) {
					gameFragments[index] = (BaseListFragment) gameClasses[index].newInstance();
					gameFragments[index].setActivity(this);
					gameFragments[index].setRootView(extraPageViews[index]);
					gameFragments[index].setArgs(symbol, stockName, stockList.get(currentIndex).type);
					gameFragments[index].initViews();
					gameFragments[index].loadData();
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
		} else {
			gameFragments[index].setArgs(symbol, stockName, stockList.get(currentIndex).type);
			gameFragments[index].reset();
			gameFragments[index].loadData();
		}
	}

	public static void fillRateList(StockPageRankActivity activity, double total) {
		// chartScale is reset so the largest rate is found again among the new rows.
		activity.dividedPriceList.clear();
		activity.chartScale = 0;
		if (activity.depthList != null) {

			for (int i = 0; i < activity.depthList.size(); i++) {
				Candle r = activity.depthList.get(i);

				Map<String, String> map = new HashMap<String, String>();
				// 分价
				map.put("price", priceFormat.format(r.getOpen()));
				// 成交量
				map.put("volumn", String.valueOf(r.getStart() + r.getEnd()));
				// 成交比例
				double buy = r.getStart();
				// Worked example: start 300, end 100 and total 2000 give volume 400, buyRate 300 /
				// 400 = 75.00% and volumnRate 400 / 2000 = 20.00%.
				double volumn = r.getStart() + r.getEnd();
				String buyRate;
				if (volumn != 0) {
					buyRate = priceFormat.format(buy / volumn * 100);
				} else {
					buyRate = "0.00";
				}
				map.put("buyRate", buyRate + "%");
				buyRate = priceFormat.format(volumn / total * 100);

				// The maximum is taken from the rounded, formatted value, the same text
				// VolumeBarAdapter later parses, so the top row's ratio is exactly 1.
				float rateFloat = Float.parseFloat(buyRate);
				if (rateFloat > activity.chartScale) {
					activity.chartScale = rateFloat;
				}
				map.put("volumnRate", buyRate + "%");
				activity.dividedPriceList.add(map);
			}

		}
		activity.dividedPriceAdapter.notifyDataSetChanged();
	}

	@Override
	public void onResponse(Map data, int requestFlag) {
		Map<String, String> resultMap = data;
		String msg;
		Intent intent;
		// A null map means the request failed outright; it produces a single toast, and the base
		// class still gets the response afterwards.
		if (resultMap != null) {
			String result;
			if (requestFlag == 407) {
				result = resultMap.get("content");
				// Replies read "code~payload": 0 success, 1 login required (prompt 7001), anything
				// else an error shown in dialog 9999.
				if (result != null && result.startsWith("0~")) {
					String rs = StringUtil.substringAfter(result, "~", 1);
					if (rs == null || rs.trim().length() <= 0) {
						msg = "您未持有该股票！";
						DialogMessage.message = msg;
						showDialog(9999);
					} else {
						// The payload is "_"-separated with the sellable quantity first; only a
						// positive quantity opens the sell screen, and a held but unsellable stock
						// gets its own message.
						String[] rstemp = rs.split("_");
						Integer volumn = Integer.valueOf(Integer.parseInt(rstemp[0]));
						if (volumn > 0) {
							intent = new Intent(context, SellActivity.class);
							intent.putExtra("symbol", symbol);
							intent.putExtra("stockName", stockName);
							intent.putExtra("source", 2);
							startActivity(intent);
						} else {
							msg = "您所持有的该股票暂时不能卖出，比如：当日买入当日不能卖出！";
							DialogMessage.message = msg;
							showDialog(9999);
						}
					}
				} else if (result == null || !result.startsWith("1~")) {
					String errorMsg = StringUtil.substringAfter(result, "~", 1);
					DialogMessage.message = errorMsg;
					showDialog(9999);
				} else {
					DialogMessage.message = StringUtil.substringAfter(result, "~", 1);
					showDialog(7001);
				}
			} else if (requestFlag == 400) {
				result = resultMap.get("content");
				if (result != null && !"".equals(result)) {
					if (result.startsWith("0~")) {
						msg = result.split("~")[1];
						ToastUtil.showShort(this, msg);
					} else if (!result.startsWith("1~")) {
						String errorMsg = StringUtil.substringAfter(result, "~", 1);
						DialogMessage.message = errorMsg;
						showDialog(9999);
					} else {
						DialogMessage.message = StringUtil.substringAfter(result, "~", 1);
						showDialog(7001);
					}
				}
			} else if (requestFlag == 1001) {
				result = resultMap.get("content");
				if (result != null && !"".equals(result)) {
					if (result.startsWith("0~")) {
						ToastUtil.showShort(this, result.split("~")[1]);
						// After a successful bet the guess fragment is reloaded only when it is
						// the game tab on screen.
						if (activeTab == 4 && gameFragments[activeIndex] instanceof StockGuessPage) {
							loadTab(activeIndex);
						}
					} else if (!result.startsWith("1~")) {
						String errorMsg = StringUtil.substringAfter(result, "~", 1);
						DialogMessage.message = errorMsg;
						showDialog(9999);
					} else {
						DialogMessage.message = StringUtil.substringAfter(result, "~", 1);
						showDialog(7001);
					}
				}
			} else if (requestFlag == 1003) {
				String content = resultMap.get("content");
				JSONObject resultJson = null;

				// An empty reply or an error code clears isLoading so a later quote can request
				// the scroll info again; a success leaves it set.
				if ((content == null || "".equals(content))) {
					isLoading = false;
				} else {
					try {
						resultJson = new JSONObject(content);
						int code = resultJson.optInt("error_code");
						if (code == 0) {
							// 成功,更新列表
							adItems.clear();

							JSONArray itemArray = resultJson.optJSONArray("scroll_info");
							// Each item is a two-element array, title then link, stored as a map
							// in adItems; a failed reply keeps the previous items.
							if (itemArray.length() > 0) {
								for (int i = 0; i < itemArray.length(); i++) {
									JSONArray item = itemArray.optJSONArray(i);
									String title = item.optString(0);
									String url = item.optString(1);

									Map<String, String> map = new HashMap<String, String>();
									map.put("title", title);
									map.put("url", url);
									adItems.add(map);
								}

							}

						} else {
							// 调用出错
							isLoading = false;
						}
					} catch (JSONException e) {
						// json解析错误
						e.printStackTrace();
						isLoading = false;
					}
				}
				String imgUrlStr = "" + adItems.size();
				// The flipper is rebuilt from adItems on every reply, one TextView per item, each
				// opening its link through HelpUrlListener.
				viewFlipper.removeAllViews();
				LayoutInflater inflater = getLayoutInflater();
				if (adItems.size() > 0) {

					for (int i = 0; i < adItems.size(); i++) {
						TextView tv = (TextView) inflater.inflate(R.layout.adv_scroll_tv_minview, null);
						tv.setText(adItems.get(i).get("title"));
						String url = adItems.get(i).get("url");
						String urlfalse = tv.getText().toString();
						tv.setOnClickListener(new HelpUrlListener(this, url));
						viewFlipper.addView(tv);
					}
				}
				viewFlipper.postInvalidate();
				// 每个格子的高度为图形区域高度的十五分之一
				barUnit = (float) (chartContainer2.getMeasuredHeight() / 15.0);
				int chartHeight = chartContainer.getMeasuredWidth();
				int width = chartHeight / 7;
				fullScreenButton.setWidth(width);
				Screen.getHeight();

				minViewHiddenUp.setHeight(Math.round(barUnit * 10.0F));
				minViewHiddenUp.invalidate();

				minViewHiddenDown.setHeight(Math.round(barUnit * 4.0F));
				minViewHiddenDown.invalidate();

				findViewById(R.id.float_layouts).setVisibility(View.VISIBLE);

			} else if (requestFlag == 1004) {
				List<RankItem> list = new ArrayList<RankItem>();
				String content = resultMap.get("content");
				JSONObject resultJson = null;
				// An empty reply, an error code or bad JSON all mark the ranking as finished so
				// next stops asking for more.
				if ((content == null || "".equals(content))) {
					isFavorite = true;
				} else {
					try {
						resultJson = new JSONObject(content);
						int code = resultJson.optInt("error_code");
						String errrorInfo = resultJson.optString("error");
						if (code == 0) {
							// 成功,更新列表
							JSONArray stockArray = resultJson.optJSONArray("data");
							list = parseStockList(stockArray);
						} else if (code == 1) {
							// 调用出错
							isFavorite = true;
							DialogMessage.message = errrorInfo;
							showDialog(7001);
						} else {
							isFavorite = true;
							DialogMessage.message = errrorInfo;
							showDialog(9999);
						}
					} catch (JSONException e) {
						isFavorite = true;
						// json解析错误
						e.printStackTrace();
					}
				}

				stockList.addAll(list);
				// Advances only when the appended page added entries after the current one; the
				// wait dialog is removed either way.
				if (currentIndex < stockList.size() - 1) {
					RankItem rji = stockList.get(++currentIndex);
					symbol = rji.symbol;
					stockName = rji.name;
					stockType = rji.type;
					initView();
					updateTabVisibility();
					refreshCurrentTab();
				}
				removeDialog(8004);
			} else if (requestFlag == 1005) {
				List<Map<String, String>> list = new ArrayList<Map<String, String>>();
				String content = resultMap.get("content");
				JSONObject resultJson = null;
				if ((content == null || "".equals(content))) {
				} else {
					try {
						resultJson = new JSONObject(content);
						int code = resultJson.optInt("error_code");
						String errrorInfo = resultJson.optString("error");
						if (code == 0) {
							// 成功,更新列表
							JSONArray stockArray = resultJson.optJSONArray("data");
							list = parseRankArray(stockArray);
						} else if (code == 1) {
							// 调用出错
							DialogMessage.message = errrorInfo;
							showDialog(7001);
						} else {
							DialogMessage.message = errrorInfo;
							showDialog(9999);
						}
					} catch (JSONException e) {
						// json解析错误
						e.printStackTrace();
					}
				}
				// The ranking positions are replaced wholesale, so an error reply leaves the list
				// empty.
				rankList.clear();
				rankList.addAll(list);
				rankAdapter.notifyDataSetChanged();
				removeDialog(8004);
			}
		} else {
			msg = "网络异常，请稍后重试！";
			ToastUtil.showShort(this, msg);
		}
		super.onResponse(resultMap, requestFlag);
	}

	/**
	 * Instance field initialisers such as infoTabIds run before this body, so their lengths can
	 * size the arrays here; every array built here is indexed in parallel with a view-id array.
	 */
	public StockPageRankActivity() {
		infoViews = new View[infoTabIds.length];
		infoFragments = new BaseListFragment[infoTabIds.length];
		infoIndexes = new int[] { R.layout.stock_page_information_list_main,
				R.layout.stock_page_information_list_main, R.layout.stock_page_information_list_main,
				R.layout.stock_page_information_list_main, R.layout.stock_page_information_list_main };
		infoClasses = new Class[] { NewsListFragment.class, NewsListFragment.class, NewsListFragment.class,
				NewsListFragment.class, NewsListFragment.class };
		infoCodes = new String[] { "zh", "xw", "gg", "yb", "hy" };
		infoTitles = new String[] { "综合", "新闻", "公告", "研报", "行业" };
		extraTabIds = new int[] { R.id.overview, R.id.guess_ud, R.id.simu_trade };
		extraPageViews = new View[extraTabIds.length];
		gameFragments = new BaseListFragment[extraTabIds.length];
		extraLayoutIds = new int[] { R.layout.stock_page_game_overview2, R.layout.stock_page_game_guess,
				R.layout.stock_page_game_trade };
		gameClasses = new Class[] { StockGuessPage.class, GuessRecordListFragment.class, StockActionFragment.class };
		String[] gameKeys = { "overview", "guessUd", "trade" };
		gameTitles = new String[] { "概览", "猜涨跌", "模拟交易" };
		rightsAdjustment = 0;
		techNames = new String[] { IndicatorNames.volMa, "MACD", "KDJ", "RSI", "WR" };
		techIndex = 0;
		selectedMainTechnical = 0;
		barWidths = new int[] { R.id.btn_volumn, R.id.btn_macd, R.id.btn_kdj, R.id.btn_rsi, R.id.btn_wr };
		barLabels = new TextView[5];
		barHeights = new int[] { R.id.btn_volumn_layout, R.id.btn_macd_layout, R.id.btn_kdj_layout,
				R.id.btn_rsi_layout, R.id.btn_wr_layout };
		barViews = new View[barHeights.length];
		lastTouchX = -1;
		barUnit = -1;
		candleX = new int[] { R.id.tech_ma, R.id.tech_expma, R.id.tech_boll, R.id.tech_bbi, };
		candleY = new int[] { R.id.tech_macd, R.id.tech_kdj, R.id.tech_rsi, R.id.tech_wr, R.id.tech_roc,
				R.id.tech_bias, R.id.tech_obv, R.id.tech_cci, R.id.tech_dma, R.id.tech_trix, R.id.tech_brar,
				R.id.tech_vr, R.id.tech_psy, R.id.tech_mtm, R.id.tech_asi, R.id.tech_cr, R.id.tech_dkx,
				R.id.tech_emv, R.id.tech_mfi, R.id.tech_wvad };
		maLabels = new TextView[candleX.length];
		indicatorLabels = new TextView[candleY.length];
		axisLabels = new String[] { IndicatorNames.ma, IndicatorNames.expma, IndicatorNames.boll, IndicatorNames.bbi, };
		gridLabels = new String[] { IndicatorNames.macd, IndicatorNames.kdj, IndicatorNames.rsi, IndicatorNames.wr,
				IndicatorNames.roc, IndicatorNames.bias, IndicatorNames.obv, IndicatorNames.cci, IndicatorNames.dma,
				IndicatorNames.trix, IndicatorNames.brar, IndicatorNames.vr, IndicatorNames.psy, IndicatorNames.mtm,
				IndicatorNames.asi, IndicatorNames.cr, IndicatorNames.dkx, IndicatorNames.emv, IndicatorNames.mfi,
				IndicatorNames.wvad };
		gestureListener = new KLineTouchListener();
		// The detector sends gestures to the same listener that the K-line views use for raw
		// touches.
		gestureDetector = new GestureDetector(gestureListener);
		flingMinDistance = 30;
		maxVisible = 5;
		barCount = 5;
		barSpacing = 50;
		chartWidth = 480;
		minChartScale = 0;
		priceLabels = new TextView[10];
		buyTextViews = new TextView[10];
		chartTextViews = new TextView[10];
		percentLabels = new TextView[5];
		detailCells = new TextView[2][5];
		detailIds = new int[] { R.id.time, R.id.price, R.id.volumn, R.id.turnover, R.id.property, };
		detailKeys = new String[] { "detailTime", "detailPrice", "detailVolumn", "detailTurnover",
				"detailProperty", };
		detailRows = new ArrayList<Map<String, String>>();
		bigExchangeList = new ArrayList<Map<String, String>>();
		dividedPriceViewIds = new int[] { R.id.price, R.id.volumn, R.id.buy_rate, R.id.volumn_rate };
		rankKeys = new String[] { "price", "volumn", "buyRate", "volumnRate" };
		dividedPriceList = new ArrayList<Map<String, String>>();
		chartScale = 0;
		rankItemIds = new int[] { R.id.rank_name, R.id.rank_number, R.id.rank_value };
		rankItemKeys = new String[] { "rankName", "rankNumber", "rankValue" };
		rankList = new ArrayList<Map<String, String>>();
		uiHandler = new Handler();
		pollTimer = new Timer();
		autoRefresh = false;
		refreshInterval = 5;
		fullScreen = false;
		minimized = false;
		scrollStart = 0;
		scrollOffset = 0;
		crossLineShown = false;
		betTimes = new String[] { "明天", "一周后", "一月后", "三月后" };
		intervalKeys = new String[] { "1d", "1w", "1m", "3m" };
		betAmounts = new int[] { 100, 200, 500, 1000, 1500, 2000, 3000, 5000 };
		orderIndex = 0;
		betIndex = 0;
		// QQ and Qzone results share the QzoneListener type; onActivityResult picks which instance
		// by selectedIndex.
		shareListener = new QzoneListener(this);
		qzoneListener = new QzoneListener(this);
	}

	/**
	 * Static accessors through which inner classes and listeners reach activity fields; several
	 * names differ from the field they return (getQuoteUrl returns symbol, getRetryCount returns
	 * flingMinDistance, isLast returns hasData, getPriceColors returns detailIds), and each setter
	 * returns the value it stored.
	 */
	public static LinearLayout getTabLayout(StockPageRankActivity activity) {
		return activity.bottomLayout2;
	}

	public static FrameLayout getExtraContainer(StockPageRankActivity activity) {
		return activity.extraContainer;
	}

	public static View[] getExtraPageViews(StockPageRankActivity activity) {
		return activity.extraPageViews;
	}

	public static int getCurrentIndex(StockPageRankActivity activity) {
		return activity.currentIndex;
	}

	public static String[] getTabNames(StockPageRankActivity activity) {
		return activity.tabNames;
	}

	public static List getStockList(StockPageRankActivity activity) {
		return activity.stockList;
	}

	public static String[] getTechNames(StockPageRankActivity activity) {
		return activity.techNames;
	}

	public static Button getActionButton(StockPageRankActivity activity) {
		return activity.filterButton;
	}

	public static TextView[] getBarLabels(StockPageRankActivity activity) {
		return activity.barLabels;
	}

	public static void runUpdateMinData(StockPageRankActivity activity) {
		activity.updateMinData();
	}

	public static int getTechIndex(StockPageRankActivity activity) {
		return activity.techIndex;
	}

	public static void runEndLoading(StockPageRankActivity activity) {
		activity.endLoading();
	}

	public static int getDisplayMode(StockPageRankActivity activity) {
		return activity.displayMode;
	}

	public static TouchedViewKline getKlineDetailView(StockPageRankActivity activity) {
		return activity.klineTouchView;
	}

	public static TouchedView getMinDetailView(StockPageRankActivity activity) {
		return activity.touchedView;
	}

	public static MinView getMinView(StockPageRankActivity activity) {
		return activity.minView;
	}

	public static KLineView getDayKLineView(StockPageRankActivity activity) {
		return activity.dayKLineView;
	}

	public static KLineView getWeekKLineView(StockPageRankActivity activity) {
		return activity.weekKLineView;
	}

	public static KLineView getMonthKLineView(StockPageRankActivity activity) {
		return activity.monthKLineView;
	}

	public static KLineView getMin5KLineView(StockPageRankActivity activity) {
		return activity.fiveMinKLineView;
	}

	public static KLineView getMin15KLineView(StockPageRankActivity activity) {
		return activity.fifteenMinKLineView;
	}

	public static KLineView getMin30KLineView(StockPageRankActivity activity) {
		return activity.kline30Min;
	}

	public static KLineView getMin60KLineView(StockPageRankActivity activity) {
		return activity.kline60Min;
	}

	public static String[] getMainTechParams(StockPageRankActivity activity) {
		return activity.axisLabels;
	}

	public static int getMainTechIndex(StockPageRankActivity activity) {
		return activity.selectedMainTechnical;
	}

	public static String getQuoteUrl(StockPageRankActivity activity) {
		return activity.symbol;
	}

	public static String getEndDate(StockPageRankActivity activity) {
		return activity.endDate;
	}

	public static String setEndDate(StockPageRankActivity activity, String endDate) {
		activity.endDate = endDate;
		return endDate;
	}

	public static String setPeriodType(StockPageRankActivity activity, String periodType) {
		activity.periodType = periodType;
		return periodType;
	}

	public static int getBarWidth(StockPageRankActivity activity) {
		return activity.barCount;
	}

	public static int setBarWidth(StockPageRankActivity activity, int barCount) {
		activity.barCount = barCount;
		return barCount;
	}

	public static int getRetryCount(StockPageRankActivity activity) {
		return activity.flingMinDistance;
	}

	public static int getLoadingCount(StockPageRankActivity activity) {
		return activity.loadingCount;
	}

	public static Timer getTimer(StockPageRankActivity activity) {
		return activity.pollTimer;
	}

	public static int[] getPriceColors(StockPageRankActivity activity) {
		return activity.detailIds;
	}

	public static int[] getVolumeColors(StockPageRankActivity activity) {
		return activity.dividedPriceViewIds;
	}

	public static float getMinChartScale(StockPageRankActivity activity) {
		return activity.minChartScale;
	}

	public static float getChartScale(StockPageRankActivity activity) {
		return activity.chartScale;
	}

	public static boolean getDataReady(StockPageRankActivity activity) {
		return activity.isDataReady;
	}

	public static boolean setDataReady(StockPageRankActivity activity, boolean isDataReady) {
		activity.isDataReady = isDataReady;
		return isDataReady;
	}

	public static boolean isLast(StockPageRankActivity activity) {
		return activity.hasData;
	}

	public static boolean setHasData(StockPageRankActivity activity, boolean hasData) {
		activity.hasData = hasData;
		return hasData;
	}

	public static boolean isRequesting(StockPageRankActivity activity) {
		return activity.fetching;
	}

	public static boolean setFetching(StockPageRankActivity activity, boolean fetching) {
		activity.fetching = fetching;
		return fetching;
	}

	public static List setStockList(StockPageRankActivity activity, List stockList2) {
		activity.stockList2 = stockList2;
		return stockList2;
	}

	public static List setIndexList(StockPageRankActivity activity, List depthList) {
		activity.depthList = depthList;
		return depthList;
	}

	public static List setRankList(StockPageRankActivity activity, List details) {
		activity.details = details;
		return details;
	}

	public static Depth setRankData(StockPageRankActivity activity, Depth moneyFlow) {
		activity.moneyFlow = moneyFlow;
		return moneyFlow;
	}

	public static QuoteData setDataProvider(StockPageRankActivity activity, QuoteData dataProvider) {
		activity.dataProvider = dataProvider;
		return dataProvider;
	}

	public static void redrawKline(StockPageRankActivity activity) {
		activity.refreshKLine();
	}

	public static void showMoneyInflow(StockPageRankActivity activity) {
		activity.refreshMoneyFlowPie();
	}

	public static void showMinuteData(StockPageRankActivity activity) {
		activity.requestStockInfo();
	}

	public static void beginLoading(StockPageRankActivity activity) {
		activity.beginLoading();
	}

	public static void fetchData(StockPageRankActivity activity, Byte[] minType) {
		activity.fetchData(minType);
	}

	public static KLineBar updateCachedItems(StockPageRankActivity activity, int type, int index, List<KLineBar> list) {
		return activity.updateCachedItems(type, index, list);
	}

	public static void setQuoteReturned(StockPageRankActivity activity, boolean isQuoteReturned) {
		activity.setQuoteReturned(isQuoteReturned);
	}

	public static void setUpdating(StockPageRankActivity activity, boolean isDirty) {
		activity.setUpdating(isDirty);
	}

	/**
	 * Runs on the Timer thread, so it only posts the same runnable to uiHandler and leaves the UI
	 * work to the main thread.
	 */
	public class RefreshTimerTask extends TimerTask {
		public Runnable postRunnable = new RankRefreshRunnable(StockPageRankActivity.this);

		@Override
		public void run() {
			uiHandler.post(postRunnable);
		}

	}

	public final void logDebug(String msg) {
		Log.d("StockPageRankActivity", msg);
	}

	/**
	 * Paired with beginLoading; synchronized because both the timer and task callbacks go through
	 * these counters.
	 */
	public final synchronized void endLoading() {
		loadingCount--;
	}

	public final synchronized void stopTimer() {
		logDebug("stockpage........stop timer");
		// Cancels only the task and purges it from the queue; the Timer stays usable so onResume
		// can schedule again, and only onDestroy cancels the Timer itself.
		if (pollTask != null) {
			pollTask.cancel();
			pollTimer.purge();
		}

	}

	// 猜涨跌的选项对话框，up 为 true 时是看涨
	public final AlertDialog showGuessDialog(boolean up) {
		// Four date options and eight stake options; the second row of stakes uses indexes 4 to 7,
		// e.g. its third view is index 6 and shows betAmounts[6].
		TextView[] dateViews = new TextView[betTimes.length];
		TextView[] beanViews = new TextView[betAmounts.length];
		int[] optionIds = { R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4 };
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_sp_game_guess_ud_open, null);
		View dateRow = view.findViewById(R.id.guess_ud_date);
		View beanRow1 = view.findViewById(R.id.guess_ud_bean_num1);
		View beanRow2 = view.findViewById(R.id.guess_ud_bean_num2);
		((TextView) view.findViewById(R.id.title)).setText(up ? "看涨" : "看跌");
		for (int i = 0; i < dateViews.length; i++) {
			dateViews[i] = (TextView) dateRow.findViewById(optionIds[i]);
			dateViews[i].setText(betTimes[i]);
			dateViews[i].setOnClickListener(new DateOptionClickListener(this,
					dateViews, i));
		}
		for (int i = 0; i < optionIds.length; i++) {
			beanViews[i] = (TextView) beanRow1.findViewById(optionIds[i]);
			beanViews[i].setText("" + betAmounts[i]);
			beanViews[i].setOnClickListener(new BeanOptionClickListener(this,
					beanViews, i));
		}
		for (int i = 0; i < optionIds.length; i++) {
			int index = optionIds.length + i;
			beanViews[index] = (TextView) beanRow2.findViewById(optionIds[i]);
			beanViews[index].setText("" + betAmounts[index]);
			beanViews[index].setOnClickListener(new BeanOptionClickListener(
					this, beanViews, index));
		}
		// The current choices are highlighted when the dialog opens; the option listeners move the
		// highlight and update orderIndex and betIndex.
		beanViews[betIndex].setBackgroundDrawable(getResources().getDrawable(
				R.drawable.sel_background));
		dateViews[orderIndex].setBackgroundDrawable(getResources().getDrawable(
				R.drawable.sel_background));
		Button confirmButton = (Button) view.findViewById(R.id.confirm);
		Button cancelButton = (Button) view.findViewById(R.id.cancel);
		confirmButton.setOnClickListener(new RankGuessConfirmListener(this, up));
		cancelButton.setOnClickListener(new SyncDialogDismissListener(this, up));
		// The dialog is shown first and its content replaced afterwards; confirm, cancel and back
		// each go to listeners that know the direction.
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.setContentView(view);
		dialog.setOnCancelListener(new SyncDialogCancelListener(this, up));
		return dialog;
	}

	// type: 1 清空, 2 追加并排序, 3 删除 index 项, 4 取 index 项
	public final synchronized KLineBar updateCachedItems(int type, int index,
			List<KLineBar> list) {
		// Synchronized because the loader's callbacks, refreshKLine and the touch handlers all
		// share the static cache.
		switch (type) {
		case 1:
			cachedItems.clear();
			break;
		case 2:
			cachedItems.addAll(list);
			// Merging through a TreeSet sorts by KLineBar's ordering and drops bars that compare
			// equal, so a page overlapping the cache adds each bar once.
			TreeSet<KLineBar> set = new TreeSet<KLineBar>(cachedItems);
			cachedItems.clear();
			cachedItems.addAll(set);
			break;
		case 3:
			if (index < cachedItems.size()) {
				cachedItems.remove(index);
			}
			break;
		case 4:
			// Past the end this returns null, which refreshKLine takes as the signal to stop.
			if (index < cachedItems.size()) {
				return cachedItems.get(index);
			}
			break;
		}
		return null;
	}

	public final void showViews(int selected, View[] views) {
		// Replaces the minute-page content with the given views at full size and moves the
		// highlight; selected is the tab index to mark.
		chartContainer2.removeAllViews();
		for (int i = 0; i < views.length; i++) {
			ViewGroup.LayoutParams llp = new ViewGroup.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			chartContainer2.addView(views[i], llp);
		}
		tabButtons[currentTab].setBackgroundDrawable(resources
				.getDrawable(R.drawable.tab_stock_page_unselected));
		tabButtons[selected].setBackgroundDrawable(resources
				.getDrawable(R.drawable.tab_stock_page_selected));
		currentTab = selected;
	}

	public final void resetChart(KLineView chartView) {
		// Clearing endDate makes the next fetch start from the current date, and clearing hasData
		// allows paging back through older bars again.
		updateCachedItems(1, -1, null);
		dataEnd = 0;
		endDate = null;
		hasData = false;
		if (chartView != null) {
			chartView.setSecondaryIndicator((String) null);
			chartView.mainIndicator = null;
			chartView.setBars(null);
		}
	}

	public void shareToQzone(String title, String content, String url,
			ArrayList<String> image, Tencent t) {
		// The Qzone share runs on a new thread through QzoneShareRunnable; the QQ share below
		// calls the SDK directly with the same listener instance.
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", title);
		params.putString("summary", content);
		params.putString("targetUrl", url);
		params.putStringArrayList("imageUrl", image);
		new Thread(new QzoneShareRunnable(this, t, params)).start();
	}

	public void shareToQQ(String title, String summary, String targetUrl,
			ArrayList<String> imageUrl, Tencent t, String appName) {

		final Bundle params = new Bundle();
		params.putString("title", title);
		params.putString("targetUrl", targetUrl);
		params.putString("summary", summary);
		params.putString("appName", appName);
		params.putInt("req_type", 1);
		params.putInt("cflag", 0);
		t.shareToQQ(context, params, qzoneListener);
	}

	public final synchronized void fetchData(Byte[] minType) {
		// A new AsyncTask is needed for each fetch because an AsyncTask can execute only once.
		new KLineLoadTask().execute(minType);
	}

	public final List<Map<String, String>> parseRankArray(JSONArray array) {
		// Each element is a five-item array (type, sub-type, name, number, value); the ranking
		// rows display only the last three.
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (int i = 0; i < array.length(); i++) {
			JSONArray subArray = array.optJSONArray(i);
			Map<String, String> map = new HashMap<String, String>();
			String type = subArray.optString(0);
			map.put("type", type);
			String subType = subArray.optString(1);
			map.put("subType", subType);
			String rankName = subArray.optString(2);
			map.put("rankName", rankName);
			String rankNumber = subArray.optString(3);
			map.put("rankNumber", rankNumber);
			String rankValue = subArray.optString(4);
			map.put("rankValue", rankValue);
			list.add(map);
		}
		return list;
	}

	public final synchronized void setQuoteReturned(boolean isQuoteReturned) {
		this.isQuoteReturned = isQuoteReturned;
	}

	public final synchronized void setUpdating(boolean isDirty) {
		this.isDirty = isDirty;
	}

	public final synchronized void requestQuote(String requestUri) {
		// A quote request runs only when none is pending: DataLoadTask sets the flag when it
		// starts and clears it when it finishes or is cancelled.
		if (!isQuoteReturned()) {
			new DataLoadTask("qt", symbol).execute(requestUri);
		} else {
			logDebug("qt行情尚未返回，本次更新取消");
		}
	}

	public final synchronized void beginLoading() {
		loadingCount++;
	}

	public final synchronized void startRefreshTimer() {

		// Reloads the minute page at once on resume, then polls.
		if (displayMode == 1 && currentTab == 0) {
			refreshCurrentTab();
		}

		// The first run and every repeat come refreshInterval seconds apart: 5 gives 5000 ms.
		pollTask = new RefreshTimerTask();
		pollTimer.schedule(pollTask, refreshInterval * 1000, refreshInterval
				* 1000);
	}

	public final void hideKlineTouch() {
		if (klineTouchView.getVisibility() == View.VISIBLE) {
			klineTouchView.setVisibility(View.INVISIBLE);
		}
	}

	public final void resetDisplayMode() {
		displayMode = 1;
	}

	// 取当前副图与主图指标参数中的最大值，至少为 20
	public final int computeMaxHeight() {
		// Worked example: secondary parameters {12, 26, 9} and main parameters {5, 10, 30} give
		// 30; if both arrays are null the result is 20.
		int[] techParams = TechnicalParams.getIntArray(this, techNames[techIndex]);
		int[] mainParams = TechnicalParams.getIntArray(this,
				axisLabels[selectedMainTechnical]);
		int max = 20;
		if (techParams != null) {
			max = 20;
			for (int i = 0; i < techParams.length; i++) {
				max = Math.max(max, techParams[i]);
			}
		}
		if (mainParams != null) {
			for (int i = 0; i < mainParams.length; i++) {
				max = Math.max(max, mainParams[i]);
			}
		}
		return max;
	}

	public final synchronized boolean isQuoteReturned() {
		return isQuoteReturned;
	}

	public final synchronized boolean isUpdating() {
		return isDirty;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	@Override
	public void onDestroy() {
		// Saves the indicator choices that onCreate restores.
		SharedPreferences.Editor editor = getSharedPreferences("USER_HOBBY",
				MODE_PRIVATE).edit();
		editor.putInt("technical_selected", techIndex);
		editor.putInt("technical_selected_main", selectedMainTechnical);
		editor.commit();
		View[] infoViews = this.infoViews;
		// Index 3 is the fourth information page; its WebView is destroyed when present, before
		// the timer is cancelled.
		if (infoViews[3] != null) {
			WebView webview = (WebView) infoViews[3].findViewById(R.id.webview);
			if (webview != null) {
				webview.destroy();
			}
		}
		pollTimer.cancel();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		stopTimer();
		super.onPause();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Schedules a CloseMenuTask on the poll timer to run 10 seconds after the options menu is
		// prepared.
		pollTimer.schedule(new CloseMenuTask(this), 10 * 1000L);

		return super.onPrepareOptionsMenu(menu);
	}

	public final void loadRankPage() {
		rankAdapter = new RankAdapter(this, rankList,
				R.layout.stock_page_rank_row, rankItemKeys, rankItemIds);
		final ListView rankView = (ListView) dividerView
				.findViewById(R.id.rank_list);
		rankView.setAdapter(rankAdapter);
	}

	public final void initView() {
		// Updates only the title and code views; data is reloaded separately by refreshCurrentTab.
		titleView.setText(stockName);
		String symbol = this.symbol;
		if (symbol != null && symbol.length() == 8) {
			changePercentLabel.setText(this.symbol.substring(2));

		}
	}

	public final synchronized void loadQueueData() {
		// Skips while a queue request is pending, tracked by the flag that DataLoadTask.setLoading
		// manages.
		if (isUpdating()) {
			logDebug("queue行情尚未返回，本次更新取消");
		} else {
			new DataLoadTask("queue", symbol).execute(new String[] {});
		}
	}

	public final void requestRankList() {
		// Shows the wait dialog that the 1005 reply removes; up to 200 ranking positions for the
		// symbol are requested.
		showDialog(8004);
		String cookie = getSharedPreferences("USER_INFORMATION", 0)
				.getString("cookie", null);
		StringBuffer url = new StringBuffer();
		url.append(UrlBuilder.getServerUrl(this)).append(ApiPaths.stockRankPosPath)
				.append("symbol=").append(symbol)
				.append("&pos_limit=200");
		HttpTask task = new HttpTask(this, 1005);
		task.execute(new String[] { url.toString(), cookie });
	}

	public final void requestStockInfo() {

		// One request at a time: isLoading is set here and cleared only by a failed reply or a
		// stock switch.
		if (!isLoading) {
			isLoading = true;
			String cookie = getSharedPreferences("USER_INFORMATION", 0)
					.getString("cookie", null);
			StringBuffer url = new StringBuffer();
			url.append(UrlBuilder.getServerUrl(context));
			url.append(ApiPaths.stockScrollInfoPath);
			url.append("symbol=");
			StringUtil.appendAndCreateTask(url, symbol, this, 1003).execute(
					new String[] { url.toString(), cookie });
		}

	}

	public final void refreshCurrentTab() {
		// Passes a null parameter, so the quote reply does not feed updateMinData; only the
		// timer's "auto" request does.
		requestQuote((String) null);
		if (activeTab == 1) {
			switch (currentTab) {
			case 0:
				new DataLoadTask("min", symbol).execute(new String[] {});
				break;
			case 1:
				loadQueueData();
				break;
			case 2:
				new DataLoadTask("divided", symbol).execute(new String[] {});
				break;
			case 3:
				new DataLoadTask("detail", symbol).execute(new String[] {});
				break;
			case 4:
				new DataLoadTask("bigExchange", symbol).execute(new String[] {});
				break;
			case 5:
				new DataLoadTask("moneyInFlow", symbol).execute(new String[] {});
				break;
			case 6:
				requestRankList();
				break;
			}
		} else if (activeTab == 2) {
			// A K-line period always starts from an empty cache; the two bytes passed become the
			// period string that KLineLoadTask compares and later stores as periodType.
			resetChart((KLineView) null);
			switch (currentTab2) {
			case 0:
				fetchData(new Byte[] { 100, 107 });
				break;
			case 1:
				fetchData(new Byte[] { 119, 107 });
				break;
			case 2:
				fetchData(new Byte[] { 109, 107 });
				break;
			case 3:
				fetchData(new Byte[] { 48, 53 });
				break;
			case 4:
				fetchData(new Byte[] { 49, 53 });
				break;
			case 5:
				fetchData(new Byte[] { 51, 48 });
				break;
			case 6:
				fetchData(new Byte[] { 54, 48 });
				break;
			}
		} else if (activeTab == 3) {
			// Information and game tabs delegate to their fragments for the selected sub-tab.
			loadTab2(chartTypeIndex);
		} else if (activeTab == 4) {
			loadTab(activeIndex);
		}

	}

	public class LongPressTask extends TimerTask {

		/**
		 * Fired 150 ms after a down event; it carries that event and listener and posts the work
		 * to the UI thread.
		 */
		public Runnable postRunnable = new RankLongPressRunnable(StockPageRankActivity.this, this);
		public MotionEvent event;
		public KLineTouchListener listener;

		public LongPressTask(MotionEvent e, KLineTouchListener l) {
			event = e;
			listener = l;
		}

		@Override
		public void run() {
			uiHandler.post(postRunnable);
		}

	}

	public class KLineTouchListener implements View.OnTouchListener,
			GestureDetector.OnGestureListener {

		public KLineView klineView;

		public KLineTouchListener() {
		}

		public static void dispatchKlineTouch(KLineTouchListener kltl,
				MotionEvent event) {
			kltl.showDetail(event);
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// Records the touched chart so showDetail maps coordinates on the right view.
			if (v instanceof KLineView) {
				klineView = ((KLineView) v);
			}
			if ((2 == loginType) && (MotionEvent.ACTION_MOVE == event.getAction())) {
				showDetail(event);
			}

			// Always returns true so the view handles no touch events itself; every event also
			// reaches the gesture detector.
			gestureDetector.onTouchEvent(event);
			return true;
		}

		/**
		 * Places the crosshair on the bar under the touch when bars are cached and hasData is
		 * false. With fewer cached bars than barSpacing the column index is used directly and
		 * clamped to the last bar; otherwise it is shifted by the surplus, so 300 cached bars and
		 * 80 columns map column 10 to bar 230. The previous close is -1 for the first bar.
		 */
		public final void showDetail(MotionEvent e) {
			StockPageRankActivity activity = StockPageRankActivity.this;
			if (cachedItems.size() > 0 && !isLast(activity)) {
				float ex = e.getX();
				int p = klineView.xToIndex((int) ex);
				int offSet = cachedItems.size() - barSpacing;
				int i;
				boolean leftMost = false;
				if (offSet < 0) {
					if (p > (cachedItems.size() - 1)) {
						i = cachedItems.size() - 1;
						leftMost = true;
					} else {
						i = p;
					}
				} else {
					i = offSet + p;
				}
				getKlineDetailView(activity).lineY = klineView.indexToY(i);
				getKlineDetailView(activity).kline = cachedItems.get(i);
				if (getMainTechParams(activity)[getMainTechIndex(activity)].equals(IndicatorNames.ma)
						|| getMainTechParams(activity)[getMainTechIndex(activity)].equals(IndicatorNames.expma)
						|| getMainTechParams(activity)[getMainTechIndex(activity)].equals(IndicatorNames.boll)
						|| getMainTechParams(activity)[getMainTechIndex(activity)].equals(IndicatorNames.bbi)) {
					getKlineDetailView(activity).mainIndicatorType = getMainTechParams(activity)[getMainTechIndex(activity)];
					getKlineDetailView(activity).maPoints = klineView.getSubValuesAt(i);
				}
				if (getTechNames(activity)[getTechIndex(activity)].equals(IndicatorNames.volMa)
						|| getTechNames(activity)[getTechIndex(activity)].equals(IndicatorNames.macd)
						|| getTechNames(activity)[getTechIndex(activity)].equals(IndicatorNames.kdj)
						|| getTechNames(activity)[getTechIndex(activity)].equals(IndicatorNames.rsi)
						|| getTechNames(activity)[getTechIndex(activity)].equals(IndicatorNames.wr)
						|| getTechNames(activity)[getTechIndex(activity)].equals(IndicatorNames.dmi)
						|| getTechNames(activity)[getTechIndex(activity)].equals(IndicatorNames.bias)
						|| getTechNames(activity)[getTechIndex(activity)].equals(IndicatorNames.obv)
						|| getTechNames(activity)[getTechIndex(activity)].equals(IndicatorNames.cci)
						|| getTechNames(activity)[getTechIndex(activity)].equals(IndicatorNames.dma)
						|| getTechNames(activity)[getTechIndex(activity)].equals(IndicatorNames.trix)
						|| getTechNames(activity)[getTechIndex(activity)].equals(IndicatorNames.brar)
						|| getTechNames(activity)[getTechIndex(activity)].equals(IndicatorNames.vr)
						|| getTechNames(activity)[getTechIndex(activity)].equals(IndicatorNames.asi)
						|| getTechNames(activity)[getTechIndex(activity)].equals(IndicatorNames.mtm)
						|| getTechNames(activity)[getTechIndex(activity)].equals(IndicatorNames.psy)
						|| getTechNames(activity)[getTechIndex(activity)].equals(IndicatorNames.cr)
						|| getTechNames(activity)[getTechIndex(activity)].equals(IndicatorNames.dkx)
						|| getTechNames(activity)[getTechIndex(activity)].equals(IndicatorNames.emv)
						|| getTechNames(activity)[getTechIndex(activity)].equals(IndicatorNames.mfi)
						|| getTechNames(activity)[getTechIndex(activity)].equals(IndicatorNames.fsl)
						|| getTechNames(activity)[getTechIndex(activity)].equals(IndicatorNames.roc)
						|| getTechNames(activity)[getTechIndex(activity)].equals(IndicatorNames.wvad)) {
					getKlineDetailView(activity).subIndicatorType = getTechNames(activity)[getTechIndex(activity)];
					getKlineDetailView(activity).subPoints = klineView.getMainValuesAt(i);
				}
				// 前一根K线的收盘价，没有时为-1
				if (i <= 0) {
					getKlineDetailView(activity).prevClose = -1f;
				} else {
					float pc = cachedItems.get(i - 1).close;
					getKlineDetailView(activity).prevClose = pc;
				}
				int eventX;
				if (leftMost) {
					eventX = klineView.indexToX(i);
				} else {
					eventX = klineView.indexToX(p);
				}
				// The detail box flips sides when the touch is in the right half: chartWidth 480
				// and x 300 give true.
				boolean isUpDir = (eventX > (chartWidth / 2)) ? true : false;
				getKlineDetailView(activity).lineX = eventX;
				getKlineDetailView(activity).rightAligned = isUpDir;
				getTechIndex(activity);
				getKlineDetailView(activity);
				if (getKlineDetailView(activity).getVisibility() != View.VISIBLE) {
					getKlineDetailView(activity).setVisibility(View.VISIBLE);
				}

				getKlineDetailView(activity).stockType = ((RankItem) getStockList(activity)
						.get(getCurrentIndex(activity))).name;
				getKlineDetailView(activity).invalidate();
			}
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			logDebug("......................................on scroll...........");
			// In crosshair state 2 scrolling is ignored so dragging moves the crosshair instead.
			if (loginType != 2) {
				getKlineDetailView(StockPageRankActivity.this).setVisibility(View.INVISIBLE);
				int absX = (int) Math.abs(distanceX);
				int absY = (int) Math.abs(distanceY);
				// A move counts as horizontal unless its vertical part is at least five times the
				// horizontal one: dx 10 with dy 40 scrolls the bars, dy 50 resizes them.
				if (absY < absX * 5) {
					loginType = 1;
					scrollBy(distanceX);
				} else if (absY >= absX * 5) {
					loginType = 3;
					// 纵向滑动时调整K线宽度
					if (((distanceY > 0.0F) && (getBarWidth(StockPageRankActivity.this) < chartWidth / 6))) {
						setBarWidth(StockPageRankActivity.this,
								getBarWidth(StockPageRankActivity.this) + 2);
					} else if (((distanceY < 0.0F) && (getBarWidth(StockPageRankActivity.this) > 1))) {
						setBarWidth(StockPageRankActivity.this,
								getBarWidth(StockPageRankActivity.this) - 2);
					} else {
						return true;
					}
					updateChartLayout(StockPageRankActivity.this);
					redrawKline(StockPageRankActivity.this);
					return true;
				}

			}

			return true;
		}

		/**
		 * Converts a drag distance into a shift of dataEnd in whole bars: with a bar step of 11,
		 * dx 25 moves ceil(2.27) = 3 bars toward newer data and dx -25 moves floor(-2.27) = -3
		 * toward older data.
		 */
		public final synchronized void scrollBy(float distanceX) {
			if (barDataList.size() > 0) {
				if (distanceX > 0) {
					int offSet = (int) Math.ceil(distanceX / getBarWidth(StockPageRankActivity.this));
					if (offSet == 0
							|| ((dataEnd + offSet) > barDataList.size())) {
						return;
					}
					dataEnd = dataEnd + offSet;
					redrawKline(StockPageRankActivity.this);
					return;
				} else {
					int offSet = (int) Math.floor(distanceX / getBarWidth(StockPageRankActivity.this));
					if (offSet == 0) {
						return;
					}
					// 已滑到最早的数据，继续请求更早的K线
					if ((dataEnd + offSet) < barSpacing) {
						if (!isRequesting(StockPageRankActivity.this)
								&& !isLast(StockPageRankActivity.this)) {
							setEndDate(StockPageRankActivity.this,
									updateCachedItems(StockPageRankActivity.this, 4, 0, null).time);
							byte[] data = periodType.getBytes();
							Byte[] bytes = new Byte[data.length];
							for (int i = 0; i < data.length; i++) {
								bytes[i] = data[i];
							}
							fetchData(StockPageRankActivity.this, bytes);
						}
						return;
					} else {
						dataEnd = dataEnd + offSet;
						redrawKline(StockPageRankActivity.this);
						return;
					}
				}
			}
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public void onShowPress(MotionEvent e) {
			logDebug("......................................on show press...........");
		}

		@Override
		public boolean onDown(MotionEvent e) {
			logDebug("......................................on down...........");
			// Every gesture starts in state 4 with the crosshair hidden; the long-press task is
			// queued on the poll timer.
			loginType = 4;
			getKlineDetailView(StockPageRankActivity.this).setVisibility(View.INVISIBLE);
			LongPressTask task = new LongPressTask(e, this);
			getTimer(StockPageRankActivity.this).schedule(task, 150L);
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return false;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			logDebug("......................................on single tap up...........");
			loginType = 0;
			return false;
		}

	}

	private class MinTouchListener implements View.OnTouchListener {
		public MinTouchListener() {
		}

		/**
		 * findNearestIndex returns the point index and its x position; the crosshair view gets
		 * both together with the chart data and the stock name.
		 */
		public final void showMinDetail(MinView minView, float curPosX) {
			getMinDetailView(StockPageRankActivity.this).quotes = minView.getChartData();
			int[] values = minView.findNearestIndex((int) curPosX);
			getMinDetailView(StockPageRankActivity.this).selectedIndex = values[0];
			getMinDetailView(StockPageRankActivity.this).lineX = values[1];
			getMinDetailView(StockPageRankActivity.this).marketCode = ((RankItem) getStockList(StockPageRankActivity.this)
					.get(getCurrentIndex(StockPageRankActivity.this))).name;
			if (getMinDetailView(StockPageRankActivity.this).getVisibility() != View.VISIBLE) {
				getMinDetailView(StockPageRankActivity.this).setVisibility(View.VISIBLE);
			}
			getMinDetailView(StockPageRankActivity.this).invalidate();
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (v instanceof MinView) {
				MinView minView = (MinView) v;
				// Down and move show the crosshair at the finger; up resets it and hides it with
				// GONE.
				if ((MotionEvent.ACTION_MOVE == event.getAction()) || (event.getAction() == MotionEvent.ACTION_DOWN)) {
					showMinDetail(minView, event.getX());
				} else if (MotionEvent.ACTION_UP == event.getAction()) {
					getMinDetailView(StockPageRankActivity.this).resetLineX();
					getMinDetailView(StockPageRankActivity.this).setVisibility(View.GONE);
				}
			}
			return true;
		}
	}

	// Loads chart bars for the period code passed in as bytes.
	private class KLineLoadTask extends AsyncTask<Byte, Integer, List<KLineBar>> {

		/**
		 * Set in doInBackground from the passed bytes and read in onPostExecute to know which
		 * period view to update.
		 */
		public String period = null;

		@Override
		public void onPostExecute(List<KLineBar> list) {
			if (list != null) {
				// A first load sets dataEnd to the page size. A page of older bars drops the
				// oldest cached bar, whose time was used as the request's end date, and moves
				// dataEnd by size - 1: cache 180, dataEnd 100 and a 181-bar page give dataEnd 280,
				// keeping the same bars in view.
				if (cachedItems != null && cachedItems.isEmpty())
					dataEnd = list.size();
				else {
					updateCachedItems(StockPageRankActivity.this, 3, 0, null);
					dataEnd += list.size() - 1;
				}
				// A page shorter than the requested count means no older data remains.
				if (list.size() != barWindow + getRetryCount(StockPageRankActivity.this))
					setHasData(StockPageRankActivity.this, true);
				updateCachedItems(StockPageRankActivity.this, 2, -1, list);
				setPeriodType(StockPageRankActivity.this, period);
				redrawKline(StockPageRankActivity.this);
			} else {
				// A failure clears isDataReady when it is set; otherwise the period's view is
				// blanked with the current indicators, and a one-time toast is shown.
				if (getDataReady(StockPageRankActivity.this))
					setDataReady(StockPageRankActivity.this, false);
				else if ("dk".equals(period)) {
					getDayKLineView(StockPageRankActivity.this).setBars(null);
					getDayKLineView(StockPageRankActivity.this)
							.setSecondaryIndicator(getTechNames(StockPageRankActivity.this)[getTechIndex(StockPageRankActivity.this)]);
					getDayKLineView(StockPageRankActivity.this).mainIndicator = getMainTechParams(StockPageRankActivity.this)[getMainTechIndex(StockPageRankActivity.this)];
					getDayKLineView(StockPageRankActivity.this).formatKey = ((RankItem) getStockList(StockPageRankActivity.this).get(
							getCurrentIndex(StockPageRankActivity.this))).symbol;
					getDayKLineView(StockPageRankActivity.this).postInvalidate();
				} else if ("wk".equals(period)) {
					getWeekKLineView(StockPageRankActivity.this).setBars(null);
					getWeekKLineView(StockPageRankActivity.this)
							.setSecondaryIndicator(getTechNames(StockPageRankActivity.this)[getTechIndex(StockPageRankActivity.this)]);
					getWeekKLineView(StockPageRankActivity.this).mainIndicator = getMainTechParams(StockPageRankActivity.this)[getMainTechIndex(StockPageRankActivity.this)];
					getWeekKLineView(StockPageRankActivity.this).formatKey = ((RankItem) getStockList(StockPageRankActivity.this).get(
							getCurrentIndex(StockPageRankActivity.this))).symbol;
					getWeekKLineView(StockPageRankActivity.this).postInvalidate();
				} else if ("mk".equals(period)) {
					getMonthKLineView(StockPageRankActivity.this).setBars(null);
					getMonthKLineView(StockPageRankActivity.this)
							.setSecondaryIndicator(getTechNames(StockPageRankActivity.this)[getTechIndex(StockPageRankActivity.this)]);
					getMonthKLineView(StockPageRankActivity.this).mainIndicator = getMainTechParams(StockPageRankActivity.this)[getMainTechIndex(StockPageRankActivity.this)];
					getMonthKLineView(StockPageRankActivity.this).formatKey = ((RankItem) getStockList(StockPageRankActivity.this).get(
							getCurrentIndex(StockPageRankActivity.this))).symbol;
					getMonthKLineView(StockPageRankActivity.this).postInvalidate();
				} else if ("05".equals(period)) {
					getMin5KLineView(StockPageRankActivity.this).setBars(null);
					getMin5KLineView(StockPageRankActivity.this)
							.setSecondaryIndicator(getTechNames(StockPageRankActivity.this)[getTechIndex(StockPageRankActivity.this)]);
					getMin5KLineView(StockPageRankActivity.this).mainIndicator = getMainTechParams(StockPageRankActivity.this)[getMainTechIndex(StockPageRankActivity.this)];
					getMin5KLineView(StockPageRankActivity.this).formatKey = ((RankItem) getStockList(StockPageRankActivity.this).get(
							getCurrentIndex(StockPageRankActivity.this))).symbol;
					getMin5KLineView(StockPageRankActivity.this).postInvalidate();
				} else if ("15".equals(period)) {
					getMin15KLineView(StockPageRankActivity.this).setBars(null);
					getMin15KLineView(StockPageRankActivity.this)
							.setSecondaryIndicator(getTechNames(StockPageRankActivity.this)[getTechIndex(StockPageRankActivity.this)]);
					getMin15KLineView(StockPageRankActivity.this).mainIndicator = getMainTechParams(StockPageRankActivity.this)[getMainTechIndex(StockPageRankActivity.this)];
					getMin15KLineView(StockPageRankActivity.this).formatKey = ((RankItem) getStockList(StockPageRankActivity.this).get(
							getCurrentIndex(StockPageRankActivity.this))).symbol;
					getMin15KLineView(StockPageRankActivity.this).postInvalidate();
				} else if ("30".equals(period)) {
					getMin30KLineView(StockPageRankActivity.this).setBars(null);
					getMin30KLineView(StockPageRankActivity.this)
							.setSecondaryIndicator(getTechNames(StockPageRankActivity.this)[getTechIndex(StockPageRankActivity.this)]);
					getMin30KLineView(StockPageRankActivity.this).mainIndicator = getMainTechParams(StockPageRankActivity.this)[getMainTechIndex(StockPageRankActivity.this)];
					getMin30KLineView(StockPageRankActivity.this).formatKey = ((RankItem) getStockList(StockPageRankActivity.this).get(
							getCurrentIndex(StockPageRankActivity.this))).symbol;
					getMin30KLineView(StockPageRankActivity.this).postInvalidate();
				} else if ("60".equals(period)) {
					getMin60KLineView(StockPageRankActivity.this).setBars(null);
					getMin60KLineView(StockPageRankActivity.this)
							.setSecondaryIndicator(getTechNames(StockPageRankActivity.this)[getTechIndex(StockPageRankActivity.this)]);
					getMin60KLineView(StockPageRankActivity.this).mainIndicator = getMainTechParams(StockPageRankActivity.this)[getMainTechIndex(StockPageRankActivity.this)];
					getMin60KLineView(StockPageRankActivity.this).formatKey = ((RankItem) getStockList(StockPageRankActivity.this).get(
							getCurrentIndex(StockPageRankActivity.this))).symbol;
					getMin60KLineView(StockPageRankActivity.this).postInvalidate();
				}
				if (!networkErrorShown) {
					networkErrorShown = true;
					ToastUtil.showShort(StockPageRankActivity.this, "\u7F51\u7EDC\u8FDE\u63A5\u8D85\u65F6\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\u8FDE\u63A5\uFF01");
				}
			}
			// Every path decrements loadingCount, and the spinner hides only when no loads remain,
			// so parallel tasks do not hide it early.
			runEndLoading(StockPageRankActivity.this);
			if (getLoadingCount(StockPageRankActivity.this) == 0) {
				setProgressBarIndeterminateVisibility(false);
				progressBar.setVisibility(View.GONE);
				arrowImage.setVisibility(View.VISIBLE);
			}
			setFetching(StockPageRankActivity.this, false);
			super.onPostExecute(list);
		}

		@Override
		public void onCancelled() {
			runEndLoading(StockPageRankActivity.this);
			if (getLoadingCount(StockPageRankActivity.this) == 0) {
				setProgressBarIndeterminateVisibility(false);
				progressBar.setVisibility(View.GONE);
				arrowImage.setVisibility(View.VISIBLE);
			}
			setFetching(StockPageRankActivity.this, false);
			super.onCancelled();
		}

		@Override
		public void onPreExecute() {
			// Marks the fetch as running so scrollBy does not start another while this one is
			// pending.
			setFetching(StockPageRankActivity.this, true);
			beginLoading(StockPageRankActivity.this);
			arrowImage.setVisibility(View.GONE);
			setProgressBarIndeterminateVisibility(true);
			progressBar.setIndeterminate(true);
			progressBar.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		public List<KLineBar> doInBackground(Byte... bytes) {
			byte[] codeBytes = new byte[bytes.length];
			for (int i = 0; i < bytes.length; i++) {
				codeBytes[i] = bytes[i].byteValue();
			}
			// Day, week and month bars are requested by date, with the flag bytes chosen by
			// rightsAdjustment; other periods set hasData at once, so they are never paged back,
			// and are requested by a date-time code.
			period = new String(codeBytes);
			if (getEndDate(StockPageRankActivity.this) == null)
				setEndDate(StockPageRankActivity.this, Formats.dateFormat.format(new Date()));
			List<KLineBar> list = null;
			if ("dk".equals(period) || "wk".equals(period)
					|| "mk".equals(period)) {
				if (rightsAdjustment == 0)
					list = StockQuoteCodec.fetchQuotesByDate(StockPageRankActivity.this,
							getQuoteUrl(StockPageRankActivity.this), codeBytes, new byte[] { 110, 110 },
							getEndDate(StockPageRankActivity.this),
							barWindow + getRetryCount(StockPageRankActivity.this));
				else
					list = StockQuoteCodec.fetchQuotesByDate(StockPageRankActivity.this,
							getQuoteUrl(StockPageRankActivity.this), codeBytes, new byte[] { 102, 113 },
							getEndDate(StockPageRankActivity.this),
							barWindow + getRetryCount(StockPageRankActivity.this));
			} else {
				setHasData(StockPageRankActivity.this, true);
				if (getEndDate(StockPageRankActivity.this) == null)
					setEndDate(StockPageRankActivity.this, Formats.dateTimeFormat.format(new Date()));
				int dateCode = Formats.toDateInt(getEndDate(StockPageRankActivity.this));
				// A date that Formats.toDateInt cannot convert yields -1, and the task then
				// returns a null list.
				if (dateCode == -1) {
					ToastUtil.showShort(context, "\u65E5\u671F\u683C\u5F0F\u4E0D\u5BF9\uFF01");
				} else {
					list = NetworkClient.fetchKlineByTime(StockPageRankActivity.this,
							getQuoteUrl(StockPageRankActivity.this), codeBytes, new byte[] { 110, 109 }, dateCode,
							barWindow + getRetryCount(StockPageRankActivity.this));
				}
			}
			return list;
		}

		public KLineLoadTask() {
		}

	}

	// Loads one kind of quote data, selected by dataType, for the current rank item.
	public class DataLoadTask extends AsyncTask<String, Integer, Map<String, ?>> {
		public String requestKey = null;

		public String dataType = null;

		public String extraParam = null;

		/**
		 * The optional first argument becomes extraParam: "auto" from the timer, null from
		 * refreshCurrentTab, so only timed quotes update the minute chart.
		 */
		@Override
		public Map<String, ?> doInBackground(String... p) {
			if (p.length > 0) {
				extraParam = p[0];
			}
			logDebug("paramStr=" + dataType);
			Map<String, String> paramMap = new HashMap<String, String>();
			// The request map is keyed by the task's symbol, with the current list entry's symbol
			// as the value.
			paramMap.put(getQuoteUrl(StockPageRankActivity.this),
					((RankItem) getStockList(StockPageRankActivity.this).get(getCurrentIndex(StockPageRankActivity.this))).symbol);
			return StockQuoteCodec.fetchByType(StockPageRankActivity.this,
					requestKey, dataType, paramMap);
		}

		@Override
		public void onPostExecute(Map<String, ?> map) {
			// A null map either clears isDataReady or blanks the page for this dataType, then
			// shows a one-time network toast.
			if (map == null) {
				if (getDataReady(StockPageRankActivity.this))
					setDataReady(StockPageRankActivity.this, false);
				else {
					if ("min".equals(dataType)) {
						getMinView(StockPageRankActivity.this).setChartData(null);
						getMinView(StockPageRankActivity.this).postInvalidate();
						showMinuteData(StockPageRankActivity.this);
					} else if ("detail".equals(dataType)) {
						setStockList(StockPageRankActivity.this, (List) null);
						updateTradeDetails(StockPageRankActivity.this);
					} else if ("divided".equals(dataType)) {
						setIndexList(StockPageRankActivity.this, (List) null);
						fillRateList(StockPageRankActivity.this, 0.0);
					} else if ("bigExchange".equals(dataType)) {
						setRankList(StockPageRankActivity.this, null);
						fillDetailRows(StockPageRankActivity.this);
					} else if ("moneyInFlow".equals(dataType)) {
						setRankData(StockPageRankActivity.this, (Depth) null);
						showMoneyInflow(StockPageRankActivity.this);
					} else if ("queue".equals(dataType)) {
						setDataProvider(StockPageRankActivity.this, (QuoteData) null);
						updateStockDetail(StockPageRankActivity.this);
					} else if ("qt".equals(dataType)) {
						indexDetail = null;
						updateIndexDetail(StockPageRankActivity.this);
					}
				}
				if (!networkErrorShown) {
					networkErrorShown = true;
					ToastUtil.showShort(StockPageRankActivity.this, "\u7F51\u7EDC\u8FDE\u63A5\u8D85\u65F6\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\u8FDE\u63A5\uFF01");
				}
			} else if ("min".equals(dataType)) {
				MinuteChart minuteData = (MinuteChart) map.get("minData");
				getMinView(StockPageRankActivity.this).setChartData(minuteData);
				getMinView(StockPageRankActivity.this).label = ((RankItem) getStockList(StockPageRankActivity.this)
						.get(getCurrentIndex(StockPageRankActivity.this))).symbol;
				getMinView(StockPageRankActivity.this).postInvalidate();
				showMinuteData(StockPageRankActivity.this);
			} else if ("detail".equals(dataType)) {
				setStockList(StockPageRankActivity.this, (List) map
						.get("ExchangeDetail"));
				updateTradeDetails(StockPageRankActivity.this);
			} else if ("divided".equals(dataType)) {
				setIndexList(StockPageRankActivity.this, (List) map
						.get("DividedPrice"));
				QuoteData quoteData = (QuoteData) map.get("qtData");
				// The divided-price total is the quote's cumulative volume, which fillRateList
				// uses as the denominator for each row's volume rate.
				double value = Long.parseLong(quoteData.getVolume());
				fillRateList(StockPageRankActivity.this, value);
			} else if ("bigExchange".equals(dataType)) {
				setRankList(StockPageRankActivity.this, (List) map.get("BigExchange"));
				fillDetailRows(StockPageRankActivity.this);
			} else if ("moneyInFlow".equals(dataType)) {
				setRankData(StockPageRankActivity.this, (Depth) map.get("MoneyInflow"));
				showMoneyInflow(StockPageRankActivity.this);
			} else if ("queue".equals(dataType)) {
				setDataProvider(StockPageRankActivity.this, (QuoteData) map.get("queue"));
				updateStockDetail(StockPageRankActivity.this);
			} else if ("qt".equals(dataType)) {
				indexDetail = ((QuoteData) map.get("qtData"));
				if ((extraParam != null)
						&& (getDisplayMode(StockPageRankActivity.this) == 1)) {
					if (currentTab == 0)
						runUpdateMinData(StockPageRankActivity.this);
				}
				updateIndexDetail(StockPageRankActivity.this);
			}
			runEndLoading(StockPageRankActivity.this);
			if (getLoadingCount(StockPageRankActivity.this) == 0) {
				setProgressBarIndeterminateVisibility(false);
				progressBar.setVisibility(View.GONE);
				arrowImage.setVisibility(View.VISIBLE);
			}
			// Clears the pending flag only if the task's symbol is still the current one; a stock
			// switch clears both flags directly.
			if (requestKey.equals(getQuoteUrl(StockPageRankActivity.this))) {
				setLoading(false);
			}
			super.onPostExecute(map);
		}

		@Override
		public void onCancelled() {
			runEndLoading(StockPageRankActivity.this);
			if (getLoadingCount(StockPageRankActivity.this) == 0) {
				setProgressBarIndeterminateVisibility(false);
				progressBar.setVisibility(View.GONE);
				arrowImage.setVisibility(View.VISIBLE);
			}
			if (requestKey.equals(getQuoteUrl(StockPageRankActivity.this))) {
				setLoading(false);
			}
			super.onCancelled();
		}

		@Override
		public void onPreExecute() {
			setLoading(true);
			beginLoading(StockPageRankActivity.this);
			arrowImage.setVisibility(View.GONE);
			setProgressBarIndeterminateVisibility(true);
			progressBar.setIndeterminate(true);
			progressBar.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		public DataLoadTask(String dataType, String requestKey) {
			this.dataType = dataType;
			this.requestKey = requestKey;
		}

		/**
		 * Only quote and queue tasks carry a pending flag; other data types change none.
		 */
		public final void setLoading(boolean loadState) {
			if ("qt".equals(dataType)) {
				setQuoteReturned(StockPageRankActivity.this, loadState);
			} else if ("queue".equals(dataType)) {
				setUpdating(StockPageRankActivity.this, loadState);
			}
		}
	}

    private class PriceColorAdapter extends SimpleAdapter {
        public PriceColorAdapter(Context c, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(c, data, resource, from, to);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Colours each row's price against the previous close via TrendColor, and the side
            // text green for sells, red for buys and grey for neutral; the price cell must hold a
            // number or parseFloat throws.
            View v = super.getView(position, convertView, parent);
            TextView tvs[] = new TextView[StockPageRankActivity.getPriceColors(StockPageRankActivity.this).length];
            for (int i = 0; i < StockPageRankActivity.getPriceColors(StockPageRankActivity.this).length; i++) {
                tvs[i] = (TextView) v.findViewById(StockPageRankActivity.getPriceColors(StockPageRankActivity.this)[i]);
            }
            float fc = Float.parseFloat(tvs[1].getText().toString());
            tvs[1].setTextColor(ColorUtil.parseColor(TrendColor.colorOf(StockPageRankActivity.getMinChartScale(StockPageRankActivity.this), fc)));
            String deal = tvs[4].getText().toString();
            if ("卖盘".equals(deal)) {
                tvs[4].setTextColor(ColorUtil.parseColor("#00ff66"));
            } else if ("买盘".equals(deal)) {
                tvs[4].setTextColor(ColorUtil.parseColor("#ff6666"));
            } else if ("中性".equals(deal)) {
                tvs[4].setTextColor(ColorUtil.parseColor("#cccccc"));
            }
            return v;
        }
    }

    private class VolumeBarAdapter extends SimpleAdapter {
        public VolumeBarAdapter(Context c, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(c, data, resource, from, to);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Draws each divided-price row's bar scaled against the largest rate and colours the
            // row by its price against the previous close.
            View v = super.getView(position, convertView, parent);
            TextView tvs[] = new TextView[StockPageRankActivity.getVolumeColors(StockPageRankActivity.this).length];
            for (int i = 0; i < StockPageRankActivity.getVolumeColors(StockPageRankActivity.this).length; i++) {
                tvs[i] = (TextView) v.findViewById(StockPageRankActivity.getVolumeColors(StockPageRankActivity.this)[i]);
            }
            TextView bar = (TextView) v.findViewById(com.zenlato.simustock.R.id.volumn_rate_chart);
            String rateStr = tvs[3].getText().toString();
            // The rate text ends in "%", which is removed before parsing.
            float rate = Float.parseFloat(rateStr.substring(0, rateStr.length() - 1));
            if (Screen.getWidth() < 0 || Screen.getHeight() < 0) {
                Screen.init(StockPageRankActivity.this);
            }
            // Worked example: screen width 1000 gives 1000 * 2 / 5 / 5 = 80; a rate of 10 with
            // chartScale 20 gives 80 * 10 / 20 = 40 pixels, and the top row gets the full 80.
            double chartWidth = (double) (Screen.getWidth() * 2);
            chartWidth = chartWidth / 5;
            chartWidth = chartWidth / 5;
            chartWidth = chartWidth * rate;
            chartWidth = chartWidth / ((double) StockPageRankActivity.getChartScale(StockPageRankActivity.this));
            bar.setWidth((int) Math.ceil(chartWidth));
            bar.setHeight(Screen.getHeight() / 50);
            float fc = Float.parseFloat(tvs[0].getText().toString());
            String changeColor = TrendColor.colorOf(StockPageRankActivity.getMinChartScale(StockPageRankActivity.this), fc);
            tvs[0].setTextColor(ColorUtil.parseColor(changeColor));
            tvs[2].setTextColor(ColorUtil.parseColor(changeColor));
            tvs[3].setTextColor(ColorUtil.parseColor(changeColor));
            bar.setBackgroundColor(ColorUtil.parseColor(changeColor));
            return v;
        }
    }
}
