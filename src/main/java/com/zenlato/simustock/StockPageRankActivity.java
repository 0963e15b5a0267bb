package com.zenlato.simustock;

import support.tools.AppUtils;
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
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.ViewFlipper;
import core.android.outline.text.StringUtils;
import core.market.page.TabPage;
import core.market.chart.control.ChartController;
import core.market.chart.bar.model.KlineBar;
import core.market.data.ChartPeriod;
import core.market.net.http.ApiUrls;
import core.market.net.http.HttpTask;
import core.market.model.RankItem;
import core.market.model.detail.DepthItem;
import core.market.model.detail.RankConfig;
import core.market.model.detail.StockItem;
import core.market.model.detail.TradeDetail;
import core.market.ui.LongPressRunnable;
import core.market.ui.RefreshRunnable;
import core.market.ui.share.ContextHelper;
import core.market.util.ActivityHelper;
import core.market.util.DateFormats;
import core.market.util.NumberFormatUtils;
import core.market.util.NumberParser;
import core.market.quote.QuoteData;
import core.market.quote.QuoteDisplay;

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

public class StockPageRankActivity extends MyBaseActivity implements ChartController.OnRankChangeListener {

	/**
	 * Posts the touch handling for the given event to the UI thread.
	 */
	public class TouchTimerTask extends TimerTask {
		public Runnable postRunnable = new LongPressRunnable(this);
		public MotionEvent event;
		public KLineTouchListener listener;

		public TouchTimerTask(MotionEvent motionEvent, KLineTouchListener listener) {
			this.event = motionEvent;
			this.listener = listener;
		}

		@Override
		public void run() {
			getHandler(StockPageRankActivity.this).post(postRunnable);
		}
	}

	public class RefreshTimerTask extends TimerTask
	{
		public Runnable postRunnable = new RefreshRunnable(this);

		@Override
		public void run()
		{
			getHandler(StockPageRankActivity.this).post(this.postRunnable);
		}
	}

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

