package com.zenlato.simustock;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import app.core.bean.RankItem;
import app.core.bean.rank.DetailItem;
import app.core.bean.rank.QuoteItem;
import app.core.bean.rank.RankConfig;
import app.core.bean.rank.TechItem;
import app.core.common.chart.bar.KlineBar;
import app.core.common.share.ShareDialog;
import app.core.page.GuessBeanClickListener;
import app.core.page.GuessCancelClickListener;
import app.core.page.GuessConfirmClickListener;
import app.core.page.GuessDateClickListener;
import app.core.page.GuessDialogCancelListener;
import app.core.page.GuessExtraBeanClickListener;
import app.core.page.LongPressRunnable;
import app.core.page.QzoneShareTask;
import app.core.page.RefreshRunnable;
import app.core.page.helper.ContextHelper;
import app.core.quote.QuoteData;
import app.core.record.StockRecord;
import app.core.util.IndicatorConfig;

import com.zenlato.common.view.KLineView;
import com.zenlato.common.view.MinView;
import com.zenlato.common.view.TouchedView;
import com.zenlato.common.view.TouchedViewKline;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;

public class StockPageWithExchangeActivity extends MyBaseActivity implements ShareDialog.OnRankChangeListener {

	public static String stockName;
	public static DecimalFormat priceFormat = new DecimalFormat("#0.00");
	public static int baseSpacing = 0;
	public static int maxSpacing = 100;
	public static int minSpacing = 50;
	public static List<KlineBar> allItems = new ArrayList<KlineBar>();
	public static List<KlineBar> pendingItems = new ArrayList<KlineBar>();

	public Button leftButton;
	public Button rightButton;
	public TouchedView touchedView;
	public LinearLayout contentLayout;
	public TouchedViewKline touchedKlineView;
	public View detailContainer;
	public LinearLayout chartContainer;
	public LinearLayout bottomLayout;
	public LinearLayout bottomPanel;
	public LinearLayout detailLayout;
	public int chartIndex;
	public RefreshTask refreshTask;
	public View chartContainer2;
	public FrameLayout contentFrame1;
	public ViewFlipper adFlipper;
	public FrameLayout chartFrame;
	public FrameLayout contentFrame4;
	public IWXAPI wxApi;
	public Tencent tencent;
	public MinView minView;
	public ContextHelper dataSource;
	public View marketView;
	public String stockCode;
	public View bigExchangeView;
	public View bottomPanel2;
	public View dividedPriceView;
	public Resources resources;
	public View moneyInflowView;
	public LayoutInflater inflater;
	public KLineView dailyChart;
	public String currentSpec;
	public KLineView klineWeekView;
	public String currentName;
	public String symbol;
	public KLineView klineMonthView;
	public boolean waiting;
	public KLineView fiveMinuteChart;
	public int tabIndex;
	public KLineView fifteenMinuteChart;
	public boolean isFavorite;
	public KLineView kline30MinView;
	public int stockIndex;
	public KLineView kline30View;
	public char chartType;
	public ArrayList<String> codeList;
	public StockRecord stockRecord;
	public String marketLabel;
	public String marketCode;
	public int viewWidth;
	public int viewHeight;
	public boolean autoRefreshRunning;
	public List<TechItem> techItems;
	public List<QuoteItem> quoteItems;
	public ImageView refreshIcon;
	public RankConfig chartSpec;
	public List<DetailItem> detailItems;
	public TextView titleText;
	public QuoteData chartConfig;
	public Button klineButton;
	public Button buyButton;
	public int[] shareButtonIds = {R.id.qzone, R.id.qq, R.id.wechat, R.id.wechat_moments};
	public int selectedIndex = -1;
	public boolean hasLoaded = false;
	public List<RankItem> stockList = new ArrayList<RankItem>();
	public short periodType = 1;
	public int autoRefreshMode = 0;
	public Button[] tabButtons = new Button[6];
	public Button[] indicatorButtons = new Button[5];
	public Button[] chartButtons = new Button[3];
	public String[] tabLabels = new String[]{"顶部分时","盘口","明细","分价","大单","资金"};
	public String[] periodLabels = new String[] {"日K","周K","月K","5分钟K线","15分钟K线","30分钟K线","60分钟K线"};
	public View[] tabViews;
	public String[] infoTitles;
	public View[] detailViews;
	public String[] dayNames;
	public String[] indicatorNames;
	public int currentIndicator;
	public int lastIndicator;
	public int[] indicatorButtonIds;
	public TextView[] headerTexts;
	public float rowHeight;
	public final String[] gridLabels;
	public final String[] sellLabels;
	public int lastFocus;
	public int columnCount;
	public float lastClose;
	public int[] bigExchangeColors;
	public int[] dividedPriceColors;
	public float lastX;
	public Handler uiHandler;
	public Timer refreshTimer;
	public boolean autoRefresh;
	public int refreshInterval;
	public boolean loading;
	public boolean dataReady;
	public int guessDateIndex;
	public int guessBeanIndex;
	public boolean dialogOpen;
	public String[] guessDateLabels;
	public int[] guessBeanAmounts;
	public int refreshCount;
	public IUiListener qzoneListener;
	public IUiListener qqListener;

