package com.zenlato.simustock;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.ViewFlipper;

import base.app.chart.ChartPeriod;
import base.app.common.model.kline.KlineBar;
import base.app.common.share.ShareMenu;
import base.app.quote.QuoteData;
import base.app.rank.RankItem;
import base.app.rank.model.DetailRecord;
import base.app.rank.model.RankConfig;
import base.app.rank.model.StockRecord;
import base.app.rank.model.TickRecord;
import base.app.ui.BeanOptionClickListener;
import base.app.ui.DateOptionClickListener;
import base.app.ui.FavoriteStateTask;
import base.app.ui.GuessCancelClickListener;
import base.app.ui.GuessConfirmClickListener;
import base.app.ui.GuessDialogCancelListener;
import base.app.ui.LongPressRunnable;
import base.app.ui.QzoneShareRunnable;
import base.app.ui.RefreshRunnable;
import base.app.ui.SecondBeanOptionClickListener;
import base.app.ui.helper.ContextHelper;
import base.app.util.IndicatorConfig;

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
import java.util.TreeSet;

import org.json.JSONArray;

public class StockPageRankActivity extends MyBaseActivity implements
		ShareMenu.OnRankChangeListener {

	public static String stockName;
	public static DecimalFormat priceFormat = new DecimalFormat("#0.00");
	public static int dataEnd = 0;
	public static int cacheLimit = 100;
	public static int pageSize = 50;
	public static List<KlineBar> cachedItems = new ArrayList<KlineBar>();
	public static List<KlineBar> barDataList = new ArrayList<KlineBar>();
	public Button minButton;
	public LinearLayout footerLayout;
	public TouchedView touchedView;
	public TouchedViewKline klineTouchView;
	public LinearLayout bottomLayout;
	public View floatMinView;
	public LinearLayout bottomLayout2;
	public LinearLayout infoPageLayout;
	public LinearLayout sideLayout;
	public View rootView;
	public FrameLayout chartContainer2;
	public RefreshTimerTask pollTask;
	public ViewFlipper viewFlipper;
	public FrameLayout indicatorFrame;
	public IWXAPI wxApi;
	public Tencent tencent;
	public MinView minView;
	public ContextHelper shareHelper;
	public View priceView;
	public String shareText;
	public View dividedPriceView;
	public View detailView;
	public View bigExchangeView;
	public Resources resources;
	public View bottomView;
	public LayoutInflater inflater;
	public View dividerView;
	public KLineView dayKLineView;
	public String klineType;
	public String symbol;
	public KLineView weekKLineView;
	public String klineType2;
	public KLineView monthKLineView;
	public boolean hasRankData;
	public int chartWidthIndex;
	public KLineView fiveMinKLineView;
	public int chartHeightIndex;
	public KLineView fifteenMinKLineView;
	public boolean hasData;
	public int pageIndex;
	public KLineView kline30Min;
	public char dataSource;
	public KLineView kline60Min;
	public ChartPeriod searchType;
	public String kLineName;
	public String currentUnit;
	public int rankType;
	public int rankSubType;
	public boolean isAscending;
	public FrameLayout chartFrame;
	public List<DetailRecord> details;
	public ImageView arrowImage;
	public List<StockRecord> stockList2;
	public ProgressBar progressBar;
	public RankConfig rankItem;
	public TextView titleView;
	public List<TickRecord> indexList;
	public QuoteData dataProvider;
	public View floatButtonView;
	public Button backButton;
	public Button filterButton;
	public int[] shareButtonIds = new int[] { R.id.qzone, R.id.qq,
			R.id.wechat, R.id.wechat_moments };
	public int selectedIndex = -1;
	public boolean isFavorite = false;
	public List<RankItem> stockList = new ArrayList<RankItem>();
	public short displayMode = 1;
	public int currentTab = 0;
	public int currentTab2 = 0;
	public Button[] tabButtons = new Button[7];
	public Button[] infoTabButtons = new Button[5];
	public Button[] extraTabButtons = new Button[3];
	public String[] periodLabels = { "日K", "周K", "月K", "5分钟K线", "15分钟K线",
			"30分钟K线", "60分钟K线" };
	public View[] infoViews;
	public String[] infoTitles;
	public String[] gameTitles;
	public String[] techNames;
	public int techIndex;
	public int selectedMainTechnical;
	public int[] detailIds;
	public float barUnit;
	public final String[] axisLabels;
	public final String[] gridLabels;
	public int flingMinDistance;
	public int rankIndex;
	public float chartScale;
	public int[] volumeIds;
	public int[] dividedPriceViewIds;
	public float minChartScale;
	public Handler uiHandler;
	public Timer pollTimer;
	public boolean autoRefresh;
	public int refreshInterval;
	public boolean isQuoteReturned;
	public boolean isDirty;
	public int orderIndex;
	public int betIndex;
	public boolean isDataReady;
	public String[] betTimes;
	public int[] betAmounts;
	public int loadingCount;
	public IUiListener shareListener;
	public IUiListener qzoneListener;

	public class TouchTimerTask extends TimerTask {
		public Runnable postRunnable = new LongPressRunnable(this);
		public MotionEvent event;
		public KLineTouchListener listener;

		public TouchTimerTask(MotionEvent event, KLineTouchListener listener) {
			this.event = event;
			this.listener = listener;
		}

		@Override
		public void run() {
			uiHandler.post(postRunnable);
		}

	}

	public class RefreshTimerTask extends TimerTask {
		public Runnable postRunnable = new RefreshRunnable(this);

		@Override
		public void run() {
			uiHandler.post(postRunnable);
		}

	}

	private class RankAdapter extends SimpleAdapter {
		public RankAdapter(Context context, List<? extends Map<String, ?>> data,
				int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return super.getView(position, convertView, parent);
		}
	}

	public final synchronized void endLoading() {
		loadingCount--;
	}

	public final synchronized void stopTimer() {
		logDebug("stockpage........stop timer");
		if (pollTask != null) {
			pollTask.cancel();
			pollTimer.purge();
		}

	}

	// 猜涨跌的选项对话框，up 为 true 时是看涨
	public final AlertDialog showGuessDialog(boolean up) {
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
			beanViews[index].setOnClickListener(new SecondBeanOptionClickListener(
					this, beanViews, index));
		}
		beanViews[betIndex].setBackgroundDrawable(getResources().getDrawable(
				R.drawable.sel_background));
		dateViews[orderIndex].setBackgroundDrawable(getResources().getDrawable(
				R.drawable.sel_background));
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

	// type: 1 清空, 2 追加并排序, 3 删除 index 项, 4 取 index 项
	public final synchronized KlineBar updateCachedItems(int type, int index,
			List<KlineBar> list) {
		switch (type) {
		case 1:
			cachedItems.clear();
			break;
		case 2:
			cachedItems.addAll(list);
			TreeSet<KlineBar> set = new TreeSet<KlineBar>(cachedItems);
			cachedItems.clear();
			cachedItems.addAll(set);
			break;
		case 3:
			if (index < cachedItems.size()) {
				cachedItems.remove(index);
			}
			break;
		case 4:
			if (index < cachedItems.size()) {
				return cachedItems.get(index);
			}
			break;
		}
		return null;
	}

	public final void showViews(int selected, View[] views) {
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
		updateCachedItems(1, -1, null);
		dataEnd = 0;
		klineType = null;
		hasData = false;
		if (chartView != null) {
			chartView.setTechnicalSpecifications(null);
			chartView.technicalData = null;
			chartView.setData(null);
		}
	}

	@Override
	public void shareToQzone(String title, String content, String url,
			ArrayList<String> image, Tencent t) {
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", title);
		params.putString("summary", content);
		params.putString("targetUrl", url);
		params.putStringArrayList("imageUrl", image);
		new Thread(new QzoneShareRunnable(this, t, params)).start();
	}

	public void shareToQq(String title, String summary, String targetUrl,
			ArrayList<String> imageUrl, Tencent t, String appName) {

		final Bundle params = new Bundle();
		params.putString("title", title);
		params.putString("targetUrl", targetUrl);
		params.putString("summary", summary);
		params.putString("appName", appName);
		params.putInt("req_type", 1);
		params.putInt("cflag", 0);
		t.shareToQQ(hostActivity, params, qzoneListener);
	}

	public final synchronized void fetchData(Byte[] minType) {
		new KLineLoadTask().execute(minType);
	}

	public final List<Map<String, String>> parseRankArray(JSONArray array) {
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

		if (displayMode == 1 && currentTab == 0) {
			refreshByMode();
		}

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
	public final int getMaxTechnicalParam() {
		int[] techParams = IndicatorConfig.getParams(this, techNames[techIndex]);
		int[] mainParams = IndicatorConfig.getParams(this,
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
		SharedPreferences.Editor editor = getSharedPreferences("USER_HOBBY",
				MODE_PRIVATE).edit();
		editor.putInt("technical_selected", techIndex);
		editor.putInt("technical_selected_main", selectedMainTechnical);
		editor.commit();
		View[] infoViews = this.infoViews;
		if (infoViews[3] != null) {
			WebView webview = (WebView) infoViews[3].findViewById(R.id.webview);
			if (webview != null) {
				webview.destroy();
			}
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		stopTimer();
		super.onPause();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		Timer timer = new Timer();
		timer.schedule(new FavoriteStateTask(this), 10 * 1000L);

		return super.onPrepareOptionsMenu(menu);
	}

}