	public static String stockName;
	public static DecimalFormat priceFormat = new DecimalFormat("#0.00");
	public static int dataEnd = 0;
	public static int pageRightBound = 100;
	public static int pageSize = 50;
	public static List<KlineBar> cachedItems = new ArrayList<KlineBar>();
	public static List<KlineBar> pendingItems = new ArrayList<KlineBar>();
	public Button backButton;
	public Button refreshButton;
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
	public LinearLayout topLayout;
	public VolumeBarAdapter dividedPriceAdapter;
	public View progressBarLayout;
	public RankAdapter rankAdapter;
	public int detailTabOffset;
	public ChartController chartController;
	public TextView titleView;
	public ProgressDialog progressDialog;
	public View priceView;
	public TextView minValueText;
	public FrameLayout chartContainer2;
	public TextView maxValueText;
	public RefreshTimerTask pollTask;
	public FrameLayout contentFrame;
	public ViewFlipper viewFlipper;
	public FrameLayout indicatorFrame;
	public FrameLayout infoFrame;
	public boolean isIndicatorOpen;
	public List<Map<String, String>> labelData;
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
	public View moneyFlowView;
	public LayoutInflater inflater;
	public View rankView;
	public KLineView dayKLineView;
	public String pendingSymbol;
	public String symbol;
	public KLineView weekKLineView;
	public String pendingName;
	public KLineView monthKLineView;
	public boolean isRankLoading;
	public int selectedRankIndex;
	public KLineView fiveMinKLineView;
	public int rankPageIndex;
	public KLineView fifteenMinKLineView;
	public boolean isRankRefreshing;
	public int rankPageCount;
	public KLineView thirtyMinKLineView;
	public char dataSource;
	public KLineView sixtyMinKLineView;
	public String klineType;
	public String stockType;
	public ChartPeriod searchType;
	public String stockCode;
	public String marketCode;
	public int firstIndex;
	public int lastIndex;
	public boolean isFavorite;
	public FrameLayout shareFrame;
	public List<DepthItem> depthList;
	public ImageView favoriteIcon;
	public List<TradeDetail> stockList2;
	public ProgressBar progressBar;
	public RankConfig rankConfig;
	public TextView stockNameText;
	public List<StockItem> details;
	public TextView stockCodeText;
	public QuoteData dataProvider;
	public View rootView;
	public QuoteData indexDetail;
	public Button informationButton;
	public FrameLayout.LayoutParams chartLayoutParams;
	public Button filterButton;
	public int[] shareButtonIds = { R.id.qzone, R.id.qq,
			R.id.wechat, R.id.wechat_moments };
	public int shareIndex = -1;
	public boolean isDataReady = false;
	public List<RankItem> rankItems = new ArrayList<RankItem>();
	public short activeTab = 1;
	public int currentTab = 0;
	public int currentTab2 = 0;
	public int currentTab3 = 0;
	public int chartTypeIndex = 0;
	public boolean isDirty = false;
	public Button[] tabButtons = new Button[7];
	public Button[] klineTabButtons = new Button[7];
	public Button[] infoTabButtons = new Button[5];
	public Button[] extraTabButtons = new Button[3];
	public String[] tabNames = { "\u9876\u90e8\u5206\u65f6", "\u76d8\u53e3", "\u660e\u7ec6",
			"\u5206\u4ef7", "\u5927\u5355", "\u8d44\u91d1", "\u6392\u884c" };
	public String[] klineTabNames = { "\u65e5K", "\u5468K", "\u6708K", "5\u5206\u949fK\u7ebf",
			"15\u5206\u949fK\u7ebf", "30\u5206\u949fK\u7ebf", "60\u5206\u949fK\u7ebf" };
	public int[] infoTabIds = { R.id.info_all, R.id.news,
			R.id.notice, R.id.report,
			R.id.industry };
	public View[] infoPageViews;
	public TabPage[] infoPages;
	public int[] infoPageLayoutIds;
	public Class[] infoPageClasses;
	public String[] infoPageTitles;
	public String[] infoPageKeys;
	public int[] extraPageIds;
	public View[] extraPageViews;
	public TabPage[] extraPages;
	public int[] extraPageLayoutIds;
	public Class[] extraPageClasses;
	public String[] extraPageTitles;
	public int extraPageIndex;
	public String[] technicalNames;
	public int techIndex;
	public int technicalSwitchX;
	public int[] quoteLabelIds;
	public TextView[] quoteLabels;
	public int[] indicatorIds;
	public View[] indicatorViews;
	public float barUnit;
	public float touchStartX;
	public int[] buyIds;
	public int[] sellIds;
	public TextView[] buyTexts;
	public TextView[] sellTexts;
	public final String[] buyKeys;
	public final String[] sellKeys;
	public KLineTouchListener listener;
	public GestureDetector detector;
	public int touchMode;
	public int visibleStart;
	public int barCount;
	public int barSpacing;
	public int chartWidth;
	public float minChartScale;
	public TextView[] priceLabels;
	public TextView[] buyTextViews;
	public TextView[] chartTextViews;
	public TextView[] percentLabels;
	public TextView[][] quoteTable;
	public int[] detailIds;
	public String[] detailKeys;
	public List<Map<String, String>> detailRows;
	public List<Map<String, String>> bigExchangeList;
	public int[] dividedPriceViewIds;
	public String[] dividedPriceKeys;
	public List<Map<String, String>> dividedPriceList;
	public float chartScale;
	public int[] rankIds;
	public String[] rankKeys;
	public List<Map<String, String>> rankList;
	public Handler uiHandler;
	public Timer pollTimer;
	public boolean resumed;
	public int retryCount;
	public boolean hasYesterdayData;
	public boolean isPolling;
	public int orderIndex;
	public int betIndex;
	public boolean hasRankData;
	public String[] orderNames;
	public String[] intervalKeys;
	public int[] betAmounts;
	public int baseHeight;
	public int chartHeightIndex;
	public IUiListener qqShareListener;
	public IUiListener qzoneShareListener;

