package com.zenlato.simustock;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import common.ui.AppUtils;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import lib.stock.chart.model.entity.KlineBar;
import lib.stock.chart.model.entity.MinuteData;
import lib.stock.chart.view.RankEvents.OnRankChangeListener;
import lib.stock.config.ChartPeriod;
import lib.stock.net.NetworkClient;
import lib.stock.quote.QuoteData;
import lib.stock.rank.RankItem;
import lib.stock.rank.model.RankConfig;
import lib.stock.task.LongPressRunnable;
import lib.stock.task.RefreshRunnable;
import lib.stock.task.ViewEventHandler;
import lib.stock.util.DateFormats;

public class StockPageRankActivity extends MyBaseActivity implements OnRankChangeListener {

	public static int pageSize = 100;
	public static List<KlineBar> cachedItems = new ArrayList<KlineBar>();
	public static int dataEnd = 0;

	public Resources resources;

	public Button informationButton, filterButton;
	public ProgressBar progressBar;
	public ImageView arrowImage;
	public LinearLayout chartContainer, bottomLayout, infoPageLayout,
			bottomLayout2;

	public LayoutInflater inflater;
	public TextView titleView, changePercentLabel;
	public Button minButton, backButton;
	public int[] shareButtonIds = new int[] { R.id.qzone, R.id.qq, R.id.wechat,
			R.id.wechat_moments };

	public ChartPeriod searchType;
	public int selectedIndex = -1;
	public boolean isDataReady = false;
	public short activeTab = 1;
	public String shareText, symbol;
	public QuoteData indexDetail;
	public int currentTab = 0, currentTab2 = 0, rightsAdjustment,
			currentIndex;

	public String currentUnit;

	public class LongPressTask extends TimerTask {

		public Runnable runnable = new LongPressRunnable(this);
		public MotionEvent event;
		public TouchTarget touchTarget;

		public LongPressTask(MotionEvent event, TouchTarget touchTarget) {
			this.event = event;
			this.touchTarget = touchTarget;
		}

		@Override
		public void run() {
			getHandler(StockPageRankActivity.this).post(runnable);
		}
	}

	public class RefreshTimerTask extends TimerTask {

		public Runnable postRunnable = new RefreshRunnable(this);

		@Override
		public void run() {
			getHandler(StockPageRankActivity.this).post(postRunnable);
		}
	}

	// Loads chart bars for the period code passed in as bytes.
	private class KLineLoadTask extends AsyncTask<Byte, Integer, List<KlineBar>> {

		public String period = null;

