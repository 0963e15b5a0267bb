package com.zenlato.simustock;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.ViewFlipper;
import app.common.lang.text.StringUtils;
import app.stock.base.TabPage;
import app.stock.data.ErrorHolder;
import app.stock.data.FieldNames;
import app.stock.model.RankItem;
import app.stock.model.quote.PriceLevel;
import app.stock.net.http.RequestTask;
import app.stock.ui.AdClickListener;
import app.stock.ui.LongPressRunnable;
import app.stock.ui.QzoneListener;
import app.stock.ui.RefreshRunnable;
import app.stock.ui.ShareListener;
import app.stock.ui.page.GuessPage;
import app.stock.ui.page.InformationPage;
import app.stock.ui.page.OverviewPage;
import app.stock.ui.page.TradePage;
import app.stock.util.ActivityHelper;
import base.util.AppUtils;
import com.tencent.tauth.IUiListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockPageRankActivity extends MyBaseActivity implements
		RequestTask.OnRankChangeListener {

	public static String stockName;

	public static DecimalFormat priceFormat = new DecimalFormat("#0.00");

	public static int loadSize = 100;

	public Button actionButton;

	public LinearLayout chartContainer;

	public LinearLayout footerLayout;

	public LinearLayout bottomLayout;

	public LinearLayout infoPageLayout;

	public LinearLayout tabLayout;

	public VolumeBarAdapter dividedPriceAdapter;

	public RankAdapter rankAdapter;

	public int displayMode;

	public TextView fullScreenButton;

	public TextView minViewHiddenUp;

	public FrameLayout chartContainer2;

	public TextView minViewHiddenDown;

	public ViewFlipper viewFlipper;

	public FrameLayout extraContainer;

	public boolean isLoading;

	// 顶部广告滚动
	public List<Map<String, String>> adItems;

	public View detailView;

	public View bottomView;

	public String symbol;

	public int currentIndex;

	public String stockType;

	public boolean isFavorite;

	public List<PriceLevel> depthList;

	public List<RankItem> stockList = new ArrayList<RankItem>();

	public short activeTab = 1;

	public int activeIndex = 0;

	public String[] tabNames = { "顶部分时", "盘口", "明细", "分价", "大单", "资金", "排行" };

	public int[] infoTabIds = { R.id.info_all, R.id.news, R.id.notice, R.id.report, R.id.industry };

	public View[] infoViews;

	public TabPage[] infoFragments;

	public int[] infoIndexes;

	public Class[] infoClasses;

	public String[] infoCodes;

	public String[] infoTitles;

	public int[] extraTabIds;

	public View[] extraPageViews;

	public TabPage[] gameFragments;

	public int[] extraLayoutIds;

	public Class[] gameClasses;

	public String[] gameTitles;

	public int rightsAdjustment;

	public String[] techNames;

	public int techIndex;

	public int selectedMainTechnical;

	public int[] barWidths;

	public TextView[] barLabels;

	public int[] barHeights;

	public View[] barViews;

	public float lastTouchX;

	public float rowHeight;

	public int[] candleX;

	public int[] candleY;

	public TextView[] maLabels;

	public TextView[] indicatorLabels;

	public final String[] axisLabels;

	public final String[] gridLabels;

	public KLineTouchListener gestureListener;

	public GestureDetector gestureDetector;

	public int flingMinDistance;

	public int maxVisible;

	public int barCount;

	public int barSpacing;

	public int chartWidth;

	public float minChartScale;

	public TextView[] priceLabels;

	public TextView[] buyTextViews;

	public TextView[] chartTextViews;

	public TextView[] percentLabels;

	public TextView[][] detailCells;

	public int[] detailIds;

	public String[] detailKeys;

	public List<Map<String, String>> detailRows;

	public List<Map<String, String>> bigExchangeList;

	// 分价表中用到的布局文件中的textview，与rankKeys关联起来
	public int[] dividedPriceViewIds;

	// 分价表在map中对应的key
	public String[] rankKeys;

	// 分价表中的所有数据
	public List<Map<String, String>> dividedPriceList;

	// 分价表中最大的成交量占比
	public float chartScale;

	// 排行表中用到的布局文件中的textview，与rankItemKeys关联起来
	public int[] rankItemIds;

	// 排行表中的每一行在map中对应的key
	public String[] rankItemKeys;

	// 排行表中的所有数据：每一行的数据key为rankItemKeys，value为具体内容
	public List<Map<String, String>> rankList;

	public Handler uiHandler;

	public Timer autoTimer;

	public boolean timerRunning;

	public int refreshInterval;

	public boolean fullScreen;

	public boolean minimized;

	public int scrollStart;

	public int scrollOffset;

	public boolean crossLineShown;

	public String[] guessPeriodNames;

	public String[] guessPeriodCodes;

	public int[] betAmounts;

	public int selectedPeriod;

	public int selectedAmount;

	public IUiListener shareListener;

	public IUiListener qzoneListener;

	/*
	 * 处理ontouch事件时设定的定时任务
	 */
	public class TouchTimerTask extends TimerTask {
		public Runnable postRunnable;
		public MotionEvent event;
		public KLineTouchListener listener;

		public TouchTimerTask(MotionEvent event, KLineTouchListener l) {
			postRunnable = new LongPressRunnable(this);
			this.event = event;
			this.listener = l;
		}

		@Override
		public void run() {
			StockPageRankActivity.getHandler(StockPageRankActivity.this).post(postRunnable);
		}
	}

	/*
	 * 定时刷新任务
	 */
	public class RefreshTimerTask extends TimerTask {
		public Runnable postRunnable;

		public RefreshTimerTask() {
			postRunnable = new RefreshRunnable(this);
		}

		@Override
		public void run() {
			StockPageRankActivity.getHandler(StockPageRankActivity.this).post(postRunnable);
		}
	}

	private class RankAdapter extends SimpleAdapter {

		public RankAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from,
				int[] to) {
			super(context, data, resource, from, to);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return super.getView(position, convertView, parent);
		}
	}

	public final void loadTab(int index) {
		if (gameFragments[index] == null) {
			try {
				if (infoClasses[index].newInstance() instanceof TabPage) {
					gameFragments[index] = (TabPage) gameClasses[index].newInstance();
					gameFragments[index].activity = this;
					gameFragments[index].rootView = extraPageViews[index];
					gameFragments[index].setStock(symbol, stockName, stockList.get(currentIndex).stockType);
					gameFragments[index].initView();
					gameFragments[index].loadData();
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
		} else {
			gameFragments[index].setStock(symbol, stockName, stockList.get(currentIndex).stockType);
			gameFragments[index].refresh();
			gameFragments[index].loadData();
		}
	}

	public static void fillRateList(StockPageRankActivity activity, double total) {
		activity.dividedPriceList.clear();
		activity.chartScale = 0;
		if (activity.depthList != null) {

			for (int i = 0; i < activity.depthList.size(); i++) {
				PriceLevel r = activity.depthList.get(i);

				Map<String, String> map = new HashMap<String, String>();
				// 分价
				map.put("price", priceFormat.format(r.price));
				// 成交量
				map.put("volumn", String.valueOf(r.buyVolume + r.sellVolume));
				// 成交比例
				double buy = r.buyVolume;
				double volumn = r.buyVolume + r.sellVolume;
				String buyRate;
				if (volumn != 0) {
					buyRate = priceFormat.format(buy / volumn * 100);
				} else {
					buyRate = "0.00";
				}
				map.put("buyRate", buyRate + "%");
				buyRate = priceFormat.format(volumn / total * 100);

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
	public void onResult(Map<String, String> resultMap, int requestFlag) {
		String msg;
		Intent intent;
		if (resultMap != null) {
			String result;
			if (requestFlag == 407) {
				result = resultMap.get("content");
				if (result != null && result.startsWith("0~")) {
					String rs = StringUtils.getToken(result, "~", 1);
					if (rs == null || rs.trim().length() <= 0) {
						msg = "您未持有该股票！";
						ErrorHolder.message = msg;
						showDialog(9999);
					} else {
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
							ErrorHolder.message = msg;
							showDialog(9999);
						}
					}
				} else if (result == null || !result.startsWith("1~")) {
					String errorMsg = StringUtils.getToken(result, "~", 1);
					ErrorHolder.message = errorMsg;
					showDialog(9999);
				} else {
					ErrorHolder.message = StringUtils.getToken(result, "~", 1);
					showDialog(7001);
				}
			} else if (requestFlag == 400) {
				result = resultMap.get("content");
				if (result != null && !"".equals(result)) {
					if (result.startsWith("0~")) {
						msg = result.split("~")[1];
						AppUtils.showToast(this, msg);
					} else if (!result.startsWith("1~")) {
						String errorMsg = StringUtils.getToken(result, "~", 1);
						ErrorHolder.message = errorMsg;
						showDialog(9999);
					} else {
						ErrorHolder.message = StringUtils.getToken(result, "~", 1);
						showDialog(7001);
					}
				}
			} else if (requestFlag == 1001) {
				result = resultMap.get("content");
				if (result != null && !"".equals(result)) {
					if (result.startsWith("0~")) {
						AppUtils.showToast(this, result.split("~")[1]);
						if (activeTab == 4 && gameFragments[activeIndex] instanceof OverviewPage) {
							loadTab(activeIndex);
						}
					} else if (!result.startsWith("1~")) {
						String errorMsg = StringUtils.getToken(result, "~", 1);
						ErrorHolder.message = errorMsg;
						showDialog(9999);
					} else {
						ErrorHolder.message = StringUtils.getToken(result, "~", 1);
						showDialog(7001);
					}
				}
			} else if (requestFlag == 1003) {
				String content = resultMap.get("content");
				JSONObject resultJson = null;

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
				viewFlipper.removeAllViews();
				LayoutInflater inflater = getLayoutInflater();
				if (adItems.size() > 0) {

					for (int i = 0; i < adItems.size(); i++) {
						TextView tv = (TextView) inflater.inflate(R.layout.adv_scroll_tv_minview, null);
						tv.setText(adItems.get(i).get("title"));
						String url = adItems.get(i).get("url");
						String urlfalse = tv.getText().toString();
						tv.setOnClickListener(new AdClickListener(this, url));
						viewFlipper.addView(tv);
					}
				}
				viewFlipper.postInvalidate();
				// 每个格子的高度为图形区域高度的十五分之一
				rowHeight = (float) (chartContainer2.getMeasuredHeight() / 15.0);
				int chartHeight = chartContainer.getMeasuredWidth();
				int width = chartHeight / 7;
				fullScreenButton.setWidth(width);
				ActivityHelper.getScreenHeight();

				minViewHiddenUp.setHeight(Math.round(rowHeight * 10.0F));
				minViewHiddenUp.invalidate();

				minViewHiddenDown.setHeight(Math.round(rowHeight * 4.0F));
				minViewHiddenDown.invalidate();

				findViewById(R.id.float_layouts).setVisibility(View.VISIBLE);

			} else if (requestFlag == 1004) {
				List<RankItem> list = new ArrayList<RankItem>();
				String content = resultMap.get("content");
				JSONObject resultJson = null;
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
							ErrorHolder.message = errrorInfo;
							showDialog(7001);
						} else {
							isFavorite = true;
							ErrorHolder.message = errrorInfo;
							showDialog(9999);
						}
					} catch (JSONException e) {
						isFavorite = true;
						// json解析错误
						e.printStackTrace();
					}
				}

				stockList.addAll(list);
				RankItem rji = stockList.get(++currentIndex);
				symbol = rji.symbol;
				stockName = rji.stockName;
				stockType = rji.stockType;
				updateTitle();
				updateTabVisibility();
				refreshByMode();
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
							ErrorHolder.message = errrorInfo;
							showDialog(7001);
						} else {
							ErrorHolder.message = errrorInfo;
							showDialog(9999);
						}
					} catch (JSONException e) {
						// json解析错误
						e.printStackTrace();
					}
				}
				rankList.clear();
				rankList.addAll(list);
				rankAdapter.notifyDataSetChanged();
				removeDialog(8004);
			}
		} else {
			msg = "网络异常，请稍后重试！";
			AppUtils.showToast(this, msg);
		}
		super.onResult(resultMap, requestFlag);
	}

	public StockPageRankActivity() {
		infoViews = new View[infoTabIds.length];
		infoFragments = new TabPage[infoTabIds.length];
		infoIndexes = new int[] { R.layout.stock_page_information_list_main,
				R.layout.stock_page_information_list_main, R.layout.stock_page_information_list_main,
				R.layout.stock_page_information_list_main, R.layout.stock_page_information_list_main };
		infoClasses = new Class[] { InformationPage.class, InformationPage.class, InformationPage.class,
				InformationPage.class, InformationPage.class };
		infoCodes = new String[] { "zh", "xw", "gg", "yb", "hy" };
		infoTitles = new String[] { "综合", "新闻", "公告", "研报", "行业" };
		extraTabIds = new int[] { R.id.overview, R.id.guess_ud, R.id.simu_trade };
		extraPageViews = new View[extraTabIds.length];
		gameFragments = new TabPage[extraTabIds.length];
		extraLayoutIds = new int[] { R.layout.stock_page_game_overview2, R.layout.stock_page_game_guess,
				R.layout.stock_page_game_trade };
		gameClasses = new Class[] { OverviewPage.class, GuessPage.class, TradePage.class };
		String[] gameKeys = { "overview", "guessUd", "trade" };
		gameTitles = new String[] { "概览", "猜涨跌", "模拟交易" };
		rightsAdjustment = 0;
		techNames = new String[] { FieldNames.VOLUME, "MACD", "KDJ", "RSI", "WR" };
		techIndex = 0;
		selectedMainTechnical = 0;
		barWidths = new int[] { R.id.btn_volumn, R.id.btn_macd, R.id.btn_kdj, R.id.btn_rsi, R.id.btn_wr };
		barLabels = new TextView[5];
		barHeights = new int[] { R.id.btn_volumn_layout, R.id.btn_macd_layout, R.id.btn_kdj_layout,
				R.id.btn_rsi_layout, R.id.btn_wr_layout };
		barViews = new View[barHeights.length];
		lastTouchX = -1;
		rowHeight = -1;
		candleX = new int[] { R.id.tech_ma, R.id.tech_expma, R.id.tech_boll, R.id.tech_bbi, };
		candleY = new int[] { R.id.tech_macd, R.id.tech_kdj, R.id.tech_rsi, R.id.tech_wr, R.id.tech_roc,
				R.id.tech_bias, R.id.tech_obv, R.id.tech_cci, R.id.tech_dma, R.id.tech_trix, R.id.tech_brar,
				R.id.tech_vr, R.id.tech_psy, R.id.tech_mtm, R.id.tech_asi, R.id.tech_cr, R.id.tech_dkx,
				R.id.tech_emv, R.id.tech_mfi, R.id.tech_wvad };
		maLabels = new TextView[candleX.length];
		indicatorLabels = new TextView[candleY.length];
		axisLabels = new String[] { FieldNames.MA, FieldNames.EXPMA, FieldNames.BOLL, FieldNames.BBI, };
		gridLabels = new String[] { FieldNames.MACD, FieldNames.KDJ, FieldNames.RSI, FieldNames.WR,
				FieldNames.ROC, FieldNames.BIAS, FieldNames.OBV, FieldNames.CCI, FieldNames.DMA,
				FieldNames.TRIX, FieldNames.BRAR, FieldNames.VR, FieldNames.PSY, FieldNames.MTM,
				FieldNames.ASI, FieldNames.CR, FieldNames.DKX, FieldNames.EMV, FieldNames.MFI,
				FieldNames.WVAD };
		gestureListener = new KLineTouchListener();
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
		autoTimer = new Timer();
		timerRunning = false;
		refreshInterval = 5;
		fullScreen = false;
		minimized = false;
		scrollStart = 0;
		scrollOffset = 0;
		crossLineShown = false;
		guessPeriodNames = new String[] { "明天", "一周后", "一月后", "三月后" };
		guessPeriodCodes = new String[] { "1d", "1w", "1m", "3m" };
		betAmounts = new int[] { 100, 200, 500, 1000, 1500, 2000, 3000, 5000 };
		selectedPeriod = 0;
		selectedAmount = 0;
		shareListener = new ShareListener(this);
		qzoneListener = new QzoneListener(this);
	}

	public static LinearLayout getTabLayout(StockPageRankActivity activity) {
		return activity.tabLayout;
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
		return activity.actionButton;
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
}