	/**
	 * Fills the five-level order book and draws the volume bars.
	 */
	public static void updateStockDetail(StockPageRankActivity paramStockPageRankActivity)
	{
		if (paramStockPageRankActivity.dataProvider != null)
		{
			int i = 0;
			for (int j = 0; j < 10; j++)
			{
				paramStockPageRankActivity.priceLabels[j].setText(null);
				paramStockPageRankActivity.buyTextViews[j].setText(null);
				paramStockPageRankActivity.chartTextViews[j].setWidth(0);
				if (j < 5)
					paramStockPageRankActivity.percentLabels[j].setText(null);
			}
			QuoteData dp = paramStockPageRankActivity.dataProvider;
			QuoteDisplay qd = dp.display;
			// throws if the volume is not a number
			Long.valueOf(dp.volume).longValue();
			paramStockPageRankActivity.minChartScale = Float.parseFloat(paramStockPageRankActivity.dataProvider.preClose);
			paramStockPageRankActivity.buyTextViews[0].setText(paramStockPageRankActivity.dataProvider.buyPrice1);
			paramStockPageRankActivity.buyTextViews[1].setText(paramStockPageRankActivity.dataProvider.buyVolume1);
			paramStockPageRankActivity.buyTextViews[2].setText(paramStockPageRankActivity.dataProvider.buyPrice2);
			paramStockPageRankActivity.buyTextViews[3].setText(paramStockPageRankActivity.dataProvider.buyVolume2);
			paramStockPageRankActivity.buyTextViews[4].setText(paramStockPageRankActivity.dataProvider.buyPrice3);
			paramStockPageRankActivity.buyTextViews[5].setText(paramStockPageRankActivity.dataProvider.buyVolume3);
			paramStockPageRankActivity.buyTextViews[6].setText(paramStockPageRankActivity.dataProvider.buyPrice4);
			paramStockPageRankActivity.buyTextViews[7].setText(paramStockPageRankActivity.dataProvider.buyVolume4);
			paramStockPageRankActivity.buyTextViews[8].setText(paramStockPageRankActivity.dataProvider.buyPrice5);
			paramStockPageRankActivity.buyTextViews[9].setText(paramStockPageRankActivity.dataProvider.buyVolume5);
			paramStockPageRankActivity.buyTextViews[0].setTextColor(AppUtils.parseColor(qd.buyPrice1Color));
			paramStockPageRankActivity.buyTextViews[1].setTextColor(AppUtils.parseColor(qd.buyVolume1Color));
			paramStockPageRankActivity.buyTextViews[2].setTextColor(AppUtils.parseColor(qd.buyPrice2Color));
			paramStockPageRankActivity.buyTextViews[3].setTextColor(AppUtils.parseColor(qd.buyVolume2Color));
			paramStockPageRankActivity.buyTextViews[4].setTextColor(AppUtils.parseColor(qd.buyPrice3Color));
			paramStockPageRankActivity.buyTextViews[5].setTextColor(AppUtils.parseColor(qd.buyVolume3Color));
			paramStockPageRankActivity.buyTextViews[6].setTextColor(AppUtils.parseColor(qd.buyPrice4Color));
			paramStockPageRankActivity.buyTextViews[7].setTextColor(AppUtils.parseColor(qd.buyVolume4Color));
			paramStockPageRankActivity.buyTextViews[8].setTextColor(AppUtils.parseColor(qd.buyPrice5Color));
			paramStockPageRankActivity.buyTextViews[9].setTextColor(AppUtils.parseColor(qd.buyVolume5Color));
			paramStockPageRankActivity.priceLabels[0].setText(paramStockPageRankActivity.dataProvider.sellPrice1);
			paramStockPageRankActivity.priceLabels[1].setText(paramStockPageRankActivity.dataProvider.sellVolume1);
			paramStockPageRankActivity.priceLabels[2].setText(paramStockPageRankActivity.dataProvider.sellPrice2);
			paramStockPageRankActivity.priceLabels[3].setText(paramStockPageRankActivity.dataProvider.sellVolume2);
			paramStockPageRankActivity.priceLabels[4].setText(paramStockPageRankActivity.dataProvider.sellPrice3);
			paramStockPageRankActivity.priceLabels[5].setText(paramStockPageRankActivity.dataProvider.sellVolume3);
			paramStockPageRankActivity.priceLabels[6].setText(paramStockPageRankActivity.dataProvider.sellPrice4);
			paramStockPageRankActivity.priceLabels[7].setText(paramStockPageRankActivity.dataProvider.sellVolume4);
			paramStockPageRankActivity.priceLabels[8].setText(paramStockPageRankActivity.dataProvider.sellPrice5);
			paramStockPageRankActivity.priceLabels[9].setText(paramStockPageRankActivity.dataProvider.sellVolume5);
			paramStockPageRankActivity.priceLabels[0].setTextColor(AppUtils.parseColor(qd.sellPrice1Color));
			paramStockPageRankActivity.priceLabels[1].setTextColor(AppUtils.parseColor(qd.sellVolume1Color));
			paramStockPageRankActivity.priceLabels[2].setTextColor(AppUtils.parseColor(qd.sellPrice2Color));
			paramStockPageRankActivity.priceLabels[3].setTextColor(AppUtils.parseColor(qd.sellVolume2Color));
			paramStockPageRankActivity.priceLabels[4].setTextColor(AppUtils.parseColor(qd.sellPrice3Color));
			paramStockPageRankActivity.priceLabels[5].setTextColor(AppUtils.parseColor(qd.sellVolume3Color));
			paramStockPageRankActivity.priceLabels[6].setTextColor(AppUtils.parseColor(qd.sellPrice4Color));
			paramStockPageRankActivity.priceLabels[7].setTextColor(AppUtils.parseColor(qd.sellVolume4Color));
			paramStockPageRankActivity.priceLabels[8].setTextColor(AppUtils.parseColor(qd.sellPrice5Color));
			paramStockPageRankActivity.priceLabels[9].setTextColor(AppUtils.parseColor(qd.sellVolume5Color));
			paramStockPageRankActivity.percentLabels[0].setText(paramStockPageRankActivity.dataProvider.commissionRatio);
			paramStockPageRankActivity.percentLabels[1].setText(paramStockPageRankActivity.dataProvider.commissionDiff);
			paramStockPageRankActivity.percentLabels[0].setTextColor(AppUtils.parseColor(qd.commissionRatioColor()));
			paramStockPageRankActivity.percentLabels[1].setTextColor(AppUtils.parseColor(qd.commissionDiffColor()));
			paramStockPageRankActivity.percentLabels[2].setText(NumberFormatUtils.formatVolume(paramStockPageRankActivity.dataProvider.outerVolume));
			paramStockPageRankActivity.percentLabels[2].setTextColor(AppUtils.parseColor(qd.outerVolumeColor()));
			paramStockPageRankActivity.percentLabels[3].setText(NumberFormatUtils.formatVolume(paramStockPageRankActivity.dataProvider.innerVolume));
			paramStockPageRankActivity.percentLabels[3].setTextColor(AppUtils.parseColor(qd.innerVolumeColor()));
			paramStockPageRankActivity.percentLabels[4].setText(paramStockPageRankActivity.dataProvider.lastPrice);
			paramStockPageRankActivity.percentLabels[4].setTextColor(AppUtils.parseColor(qd.lastPriceColor));
			int[] arrayOfInt = { 
					Integer.parseInt(paramStockPageRankActivity.dataProvider.buyVolume1), 
					Integer.parseInt(paramStockPageRankActivity.dataProvider.buyVolume2), 
					Integer.parseInt(paramStockPageRankActivity.dataProvider.buyVolume3), 
					Integer.parseInt(paramStockPageRankActivity.dataProvider.buyVolume4), 
					Integer.parseInt(paramStockPageRankActivity.dataProvider.buyVolume5), 
					Integer.parseInt(paramStockPageRankActivity.dataProvider.sellVolume1), 
					Integer.parseInt(paramStockPageRankActivity.dataProvider.sellVolume2), 
					Integer.parseInt(paramStockPageRankActivity.dataProvider.sellVolume3), 
					Integer.parseInt(paramStockPageRankActivity.dataProvider.sellVolume4), 
					Integer.parseInt(paramStockPageRankActivity.dataProvider.sellVolume5) 
			};
			int maxVolume = 0;
			for (int j = 0; j < 10; j++)
			{
				if (maxVolume < arrayOfInt[j])
					maxVolume = arrayOfInt[j];
			}
			String[] arrayOfString = { 
					qd.buyPrice1Color, 
					qd.buyPrice2Color, 
					qd.buyPrice3Color, 
					qd.buyPrice4Color, 
					qd.buyPrice5Color, 
					qd.sellPrice1Color, 
					qd.sellPrice2Color, 
					qd.sellPrice3Color, 
					qd.sellPrice4Color, 
					qd.sellPrice5Color
			};
			for (; i < 10; i++)
			{
				double ratio = (double) arrayOfInt[i] / maxVolume;
				if (ActivityHelper.getScreenWidth() < 0 || ActivityHelper.getScreenHeight() < 0)
					ActivityHelper.init(paramStockPageRankActivity);
				double quarterWidth = ActivityHelper.getScreenWidth() / 4;
				// bar width relative to the largest volume, at most 70% of a quarter screen
				paramStockPageRankActivity.chartTextViews[i].setWidth((int)Math.ceil(quarterWidth * ratio * 0.7));
				paramStockPageRankActivity.chartTextViews[i].setHeight(ActivityHelper.getScreenHeight() / 50);
				paramStockPageRankActivity.chartTextViews[i].setBackgroundColor(AppUtils.parseColor(arrayOfString[i]));
			}
		}
	}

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
		QuoteDisplay qd = dp.display;
		Long.valueOf(dp.volume).longValue();
		paramStockPageRankActivity.minChartScale = Float.parseFloat(paramStockPageRankActivity.indexDetail.preClose);

