package com.zenlato.simustock;

import support.dialog.DialogFactory;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import shared.core.graph.pie.PieItem;
import shared.core.listener.IndicatorDialogCancelListener;
import shared.core.listener.IndicatorSettingClickListener;
import shared.core.listener.LongPressRunnable;
import shared.core.listener.MainIndicatorClickListener;
import shared.core.listener.RightsAdjustmentChoiceListener;
import shared.core.listener.ShareDialogCloseListener;
import shared.core.listener.TechnicalIndicatorClickListener;
import shared.core.listener.TradeShareCancelListener;
import shared.core.listener.TradeShareClickListener;
import shared.core.listener.WeiboShareCancelListener;
import shared.core.listener.WeiboShareConfirmListener;
import shared.core.quote.QuoteData;
import shared.core.search.ChartPeriod;
import shared.core.stock.RankItem;
import shared.core.stock.StockInfo;
import shared.core.stock.flow.MoneyFlow;
import shared.core.ui.ConfirmDialog;
import shared.core.ui.DownloadDialog;
import shared.core.ui.chart.model.KlineBar;
import shared.core.ui.rank.RankNotifier;
import shared.core.util.ActivityHelper;
import shared.util.text.helper.TextHelper;

import com.zenlato.common.view.KLineView;
import com.zenlato.graphic.View_PieChart;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.json.JSONArray;

public class StockPageWithExchangeActivity extends MyBaseActivity implements RankNotifier.OnRankChangeListener {
	public static String stockName;
	public static DecimalFormat priceFormat = new DecimalFormat("#0.00");
	public static int baseSpacing = 0;
	public static int klinePageSize = 100; // 默认显示100条
	public static List<KlineBar> pendingItems = new ArrayList<KlineBar>();
	public RankNotifier dataHelper;
	public ProgressDialog loadingDialog;
	public boolean klineVisible;
	public String stockName2;
	// 配置资金流向图片
	public View moneyInflowView;
	public KLineView dailyChart;
	public KLineView klineWeekView;
	public String currentName;
	public String symbol;
	public KLineView klineMonthView;
	public KLineView fiveMinuteChart;
	public int currentIndex; // 当前股票在列表中的索引
	public KLineView fifteenMinuteChart;
	public int firstIndex;
	public KLineView kline60View;
	public int lastIndex;
	public KLineView kline30View;
	public char chartType;
	public String market;
	public ArrayList<String> exchangeData;
	public ChartPeriod chartData;
	public int columnCount2;
	public int maxVolume;
	public boolean allLoaded;
	public MoneyFlow chartSpec;
	public TextView highLabel;
	public TextView changeText;
	public QuoteData liveQuote;
	public int[] shareButtonIds = new int[] {
			R.id.qzone, R.id.qq,
			R.id.wechat, R.id.wechat_moments
	};
	public List<RankItem> stockList = new ArrayList<RankItem>();
	public int rightsAdjustment; // 复权设置 0:无复权 1:前复权
	public String[] indicatorNames;
	public int currentIndicator; // 指标
	public int lastIndicator;
	public int[] leftColIds;
	public int[] rightColIds;
	public TextView[] leftValues;
	public TextView[] rightValues;
	public final String[] gridLabels;
	public int columnCount;
	public TextView[][] flowViews;
	public int countRc;
	public int countSc;
	public boolean dialogOpen;
	public String[] dateLabels;
	public int[] amounts;

	public class LongPressTask extends TimerTask {
		// 在界面线程上执行的处理
		public Runnable postRunnable = new LongPressRunnable(this);
		public MotionEvent event;
		public KLineTouchListener listener;

		public LongPressTask(MotionEvent e, KLineTouchListener listener) {
			this.event = e;
			this.listener = listener;
		}

		@Override
		public void run() {
			getUiHandler(StockPageWithExchangeActivity.this).post(postRunnable);
		}
	}