		@Override
		public void onPostExecute(List<KlineBar> list) {
			if (list != null) {
				if (cachedItems != null && cachedItems.isEmpty())
					dataEnd = list.size();
				else {
					updateCachedItems(StockPageRankActivity.this, 3, 0, null);
					dataEnd += list.size() - 1;
				}
				if (list.size() != pageSize + getRetryCount(StockPageRankActivity.this))
					setHasData(StockPageRankActivity.this, true);
				updateCachedItems(StockPageRankActivity.this, 2, -1, list);
				setStockId(StockPageRankActivity.this, period);
				showLoadedKLine(StockPageRankActivity.this);
			} else {
				if (getDataReady(StockPageRankActivity.this))
					setDataReady(StockPageRankActivity.this, false);
				else if ("dk".equals(period)) {
					getDayKLineView(StockPageRankActivity.this).setData(null);
					getDayKLineView(StockPageRankActivity.this)
							.setTechnicalSpecifications(new String[] { getTechNames(StockPageRankActivity.this)[getTechIndex(StockPageRankActivity.this)] });
					getDayKLineView(StockPageRankActivity.this).mainTechParam = getMainTechParams(StockPageRankActivity.this)[getMainTechIndex(StockPageRankActivity.this)];
					getDayKLineView(StockPageRankActivity.this).stockCode = ((RankItem) getPageList(StockPageRankActivity.this).get(
							getPageIndex(StockPageRankActivity.this))).code;
					getDayKLineView(StockPageRankActivity.this).postInvalidate();
				} else if ("wk".equals(period)) {
					getWeekKLineView(StockPageRankActivity.this).setData(null);
					getWeekKLineView(StockPageRankActivity.this)
							.setTechnicalSpecifications(new String[] { getTechNames(StockPageRankActivity.this)[getTechIndex(StockPageRankActivity.this)] });
					getWeekKLineView(StockPageRankActivity.this).mainTechParam = getMainTechParams(StockPageRankActivity.this)[getMainTechIndex(StockPageRankActivity.this)];
					getWeekKLineView(StockPageRankActivity.this).stockCode = ((RankItem) getPageList(StockPageRankActivity.this).get(
							getPageIndex(StockPageRankActivity.this))).code;
					getWeekKLineView(StockPageRankActivity.this).postInvalidate();
				} else if ("mk".equals(period)) {
					getMonthKLineView(StockPageRankActivity.this).setData(null);
					getMonthKLineView(StockPageRankActivity.this)
							.setTechnicalSpecifications(new String[] { getTechNames(StockPageRankActivity.this)[getTechIndex(StockPageRankActivity.this)] });
					getMonthKLineView(StockPageRankActivity.this).mainTechParam = getMainTechParams(StockPageRankActivity.this)[getMainTechIndex(StockPageRankActivity.this)];
					getMonthKLineView(StockPageRankActivity.this).stockCode = ((RankItem) getPageList(StockPageRankActivity.this).get(
							getPageIndex(StockPageRankActivity.this))).code;
					getMonthKLineView(StockPageRankActivity.this).postInvalidate();
				} else if ("05".equals(period)) {
					getMin5KLineView(StockPageRankActivity.this).setData(null);
					getMin5KLineView(StockPageRankActivity.this)
							.setTechnicalSpecifications(new String[] { getTechNames(StockPageRankActivity.this)[getTechIndex(StockPageRankActivity.this)] });
					getMin5KLineView(StockPageRankActivity.this).mainTechParam = getMainTechParams(StockPageRankActivity.this)[getMainTechIndex(StockPageRankActivity.this)];
					getMin5KLineView(StockPageRankActivity.this).stockCode = ((RankItem) getPageList(StockPageRankActivity.this).get(
							getPageIndex(StockPageRankActivity.this))).code;
					getMin5KLineView(StockPageRankActivity.this).postInvalidate();
				} else if ("15".equals(period)) {
					getMin15KLineView(StockPageRankActivity.this).setData(null);
					getMin15KLineView(StockPageRankActivity.this)
							.setTechnicalSpecifications(new String[] { getTechNames(StockPageRankActivity.this)[getTechIndex(StockPageRankActivity.this)] });
					getMin15KLineView(StockPageRankActivity.this).mainTechParam = getMainTechParams(StockPageRankActivity.this)[getMainTechIndex(StockPageRankActivity.this)];
					getMin15KLineView(StockPageRankActivity.this).stockCode = ((RankItem) getPageList(StockPageRankActivity.this).get(
							getPageIndex(StockPageRankActivity.this))).code;
					getMin15KLineView(StockPageRankActivity.this).postInvalidate();
				} else if ("30".equals(period)) {
					getMin30KLineView(StockPageRankActivity.this).setData(null);
					getMin30KLineView(StockPageRankActivity.this)
							.setTechnicalSpecifications(new String[] { getTechNames(StockPageRankActivity.this)[getTechIndex(StockPageRankActivity.this)] });
					getMin30KLineView(StockPageRankActivity.this).mainTechParam = getMainTechParams(StockPageRankActivity.this)[getMainTechIndex(StockPageRankActivity.this)];
					getMin30KLineView(StockPageRankActivity.this).stockCode = ((RankItem) getPageList(StockPageRankActivity.this).get(
							getPageIndex(StockPageRankActivity.this))).code;
					getMin30KLineView(StockPageRankActivity.this).postInvalidate();
				} else if ("60".equals(period)) {
					getMin60KLineView(StockPageRankActivity.this).setData(null);
					getMin60KLineView(StockPageRankActivity.this)
							.setTechnicalSpecifications(new String[] { getTechNames(StockPageRankActivity.this)[getTechIndex(StockPageRankActivity.this)] });
					getMin60KLineView(StockPageRankActivity.this).mainTechParam = getMainTechParams(StockPageRankActivity.this)[getMainTechIndex(StockPageRankActivity.this)];
					getMin60KLineView(StockPageRankActivity.this).stockCode = ((RankItem) getPageList(StockPageRankActivity.this).get(
							getPageIndex(StockPageRankActivity.this))).code;
					getMin60KLineView(StockPageRankActivity.this).postInvalidate();
				}
				if (!networkErrorShown) {
					networkErrorShown = true;
					AppUtils.showError(StockPageRankActivity.this, "\u7F51\u7EDC\u8FDE\u63A5\u8D85\u65F6\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\u8FDE\u63A5\uFF01");
				}
			}
			runRefresh(StockPageRankActivity.this);
			if (getLoadingCount(StockPageRankActivity.this) == 0) {
				setProgressBarIndeterminateVisibility(false);
				progressBar.setVisibility(8);
				arrowImage.setVisibility(0);
			}
			setFetching(StockPageRankActivity.this, false);
			super.onPostExecute(list);
		}

