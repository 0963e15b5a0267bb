package com.zenlato.simustock;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;
import base.stock.chart.kline.model.KlineBar;
import base.stock.chart.loader.ChartDataLoader;
import base.stock.data.ChartPeriod;
import base.stock.model.RankItem;
import base.stock.model.detail.BigTrade;
import base.stock.model.detail.PriceLevel;
import base.stock.model.detail.RankConfig;
import base.stock.model.detail.TradeDetail;
import base.stock.net.http.ApiUrls;
import base.stock.net.http.HttpTask;
import base.stock.page.TabPage;
import base.stock.quote.QuoteData;
import base.stock.quote.QuoteDisplay;
import base.stock.ui.LongPressRunnable;
import base.stock.ui.RefreshRunnable;
import base.stock.ui.helper.ContextHelper;
import base.stock.util.ActivityHelper;
import base.stock.util.DateFormats;
import base.stock.util.NumberFormatUtils;
import base.stock.util.NumberParser;
import common.utils.AppUtils;

import com.zenlato.common.view.KLineView;
import com.zenlato.common.view.MinView;
import com.zenlato.common.view.TouchedView;
import com.zenlato.common.view.TouchedViewKline;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class StockPageWithExchangeActivity extends MyBaseActivity implements ChartDataLoader.OnRankChangeListener {

	/* 长按定时任务 */
	public class LongPressTask extends TimerTask {
		public Runnable postRunnable = new LongPressRunnable(this);
		public MotionEvent event;
		public ChartGestureListener listener;

		public LongPressTask(MotionEvent e, ChartGestureListener l) {
			event = e;
			listener = l;
		}

		@Override
		public void run() {
			StockPageWithExchangeActivity.getHandler(StockPageWithExchangeActivity.this).post(postRunnable);
		}
	}

	/* 数据定时更新任务 */
	public class RefreshTask extends TimerTask {
		public Runnable refreshRunnable = new RefreshRunnable(this);

		@Override
		public void run() {
			StockPageWithExchangeActivity.getHandler(StockPageWithExchangeActivity.this).post(refreshRunnable);
		}
	}

	public static String stockName;
	public static DecimalFormat priceFormat = new DecimalFormat("#0.00");
	public static int baseSpacing = 0;
	public static int maxSpacing = 100;
	public static int minSpacing = 50;
	public static List<KlineBar> allItems = new ArrayList<KlineBar>();
	public static List<KlineBar> pendingItems = new ArrayList<KlineBar>();
	public Button buyButton;
	public BuySellAdapter detailAdapter;
	public Button klineButton;
	public TouchedView quoteView;
	public LinearLayout contentLayout;
	public TouchedViewKline klineTouchView;
	public BuySellAdapter bigExchangeAdapter;
	public View headerView;
	public LinearLayout bottomLayout;
	public TextView hiddenText;
	public LinearLayout contentLayout2;
	public TextView hiddenText2;
	public LinearLayout contentLayout3;
	public VolumeRateAdapter dividedPriceAdapter;
	public LinearLayout contentLayout4;
	public ChartDataLoader dataHelper;
	public ProgressDialog loadingDialog;
	public View bottomPanel;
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
	public boolean klineVisible;
	public FrameLayout contentFrame4;
	public List<Map<String, String>> dataList;
	public IWXAPI wxApi;
	public Tencent tencent;
	public MinView minView;
	public ContextHelper dataSource;
	public View marketView;
	public String currentName;
	public View dividedPriceView;
	public View bigExchangeView;
	public View moneyInflowView;
	public Resources resources;
	public View detailContainer;
	public LayoutInflater inflater;
	public KLineView dailyChart;
	public String currentSpec;
	public KLineView weeklyChart;
	public String dataUrl;
	public String symbol;
	public KLineView monthlyChart;
	public boolean isFavorite;
	public KLineView fiveMinuteChart;
	public int currentIndex;
	public KLineView fifteenMinuteChart;
	public boolean maReady;
	public int lastFocus;
	public KLineView thirtyMinuteChart;
	public int quoteType;
	public KLineView sixtyMinuteChart;
	public char chartType;
	public String market;
	public ArrayList<String> exchangeData;
	public ChartPeriod chartData;
	public String marketLabel;
	public String stockName2;
	public int refreshCount;
	public int refreshInterval;
	public boolean indexMode;
	/* 大单交易数据条目 */
	public List<BigTrade> techItems;
	public FrameLayout contentFrame5;
	/* 交易明细数据条目 */
	public List<TradeDetail> quoteItems;
	public ImageView refreshIcon;
	public RankConfig chartSpec;
	public ProgressBar progressBar;
	public List<PriceLevel> detailItems;
	public TextView hiddenText3;
	/* 盘口数据 */
	public QuoteData chartConfig;
	public TextView hiddenUpText;
	/* 网络实时获取快速行情数据 */
	public QuoteData liveQuote;
	public View chartContainer2;
	public FrameLayout.LayoutParams layoutParams;
	public Button leftButton;
	public Button rightButton;
	public int[] shareButtonIds = { R.id.qzone, R.id.qq, R.id.wechat, R.id.wechat_moments };
	public int lastSelected = -1;
	public boolean hasLoaded = false;
	public List<RankItem> stockList = new ArrayList<RankItem>();
	/* 当前选中的tab */
	public short currentTab = 1;
	public int autoRefreshMode = 0;
	public int selectedTab = 0;
	public int klineTabIndex = 0;
	public int klineSubIndex = 0;
	public boolean touchMode = false;
	public Button[] tabButtons = new Button[6];
	public Button[] tabButtons2 = new Button[7];
	public Button[] indicatorButtons = new Button[5];
	public Button[] chartButtons = new Button[3];
	public String[] tabLabels = { "顶部分时", "盘口", "明细", "分价", "大单", "资金" };
	// K 线子标签（日K、周K、月K、5、15、30、60分钟K线）
	public String[] periodLabels = { "日K", "周K", "月K", "5分钟K线", "15分钟K线", "30分钟K线", "60分钟K线" };
	public int[] infoTabIds = { R.id.info_all, R.id.news, R.id.notice, R.id.report, R.id.industry };
	public View[] infoViews;
	public TabPage[] overviewFragments;
	public int[] overviewLayouts;
	public Class[] overviewClasses;
	public String[] overviewTags;
	public String[] overviewTitles;
	public int[] infoLayoutIds;
	public View[] tabViews;
	public TabPage[] infoFragments;
	public int[] infoLayouts;
	public Class[] tabClasses;
	public String[] infoTags;
	public int columnCount2;
	public String[] infoTitles;
	public int lastStart;
	public int visibleCount;
	public int[] indicatorButtonIds;
	public TextView[] headerTexts;
	public int[] indicatorLayoutIds;
	public View[] indicatorLayouts;
	public float rowHeight;
	public float rowHeight2;
	public int[] colWidths;
	public int[] colOffsets;
	public TextView[] leftLabels;
	public TextView[] rightLabels;
	public final String[] gridLabels;
	public final String[] sellLabels;
	public ChartGestureListener klineTouchListener;
	public GestureDetector gestureDetector;
	public int maxVolume;
	public int dragStartY;
	public int columnCount;
	public int baseOffset;
	public int containerWidth;
	public float lastClose;
	public TextView[] leftCells;
	public TextView[] buyPriceViews;
	public TextView[] barCells;
	public TextView[] bottomCells;
	public TextView[][] flowViews;
	public int[] columnKeys;
	public String[] detailKeys;
	/* 交易详情数据List */
	public List<Map<String, String>> detailData;
	/* 大单交易数据List */
	public List<Map<String, String>> bigExchangeData;
	public int[] dividedPriceColors;
	public String[] dividedPriceKeys;
	/* 分价数据List */
	public List<Map<String, String>> dividedPriceData;
	public float lastX;
	public Handler handler;
	public Timer refreshTimer;
	public boolean autoRefresh;
	public int amountIndex;
	public boolean dateChanged;
	public boolean dataReady;
	public int intervalIndex;
	public int pollIndex;
	public boolean dialogOpen;
	public String[] dateLabels;
	public String[] dateParams;
	public int[] amounts;
	public int currentSelected;
	public int currentSubTab;
	public IUiListener qzoneListener;
	public IUiListener qqListener;

	public static void updateScrollBounds(StockPageWithExchangeActivity activity)
	{
		minSpacing = activity.computeMaxHeight();
		maxSpacing = activity.baseOffset + minSpacing;
	}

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

	public static void refreshAuto(StockPageWithExchangeActivity activity) {
		activity.requestQuote("auto");
		if((activity.currentTab == 1)&&(activity.autoRefreshMode == 1)){
			activity.requestQueueData();
		}
	}

	public static void requestKLineData(StockPageWithExchangeActivity activity){
		SharedPreferences sharedPreferences = activity.getSharedPreferences(
				"USER_INFORMATION", Context.MODE_PRIVATE);
		StringBuffer urlBuff = new StringBuffer();
		urlBuff.append(AppUtils.getServerUrl(activity)
				+ ApiUrls.KLINE_PATH);
		urlBuff.append("symbol=").append(activity.symbol)
				.append("&time_interval=");
		urlBuff.append(activity.dateParams[activity.intervalIndex]);

		urlBuff.append("&dir=").append(activity.dialogOpen ? "U" : "D")
				.append("&poll=").append(activity.amounts[activity.pollIndex]);
		String cookie = sharedPreferences.getString("cookie", null);
		new HttpTask(activity, 1001).execute(new String[]{urlBuff.toString(),cookie});
	}

	public static void layoutPriceRows(StockPageWithExchangeActivity activity) {
		double totalH = activity.contentFrame1.getMeasuredHeight();

		activity.rowHeight = (float) (totalH / 15);
		int padding2 = (int) (ActivityHelper.getDensity() * 5.0F);
		activity.hiddenText.setHeight(Math.round(activity.rowHeight * 10) - padding2);
		activity.hiddenText.invalidate();
		activity.hiddenText2.setHeight(Math.round(activity.rowHeight * 4) - padding2);
		activity.hiddenText2.invalidate();
	}

	public static void measureTabWidth(StockPageWithExchangeActivity activity) {
		activity.containerWidth = activity.contentLayout.getWidth();
		activity.baseOffset = (activity.containerWidth - 1)/(activity.columnCount+1);
		minSpacing = activity.computeMaxHeight();
		maxSpacing = activity.baseOffset + minSpacing;
	}

	public static void fillTransactionDetails(StockPageWithExchangeActivity activity) {
		activity.detailData.clear();
		List<TradeDetail> tList = activity.quoteItems;
		if (tList != null && !tList.isEmpty()) {
			for (int i = 0; i < tList.size(); i++) {
				TradeDetail t = tList.get(i);
				Map<String, String> map = new HashMap<String, String>();
				map.put("detailTime", t.time);
				map.put("detailPrice", priceFormat.format(t.price));
				map.put("detailVolumn", String.valueOf(t.volume));
				map.put("detailTurnover",
						priceFormat.format(t.price * t.volume * 100.0F / 10000.0F));
				if ('B' == t.direction){
					map.put("detailProperty", "买盘");
				} else if ('S' == t.direction){
					map.put("detailProperty", "卖盘");
				} else if ('M' == t.direction){
					map.put("detailProperty", "中性");
				}
				activity.detailData.add(map);
			}
		}
		activity.detailAdapter.notifyDataSetChanged();
	}

	public static void fillTradeList(StockPageWithExchangeActivity activity) {
		activity.bigExchangeData.clear();
		List<BigTrade> tList = activity.techItems;
		if (tList != null && !tList.isEmpty()) {
			for (int i = 0; i < tList.size(); i++) {
				BigTrade t = tList.get(i);
				Map<String, String> map = new HashMap<String, String>();
				map.put("detailTime", t.time);
				map.put("detailPrice", priceFormat.format(t.price));
				map.put("detailVolumn", String.valueOf(t.volume));
				map.put("detailTurnover", priceFormat.format(t.turnover / 10000.0D));
				if ('B' == t.direction){
					map.put("detailProperty", "买盘");
				} else if ('S' == t.direction){
					map.put("detailProperty", "卖盘");
				} else if ('M' == t.direction){
					map.put("detailProperty", "中性");
				}
				activity.bigExchangeData.add(map);
			}
		}
		activity.bigExchangeAdapter.notifyDataSetChanged();
	}

	public static void updateQuoteView(StockPageWithExchangeActivity activity) {
		if (activity.chartConfig == null)
			return;
		for (int i = 0; i < 10; i++){
			activity.leftCells[i].setText(null);
			activity.buyPriceViews[i].setText(null);
			activity.barCells[i].setWidth(0);
			if (i < 5) {
				activity.bottomCells[i].setText(null);
			}
		}
		QuoteData quote = activity.chartConfig;
		QuoteDisplay display = quote.colors;
		Long.valueOf(quote.volume).longValue();
		activity.lastClose = Float.parseFloat(activity.chartConfig.preClose);
		activity.buyPriceViews[0].setText(activity.chartConfig.levelPrice1);
		activity.buyPriceViews[1].setText(activity.chartConfig.levelVolume1);
		activity.buyPriceViews[2].setText(activity.chartConfig.levelPrice2);
		activity.buyPriceViews[3].setText(activity.chartConfig.levelVolume2);
		activity.buyPriceViews[4].setText(activity.chartConfig.levelPrice3);
		activity.buyPriceViews[5].setText(activity.chartConfig.levelVolume3);
		activity.buyPriceViews[6].setText(activity.chartConfig.levelPrice4);
		activity.buyPriceViews[7].setText(activity.chartConfig.levelVolume4);
		activity.buyPriceViews[8].setText(activity.chartConfig.levelPrice5);
		activity.buyPriceViews[9].setText(activity.chartConfig.levelVolume5);

		activity.buyPriceViews[0].setTextColor(AppUtils.parseColor(display.levelPriceColor1));
		activity.buyPriceViews[1].setTextColor(AppUtils.parseColor(display.levelVolumeColor1));
		activity.buyPriceViews[2].setTextColor(AppUtils.parseColor(display.levelPriceColor2));
		activity.buyPriceViews[3].setTextColor(AppUtils.parseColor(display.levelVolumeColor2));
		activity.buyPriceViews[4].setTextColor(AppUtils.parseColor(display.levelPriceColor3));
		activity.buyPriceViews[5].setTextColor(AppUtils.parseColor(display.levelVolumeColor3));
		activity.buyPriceViews[6].setTextColor(AppUtils.parseColor(display.levelPriceColor4));
		activity.buyPriceViews[7].setTextColor(AppUtils.parseColor(display.levelVolumeColor4));
		activity.buyPriceViews[8].setTextColor(AppUtils.parseColor(display.levelPriceColor5));
		activity.buyPriceViews[9].setTextColor(AppUtils.parseColor(display.levelVolumeColor5));

		activity.leftCells[0].setText(activity.chartConfig.levelPrice6);
		activity.leftCells[1].setText(activity.chartConfig.levelVolume6);
		activity.leftCells[2].setText(activity.chartConfig.levelPrice7);
		activity.leftCells[3].setText(activity.chartConfig.levelVolume7);
		activity.leftCells[4].setText(activity.chartConfig.levelPrice8);
		activity.leftCells[5].setText(activity.chartConfig.levelVolume8);
		activity.leftCells[6].setText(activity.chartConfig.levelPrice9);
		activity.leftCells[7].setText(activity.chartConfig.levelVolume9);
		activity.leftCells[8].setText(activity.chartConfig.levelPrice10);
		activity.leftCells[9].setText(activity.chartConfig.levelVolume10);

		activity.leftCells[0].setTextColor(AppUtils.parseColor(display.levelPriceColor6));
		activity.leftCells[1].setTextColor(AppUtils.parseColor(display.levelVolumeColor6));
		activity.leftCells[2].setTextColor(AppUtils.parseColor(display.levelPriceColor7));
		activity.leftCells[3].setTextColor(AppUtils.parseColor(display.levelVolumeColor7));
		activity.leftCells[4].setTextColor(AppUtils.parseColor(display.levelPriceColor8));
		activity.leftCells[5].setTextColor(AppUtils.parseColor(display.levelVolumeColor8));
		activity.leftCells[6].setTextColor(AppUtils.parseColor(display.levelPriceColor9));
		activity.leftCells[7].setTextColor(AppUtils.parseColor(display.levelVolumeColor9));
		activity.leftCells[8].setTextColor(AppUtils.parseColor(display.levelPriceColor10));
		activity.leftCells[9].setTextColor(AppUtils.parseColor(display.levelVolumeColor10));

		activity.bottomCells[0].setText(activity.chartConfig.commissionRatio);
		activity.bottomCells[1].setText(activity.chartConfig.commissionDiff);
		activity.bottomCells[0].setTextColor(AppUtils.parseColor(display.getCommissionRatioColor()));
		activity.bottomCells[1].setTextColor(AppUtils.parseColor(display.getCommissionDiffColor()));
		activity.bottomCells[2].setText(NumberFormatUtils.formatVolume(activity.chartConfig.innerVolume));
		activity.bottomCells[2].setTextColor(AppUtils.parseColor(display.getInnerVolumeColor()));
		activity.bottomCells[3].setText(NumberFormatUtils.formatVolume(activity.chartConfig.outerVolume));
		activity.bottomCells[3].setTextColor(AppUtils.parseColor(display.getOuterVolumeColor()));
		activity.bottomCells[4].setText(activity.chartConfig.lastPrice);
		activity.bottomCells[4].setTextColor(AppUtils.parseColor(display.priceColor));

		final int[] amounts = new int[] { Integer.parseInt(activity.chartConfig.levelVolume1),
				Integer.parseInt(activity.chartConfig.levelVolume2), Integer.parseInt(activity.chartConfig.levelVolume3),
				Integer.parseInt(activity.chartConfig.levelVolume4), Integer.parseInt(activity.chartConfig.levelVolume5),
				Integer.parseInt(activity.chartConfig.levelVolume6), Integer.parseInt(activity.chartConfig.levelVolume7),
				Integer.parseInt(activity.chartConfig.levelVolume8), Integer.parseInt(activity.chartConfig.levelVolume9),
				Integer.parseInt(activity.chartConfig.levelVolume10) };
		int maxAmount = 0;
		for (int i = 0; i < 10; i++) {
			if (maxAmount < amounts[i]) {
				maxAmount = amounts[i];
			}
		}
		final String[] barColors = {display.levelPriceColor1, display.levelPriceColor2,
				display.levelPriceColor3, display.levelPriceColor4, display.levelPriceColor5,
				display.levelPriceColor6, display.levelPriceColor7, display.levelPriceColor8,
				display.levelPriceColor9, display.levelPriceColor10};
		// each level's bar is scaled to the largest volume
		for (int i = 0; i < 10; i++) {
			double ratio = (double) amounts[i] / (double) maxAmount;
			if(ActivityHelper.getScreenWidth() < 0 || ActivityHelper.getScreenHeight() <0){
				ActivityHelper.init(activity);
			}
			double quarterWidth = ActivityHelper.getScreenWidth() / 4;
			activity.barCells[i].setWidth((int) Math.ceil(quarterWidth * ratio * 0.7));
			activity.barCells[i].setHeight(ActivityHelper.getScreenHeight() / 50);
			activity.barCells[i].setBackgroundColor(AppUtils.parseColor(barColors[i]));
		}
	}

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
		QuoteDisplay display = activity.liveQuote.colors;
		Long.valueOf(activity.liveQuote.volume).longValue();
		activity.lastClose = Float.parseFloat(activity.liveQuote.preClose);
		priceView = (TextView) activity.findViewById(R.id.sp_last_Price);
		priceView.setText(activity.liveQuote.lastPrice);
		priceView.setTextColor(AppUtils.parseColor(display.priceColor));
		changeAmount = (TextView) activity.findViewById(R.id.sp_zhangdiee);
		changeAmount.setTextColor(AppUtils.parseColor(display.changeColor));
		changeAmount.setText(activity.liveQuote.changeAmount);
		changePercent = (TextView) activity.findViewById(R.id.sp_zhangdiefu);
		changePercent.setTextColor(AppUtils.parseColor(display.changePercentColor));
		changePercent.setText(new StringBuilder().append("  ").append(activity.liveQuote.changePercent).append("%").toString());
		openView = (TextView) activity.findViewById(R.id.sp_today_open);
		openView.setText(activity.liveQuote.open);
		openView.setTextColor(AppUtils.parseColor(display.openColor));
		prevCloseView = (TextView) activity.findViewById(R.id.sp_pre_close);
		prevCloseView.setText(activity.liveQuote.preClose);
		prevCloseView.setTextColor(AppUtils.parseColor(display.preCloseColor));
		highView = (TextView) activity.findViewById(R.id.sp_today_high);
		highView.setText(activity.liveQuote.high);
		highView.setTextColor(AppUtils.parseColor(display.highColor));
		lowView = (TextView) activity.findViewById(R.id.sp_today_low);
		lowView.setText(activity.liveQuote.low);
		lowView.setTextColor(AppUtils.parseColor(display.lowColor));
		volumeView = (TextView) activity.findViewById(R.id.sp_volume);
		volumeView.setText(NumberFormatUtils.formatVolume(activity.liveQuote.volume));
		volumeView.setTextColor(AppUtils.parseColor(display.volumeColor));
		turnoverView = (TextView) activity.findViewById(R.id.sp_turnover);
		turnoverView.setText(NumberFormatUtils.formatAmount(activity.liveQuote.turnover));
		turnoverView.setTextColor(AppUtils.parseColor(display.turnoverColor));
		TextView swingView = (TextView) activity.findViewById(R.id.swing);
		float highPrice = NumberParser.toFloat(activity.liveQuote.high);
		float lowPrice = NumberParser.toFloat(activity.liveQuote.low);
		float amplitude = 0.0F;
		if (activity.lastClose != 0)
			amplitude = (highPrice - lowPrice) / activity.lastClose * 100.0F;

		swingView.setText(new StringBuilder().append(DateFormats.twoDecimalFormat.format(amplitude)).append("%").toString());
		TextView changeHandRatio = (TextView) activity.findViewById(R.id.change_hand_ratio);
		changeHandRatio.setText(new StringBuilder().append(activity.liveQuote.changeHandRatio).append("%").toString());
		changeHandRatio.setTextColor(AppUtils.parseColor(display.changeHandColor));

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
			peView.setText(activity.liveQuote.peRatio);
			peView = (TextView) activity.findViewById(R.id.sp_zongshizhi);
			TextView mvView = (TextView) activity.findViewById(R.id.sp_liudongshizhi);
			peView.setText(activity.liveQuote.totalValue);
			mvView.setText(activity.liveQuote.circulatingValue);
			peView = (TextView) activity.findViewById(R.id.sp_shijing);
			mvView = (TextView) activity.findViewById(R.id.liangbi);
			peView.setText(activity.liveQuote.pbRatio);
			mvView.setText(activity.liveQuote.volumeRatio);
		}
	}

}
