package com.zenlato.simustock;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import app.tools.AppUtils;
import com.zenlato.common.view.KLineView;
import com.zenlato.common.view.MinView;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import lib.base.util.request.RequestBuilder;
import lib.core.chart.model.kline.KlineBar;
import lib.core.chart.view.RankSwitcher;
import lib.core.data.ChartPeriod;
import lib.core.data.FieldNames;
import lib.core.model.RankItem;
import lib.core.net.http.ApiUrls;
import lib.core.net.http.HttpTask;
import lib.core.ui.LongPressRunnable;
import lib.core.ui.RefreshRunnable;
import lib.core.ui.ViewEventHandler;
import lib.core.ui.helper.ContextHelper;

public class StockPageRankActivity extends MyBaseActivity implements
		RankSwitcher.OnRankChangeListener {
	public static String stockName;
	public static int dataEnd = 0;
	public static List<KlineBar> barDataList = new ArrayList<>();
	public static List<KlineBar> cachedItems = new ArrayList<>();
	public LinearLayout contentLayout;
	public RankAdapter rankAdapter;
	public boolean loading;
	public ContextHelper contextHelper;
	public View dividerView;
	public String symbol;
	public ChartPeriod chartPeriod;
	public String selectedName;
	public TextView titleView;
	public TextView changePercentLabel;
	public short tabMajor = 1;// 1-分时,2-历史
	public int activeTabMinor = 0;
	public int activeTabMinor2 = 0;
	public int chartTypeIndex = 0;
	public int activeIndex = 0;
	public GestureDetector gestureDetector;
	public int barSpacing;
	public int chartWidth;
	public int[] rankItemIds;
	public String[] rankItemKeys;
	public List<Map<String, String>> rankList;
	public int loginType;

	private class RankAdapter extends SimpleAdapter {

		public RankAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return super.getView(position, convertView, parent);
		}
	}

	public final void loadRankPage() {
		rankAdapter = new RankAdapter(this, rankList,
				R.layout.stock_page_rank_row, rankItemKeys, rankItemIds);
		final ListView rankView = (ListView) dividerView
				.findViewById(R.id.rank_list);
		rankView.setAdapter(rankAdapter);
	}

	public final void initView() {
		titleView.setText(stockName);
		String symbol = this.symbol;
		if (symbol != null && symbol.length() == 8) {
			changePercentLabel.setText(this.symbol.substring(2));

		}
	}

	public final synchronized void loadQueueData() {
		if (isQueuePending()) {
			showMessage("queue行情尚未返回，本次更新取消");
		} else {
			new DataLoadTask("queue", symbol).execute(new String[] {});
		}
	}

	public final void requestRankList() {
		showDialog(8004);
		String cookie = getSharedPreferences("USER_INFORMATION", 0)
				.getString("cookie", null);
		StringBuffer url = new StringBuffer();
		url.append(AppUtils.getServerUrl(this)).append(ApiUrls.rankPath)
				.append("symbol=").append(symbol)
				.append("&pos_limit=200");
		HttpTask task = new HttpTask(this, 1005);
		task.execute(new String[] { url.toString(), cookie });
	}

	public final void requestStockInfo() {

		if (!loading) {
			loading = true;
			String cookie = getSharedPreferences("USER_INFORMATION", 0)
					.getString("cookie", null);
			StringBuffer url = new StringBuffer();
			url.append(AppUtils.getServerUrl(currentActivity));
			url.append(ApiUrls.stockInfoPath);
			url.append("symbol=");
			RequestBuilder.appendAndCreate(url, symbol, this, 1003).execute(
					new String[] { url.toString(), cookie });
		}

	}

	public final void refreshCurrentTab() {
		requestQuote((String) null);
		if (tabMajor == 1) {
			switch (activeTabMinor) {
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
		} else if (tabMajor == 2) {
			resetChart((KLineView) null);
			switch (activeTabMinor2) {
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
		} else if (tabMajor == 3) {
			loadTab2(chartTypeIndex);
		} else if (tabMajor == 4) {
			loadTab(activeIndex);
		}

	}

	public class LongPressTask extends TimerTask {

		public Runnable postRunnable = new LongPressRunnable(this);
		public MotionEvent event;
		public KLineTouchListener listener;

		public LongPressTask(MotionEvent e, KLineTouchListener l) {
			event = e;
			listener = l;
		}

		@Override
		public void run() {
			getHandler(StockPageRankActivity.this).post(postRunnable);
		}

	}

	public class RefreshTask extends TimerTask {
		public Runnable postRunnable = new RefreshRunnable(this);

		@Override
		public void run() {
			getHandler(StockPageRankActivity.this).post(postRunnable);
		}
	}

	public class KLineTouchListener implements View.OnTouchListener,
			GestureDetector.OnGestureListener {

		public KLineView klineView;

		public KLineTouchListener(ViewEventHandler handler) {
		}

		public static void dispatchKlineTouch(KLineTouchListener kltl,
				MotionEvent event) {
			kltl.showDetail(event);
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (v instanceof KLineView) {
				klineView = ((KLineView) v);
			}
			if ((2 == loginType) && (2 == event.getAction())) {
				showDetail(event);
			}

			gestureDetector.onTouchEvent(event);
			return true;
		}

		public final void showDetail(MotionEvent e) {
			StockPageRankActivity activity = StockPageRankActivity.this;
			if (cachedItems.size() > 0 && !isLast(activity)) {
				float ex = e.getX();
				int p = klineView.getIndexAt((int) ex);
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
				getKlineDetailView(activity).barInfo = klineView.getBarInfo(i);
				getKlineDetailView(activity).bar = cachedItems.get(i);
				if (getOverlayFields(activity)[getOverlayIndex(activity)].equals(FieldNames.MAIN_Y)
						|| getOverlayFields(activity)[getOverlayIndex(activity)].equals(FieldNames.MAIN_X)
						|| getOverlayFields(activity)[getOverlayIndex(activity)].equals(FieldNames.MAIN_Z)
						|| getOverlayFields(activity)[getOverlayIndex(activity)].equals(FieldNames.MAIN_A)) {
					getKlineDetailView(activity).overlayField = getOverlayFields(activity)[getOverlayIndex(activity)];
					getKlineDetailView(activity).overlayValues = klineView.getOverlayValues(i);
				}
				if (getIndicatorFields(activity)[getIndicatorIndex(activity)].equals(FieldNames.SUB_A)
						|| getIndicatorFields(activity)[getIndicatorIndex(activity)].equals(FieldNames.SUB_B)
						|| getIndicatorFields(activity)[getIndicatorIndex(activity)].equals(FieldNames.SUB_C)
						|| getIndicatorFields(activity)[getIndicatorIndex(activity)].equals(FieldNames.SUB_D)
						|| getIndicatorFields(activity)[getIndicatorIndex(activity)].equals(FieldNames.SUB_E)
						|| getIndicatorFields(activity)[getIndicatorIndex(activity)].equals(FieldNames.SUB_F)
						|| getIndicatorFields(activity)[getIndicatorIndex(activity)].equals(FieldNames.SUB_G)
						|| getIndicatorFields(activity)[getIndicatorIndex(activity)].equals(FieldNames.SUB_H)
						|| getIndicatorFields(activity)[getIndicatorIndex(activity)].equals(FieldNames.SUB_I)
						|| getIndicatorFields(activity)[getIndicatorIndex(activity)].equals(FieldNames.SUB_K)
						|| getIndicatorFields(activity)[getIndicatorIndex(activity)].equals(FieldNames.SUB_L)
						|| getIndicatorFields(activity)[getIndicatorIndex(activity)].equals(FieldNames.SUB_M)
						|| getIndicatorFields(activity)[getIndicatorIndex(activity)].equals(FieldNames.SUB_N)
						|| getIndicatorFields(activity)[getIndicatorIndex(activity)].equals(FieldNames.SUB_Q)
						|| getIndicatorFields(activity)[getIndicatorIndex(activity)].equals(FieldNames.SUB_P)
						|| getIndicatorFields(activity)[getIndicatorIndex(activity)].equals(FieldNames.SUB_O)
						|| getIndicatorFields(activity)[getIndicatorIndex(activity)].equals(FieldNames.SUB_R)
						|| getIndicatorFields(activity)[getIndicatorIndex(activity)].equals(FieldNames.SUB_S)
						|| getIndicatorFields(activity)[getIndicatorIndex(activity)].equals(FieldNames.SUB_T)
						|| getIndicatorFields(activity)[getIndicatorIndex(activity)].equals(FieldNames.SUB_U)
						|| getIndicatorFields(activity)[getIndicatorIndex(activity)].equals(FieldNames.SUB_V)
						|| getIndicatorFields(activity)[getIndicatorIndex(activity)].equals(FieldNames.SUB_J)
						|| getIndicatorFields(activity)[getIndicatorIndex(activity)].equals(FieldNames.SUB_W)) {
					getKlineDetailView(activity).indicatorFields = new String[] { getIndicatorFields(activity)[getIndicatorIndex(activity)] };
					getKlineDetailView(activity).indicatorValues = klineView.getIndicatorValues(i);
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
					eventX = klineView.getBarX(i);
				} else {
					eventX = klineView.getBarX(p);
				}
				boolean isUpDir = (eventX > (chartWidth / 2)) ? true : false;
				getKlineDetailView(activity).posX = eventX;
				getKlineDetailView(activity).onRightSide = isUpDir;
				getIndicatorIndex(activity);
				getKlineDetailView(activity);
				if (getKlineDetailView(activity).getVisibility() != View.VISIBLE) {
					getKlineDetailView(activity).setVisibility(View.VISIBLE);
				}

				getKlineDetailView(activity).itemName = ((RankItem) getRankItems(activity)
						.get(getRankItemIndex(activity))).name;
				getKlineDetailView(activity).invalidate();
			}
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			showMessage("......................................on scroll...........");
			if (loginType != 2) {
				getKlineDetailView(StockPageRankActivity.this).setVisibility(View.INVISIBLE);
				int absX = (int) Math.abs(distanceX);
				int absY = (int) Math.abs(distanceY);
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
					resizeKline(StockPageRankActivity.this);
					redrawKline(StockPageRankActivity.this);
					return true;
				}

			}

			return true;
		}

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
									getBar(StockPageRankActivity.this, 4, 0, null).date);
							byte[] data = getEndDate(StockPageRankActivity.this).getBytes();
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
			showMessage("......................................on show press...........");
		}

		@Override
		public boolean onDown(MotionEvent e) {
			showMessage("......................................on down...........");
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
			showMessage("......................................on single tap up...........");
			loginType = 0;
			return false;
		}

	}

	private class MinTouchListener implements View.OnTouchListener {
		public MinTouchListener(ViewEventHandler handler) {
		}

		public final void showMinDetail(MinView minView, float curPosX) {
			getMinDetailView(StockPageRankActivity.this).minData = minView.getMinData();
			int[] values = minView.getPointAt((int) curPosX);
			getMinDetailView(StockPageRankActivity.this).pointIndex = values[0];
			getMinDetailView(StockPageRankActivity.this).pointX = values[1];
			getMinDetailView(StockPageRankActivity.this).itemName = ((RankItem) getRankItems(StockPageRankActivity.this)
					.get(getRankItemIndex(StockPageRankActivity.this))).name;
			if (getMinDetailView(StockPageRankActivity.this).getVisibility() != View.VISIBLE) {
				getMinDetailView(StockPageRankActivity.this).setVisibility(View.VISIBLE);
			}
			getMinDetailView(StockPageRankActivity.this).invalidate();
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (v instanceof MinView) {
				MinView minView = (MinView) v;
				if ((2 == event.getAction()) || (event.getAction() == 0)) {
					showMinDetail(minView, event.getX());
				} else if (1 == event.getAction()) {
					getMinDetailView(StockPageRankActivity.this).clear();
					getMinDetailView(StockPageRankActivity.this).setVisibility(View.GONE);
				}
			}
			return true;
		}
	}

}