	public class LongPressTask extends TimerTask {
		public Runnable longPressRunnable = new LongPressRunnable(this);
		public MotionEvent event;
		public ChartGestureListener gestureListener;

		public LongPressTask(MotionEvent event, ChartGestureListener gestureListener) {
			this.event = event;
			this.gestureListener = gestureListener;
		}

		@Override
		public void run() {
			StockPageWithExchangeActivity.getUiHandler(StockPageWithExchangeActivity.this).post(longPressRunnable);
		}
	}

	public class RefreshTask extends TimerTask {
		public Runnable refreshRunnable = new RefreshRunnable(this);

		@Override
		public void run() {
			StockPageWithExchangeActivity.getUiHandler(StockPageWithExchangeActivity.this).post(refreshRunnable);
		}
	}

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

	public final synchronized void setLoading(boolean b) {
		loading = b;
	}

	public final synchronized void setDataReady(boolean b) {
		dataReady = b;
	}

	public final synchronized void requestQuote(String desc) {
		if(!isLoading()){
			new StockDataLoadTask("qt", symbol).execute(desc);
		}else{
			showToast("qt行情尚未返回，本次更新取消");
		}
	}

	public final synchronized void incrementRefreshCount() {
		refreshCount++;
	}

	public final synchronized void scheduleRefresh(){
			if(periodType == 1 && (autoRefreshMode == 0)){
				refreshCurrentView();
			}
			refreshTask = new RefreshTask();
			refreshTimer.schedule(refreshTask, 1000*refreshInterval, 1000*refreshInterval);
	}

	public final void hideKline(){
		if(touchedKlineView.getVisibility() == View.VISIBLE){
			touchedKlineView.setVisibility(View.INVISIBLE);
		}
	}