		@Override
		public void onCancelled() {
			runRefresh(StockPageRankActivity.this);
			if (getLoadingCount(StockPageRankActivity.this) == 0) {
				setProgressBarIndeterminateVisibility(false);
				progressBar.setVisibility(8);
				arrowImage.setVisibility(0);
			}
			super.onCancelled();
		}

		@Override
		public void onPreExecute() {
			setFetching(StockPageRankActivity.this, true);
			beginLoading(StockPageRankActivity.this);
			arrowImage.setVisibility(8);
			setProgressBarIndeterminateVisibility(true);
			progressBar.setIndeterminate(true);
			progressBar.setVisibility(0);
			super.onPreExecute();
		}

		@Override
		public List<KlineBar> doInBackground(Byte... bytes) {
			byte[] codeBytes = new byte[bytes.length];
			for (int i = 0; i < bytes.length; i++) {
				codeBytes[i] = bytes[i].byteValue();
			}
			period = new String(codeBytes);
			if (getKLineType(StockPageRankActivity.this) == null)
				setKLineType(StockPageRankActivity.this, DateFormats.klineDateFormat.format(new Date()));
			List<KlineBar> list = null;
			if ("dk".equals(period) || "wk".equals(period)
					|| "mk".equals(period)) {
				if (rightsAdjustment == 0)
					list = NetworkClient.fetchKLineData(StockPageRankActivity.this,
							getQuoteUrl(StockPageRankActivity.this), codeBytes, new byte[] { 110, 110 },
							getKLineType(StockPageRankActivity.this),
							pageSize + getRetryCount(StockPageRankActivity.this));
				else
					list = NetworkClient.fetchKLineData(StockPageRankActivity.this,
							getQuoteUrl(StockPageRankActivity.this), codeBytes, new byte[] { 102, 113 },
							getKLineType(StockPageRankActivity.this),
							pageSize + getRetryCount(StockPageRankActivity.this));
			} else {
				setHasData(StockPageRankActivity.this, true);
				if (getKLineType(StockPageRankActivity.this) == null)
					setKLineType(StockPageRankActivity.this, DateFormats.minuteDateFormat.format(new Date()));
				int dateCode = DateFormats.parseDateCode(getKLineType(StockPageRankActivity.this));
				if (dateCode == -1) {
					AppUtils.showMessage(context, "\u65E5\u671F\u683C\u5F0F\u4E0D\u5BF9\uFF01");
				} else {
					list = NetworkClient.fetchKLineData(StockPageRankActivity.this,
							getQuoteUrl(StockPageRankActivity.this), codeBytes, new byte[] { 110, 109 }, dateCode,
							pageSize + getRetryCount(StockPageRankActivity.this));
				}
			}
			return list;
		}

		public KLineLoadTask(ViewEventHandler handler) {
		}

	}

	// Loads one kind of quote data, selected by dataType, for the current rank item.
	public class SyncData extends AsyncTask<String, Integer, Map<String, ?>> {
		public String requestKey = null;

		public String dataType = null;

		public String extraParam = null;