	@Override
	public Dialog onCreateDialog(final int id) {
		switch (id) {
			case 208:
				Dialog progressDialog = DialogFactory.create(this, database);
				return progressDialog;
			case 206:
				Dialog dialog8 = new DownloadDialog(context, R.layout.dialog_weibo_share);
				dialog8.show();
				SharedPreferences setting54 = getSharedPreferences("USER_SETTING", MODE_PRIVATE);
				setting54.getBoolean("sync_weibo_check", true);
				setting54.getBoolean("sync_weibo_tencent_check", true);
				TextView tv8 = (TextView) dialog8.findViewById(R.id.msg);
				StringBuffer sb8 = new StringBuffer();
				String kstr = "低于";
				if (dialogOpen)
					kstr = "高于";
				String str = dialogOpen ? "看涨" : "看跌";
				sb8.append(str).append("【").append(stockName).append("】在");
				TextHelper.appendAll(sb8, dateLabels[countRc], "收盘时价格会", kstr, "当前价格");
				sb8.append(liveQuote.price).append("元");
				tv8.setText(new StringBuffer().append("您确定押注").append(amounts[countSc]).append("金豆，").append(sb8).append("?").toString());
				stockName2 = new StringBuffer().append("我用@示例炒股助手 ").append(sb8).append("，亲，你怎么看？ http://www.stockapp.example/down/simu.html").toString();
				dialog8.findViewById(R.id.btn1).setOnClickListener(new WeiboShareConfirmListener(this));
				dialog8.findViewById(R.id.btn2).setOnClickListener(new WeiboShareCancelListener(this));
				return dialog8;
			case 6001:
				View dialogView = LayoutInflater.from(this).inflate(R.layout.stock_page_technical_choice, null);
				String selectedIndicator = gridLabels[lastIndicator];
				for (int i = 0; i < leftColIds.length; i++) {
					leftValues[i] = (TextView) dialogView.findViewById(leftColIds[i]);
					if (selectedIndicator.equals(leftValues[i].getText().toString())) {
						leftValues[i].setTextColor(Color.parseColor("#FFCC00"));
						leftValues[i].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));// 加粗
					}
					leftValues[i].setOnClickListener(new MainIndicatorClickListener(this, i));
				}
				selectedIndicator = indicatorNames[currentIndicator];
				for (int i = 0; i < rightColIds.length; i++) {
					rightValues[i] = (TextView) dialogView.findViewById(rightColIds[i]);
					if (selectedIndicator.equals(rightValues[i].getText().toString())) {
						rightValues[i].setTextColor(Color.parseColor("#FFCC00"));
						rightValues[i].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));// 加粗
					}
					rightValues[i].setOnClickListener(new TechnicalIndicatorClickListener(this, i));
				}
				Button btn = (Button) dialogView.findViewById(R.id.setting);
				btn.setOnClickListener(new IndicatorSettingClickListener(this));
				return new AlertDialog.Builder(this).setView(dialogView).setOnCancelListener(new IndicatorDialogCancelListener(this)).create();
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
				String[] stockStatusOptions = new String[] { "不复权", "前复权" };
				Dialog dialog = new AlertDialog.Builder(this).setTitle("复权设置")
						.setSingleChoiceItems(stockStatusOptions, rightsAdjustment, new RightsAdjustmentChoiceListener(this)).create();
				return dialog;
			case 8007:
				final Dialog share = new DownloadDialog(context, R.layout.dialog_share_third_platform);
				share.show();
				for (int i = 0; i < shareButtonIds.length; i++) {
					LinearLayout img1 = (LinearLayout) share.findViewById(shareButtonIds[i]);
					img1.setOnClickListener(this);
				}
				Button b3 = (Button) share.findViewById(R.id.btn1);
				b3.setOnClickListener(new ShareDialogCloseListener(this));
				return share;
			case 207:
				final ConfirmDialog eDialog = new ConfirmDialog(context, ConfirmDialog.TYPE_CONFIRM);
				eDialog.show();
				eDialog.titleView.setText("交易成功");
				eDialog.messageView.setText("分享给好友，可以获得额外奖励，详情请参见帮助说明！");
				eDialog.positiveButton.setText("分享");
				eDialog.negativeButton.setText("取消");
				eDialog.positiveButton.setOnClickListener(new TradeShareClickListener(this));
				eDialog.negativeButton.setOnClickListener(new TradeShareCancelListener(this));
				return eDialog;
		}
		return super.onCreateDialog(id);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		logDebug(" stock page ...on new intent.....");
		klineVisible = false;
		hideKline();
		setLoading(false);
		setDataReady(false);
		chartType = intent.getCharExtra("com.ngb.stock.source", '2');
		symbol = intent.getStringExtra("com.ngb.stock.symbol");
		stockName = intent.getStringExtra("com.ngb.stock.stockName");
		market = intent.getStringExtra("com.ngb.stock.stockType");
		chartData = (ChartPeriod) intent.getSerializableExtra("com.ngb.stock.searchType");

		// 没有名称或类型时，按代码查询股票信息，列表中只放当前股票
		if (stockName == null || market == null || stockName.equals("") || market.equals("")) {
			StockInfo info = findStockInfo(symbol);
			stockName = info.name;
			market = info.type;
			RankItem temp = new RankItem();
			temp.symbol = symbol;
			temp.name = info.name;
			temp.type = info.type;
			highLabel.setText(stockName);
			if (symbol != null) {
				if (symbol.length() == 8) {
					changeText.setText(symbol.substring(2));
				}
			}
			refreshCurrentView();
			stockList.clear();
			stockList.add(temp);
			currentIndex = 0;
			firstIndex = 0;
			lastIndex = 0;
			return;
		}
		highLabel.setText(stockName);
		if (symbol != null)
			if (symbol.length() == 8) changeText.setText(symbol.substring(2));
		stockList.clear();
		SharedPreferences setting;
		String stocks = null;
		if (chartData == ChartPeriod.LATEST_SEARCH)// 搜索那边来
		{
			setting = getSharedPreferences("SEARCH", MODE_PRIVATE);
			stocks = setting.getString("latest_search", null);
		} else if (chartData == ChartPeriod.HOT_SEARCH) {
			setting = getSharedPreferences("SEARCH", MODE_PRIVATE);
			stocks = setting.getString("hot_search", null);
		} else if (chartData == ChartPeriod.WIDGET_SEARCH) {
			setting = getSharedPreferences("WIDGET", MODE_PRIVATE);
			stocks = setting.getString("widget_stocks", null);
		}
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
		updateIndexVisibility();
		refreshCurrentView();
	}

	@Override
	public void onResume() {
		super.onResume();
		scheduleRefresh();
		if (dataHelper.changed) {
			dataHelper.notifyChange();
		}
	}

	public final synchronized void refreshKLineChart() {
		pendingItems.clear();
		KlineBar item;
		int i = baseSpacing - klinePageSize < 0 ? 0 : (baseSpacing - klinePageSize), j = 0;
		for (; i < baseSpacing; i++) {
			item = handleRecords(4, i, null);
			if (item == null) return;// 记录为空时不刷新图表
			item.index = j++;
			pendingItems.add(item);
		}
		if ("dk".equals(currentName)) {
			dailyChart.setExchangeDatas(exchangeData);
			dailyChart.setData(pendingItems);
			dailyChart.setBarWidth(columnCount);
			String[] indicator = new String[] { indicatorNames[currentIndicator] };
			dailyChart.setTechnicalSpecifications(indicator);
			dailyChart.mainIndicator = gridLabels[lastIndicator];
			dailyChart.stockType = stockList.get(currentIndex).type;
			dailyChart.postInvalidate();
		} else if ("wk".equals(currentName)) {
			klineWeekView.setData(pendingItems);
			klineWeekView.setBarWidth(columnCount);
			String[] indicator = new String[] { indicatorNames[currentIndicator] };
			klineWeekView.setTechnicalSpecifications(indicator);
			klineWeekView.mainIndicator = gridLabels[lastIndicator];
			klineWeekView.stockType = stockList.get(currentIndex).type;
			klineWeekView.postInvalidate();
		} else if ("mk".equals(currentName)) {
			klineMonthView.setData(pendingItems);
			klineMonthView.setBarWidth(columnCount);
			String[] indicator = new String[] { indicatorNames[currentIndicator] };
			klineMonthView.setTechnicalSpecifications(indicator);
			klineMonthView.mainIndicator = gridLabels[lastIndicator];
			klineMonthView.stockType = stockList.get(currentIndex).type;
			klineMonthView.postInvalidate();
		} else if ("05".equals(currentName)) {
			fiveMinuteChart.setData(pendingItems);
			fiveMinuteChart.setBarWidth(columnCount);
			String[] indicator = new String[] { indicatorNames[currentIndicator] };
			fiveMinuteChart.setTechnicalSpecifications(indicator);
			fiveMinuteChart.mainIndicator = gridLabels[lastIndicator];
			fiveMinuteChart.stockType = stockList.get(currentIndex).type;
			fiveMinuteChart.postInvalidate();
		} else if ("15".equals(currentName)) {
			fifteenMinuteChart.setData(pendingItems);
			fifteenMinuteChart.setBarWidth(columnCount);
			String[] indicator = new String[] { indicatorNames[currentIndicator] };
			fifteenMinuteChart.setTechnicalSpecifications(indicator);
			fifteenMinuteChart.mainIndicator = gridLabels[lastIndicator];
			fifteenMinuteChart.stockType = stockList.get(currentIndex).type;
			fifteenMinuteChart.postInvalidate();
		} else if ("30".equals(currentName)) {
			kline30View.setData(pendingItems);
			kline30View.setBarWidth(columnCount);
			String[] indicator = new String[] { indicatorNames[currentIndicator] };
			kline30View.setTechnicalSpecifications(indicator);
			kline30View.mainIndicator = gridLabels[lastIndicator];
			kline30View.stockType = stockList.get(currentIndex).type;
			kline30View.postInvalidate();
		} else if ("60".equals(currentName)) {
			kline60View.setData(pendingItems);
			kline60View.setBarWidth(columnCount);
			String[] indicator = new String[] { indicatorNames[currentIndicator] };
			kline60View.setTechnicalSpecifications(indicator);
			kline60View.mainIndicator = gridLabels[lastIndicator];
			kline60View.stockType = stockList.get(currentIndex).type;
			kline60View.postInvalidate();
		}
	}

	public final void refreshMoneyInflowPie() {
		for (int i = 0; i < 2; i++) {
			for (int j = 1; j < 5; j++) {
				flowViews[i][j].setText(null);
			}
		}
		long maxNum = 100;
		List<PieItem> items = new ArrayList<PieItem>();
		if (chartSpec != null) {
			long temp1 = chartSpec.mainInflow;
			long temp2 = chartSpec.mainOutflow;
			long temp3 = chartSpec.retailInflow;
			long temp4 = chartSpec.retailOutflow;
			if (0 == temp1 && 0 == temp2 && 0 == temp3 && 0 == temp4) {
				items.add(new PieItem(100, "主力流入", 0xFFCCCCCC));
			} else {
				maxNum = chartSpec.mainInflow + chartSpec.mainOutflow + chartSpec.retailInflow + chartSpec.retailOutflow;
				items.add(new PieItem(chartSpec.mainInflow, "主力流入", 0xFFFF6666));
				items.add(new PieItem(chartSpec.mainOutflow, "主力流出", 0xFF009999));
				items.add(new PieItem(chartSpec.retailInflow, "散户流入", 0xFF663333));
				items.add(new PieItem(chartSpec.retailOutflow, "散户流出", 0xFF006666));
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
			flowViews[0][1].setText(String.valueOf(temp1 / 10000));
			TextHelper.setJoinedText(percent1, "%", flowViews[0][2]);
			flowViews[0][3].setText(String.valueOf(temp2 / 10000));
			TextHelper.setJoinedText(percent2, "%", flowViews[0][4]);
			flowViews[1][0].setText("散户");
			flowViews[1][1].setText(String.valueOf(temp3 / 10000));
			TextHelper.setJoinedText(percent3, "%", flowViews[1][2]);
			flowViews[1][3].setText(String.valueOf(temp4 / 10000));
			TextHelper.setJoinedText(percent4, "%", flowViews[1][4]);
		} else {
			items.add(new PieItem(100, "散户流出", 0xFFCCCCCC));
		}
		// make a pie view
		int width = ActivityHelper.getDisplayWidth();
		if (width <= 0) {
			ActivityHelper.initDisplay(this);
			width = ActivityHelper.getDisplayWidth();
		}
		width = width / 2;
		Bitmap b = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
		View_PieChart pieview = new View_PieChart(this);
		pieview.setLayoutParams(new ViewGroup.LayoutParams(width, width));
		pieview.configure(width, width, 2, 2, 2, 2, 0);
		pieview.setSkinParams(0);
		pieview.setData(items, maxNum);
		pieview.invalidate();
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
		if (database != null && ss.length() > 1) {
			List<StockInfo> infos = parseStockInfos(ss.substring(1));
			for (int i = 0; i < items.size(); i++) {
				RankItem temp = items.get(i);
				for (int j = 0; j < infos.size(); j++) {
					StockInfo info = infos.get(j);
					if ((info.market + info.code).equals(temp.symbol)) {
						temp.name = info.name;
						temp.type = info.type;
						break;
					}
				}
			}
		}
		if (items.size() < maxVolume) allLoaded = true;
		columnCount2++;
		return items;
	}
}