	// Largest parameter of the selected sub and main indicators, at least 20.
	public final int computeMaxHeight() {
		int[] subWidths = IndicatorConfig.getParams(this, indicatorNames[currentIndicator]);
		int[] mainWidths = IndicatorConfig.getParams(this, gridLabels[lastIndicator]);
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

	public final synchronized void downloadQuotes(Byte[] args) {
		new StockDataLoader(null).execute(args);
	}

	// 1: clear, 2: append and keep sorted without duplicates, 3: remove at index, 4: get at index.
	public final synchronized KlineBar handleRecords(int i,int index,List<KlineBar> items){
		KlineBar kItem = null;
		switch(i){
		case 1: {
			allItems.clear();
			break;
		}
		case 2: {
			allItems.addAll(items);
			TreeSet<KlineBar> set = new TreeSet<KlineBar>(allItems);
			allItems.clear();
			allItems.addAll(set);
			break;
		}
		case 3: {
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

	public final void resetKLine(KLineView klineView) {
		handleRecords(1, -1, null);
		baseSpacing=0;
		currentSpec = null;
		isFavorite = false;
		if(klineView!=null){
			klineView.setTechnicalSpecifications(null);
			klineView.technicalSpecificationParams = null;
			klineView.setData(null);
		}
	}

	@Override
	public void onPause() {
		stopRefreshTimer();
		super.onPause();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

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

	public static boolean isKlineLoaded(StockPageWithExchangeActivity activity) {
		return activity.isFavorite;
	}

	public static MinView getMinView(StockPageWithExchangeActivity activity) {
		return activity.minView;
	}

	public static String getExchangeCode(StockPageWithExchangeActivity activity) {
		return activity.currentName;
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

	public static int setDialogIndex(StockPageWithExchangeActivity activity, int time) {
		activity.columnCount = time;
		return time;
	}

	public static KlineBar selectRecord(StockPageWithExchangeActivity activity, int index, int avoidLogos, List items) {
		return activity.handleRecords(index, avoidLogos, items);
	}

	public static RankConfig setChartSpec(StockPageWithExchangeActivity activity, RankConfig chartSpec) {
		activity.chartSpec = chartSpec;
		return chartSpec;
	}

	public static QuoteData setChartConfig(StockPageWithExchangeActivity activity, QuoteData chartConfig) {
		activity.chartConfig = chartConfig;
		return chartConfig;
	}

	public static String setCurrentSpec(StockPageWithExchangeActivity activity, String currentSpec) {
		activity.currentSpec = currentSpec;
		return currentSpec;
	}

	public static List setQuoteItems(StockPageWithExchangeActivity activity, List quoteItems) {
		activity.quoteItems = quoteItems;
		return quoteItems;
	}

	public static short setPeriodType(StockPageWithExchangeActivity activity, short periodType) {
		activity.periodType = periodType;
		return periodType;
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

	public static String setExchangeCode(StockPageWithExchangeActivity activity, String currentName) {
		activity.currentName = currentName;
		return currentName;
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

	public static String getCurrentSpec(StockPageWithExchangeActivity activity) {
		return activity.currentSpec;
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

	public static boolean isLoaded(StockPageWithExchangeActivity activity) {
		return activity.autoRefresh;
	}

	public static short getPeriodType(StockPageWithExchangeActivity activity) {
		return activity.periodType;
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

	public static float getTouchDeltaX(StockPageWithExchangeActivity activity) {
		return activity.rowHeight;
	}

	public static float getScaleFactor(StockPageWithExchangeActivity activity) {
		return activity.lastClose;
	}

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
		return activity.tabIndex;
	}

	public static View[] getDetailViews(StockPageWithExchangeActivity activity) {
		return activity.detailViews;
	}

	public static List getRealtimeItems(StockPageWithExchangeActivity activity) {
		return activity.stockList;
	}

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
			int i = optionIds.length + j;
			beanViews[i] = (TextView) beanRow2.findViewById(optionIds[j]);
			beanViews[i].setText(String.valueOf(guessBeanAmounts[i]));
			beanViews[i].setOnClickListener(new GuessExtraBeanClickListener(this, beanViews, i));
		}
		beanViews[guessBeanIndex].setBackgroundDrawable(getResources().getDrawable(R.drawable.sel_background));
		dateViews[guessDateIndex].setBackgroundDrawable(getResources().getDrawable(R.drawable.sel_background));
		Button confirmButton = (Button) view.findViewById(R.id.confirm);
		Button cancelButton = (Button) view.findViewById(R.id.cancel);
		confirmButton.setOnClickListener(new GuessConfirmClickListener(this, up));
		cancelButton.setOnClickListener(new GuessCancelClickListener(this, up));
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.setContentView(view);
		dialog.setOnCancelListener(new GuessDialogCancelListener(this, up));
		return dialog;
	}

	@Override
	public void shareToQzone (String title, String text, String url, 
			ArrayList<String> picUrls, Tencent tencentInstance) {
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", title);
		params.putString("summary", text);
		params.putString("targetUrl", url);
		params.putStringArrayList("imageUrl", picUrls);
		
		new Thread(new QzoneShareTask(this, tencentInstance, params)).start();
	}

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
}