		@Override
		public Map<String, ?> doInBackground(String... p) {
			if (p.length > 0) {
				extraParam = p[0];
			}
			logDebug("paramStr=" + dataType);
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put(getQuoteUrl(StockPageRankActivity.this),
					((RankItem) getPageList(StockPageRankActivity.this).get(getPageIndex(StockPageRankActivity.this))).code);
			return NetworkClient.fetchQuoteData(StockPageRankActivity.this,
					requestKey, dataType, paramMap);
		}

		@Override
		public void onPostExecute(Map<String, ?> map) {
			if (map == null) {
				if (getDataReady(StockPageRankActivity.this))
					setDataReady(StockPageRankActivity.this, false);
				else {
					if ("min".equals(dataType)) {
						getMinView(StockPageRankActivity.this).setMinData(null);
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
						setRankData(StockPageRankActivity.this, (RankConfig) null);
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
					AppUtils.showError(StockPageRankActivity.this, "\u7F51\u7EDC\u8FDE\u63A5\u8D85\u65F6\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\u8FDE\u63A5\uFF01");
				}
			} else if ("min".equals(dataType)) {
				MinuteData minuteData = (MinuteData) map.get("minData");
				getMinView(StockPageRankActivity.this).setMinData(minuteData);
				getMinView(StockPageRankActivity.this).stockCode = ((RankItem) getPageList(StockPageRankActivity.this)
						.get(getPageIndex(StockPageRankActivity.this))).code;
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
				double value = Long.parseLong(quoteData.shareCapital);
				fillRateList(StockPageRankActivity.this, value);
			} else if ("bigExchange".equals(dataType)) {
				setRankList(StockPageRankActivity.this, (List) map.get("BigExchange"));
				fillDetailRows(StockPageRankActivity.this);
			} else if ("moneyInFlow".equals(dataType)) {
				setRankData(StockPageRankActivity.this, (RankConfig) map.get("MoneyInflow"));
				showMoneyInflow(StockPageRankActivity.this);
			} else if ("queue".equals(dataType)) {
				setDataProvider(StockPageRankActivity.this, (QuoteData) map.get("queue"));
				updateStockDetail(StockPageRankActivity.this);
			} else if ("qt".equals(dataType)) {
				indexDetail = ((QuoteData) map.get("qtData"));
				if ((extraParam != null)
						&& (getDisplayMode(StockPageRankActivity.this) == 1)) {
					if (currentTab == 0)
						runPageUpdate(StockPageRankActivity.this);
				}
				updateIndexDetail(StockPageRankActivity.this);
			}
			runRefresh(StockPageRankActivity.this);
			if (getLoadingCount(StockPageRankActivity.this) == 0) {
				setProgressBarIndeterminateVisibility(false);
				progressBar.setVisibility(8);
				arrowImage.setVisibility(0);
			}
			if (requestKey.equals(getQuoteUrl(StockPageRankActivity.this))) {
				setLoading(false);
			}
			super.onPostExecute(map);
		}

		@Override
		public void onCancelled() {
			runRefresh(StockPageRankActivity.this);
			if (getLoadingCount(StockPageRankActivity.this) == 0) {
				setProgressBarIndeterminateVisibility(false);
				progressBar.setVisibility(8);
				arrowImage.setVisibility(0);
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
			arrowImage.setVisibility(8);
			setProgressBarIndeterminateVisibility(true);
			progressBar.setIndeterminate(true);
			progressBar.setVisibility(0);
			super.onPreExecute();
		}

		public SyncData(String dataType, String requestKey) {
			this.dataType = dataType;
			this.requestKey = requestKey;
		}

		public final void setLoading(boolean loadState) {
			if ("qt".equals(dataType)) {
				setQuoteReturned(StockPageRankActivity.this, loadState);
			} else if ("queue".equals(dataType)) {
				setUpdating(StockPageRankActivity.this, loadState);
			}
		}
	}

	private class RankAdapter extends SimpleAdapter {
		public RankAdapter(Context context,
				List<? extends Map<String, ?>> list, int resource,
				String[] from, int[] to) {
			super(context, list, resource, from, to);
		}

		@Override
		public View getView(int position, View convertView,
				ViewGroup parent) {
			return super.getView(position, convertView, parent);
		}
	}
}