		TextView localTextView = (TextView)paramStockPageRankActivity.findViewById(R.id.sp_last_Price);
		localTextView.setText(paramStockPageRankActivity.indexDetail.lastPrice);
		/*涨跌额*/
		TextView changeView = (TextView)StringUtils.setColorAndFind(qd.lastPriceColor, localTextView, paramStockPageRankActivity, R.id.sp_zhangdiee);
		changeView.setTextColor(AppUtils.parseColor(qd.changeColor));
		changeView.setText(paramStockPageRankActivity.indexDetail.change);
		/*涨跌幅*/
		TextView changePercentView = (TextView)paramStockPageRankActivity.findViewById(R.id.sp_zhangdiefu);
		changePercentView.setTextColor(AppUtils.parseColor(qd.changePercentColor));
		StringUtils.appendAndSetText(new StringBuilder().append("  "), paramStockPageRankActivity.indexDetail.changePercent, "%", changePercentView);
		/*今开*/
		TextView openView = (TextView)paramStockPageRankActivity.findViewById(R.id.sp_today_open);
		openView.setText(paramStockPageRankActivity.indexDetail.open);
		/*昨收*/
		TextView preCloseView = (TextView)StringUtils.setColorAndFind(qd.openColor, openView, paramStockPageRankActivity, R.id.sp_pre_close);
		preCloseView.setText(paramStockPageRankActivity.indexDetail.preClose);
		/*最高*/
		TextView highView = (TextView)StringUtils.setColorAndFind(qd.preCloseColor, preCloseView, paramStockPageRankActivity, R.id.sp_today_high);
		highView.setText(paramStockPageRankActivity.indexDetail.high);
		/*最低*/
		TextView lowView = (TextView)StringUtils.setColorAndFind(qd.highColor, highView, paramStockPageRankActivity, R.id.sp_today_low);
		lowView.setText(paramStockPageRankActivity.indexDetail.low);
		/*成交量*/
		TextView volumeView = (TextView)StringUtils.setColorAndFind(qd.lowColor, lowView, paramStockPageRankActivity, R.id.sp_volume);
		volumeView.setText(NumberFormatUtils.formatVolume(paramStockPageRankActivity.indexDetail.volume));
		/*成交额*/
		TextView turnoverView = (TextView)StringUtils.setColorAndFind(qd.volumeColor, volumeView, paramStockPageRankActivity, R.id.sp_turnover);
		turnoverView.setText(NumberFormatUtils.formatAmount(paramStockPageRankActivity.indexDetail.turnover));
		/*振幅*/
		TextView swingView = (TextView)StringUtils.setColorAndFind(qd.turnoverColor, turnoverView, paramStockPageRankActivity, R.id.swing);
		float f1 = NumberParser.toFloat(paramStockPageRankActivity.indexDetail.high);
		float f2 = NumberParser.toFloat(paramStockPageRankActivity.indexDetail.low);
		float f3 = paramStockPageRankActivity.minChartScale;
		float swing = f3 != 0.0 ? (f1 - f2) / f3 * 100.0F : 0.0F;
		StringBuilder localStringBuilder = new StringBuilder();
		swingView.setText(StringUtils.formatWithSuffix(DateFormats.percentFormat, swing, localStringBuilder, "%"));
		TextView changeHandView = (TextView)paramStockPageRankActivity.findViewById(R.id.change_hand_ratio);
		StringUtils.appendAndSetText(new StringBuilder(), paramStockPageRankActivity.indexDetail.turnoverRate, "%", changeHandView);
		changeHandView.setTextColor(AppUtils.parseColor(qd.turnoverRateColor));
		if ("zs".equals(paramStockPageRankActivity.rankItems.get(paramStockPageRankActivity.selectedRankIndex).type))
		{
			((TextView)paramStockPageRankActivity.findViewById(R.id.price_earning)).setText(" -");
			((TextView)paramStockPageRankActivity.findViewById(R.id.sp_zongshizhi)).setText(" -");
			((TextView)paramStockPageRankActivity.findViewById(R.id.sp_liudongshizhi)).setText(" -");
			((TextView)paramStockPageRankActivity.findViewById(R.id.sp_shijing)).setText(" -");
			((TextView)paramStockPageRankActivity.findViewById(R.id.liangbi)).setText(" -");
			return;
		}
		((TextView)paramStockPageRankActivity.findViewById(R.id.price_earning)).setText(paramStockPageRankActivity.indexDetail.peRatio);
		((TextView)paramStockPageRankActivity.findViewById(R.id.sp_zongshizhi)).setText(paramStockPageRankActivity.indexDetail.totalMarketValue);
		((TextView)paramStockPageRankActivity.findViewById(R.id.sp_liudongshizhi)).setText(paramStockPageRankActivity.indexDetail.floatMarketValue);
		((TextView)paramStockPageRankActivity.findViewById(R.id.sp_shijing)).setText(paramStockPageRankActivity.indexDetail.pbRatio);
		((TextView)paramStockPageRankActivity.findViewById(R.id.liangbi)).setText(paramStockPageRankActivity.indexDetail.volumeRatio);
	}

	public static void updatePageBounds(StockPageRankActivity paramStockPageRankActivity)
	{
		pageSize = paramStockPageRankActivity.computeMaxHeight();
		pageRightBound = paramStockPageRankActivity.barSpacing + pageSize;
	}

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

	public static void onAutoRefresh(StockPageRankActivity paramStockPageRankActivity)
	{
		paramStockPageRankActivity.requestQuote("auto");
		if ((paramStockPageRankActivity.activeTab == 1) && (paramStockPageRankActivity.currentTab == 1))
			paramStockPageRankActivity.loadQueueData();
	}

	public static void requestKlineData(StockPageRankActivity paramStockPageRankActivity)
	{
		SharedPreferences localSharedPreferences = paramStockPageRankActivity.getSharedPreferences("USER_INFORMATION", 0);
		StringBuffer localStringBuffer = new StringBuffer();
		localStringBuffer.append(AppUtils.getServerUrl((Context) paramStockPageRankActivity));
		localStringBuffer.append(ApiUrls.rankQueryPath);
		localStringBuffer.append("symbol=");
		StringUtils.appendTo(paramStockPageRankActivity.symbol, localStringBuffer, "&time_interval=");
		StringBuffer requestUrl = localStringBuffer.append(paramStockPageRankActivity.intervalKeys[paramStockPageRankActivity.orderIndex])
				.append("&dir=").append(paramStockPageRankActivity.hasRankData ? "U" : "D")
				.append("&poll=").append(paramStockPageRankActivity.betAmounts[paramStockPageRankActivity.betIndex]);
		String cookie = localSharedPreferences.getString("cookie", null);
		new HttpTask(paramStockPageRankActivity, 1001).execute(new String[] { requestUrl.toString(), cookie });
	}

	public static void updateChartHeights(StockPageRankActivity paramStockPageRankActivity)
	{
		paramStockPageRankActivity.barUnit = ((float)(paramStockPageRankActivity.chartContainer2.getMeasuredHeight() / 15.0D));
		int i = (int)(5.0F * ActivityHelper.getDensity());
		paramStockPageRankActivity.floatHiddenText.setHeight(Math.round(10.0F * paramStockPageRankActivity.barUnit) - i);
		paramStockPageRankActivity.floatHiddenText.invalidate();
		paramStockPageRankActivity.floatHiddenText2.setHeight(Math.round(4.0F * paramStockPageRankActivity.barUnit) - i);
		paramStockPageRankActivity.floatHiddenText2.invalidate();
	}

	public static void updateChartLayout(StockPageRankActivity paramStockPageRankActivity)
	{
		paramStockPageRankActivity.chartWidth = paramStockPageRankActivity.chartContainer.getWidth();
		paramStockPageRankActivity.barSpacing = ((paramStockPageRankActivity.chartWidth - 1) / (paramStockPageRankActivity.barCount + 1));
		pageSize = paramStockPageRankActivity.computeMaxHeight();
		pageRightBound = paramStockPageRankActivity.barSpacing + pageSize;
	}

	public static void updateTradeDetails(StockPageRankActivity paramStockPageRankActivity)
	{
		paramStockPageRankActivity.detailRows.clear();
		List<TradeDetail> tradeDetails = paramStockPageRankActivity.stockList2;
		if ((tradeDetails != null) && (!tradeDetails.isEmpty()))
		{
			for (int i = 0; i < paramStockPageRankActivity.stockList2.size(); i++)
			{
				TradeDetail localTradeDetail = paramStockPageRankActivity.stockList2.get(i);
				Map<String,String> localHashMap = new HashMap<String,String>();
				localHashMap.put("detailTime", localTradeDetail.time);
				localHashMap.put("detailPrice", priceFormat.format(localTradeDetail.price));
				localHashMap.put("detailVolumn", String.valueOf(localTradeDetail.volume)); 
				float f = localTradeDetail.price * localTradeDetail.volume * 100.0F / 10000.0F;
				localHashMap.put("detailTurnover", priceFormat.format(f));
				char c = localTradeDetail.direction;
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
}
