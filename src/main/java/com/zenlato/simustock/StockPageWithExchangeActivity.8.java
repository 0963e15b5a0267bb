package com.zenlato.simustock;

import a.t.ka;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import core.stock.chart.kline.data.KlineBar;
import core.stock.chart.rank.RankLoader.OnRankChangeListener;
import core.stock.model.RankItem;
import core.stock.net.NetworkClient;
import core.stock.ui.LongPressRunnable;
import core.stock.ui.RefreshRunnable;
import core.stock.ui.helper.ContextHelper;
import core.stock.util.DateFormats;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimerTask;

public class StockPageWithExchangeActivity extends MyBaseActivity implements
		OnRankChangeListener {
	public ContextHelper dataSource;
	public IWXAPI wxApi;
	public Tencent tencent;
	public short currentTab = 1;

	public int lastSelected = -1;
	public String stockName2;
	public char chartType;

	public int rightsAdjustment;
	public Button rightButton;
	public static int baseSpacing = 0;
	public static int pageSize = 100;
	public static List<KlineBar> allItems = new ArrayList<KlineBar>();
	public int lastIndex;
	public LinearLayout bottomLayout;
	public LinearLayout chartContainer;
	public Button klineButton;
	public Button buyButton;
	public int[] shareButtonIds = { R.id.qzone, R.id.qq, R.id.wechat,
			R.id.wechat_moments };
	public ProgressBar progressBar;
	public ImageView refreshIcon;

	public class RefreshTask extends TimerTask {
		public Runnable refreshRunnable = new RefreshRunnable(this);

		@Override
		public void run() {
			getUiHandler(StockPageWithExchangeActivity.this).post(
					refreshRunnable);
		}
	}

	public class LongPressTask extends TimerTask {
		public Runnable postRunnable = new LongPressRunnable(this);
		public MotionEvent event;
		public KlineTouchListener listener;

		public LongPressTask(MotionEvent event, KlineTouchListener listener) {
			super();
			this.event = event;
			this.listener = listener;
		}

		@Override
		public void run() {
			getUiHandler(StockPageWithExchangeActivity.this).post(
					postRunnable);
		}
	}

	private class StockDataLoader extends AsyncTask<Byte, Void, List<KlineBar>> {
		public String period = null;
		
		@Override
		public List<KlineBar> doInBackground(Byte... chartType) {
			List<KlineBar> dayList = null;
			byte[] typeByte = new byte[chartType.length];
			for (int i = 0; i < chartType.length; ++i) {
				typeByte[i] = chartType[i];
			}
			period = new String(typeByte);
			if (getCurrentSpec(StockPageWithExchangeActivity.this) == null) {
				setCurrentSpec(StockPageWithExchangeActivity.this, DateFormats.dayFormat.format(new Date()));
			}
			if ("dk".equals(period) || "wk".equals(period) || "mk".equals(period)) {
				if (rightsAdjustment == 0) {
					dayList = NetworkClient.getKLine(
							StockPageWithExchangeActivity.this, getQuoteSource(StockPageWithExchangeActivity.this),
							typeByte, new byte[] { 'n', 'n' },
							getCurrentSpec(StockPageWithExchangeActivity.this), pageSize + getLastFocus(StockPageWithExchangeActivity.this));
				} else {
					dayList = NetworkClient.getKLine(
							StockPageWithExchangeActivity.this, getQuoteSource(StockPageWithExchangeActivity.this),
							typeByte, new byte[] { 'f', 'q' },
							getCurrentSpec(StockPageWithExchangeActivity.this), pageSize + getLastFocus(StockPageWithExchangeActivity.this));
				}
			} else {
				setKlineLoaded(StockPageWithExchangeActivity.this, true);
				if (getCurrentSpec(StockPageWithExchangeActivity.this) == null) {
					setCurrentSpec(StockPageWithExchangeActivity.this, DateFormats.hourFormat.format(new Date()));
				}
				int spec = DateFormats.parseIndex(getCurrentSpec(StockPageWithExchangeActivity.this));
				if (spec == -1) {
					ka.b(context, "日期格式不对！");
				} else {
					dayList = NetworkClient.getKLine(
							StockPageWithExchangeActivity.this, 
							getQuoteSource(StockPageWithExchangeActivity.this),
							typeByte, "nm".getBytes(), spec, pageSize + getLastFocus(StockPageWithExchangeActivity.this));
				}
			}

			return dayList;
		}

		@Override
		public void onPostExecute(List<KlineBar> result) {
			if (result == null) {
				if (isLinked(StockPageWithExchangeActivity.this)) {
					setLinkedFlag(StockPageWithExchangeActivity.this, false);
				} else {
					if ("dk".equals(period)) {
						getDayKLine(StockPageWithExchangeActivity.this).setData(null);
						getDayKLine(StockPageWithExchangeActivity.this).setTechnicalSpecifications(new String[]{getSubTechNames(StockPageWithExchangeActivity.this)[getSubTechIndex(StockPageWithExchangeActivity.this)]});
						getDayKLine(StockPageWithExchangeActivity.this).indicatorLabel = 
							getMainTechLabels(StockPageWithExchangeActivity.this)[getMainTechIndex(StockPageWithExchangeActivity.this)];
						getDayKLine(StockPageWithExchangeActivity.this).rankValue = ((RankItem) getRealtimeItems(StockPageWithExchangeActivity.this).get(getTabIndex(StockPageWithExchangeActivity.this))).value;
						getDayKLine(StockPageWithExchangeActivity.this).postInvalidate();
					} else if ("wk".equals(period)) {
						getWeekKLine(StockPageWithExchangeActivity.this).setData(null);
						getWeekKLine(StockPageWithExchangeActivity.this).setTechnicalSpecifications(new String[]{getSubTechNames(StockPageWithExchangeActivity.this)[getSubTechIndex(StockPageWithExchangeActivity.this)]});
						getWeekKLine(StockPageWithExchangeActivity.this).indicatorLabel = 
							getMainTechLabels(StockPageWithExchangeActivity.this)[getMainTechIndex(StockPageWithExchangeActivity.this)];
						getWeekKLine(StockPageWithExchangeActivity.this).rankValue = ((RankItem) getRealtimeItems(StockPageWithExchangeActivity.this).get(getTabIndex(StockPageWithExchangeActivity.this))).value;
						getWeekKLine(StockPageWithExchangeActivity.this).postInvalidate();
					} else if ("mk".equals(period)) {
						getMonthKLine(StockPageWithExchangeActivity.this).setData(null);
						getMonthKLine(StockPageWithExchangeActivity.this).setTechnicalSpecifications(new String[]{getSubTechNames(StockPageWithExchangeActivity.this)[getSubTechIndex(StockPageWithExchangeActivity.this)]});
						getMonthKLine(StockPageWithExchangeActivity.this).indicatorLabel = 
							getMainTechLabels(StockPageWithExchangeActivity.this)[getMainTechIndex(StockPageWithExchangeActivity.this)];
						getMonthKLine(StockPageWithExchangeActivity.this).rankValue = ((RankItem) getRealtimeItems(StockPageWithExchangeActivity.this).get(getTabIndex(StockPageWithExchangeActivity.this))).value;
						getMonthKLine(StockPageWithExchangeActivity.this).postInvalidate();
					} else if ("05".equals(period)) {
						getMin5KLine(StockPageWithExchangeActivity.this).setData(null);
						getMin5KLine(StockPageWithExchangeActivity.this).setTechnicalSpecifications(new String[]{getSubTechNames(StockPageWithExchangeActivity.this)[getSubTechIndex(StockPageWithExchangeActivity.this)]});
						getMin5KLine(StockPageWithExchangeActivity.this).indicatorLabel = 
							getMainTechLabels(StockPageWithExchangeActivity.this)[getMainTechIndex(StockPageWithExchangeActivity.this)];
						getMin5KLine(StockPageWithExchangeActivity.this).rankValue = ((RankItem) getRealtimeItems(StockPageWithExchangeActivity.this).get(getTabIndex(StockPageWithExchangeActivity.this))).value;
						getMin5KLine(StockPageWithExchangeActivity.this).postInvalidate();
					} else if ("15".equals(period)) {
						getMin15KLine(StockPageWithExchangeActivity.this).setData(null);
						getMin15KLine(StockPageWithExchangeActivity.this).setTechnicalSpecifications(new String[]{getSubTechNames(StockPageWithExchangeActivity.this)[getSubTechIndex(StockPageWithExchangeActivity.this)]});
						getMin15KLine(StockPageWithExchangeActivity.this).indicatorLabel = 
							getMainTechLabels(StockPageWithExchangeActivity.this)[getMainTechIndex(StockPageWithExchangeActivity.this)];
						getMin15KLine(StockPageWithExchangeActivity.this).rankValue = ((RankItem) getRealtimeItems(StockPageWithExchangeActivity.this).get(getTabIndex(StockPageWithExchangeActivity.this))).value;
						getMin15KLine(StockPageWithExchangeActivity.this).postInvalidate();
					} else if ("30".equals(period)) {
						getMin30KLine(StockPageWithExchangeActivity.this).setData(null);
						getMin30KLine(StockPageWithExchangeActivity.this).setTechnicalSpecifications(new String[]{getSubTechNames(StockPageWithExchangeActivity.this)[getSubTechIndex(StockPageWithExchangeActivity.this)]});
						getMin30KLine(StockPageWithExchangeActivity.this).indicatorLabel = 
							getMainTechLabels(StockPageWithExchangeActivity.this)[getMainTechIndex(StockPageWithExchangeActivity.this)];
						getMin30KLine(StockPageWithExchangeActivity.this).rankValue = ((RankItem) getRealtimeItems(StockPageWithExchangeActivity.this).get(getTabIndex(StockPageWithExchangeActivity.this))).value;
						getMin30KLine(StockPageWithExchangeActivity.this).postInvalidate();
					} else if ("60".equals(period)) {
						getMin60KLine(StockPageWithExchangeActivity.this).setData(null);
						getMin60KLine(StockPageWithExchangeActivity.this).setTechnicalSpecifications(new String[]{getSubTechNames(StockPageWithExchangeActivity.this)[getSubTechIndex(StockPageWithExchangeActivity.this)]});
						getMin60KLine(StockPageWithExchangeActivity.this).indicatorLabel = 
							getMainTechLabels(StockPageWithExchangeActivity.this)[getMainTechIndex(StockPageWithExchangeActivity.this)];
						getMin60KLine(StockPageWithExchangeActivity.this).rankValue = ((RankItem) getRealtimeItems(StockPageWithExchangeActivity.this).get(getTabIndex(StockPageWithExchangeActivity.this))).value;
						getMin60KLine(StockPageWithExchangeActivity.this).postInvalidate();
					}
				}
				if (!networkTimeoutShown) {
					networkTimeoutShown = true;
					ka.c(StockPageWithExchangeActivity.this, "网络连接超时，请检查网络连接！");
				}
			} else {
				if (allItems == null || !allItems.isEmpty()) {
					selectRecord(StockPageWithExchangeActivity.this, 3, 0, null);
					baseSpacing += (result.size() - 1);
				} else {
					baseSpacing = result.size();
				}
				if (result.size() != pageSize + getLastFocus(StockPageWithExchangeActivity.this)) {
					setKlineLoaded(StockPageWithExchangeActivity.this, true);
				}
				selectRecord(StockPageWithExchangeActivity.this, 2, -1, result);
				setExchangeCode(StockPageWithExchangeActivity.this, period);
				showLoadedKLine(StockPageWithExchangeActivity.this);
			}
			finishRefresh(StockPageWithExchangeActivity.this);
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
			finishRefresh(StockPageWithExchangeActivity.this);
			if (getRefreshCount(StockPageWithExchangeActivity.this) == 0) {
				setProgressBarIndeterminateVisibility(false);
				progressBar.setVisibility(View.GONE);
				refreshIcon.setVisibility(View.VISIBLE);
			}
			super.onCancelled();
		}

		@Override
		public void onPreExecute() {
			setWaitingFlag(StockPageWithExchangeActivity.this, true);
			startRefresh(StockPageWithExchangeActivity.this);
			refreshIcon.setVisibility(View.GONE);
			setProgressBarIndeterminateVisibility(true);
			progressBar.setIndeterminate(true);
			progressBar.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

	}

}
