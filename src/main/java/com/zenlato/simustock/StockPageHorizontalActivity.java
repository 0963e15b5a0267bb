/*
 * Landscape stock chart screen that shows either the intraday minute chart or one of thirteen
 * K-line periods for the stock at curIndex in stockList, and lets the user step through that list
 * with pre and next. KlineLoadTask fetches chart and quote data in the background; for K-line
 * periods it merges bars into klineList, and KlineFetchTask later pages in older bars when a
 * scroll reaches the oldest loaded bar. klineList stays ordered and deduplicated through
 * handleKlineOp, barIndex is the window end, and refreshKlineData copies the window into
 * visibleKlineList for the KLineView. Touches scroll, zoom or, after a 150 ms hold, drive a
 * crosshair overlay. Static helpers expose the activity's fields and methods to listener classes
 * in the package.
 */
package com.zenlato.simustock;

import com.zenlato.protocol.UrlBuilder;
import com.zenlato.util.ToastUtil;
import com.zenlato.util.StringUtil;
import com.zenlato.common.CustomDialog;
import com.zenlato.common.view.model.KLineBar;
import com.zenlato.common.view.chart.MinuteChart;
import com.zenlato.constants.SearchType;
import com.zenlato.constants.DialogMessage;
import com.zenlato.constants.IndicatorNames;
import com.zenlato.protocol.NetworkClient;
import com.zenlato.protocol.StockQuoteCodec;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.model.RankItem;
import com.zenlato.model.StockInfo;
import com.zenlato.simustock.search.SearchDialog;
import com.zenlato.util.Screen;
import com.zenlato.util.Formats;
import com.zenlato.util.TechnicalParams;
import com.zenlato.util.NumberUtil;
import com.zenlato.util.ColorUtil;
import com.zenlato.entity.QuoteData;
import com.zenlato.entity.QuoteColors;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlato.common.ContentViewFlipper;
import com.zenlato.common.view.KLineView;
import com.zenlato.common.view.MinView;
import com.zenlato.common.view.TouchedView;
import com.zenlato.common.view.TouchedViewKline;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on inherited members used here without being declared, such as context, dbHelper,
 * progressDialog and the onResponse callback that receives replies of requests created with flags
 * 1003 and 1004.
 */
public class StockPageHorizontalActivity extends MyBaseActivity {

	static {
		new DecimalFormat("#0.00");
	}

	/**
	 * Secondary indicator names in the order of the ten indicator buttons; techIndex selects one,
	 * and KLineView and the crosshair receive it as a string. The array is static and onCreate
	 * replaces it with the order saved under technical_latest, so the new order carries over to
	 * later instances of this activity in the same process.
	 */
	public static String[] indicatorNames = { IndicatorNames.volMa, "MACD", "KDJ",
			"RSI", "WR", "ROC", "BIAS", "OBV", "CCI", "DMA" };

	/**
	 * Scrolling ad entries, each a map with "title" and "url", rebuilt from the flag 1003 reply
	 * and turned into one TextView per entry in adFlipper.
	 */
	public List<Map<String, String>> adList;

	/**
	 * Crosshair overlay for the minute chart, stacked above it when btnIndex is 0 and driven by
	 * MinTouchListener.
	 */
	public TouchedView minTouchedView;

	/**
	 * Latest quote from the "qtData" entry of a KlineLoadTask result; while it is null the header
	 * shows dashes and refreshKlineAuto returns without touching the bars.
	 */
	public QuoteData quoteData;

	/**
	 * Crosshair overlay for K-line periods; onCreate inflates it once and again for each K-line
	 * layout, so the instance stacked on screen and updated by updateCrosshair is the last one
	 * inflated.
	 */
	public TouchedViewKline klineTouchedView;

	/**
	 * Background color given to the indicator button that matches techIndex.
	 */
	public int selectedColor;

	/**
	 * Query values for the rank request sent when next is pressed on the last item of an 'R' list.
	 */
	public String rankType, rankSubType;

	/**
	 * pageNum is the page sent with that request and is advanced by parseStockList after each
	 * parsed page; a page with fewer than pageCount items sets noMoreData.
	 */
	public int pageNum, pageCount;

	/**
	 * Top-left gravity parameters that showHoriViews gives to the middle view of a three-view set.
	 */
	public FrameLayout.LayoutParams fullLayoutParams;

	/**
	 * Tapping this area runs HoriRefreshClickListener; refreshIcon is hidden while a task runs and
	 * shown again when the spinner goes away.
	 */
	public FrameLayout refreshLayout;
	public ImageView refreshIcon;

	/**
	 * Gate for loadScrollAds: set when an ad request starts and kept after a successful parse, so
	 * ads are fetched once per stock; pre, next, onNewIntent and a failed parse clear it.
	 */
	public boolean adLoading;

	/**
	 * Set when a rank page is short, the server returns an error code, the reply cannot be parsed
	 * or is empty; from then on next at the end of an 'R' list only shows a toast.
	 */
	public boolean noMoreData;

	public View searchView;

	public TextView fullScreenView;
	/**
	 * floatHiddenUp and floatHiddenDown belong to the K-line float panel and are sized by
	 * updateFloatHeights; floatMinUp and floatMinDown belong to the minute panel and are sized by
	 * layoutFloatHeights.
	 */
	public TextView floatHiddenUp, floatHiddenDown;
	public View floatButtonView, floatMinView;
	public TextView floatMinUp, floatMinDown;

	/**
	 * Rotates the ad TextViews every five seconds with push-up animations.
	 */
	public ContentViewFlipper adFlipper;

	public ProgressBar progressBar;

	public LayoutInflater inflater;

	/**
	 * Opens the indicator menu through IndicatorMenuListener.
	 */
	public View otherLayoutView;

	/**
	 * Host for the view set of the current period; showViews and showHoriViews replace its
	 * children.
	 */
	public FrameLayout contentFrame;

	/**
	 * Index of the selected period; it indexes tabButtonIds, tabButtons, periodLayouts,
	 * periodViews, periodKeys and periodCodeBytes, which all list the fourteen periods in the same
	 * order.
	 */
	public int btnIndex = 0;

	/**
	 * Tab i is wired to HoriTabClickListener with index i, so this order must match periodLayouts
	 * and periodKeys.
	 */
	public int[] tabButtonIds = { R.id.btn_min, R.id.btn_day, R.id.btn_week,
			R.id.btn_month, R.id.btn_5, R.id.btn_15, R.id.btn_30, R.id.btn_60,
			R.id.btn_season, R.id.btn_half_year, R.id.btn_year, R.id.btn_1,
			R.id.btn_10, R.id.btn_120 };

	public Button[] tabButtons = new Button[tabButtonIds.length];

	/**
	 * Index 0 is the minute chart layout, cast to MinView; every other entry is cast to KLineView
	 * by the refresh code.
	 */
	public int[] periodLayouts = { R.layout.stock_page_min_view,
			R.layout.stock_page_kline_view,
			R.layout.stock_page_wkline_view,
			R.layout.stock_page_mkline_view,
			R.layout.stock_page_kline05_view,
			R.layout.stock_page_kline15_view,
			R.layout.stock_page_kline30_view,
			R.layout.stock_page_kline60_view,
			R.layout.stock_page_kline_season_view,
			R.layout.stock_page_kline_half_year_view,
			R.layout.stock_page_kline_year_view,
			R.layout.stock_page_kline01_view,
			R.layout.stock_page_kline10_view,
			R.layout.stock_page_kline120_view };

	/**
	 * Inflated once in onCreate and reused across stocks; each load only swaps the data they draw.
	 */
	public View[] periodViews = new View[periodLayouts.length];
	/**
	 * Set in onCreate only when still null.
	 */
	public Resources resources;

	/* 各周期对应的编码字节，顺序与periodKeys一致 */
	public Byte[][] periodCodeBytes = {
			{ (byte) 97, (byte) 98 },
			{ (byte) 100, (byte) 107 },
			{ (byte) 119, (byte) 107 },
			{ (byte) 109, (byte) 107 },
			{ (byte) 48, (byte) 53 },
			{ (byte) 49, (byte) 53 },
			{ (byte) 51, (byte) 48 },
			{ (byte) 54, (byte) 48 },
			{ (byte) 115, (byte) 107 },
			{ (byte) 104, (byte) 107 },
			{ (byte) 121, (byte) 107 },
			{ (byte) 48, (byte) 49 },
			{ (byte) 49, (byte) 48 },
			{ (byte) 50, (byte) 104 } };

	/* 各周期的代码，顺序与periodLayouts一致 */
	public String[] periodKeys = { "min", "dk", "wk", "mk", "05", "15", "30",
			"60", "sk", "hk", "yk", "01", "10", "2h" };

	/**
	 * Symbol of the stock on screen; when it is eight characters long the title shows it from
	 * index 2, so "xx123456" appears as "123456".
	 */
	public String symbol;

	public String stockName;

	/**
	 * minOrder and maxOrder bound the stockList range that pre and next wrap around in for non-'R'
	 * sources; with 0 and 4, pre at index 0 jumps to 4 and next at 4 jumps to 0.
	 */
	public int minOrder;

	public int maxOrder;

	/**
	 * Position of the current stock in stockList; many methods read stockList.get(curIndex).type,
	 * so it must be a valid index whenever a load or redraw runs.
	 */
	public int curIndex;

	/**
	 * Stocks that pre and next step through, filled from the sph_mystocks extra, from saved search
	 * lists in onNewIntent, or from rank pages.
	 */
	public List<RankItem> stockList = new ArrayList<RankItem>();

	/**
	 * Picks the navigation rule in onClick: 'R' pages through rank results without wrapping, while
	 * '0', '2' and any other value wrap between minOrder and maxOrder; it holds the zero char
	 * until onNewIntent sets it, with '2' when the extra is missing.
	 */
	public char sourceChar;

	public String stockType;

	/**
	 * Selects which saved preference list onNewIntent rebuilds stockList from.
	 */
	public SearchType searchType;

	/**
	 * One fifteenth of contentFrame's measured height, computed in layoutFloatHeights; it stays -1
	 * until then.
	 */
	public float priceStep = -1;

	/**
	 * techIndex indexes indicatorNames and the indicator buttons and is restored from
	 * technical_selected; techMainIndex indexes mainTechNames and is restored from
	 * technical_selected_main.
	 */
	public int techIndex = 0;
	public int techMainIndex = 0;

	/**
	 * Same order as indicatorLayoutIds and indicatorNames, ten entries each; indicatorViews holds
	 * each button's label.
	 */
	public int[] indicatorIds = { R.id.btn_volumn, R.id.btn_macd,
			R.id.btn_kdj, R.id.btn_rsi, R.id.btn_wr, R.id.btn_roc,
			R.id.btn_bias, R.id.btn_obv, R.id.btn_cci, R.id.btn_dma };
	public TextView[] indicatorViews = new TextView[indicatorIds.length];

	/**
	 * The clickable layout around each indicator button; HoriIndicatorClickListener receives its
	 * index.
	 */
	public int[] indicatorLayoutIds = { R.id.btn_volumn_layout,
			R.id.btn_macd_layout, R.id.btn_kdj_layout, R.id.btn_rsi_layout,
			R.id.btn_wr_layout, R.id.btn_roc_layout, R.id.btn_bias_layout,
			R.id.btn_obv_layout, R.id.btn_cci_layout, R.id.btn_dma_layout };
	public View[] indicatorLayoutViews = new View[indicatorLayoutIds.length];

	/**
	 * Like priceStep, but measured for the K-line float panel by updateFloatHeights.
	 */
	public float priceStepHori = -1;

	/**
	 * Option views of the technical choice dialog (id 6001); each id list runs parallel to
	 * mainTechNames or subTechNames, and the dialog compares their text with the current choice.
	 */
	public int[] mainTechIds = { R.id.tech_ma, R.id.tech_expma,
			R.id.tech_boll, R.id.tech_bbi };
	public int[] subTechIds = { R.id.tech_macd, R.id.tech_kdj, R.id.tech_rsi,
			R.id.tech_wr, R.id.tech_roc, R.id.tech_bias, R.id.tech_obv,
			R.id.tech_cci, R.id.tech_dma, R.id.tech_trix, R.id.tech_brar,
			R.id.tech_vr, R.id.tech_psy, R.id.tech_mtm, R.id.tech_asi,
			R.id.tech_cr, R.id.tech_dkx, R.id.tech_emv, R.id.tech_mfi,
			R.id.tech_wvad };
	public TextView[] mainTechViews = new TextView[mainTechIds.length];
	public TextView[] subTechViews = new TextView[subTechIds.length];

	public final String[] mainTechNames = { IndicatorNames.ma, IndicatorNames.expma,
			IndicatorNames.boll, IndicatorNames.bbi };
	public final String[] subTechNames = { IndicatorNames.macd, IndicatorNames.kdj,
			IndicatorNames.rsi, IndicatorNames.wr, IndicatorNames.roc, IndicatorNames.bias,
			IndicatorNames.obv, IndicatorNames.cci, IndicatorNames.dma, IndicatorNames.trix,
			IndicatorNames.brar, IndicatorNames.vr, IndicatorNames.psy, IndicatorNames.mtm,
			IndicatorNames.asi, IndicatorNames.cr, IndicatorNames.dkx, IndicatorNames.emv,
			IndicatorNames.mfi, IndicatorNames.wvad };

	/**
	 * Read from rights_adjustment; zero and nonzero select the two different type byte pairs sent
	 * for the six date-based periods.
	 */
	public int adjustmentRights = 0;

	/**
	 * One listener for every K-line period view; its onTouch forwards each event to
	 * gestureDetector, which calls back into the same listener.
	 */
	public KlineGestureListener touchHandler = new KlineGestureListener();
	public GestureDetector gestureDetector = new GestureDetector(touchHandler);

	/** 显示区域末端在klineList中的位置（不含该位置） */
	public int barIndex = 0;

	/** 需要取出的K线数量，包括计算指标用到的和显示出来的 */
	public int visibleBarCount = 250;

	/** 显示到屏幕上的指标所用的最大参数值 */
	public int macNumber = 100;

	/**
	 * All bars loaded for periodType, kept in KLineBar's natural order by handleKlineOp; changes
	 * and indexed reads go through that method, which is synchronized on the activity.
	 */
	public List<KLineBar> klineList = new ArrayList<KLineBar>();
	/**
	 * Window copied by refreshKlineData and handed to the KLineView; updateCrosshair reads the bar
	 * under the finger from it.
	 */
	public List<KLineBar> visibleKlineList = new ArrayList<KLineBar>();

	/** 每次请求时额外多取的K线数量 */
	public int defaultBarCount = 80;

	/** K线的缩放基数 */
	public int baseBarScale = 5;

	/** 一根K线实际占用的宽度，包括矩形本身以及与下一根之间的间隔 */
	public int barWidth = baseBarScale;

	/** 在屏幕内可以显示的K线数目 */
	public int klineBarNumber = 150;

	/**
	 * Replaced by the measured width of contentFrame in the layout helpers; used to cap zooming
	 * and to pick the crosshair label side.
	 */
	public int screenWidth = 1920;

	/**
	 * Lets LongPressTask, which runs on the timer's thread, post its runnable to the main thread.
	 */
	public Handler handler = new Handler();
	/**
	 * Schedules a LongPressTask 150 ms after each down event; cancelled in onDestroy, after which
	 * it accepts no new tasks.
	 */
	public Timer timer = new Timer();

	/** 进行中的后台任务数，开始时+1，结束时-1 */
	public int pendingCount = 0;

	/**
	 * Gesture state: onDown sets DOWN, onScroll SCROLL or ZOOM, onSingleTapUp NONE; while it
	 * equals LONG_PRESS, move events update the crosshair and onScroll does nothing.
	 */
	public int touchState = 0;
	private static final int NONE = 0;
	private static final int SCROLL = 1;
	private static final int ZOOM = 3;
	private static final int LONG_PRESS = 2;
	private static final int DOWN = 4;

	/**
	 * Shown while a rank page loads after next at the end of an 'R' list; onResponse removes it
	 * for flag 1004 whether or not data arrived.
	 */
	private static final int REFRESH_DIALOG = 8004;

	/**
	 * Key of the period whose bars are in klineList; set after a successful merge and used by
	 * refreshKlineData to pick the view and by scrollKline to request older bars of the same
	 * period.
	 */
	public String periodType;

	/**
	 * Date or time string sent as the end of the next load; null means now, and scrollKline sets
	 * it to the oldest bar's time before paging left.
	 */
	public String endDate;

	/**
	 * Once set, scrolling left no longer requests older bars; set when a reply holds fewer bars
	 * than requested and by KlineFetchTask for intraday periods before it asks; clearKline resets
	 * it.
	 */
	public boolean klineExhausted;

	public TextView stockNameView;

	public TextView stockCodeView;

	/**
	 * True from KlineFetchTask.onPreExecute until the task ends; it blocks a second page request
	 * and crosshair updates meanwhile.
	 */
	public boolean fetchingMore;

	/**
	 * Makes the network timeout toast appear at most once for this activity instance.
	 */
	public boolean timeoutShown;

	/**
	 * Builds dialog 1007 (progress), 201 (search) and 6001 (technical indicator choice); other ids
	 * go to the base class.
	 */
	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {

		case 1007:
			progressDialog = new ProgressDialog(this, R.style.StyledDialog);
			progressDialog.setMessage("数据加载中......");
			progressDialog.setIndeterminate(true);
			dialog = progressDialog;
			break;

		case 201:
			dialog = new SearchDialog(this).showDialog(this);
			break;
		case 6001:
			Dialog technicalDialog = new CustomDialog(this,
					R.layout.stock_page_technical_choice_hori);
			technicalDialog.show();
			// The current main indicator's name is compared with each option's label to mark it in
			// yellow bold.
			String selectedMain = mainTechNames[techMainIndex];
			for (int i = 0; i < mainTechIds.length; i++) {
				mainTechViews[i] = (TextView) technicalDialog
						.findViewById(mainTechIds[i]);
				// Matching is by displayed text, so the layout labels must equal the entries of
				// mainTechNames exactly.
				if (selectedMain.equals(mainTechViews[i].getText().toString())) {
					mainTechViews[i].setTextColor(Color.parseColor("#FFCC00"));
					mainTechViews[i]
							.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				}
				mainTechViews[i]
						.setOnClickListener(new TechMainClickListener(this, i));
			}
			// The secondary choice is matched against indicatorNames, the possibly reordered
			// button list, not against subTechNames.
			String selectedTech = indicatorNames[techIndex];
			for (int i = 0; i < subTechIds.length; i++) {
				subTechViews[i] = (TextView) technicalDialog
						.findViewById(subTechIds[i]);
				if (selectedTech.equals(subTechViews[i].getText().toString())) {
					subTechViews[i].setTextColor(Color.parseColor("#FFCC00"));
					subTechViews[i]
							.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				}
				// Listener index i refers to entry i of subTechNames.
				subTechViews[i]
						.setOnClickListener(new TechSubItemClickListener(this, i));
			}
			Button setting = (Button) technicalDialog
					.findViewById(R.id.setting);
			setting.setOnClickListener(new TechSettingClickListener(this));
			dialog = technicalDialog;
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	/**
	 * 用最新行情更新最后一根K线
	 * 
	 * @param barLabel
	 *            股票代码
	 * @param period
	 *            周期代码
	 */
	public final synchronized void refreshKlineAuto(String barLabel, String period) {

		// Without a quote there is nothing to merge.
		if (null == quoteData) {
			return;
		}

		// NumberUtil.toFloat converts the quote strings; a bar is appended below only when all
		// converted prices are nonzero.
		float highPrice = NumberUtil.toFloat(quoteData.getHigh());
		float lowPrice = NumberUtil.toFloat(quoteData.getLow());
		float latestPrice = NumberUtil.toFloat(quoteData.getLastPrice());

		// the quote carries no date: a daily bar is matched against today's date
		String dateStr = Formats.dateFormat.format(new Date());
		// An empty list has no last bar to update.
		if (klineList == null || klineList.isEmpty()) {
			return;
		}
		log("refreshKlineAuto，总长度 = " + klineList.size());

		// A quote for another symbol must not alter this stock's bars.
		if (!barLabel.equals(symbol)) {
			return;
		}

		// Only the newest bar can take the live quote.
		KLineBar bar = klineList.get(klineList.size() - 1);

		// Same day: widen high and low and move close; a bar with high 10.5 and low 9.8 and a
		// quote with high 10.8, low 9.9 and last 10.2 end as high 10.8, low 9.8, close 10.2.
		if (bar.time.equals(dateStr)) {
			log("replace kline data 时间:" + bar.time);
			if (highPrice > bar.high) {
				bar.high = highPrice;
				log("最高价修改！");
			}
			if (lowPrice < bar.low) {
				bar.low = lowPrice;
				log("最低价修改！");
			}
			bar.close = latestPrice;
			
			if (!barLabel.equals(symbol)) {
				return;
			}
		} else {
			// A new bar is added only for "dk"; other periods keep their bars and are just
			// redrawn.
			if ("dk".equals(period)) {
				float openPrice = NumberUtil.toFloat(quoteData.getOpen());
				if (openPrice != 0 && highPrice != 0 && lowPrice != 0 && latestPrice != 0) {
					bar = new KLineBar();
					bar.setHigh(highPrice);
					bar.setLow(lowPrice);
					bar.setOpen(openPrice);
					bar.setClose(latestPrice);
					// The volume string must parse as a long, otherwise Long.parseLong throws
					// NumberFormatException.
					bar.setVolume(Long.parseLong(quoteData.getVolume()));
					bar.setTime(dateStr);
					klineList.add(klineList.size(), bar);
					// Moves the window end by one so that, when it was at the newest bar, the
					// appended bar comes into view; endDate then marks today.
					barIndex++;
					endDate = dateStr;
				}
				if (!barLabel.equals(symbol)) {
					return;
				}
			} else {
				if (!barLabel.equals(symbol)) {
					return;
				}
			}
		}

		// Rebuilds visibleKlineList and redraws.
		refreshKlineData();
	}

	/**
	 * 执行K线相关操作
	 * 
	 * @param optype
	 *            1 清除K线数据，2 增加K线数据，3 删除下标为i的K线数据，4 获取K线数据
	 * @param i
	 *            K线数据下标
	 * @param datas
	 *            K线数据
	 * @return 在optype=4时，返回下标为i的K线数据，否则返回null
	 */
	public final synchronized KLineBar handleKlineOp(int optype, int i,
			List<KLineBar> datas) {
		// Every mode runs under the activity's lock, so list changes do not interleave with the
		// other synchronized methods.
		switch (optype) {
		case 1:
			klineList.clear();
			break;
		case 2:
			// Merges the new bars, then rebuilds the list through a TreeSet, which sorts by
			// KLineBar's natural ordering and keeps one of any bars that compare equal; [b3, b4]
			// plus [b1, b2, b3] becomes [b1, b2, b3, b4] when bars compare by time.
			klineList.addAll(datas);
			Set<KLineBar> set = new TreeSet<KLineBar>(klineList);
			klineList.clear();
			klineList.addAll(set);
			break;
		case 3:
			// Removals past the end are ignored; negative indices are not checked.
			if (i < klineList.size()) {
				klineList.remove(i);
			}
			break;
		case 4:
			// Returns null past the end, which refreshKlineData treats as the end of data.
			if (i < klineList.size()) {
				return klineList.get(i);
			}
			break;
		}
		return null;
	}

	/**
	 * 清除K线图
	 * 
	 * @param klineView
	 */
	public final void clearKline(KLineView klineView) {
		// Mode 1 empties klineList under the lock.
		handleKlineOp(1, -1, null);
		// barIndex 0 empties the window, a null endDate makes the next load end at now, and
		// clearing klineExhausted lets paging start again.
		barIndex = 0;
		endDate = null;
		klineExhausted = false;
		// loadKlineData passes null, so only the data is reset and the view keeps its old bars
		// until the new load redraws it.
		if (null != klineView) {
			klineView.setSecondaryIndicator(null);
			klineView.mainIndicator = null;
			klineView.setBars(null);
		}
	}

	/**
	 * 往前获取一定数目的K线数据
	 * 
	 * @param periodCode
	 *            周期代码
	 */
	public final synchronized void fetchKline(Byte[] periodCode) {
		// Returns at once; the task reads symbol, endDate and visibleBarCount from the activity
		// when it runs in the background.
		new KlineFetchTask(symbol).execute(periodCode);
	}

	public final synchronized void setRefreshing(boolean refreshing) {
	}

	public final synchronized void setReloading(boolean reloading) {
	}

	/**
	 * 切换展示的布局
	 */
	public final void showViews(int vis, View[] views) {
		// Removes the previous period's views so only one set is stacked.
		contentFrame.removeAllViews();

		// Children are added in array order and a FrameLayout draws later children on top, so the
		// touch overlay passed last sits above the chart.
		for (int i = 0; i < views.length; i++) {
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			contentFrame.addView(views[i], params);
		}
	}

	/**
	 * 切换展示的布局，三个视图时第二个使用fullLayoutParams
	 */
	public final void showHoriViews(int vis, View[] views) {
		contentFrame.removeAllViews();

		for (int i = 0; i < views.length; i++) {
			FrameLayout.LayoutParams params;
			// In a three-view set the middle one, the float panel, gets fullLayoutParams with
			// top-left gravity; the others fill the frame.
			if (views.length == 3 && i == 1) {
				params = fullLayoutParams;
				contentFrame.addView(views[i], params);
			} else {
				ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				contentFrame.addView(views[i], params2);
			}
		}
	}

	/**
	 * Reads saved preferences and intent extras, builds every view once, shows the view set for
	 * btnIndex and starts the first load; the window features are requested before setContentView,
	 * as the platform requires.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		String tag = StockPageHorizontalActivity.class.getSimpleName() + "................onCreate";
		super.onCreate(savedInstanceState);

		selectedColor = getResources().getColor(R.color.float_button_selected);
		
		/* 下面开始准备画屏方面的初始化 */
		Screen.init(this);

		// barWidth is density times baseBarScale, raised to the next odd number when even: density
		// 2.0 gives 10, then 11; density 1.5 gives 7, which is kept.
		int temp = (int) (Screen.getDensity() * baseBarScale);
		if (temp % 2 == 0) {
			temp = temp + 1;
		}
		barWidth = temp;

		fullLayoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		fullLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;

		if (null == resources) {
			resources = this.getResources();
		}

		inflater = LayoutInflater.from(this);

		// Indicator choices persist in the USER_HOBBY preferences.
		SharedPreferences sp2 = getSharedPreferences("USER_HOBBY", MODE_PRIVATE);
		techIndex = sp2.getInt("technical_selected",0);
		techMainIndex = sp2.getInt("technical_selected_main",0);
		// Saved indices larger than the arrays allow fall back to 0.
		if(techIndex > indicatorIds.length - 1){
			techIndex = 0;
		}
		if(techMainIndex > mainTechIds.length - 1){
			techMainIndex = 0;
		}
		// technical_latest is a comma list of names; "VOLUMN" becomes the volume name, and names
		// not found in the saved text are appended in the current indicatorNames order until all
		// slots are filled, so "MACD,KDJ" gives MACD, KDJ, then the other eight names.
		String techLatestStr = sp2.getString("technical_latest", null);
		if(techLatestStr != null){
			// The saved list must not hold more names than indicatorNames has slots.
			String[] names = new String[indicatorNames.length];
			String[] techs = techLatestStr.split(",");
			for(int i = 0 ; i < techs.length ; i++){
				if(techs[i].equals("VOLUMN")){
					techs[i] = IndicatorNames.volMa;
				}
				names[i] = techs[i];
			}
			int fillIndex = techs.length;
			if(techs.length < indicatorNames.length){
				for(int i = 0 ; i < indicatorNames.length ; i++){
					// contains is a substring test on the whole saved text, so a name is skipped
					// whenever it appears anywhere inside it.
					if(!techLatestStr.contains(indicatorNames[i])){
						names[fillIndex] = indicatorNames[i];
						fillIndex ++;
						if(fillIndex >= indicatorNames.length){
							break;
						}
					}
				}
			}
			// Stores the new order in the static field.
			indicatorNames = names;
		}
		adjustmentRights = getSharedPreferences("USER_HOBBY", MODE_PRIVATE).getInt("rights_adjustment", 0);
		/* 处理画屏方面的初始化结束 */

		// 设置窗口属性
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.stock_page_horizontal);

		// 获取传递进来的基本信息：股票代码、名称、股票列表等
		Intent intent = getIntent();
		// btn_index chooses the initial period; sph_min_order, sph_max_order and sph_cur_mystock
		// set the navigation range and starting position.
		btnIndex = intent.getIntExtra("btn_index", 0);
		String symbol = intent.getStringExtra("sph_symbol");
		String stockName = intent.getStringExtra("sph_name");

		this.symbol = symbol;
		this.stockName = stockName;
		this.minOrder = intent.getIntExtra("sph_min_order", 0);
		this.maxOrder = intent.getIntExtra("sph_max_order", 0);
		this.curIndex = intent.getIntExtra("sph_cur_mystock", 0);
		String stocksStr = intent.getStringExtra("sph_mystocks");

		// sph_mystocks holds records separated by ";" with six ","-separated fields each; fields
		// 0, 1 and 3 must parse as ints and are passed to RankItem together with fields 4, 2 and 5
		// in the order written.
		if (!TextUtils.isEmpty(stocksStr)) {
			String[] stockSplits = stocksStr.split(";");
			for (int i = 0; i < stockSplits.length; i++) {
				String[] stock = stockSplits[i].split(",");
				RankItem item = new RankItem(Integer.parseInt(stock[0]), stock[4], Integer.parseInt(stock[1]), Integer.parseInt(stock[3]), stock[2], stock[5]);
				stockList.add(item);
			}
		}

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_stock_page);

		refreshLayout = (FrameLayout) findViewById(R.id.refresh);
		refreshIcon = (ImageView) findViewById(R.id.refresh_icon);

		progressBar = (ProgressBar) findViewById(R.id.progress);
		stockNameView = (TextView) findViewById(R.id.stock_page_name);
		stockCodeView = (TextView) findViewById(R.id.stock_page_code);
		stockNameView.setText(stockName);
		if (symbol != null && symbol.length() == 8) {
			stockCodeView.setText(symbol.substring(2));
		}
		progressBar.setVisibility(View.VISIBLE);

		searchView = findViewById(R.id.search_stock);
		searchView.setOnClickListener(new SearchButtonListener(this));
		refreshLayout.setOnClickListener(new HoriRefreshClickListener(this));
		View preView = findViewById(R.id.pre);
		View nextView = findViewById(R.id.next);
		// pre and next are handled in this activity's onClick.
		preView.setOnClickListener(this);
		nextView.setOnClickListener(this);

		contentFrame = (FrameLayout) findViewById(R.id.content);

		klineTouchedView = (TouchedViewKline) inflater.inflate(
				R.layout.stock_page_touched_view_kline, null);
		klineTouchedView.setVisibility(View.INVISIBLE);

		floatButtonView = inflater.inflate(R.layout.stock_page_float_button_hori, null);
		floatHiddenUp = (TextView) floatButtonView
				.findViewById(R.id.float_layout_hidden);	
		floatHiddenDown = (TextView) floatButtonView
				.findViewById(R.id.float_layout_hidden2);
		otherLayoutView = floatButtonView.findViewById(R.id.btn_other_layout);
		otherLayoutView.setOnClickListener(new IndicatorMenuListener(this));
		View changeLayoutButton = floatButtonView.findViewById(R.id.btn_change_layout);
		changeLayoutButton.setOnClickListener(new ChangeLayoutClickListener(this));
		for (int i = 0; i < indicatorIds.length; i++) {
			indicatorViews[i] = (TextView) floatButtonView
					.findViewById(indicatorIds[i]);
		}
		for (int i = 0; i < indicatorLayoutIds.length; i++) {
			indicatorLayoutViews[i] = floatButtonView
					.findViewById(indicatorLayoutIds[i]);
			indicatorLayoutViews[i].setOnClickListener(new HoriIndicatorClickListener(this,i));
		}
		// The loop starts at 1, so button 0 keeps the label from its layout while the others show
		// the possibly reordered names.
		for (int i = 1; i < indicatorViews.length; i++) {
			indicatorViews[i].setText(indicatorNames[i]);
		}
		// Marks the button of the saved secondary indicator.
		indicatorViews[techIndex].setBackgroundColor(selectedColor);
		adList = new ArrayList<Map<String, String>>();
		floatMinView = inflater.inflate(
				R.layout.stock_page_float_view_minview_hori, null);
		floatMinUp = (TextView) floatMinView
				.findViewById(R.id.float_layout_minview_hidden_up);
		floatMinDown = (TextView) floatMinView
				.findViewById(R.id.float_layout_minview_hidden_down);

		fullScreenView = (TextView) floatMinView
				.findViewById(R.id.full_screen);
		fullScreenView.setOnClickListener(this);
		adFlipper = (ContentViewFlipper) floatMinView
				.findViewById(R.id.flipper_ad);
		// context is an inherited field.
		adFlipper.setInAnimation(AnimationUtils.loadAnimation(context,
				R.anim.push_up_in));
		adFlipper.setOutAnimation(AnimationUtils.loadAnimation(context,
				R.anim.push_up_out));
		adFlipper.startFlipping();
		adFlipper.setFlipInterval(5000);
		// Only the minute view (index 0) gets MinTouchListener; the K-line views share
		// touchHandler and are made long-clickable.
		for (int i = 0; i < periodLayouts.length; i++) {
			periodViews[i] = inflater.inflate(periodLayouts[i], null);
			if (i == 0) {
				periodViews[i].setOnTouchListener(new MinTouchListener());
				minTouchedView = (TouchedView) inflater.inflate(
						R.layout.stock_page_touched_view, null);
				minTouchedView.setVisibility(View.INVISIBLE);
			} else {
				periodViews[i].setOnTouchListener(touchHandler);
				periodViews[i].setLongClickable(true);
				klineTouchedView = (TouchedViewKline) inflater.inflate(
						R.layout.stock_page_touched_view_kline, null);
				klineTouchedView.setVisibility(View.INVISIBLE);
			}
		}
		for (int i = 0; i < tabButtonIds.length; i++) {
			tabButtons[i] = (Button) findViewById(tabButtonIds[i]);
			tabButtons[i].setOnClickListener(new HoriTabClickListener(this, i));
		}

		// Registers a listener on the global layout pass of the root content view, where measured
		// sizes are available.
		View view = findViewById(android.R.id.content);
		view.getViewTreeObserver().addOnGlobalLayoutListener(
				new GlobalLayoutListener(this, view));

		// The minute period uses showViews with the minute float panel and overlay; K-line periods
		// use showHoriViews with the K-line float panel and overlay.
		if (btnIndex == 0) {
			showViews(0,
					new View[] { periodViews[btnIndex], floatMinView,
							minTouchedView });
		} else {
			showHoriViews(btnIndex, new View[] { periodViews[btnIndex],
					floatButtonView, klineTouchedView });
		}

		tabButtons[btnIndex].setBackgroundDrawable(resources
				.getDrawable(R.drawable.tab_stock_page_selected_hori));

		// Starts the first load for the period and symbol from the intent.
		loadKlineData();
	}

	/**
	 * Splits contentFrame's height into fifteen steps and sizes the K-line panel's hidden strips
	 * to ten and four steps less five density pixels; height 600 and density 2 give a step of 40
	 * and strips of 390 and 150.
	 */
	public static void updateFloatHeights(StockPageHorizontalActivity activity) {
		activity.screenWidth = activity.contentFrame.getMeasuredWidth();
		int height = activity.contentFrame.getMeasuredHeight();
		activity.priceStepHori = (float) (height / 15.0);
		float id = Screen.getDensity() * 5;
		activity.floatHiddenUp.setHeight(Math.round(activity.priceStepHori * 10.0F - id));
		activity.floatHiddenUp.invalidate();
		activity.floatHiddenDown.setHeight(Math.round(activity.priceStepHori * 4.0F - id));
		activity.floatHiddenDown.invalidate();
	}

	/**
	 * Sends at most one ad request at a time for the current symbol; the task is created with flag
	 * 1003, which onResponse handles by rebuilding adFlipper.
	 */
	public static void loadScrollAds(StockPageHorizontalActivity activity) {
		if (!activity.adLoading) {
			activity.adLoading = true;

			SharedPreferences sp = activity.getSharedPreferences(
					"USER_INFORMATION", MODE_PRIVATE);
			String cookie = sp.getString("cookie", null);
			StringBuffer url = new StringBuffer();
			url.append(UrlBuilder.getServerUrl((Context) activity.context));
			url.append(ApiPaths.stockScrollInfoPath);
			url.append("symbol=");
			StringUtil.appendAndCreateTask(url, activity.symbol, activity, 1003)
					.execute(new String[] { url.toString(), cookie });
		}
	}

	/**
	 * Shows an empty chart for the given period key with the current indicator settings and stock
	 * type; used when a load returns no bars.
	 */
	public static void refreshKlineView(StockPageHorizontalActivity activity, String barLabel) {
		KLineView klineView = null;
		int addIndex = activity.findPeriodIndex(barLabel);
		klineView = (KLineView) activity.periodViews[addIndex];
		klineView.setBars(null);
		klineView
				.setSecondaryIndicator(indicatorNames[activity.techIndex]);
		klineView.mainIndicator = activity.mainTechNames[activity.techMainIndex];
		klineView.formatKey = activity.stockList.get(activity.curIndex).type;
		klineView.postInvalidate();
	}

	/**
	 * 按barIndex和visibleBarCount取出需要显示的K线并刷新K线图
	 */
	public final synchronized void refreshKlineData() {
		visibleKlineList.clear();
		int start;
		// The window is the visibleBarCount bars ending before barIndex, starting at 0 if there
		// are fewer: barIndex 400 and visibleBarCount 280 copy bars 120 to 399 as positions 0 to
		// 279; barIndex 100 copies 0 to 99.
		if (barIndex - visibleBarCount < 0) {
			start = 0;
		} else {
			start = barIndex - visibleBarCount;
		}
		int position = 0;
		while (start < barIndex) {
			// A null bar means barIndex passed the list end; the method stops there without
			// redrawing.
			KLineBar bar = handleKlineOp(4, start, null);
			if (bar == null) {
				return;
			}
			// index is written on the shared bar objects, so it holds the position in the latest
			// window only.
			bar.index = position;
			visibleKlineList.add(bar);
			start++;
			position++;
		}
		int addIndex = findPeriodIndex(periodType);
		// Index 0 is the minute view, and findPeriodIndex also returns 0 for an unknown or null
		// periodType, so neither gets K-line data.
		if (addIndex > 0) {
			KLineView klineView = (KLineView) periodViews[addIndex];
			klineView.setBars(visibleKlineList);
			klineView.setBarStep(barWidth);
			klineView.setSecondaryIndicator(indicatorNames[techIndex]);
			klineView.mainIndicator = mainTechNames[techMainIndex];
			klineView.formatKey = stockList.get(curIndex).type;
			klineView.postInvalidate();
		}
	}

	/**
	 * For K-line tabs the old bars, window and endDate are cleared first so a new stock or period
	 * starts from now; the minute tab keeps them.
	 */
	public final void loadKlineData() {
		if(btnIndex != 0){
			clearKline((KLineView) null);
		}

		// periodKeys[btnIndex] picks the period; the task captures symbol now and compares it
		// again when results arrive.
		new KlineLoadTask(periodKeys[btnIndex], symbol).execute(new Void[0]);
	}

	public final void log(String msg) {
		Log.d("StockPageHorizontalActivity", msg);
	}

	/**
	 * Same eight-character rule as in onCreate.
	 */
	public final void refreshTitle() {
		stockNameView.setText(stockName);
		if (symbol != null && symbol.length() == 8) {
			stockCodeView.setText(symbol.substring(2));
		}
	}

	/**
	 * Callers have already checked that curIndex is above the lower bound, so curIndex - 1 is in
	 * the list.
	 */
	private void fireLeft() {
		curIndex--;
		RankItem item = stockList.get(curIndex);
		symbol = item.symbol;
		stockName = item.name;
		stockType = item.type;
	}

	/**
	 * Callers have already checked that curIndex is below the upper bound.
	 */
	private void fireRight() {
		curIndex++;
		RankItem item = stockList.get(curIndex);
		symbol = item.symbol;
		stockName = item.name;
		stockType = item.type;
	}

	/**
	 * Handles pre, next and full_screen; pre and next pick the neighbouring stock by the
	 * sourceChar rule, update the title and reload, and every click then reaches the base class.
	 */
	@Override
	public void onClick(View v) {
		// break clicks leaves the whole switch, skipping the title update and reload, for moves
		// that are not allowed.
		clicks: switch (v.getId()) {
		case R.id.pre:
			v.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.image_view_click));
			// Clearing adLoading lets the next minute load fetch ads for the new stock; the
			// crosshair is hidden before the data changes.
			this.adLoading = false;
			hideKline();
			setRefreshing(false);
			setReloading(false);
			switch (sourceChar) {
			case '0':
				// At the first item of the range pre wraps to the last; below it nothing happens.
				if (curIndex <= minOrder) {
					if (curIndex == minOrder) {
						RankItem item = stockList.get(maxOrder);
						symbol = item.symbol;
						stockName = item.name;
						stockType = item.type;
						curIndex = maxOrder;
					} else {
						break clicks;
					}
				} else {
					fireLeft();
				}
				break;
			case '2':
				if (curIndex <= minOrder) {
					if (curIndex == minOrder) {
						RankItem item = stockList.get(maxOrder);
						symbol = item.symbol;
						stockName = item.name;
						stockType = item.type;
						curIndex = maxOrder;
					} else {
						break clicks;
					}
				} else {
					fireLeft();
				}
				break;
			// 'R' lists do not wrap; at index 0 a toast says there is no earlier stock.
			case 'R':
				if (curIndex <= 0) {
					if (curIndex == 0) {
						ToastUtil.showShort(this, "当前是首只股票，无法再左移！");
					}
					break clicks;
				} else {
					fireLeft();
				}
				break;
			default:
				if (curIndex <= minOrder) {
					if (curIndex == minOrder) {
						RankItem item = stockList.get(maxOrder);
						symbol = item.symbol;
						stockName = item.name;
						stockType = item.type;
						curIndex = maxOrder;
					} else {
						break clicks;
					}
				} else {
					fireLeft();
				}
				break;
			}

			refreshTitle();
			loadKlineData();
			break;
		case R.id.next:
			v.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.image_view_click));
			// With an empty list there is nothing to move to.
			if (this.stockList.size() == 0) {
				break;
			}
			this.adLoading = false;
			hideKline();
			setRefreshing(false);
			setReloading(false);
			switch (sourceChar) {
			case '0':
				if (curIndex >= maxOrder) {
					if (curIndex == maxOrder) {
						RankItem item = stockList.get(minOrder);
						symbol = item.symbol;
						stockName = item.name;
						stockType = item.type;
						curIndex = minOrder;
					} else {
						break clicks;
					}
				} else {
					fireRight();
				}
				break;
			case '2':
				if (curIndex >= maxOrder) {
					if (curIndex == maxOrder) {
						RankItem item = stockList.get(minOrder);
						symbol = item.symbol;
						stockName = item.name;
						stockType = item.type;
						curIndex = minOrder;
					} else {
						break clicks;
					}
				} else {
					fireRight();
				}
				break;
			case 'R':
				// At the end of an 'R' list the next rank page (pageNum, pageCount items) is
				// requested with flag 1004 under a progress dialog; onResponse moves to the first
				// new item, so the click itself ends here.
				if (curIndex >= stockList.size() - 1) {
					if (!this.noMoreData) {
						showDialog(REFRESH_DIALOG);
						SharedPreferences sp = getSharedPreferences(
								"USER_INFORMATION", MODE_PRIVATE);
						String cookie = sp.getString("cookie", null);
						StringBuffer url = new StringBuffer();
						url.append(UrlBuilder.getServerUrl((Context) this))
						.append(ApiPaths.stockRankPath);
						url.append("rank_type=").append(rankType);
						url.append("&sub_type=").append(rankSubType);
						url.append("&pg_num=").append(pageNum);
						url.append("&count=");
						StringUtil.appendAndCreateTask(url, pageCount, this, 1004)
								.execute(new String[] { url.toString(), cookie });
					} else {
						ToastUtil.showShort(context, "当前已是最后一条数据！");
					}
					break clicks;
				} else {
					fireRight();
				}
				break;
			default:
				if (curIndex >= maxOrder) {
					if (curIndex == maxOrder) {
						RankItem item = stockList.get(minOrder);
						symbol = item.symbol;
						stockName = item.name;
						stockType = item.type;
						curIndex = minOrder;
					} else {
						break clicks;
					}
				} else {
					fireRight();
				}
				break;
			}

			refreshTitle();
			loadKlineData();
			break;
		// full_screen closes this landscape screen.
		case R.id.full_screen:
			finish();
			break;
		}
		// Passed on for every id, including those handled above.
		super.onClick(v);
	}

	/**
	 * Runs for configuration changes the activity declares it handles; turning to portrait closes
	 * this screen.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		String tag = StockPageHorizontalActivity.class.getSimpleName() + "................onConfigurationChanged";
		if(newConfig.orientation== Configuration.ORIENTATION_PORTRAIT){
			System.out.println("hori 竖屏");
			finish();
		}
		if(newConfig.orientation== Configuration.ORIENTATION_LANDSCAPE){
			System.out.println("hori 横屏");
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onDestroy() {
		String tag = StockPageHorizontalActivity.class.getSimpleName() + "................onDestroy";
		// Stops the long-press timer and drops its pending tasks.
		timer.cancel();
		super.onDestroy();
	}

	/**
	 * Switches to a stock picked elsewhere; a symbol extra that is missing or not eight characters
	 * long is ignored.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		String symbolStr = intent.getStringExtra("com.ngb.stock.symbol");
		if (symbolStr == null || symbolStr.length() != 8) {
			return;
		}
		this.adLoading = false;
		hideKline();
		setRefreshing(false);
		setReloading(false);

		this.symbol = symbolStr;
		// '2' when no source is given.
		sourceChar = intent.getCharExtra("com.ngb.stock.source", '2');
		this.stockName = intent.getStringExtra("com.ngb.stock.stockName");
		this.stockType = intent.getStringExtra("com.ngb.stock.stockType");
		this.searchType = (SearchType) intent.getSerializableExtra("com.ngb.stock.searchType");

		// Without a name or type the stock is looked up in the local database; the lookup must
		// return at least one row, and the list becomes this single stock.
		if (stockName == null || stockType == null || "".equals(stockName)
				|| "".equals(stockType)) {
			StockInfo stock = dbHelper.findStocks(this.symbol).get(0);
			stockName = stock.name;
			stockType = stock.type;
			RankItem item = new RankItem();
			item.symbol = this.symbol;
			item.name = stock.name;
			item.type = stock.type;
			stockNameView.setText(stockName);
			stockCodeView.setText(symbol.substring(2));

			stockList.clear();
			stockList.add(item);
			curIndex = 0;
			minOrder = 0;
			maxOrder = 0;

			loadKlineData();
			return;
		}
		stockNameView.setText(stockName);
		stockCodeView.setText(symbol.substring(2));

		stockList.clear();
		// -1 marks that the symbol has not yet been found in the rebuilt list.
		curIndex = -1;
		SharedPreferences sp = getSharedPreferences("SEARCH",
				MODE_PRIVATE);
		String userdata = null;
		// LATEST_SEARCH and HOT_SEARCH read from SEARCH, WIDGET_SEARCH from WIDGET; any other type
		// leaves userdata null.
		if (this.searchType == SearchType.LATEST_SEARCH) {
			userdata = sp.getString("latest_search", null);
		} else if (this.searchType == SearchType.HOT_SEARCH) {
			userdata = sp.getString("hot_search", null);
		} else if (this.searchType == SearchType.WIDGET_SEARCH) {
			sp = getSharedPreferences("WIDGET", MODE_PRIVATE);
			userdata = sp.getString("widget_stocks", null);
		}
		// The saved text skips its first character and holds ","-separated "symbol_name_type"
		// entries; ",A_n1_t1,B_n2_t2" gives two items, and curIndex becomes the index of the entry
		// equal to symbol, the last one if it repeats.
		if (userdata != null && userdata.length() > 1) {
			String[] stocks = userdata.substring(1).split(",");
			for (int i = 0; i < stocks.length; i++) {
				String str = stocks[i];
				String[] stock = str.split("_");
				RankItem item = new RankItem();
				item.symbol = stock[0];
				if (symbol.equals(stock[0])) {
					curIndex = i;
				}
				item.name = stock[1];
				item.type = stock[2];
				stockList.add(item);
			}
			maxOrder = stocks.length - 1;
			minOrder = 0;
		}
		// When the symbol is not in the saved list it is appended and the range covers the whole
		// list.
		if (curIndex < 0 || curIndex >= stockList.size()) {
			RankItem item = new RankItem();
			item.symbol = symbol;
			item.name = stockName;
			item.type = stockType;
			stockList.add(item);
			curIndex = stockList.size() - 1;
			minOrder = 0;
			maxOrder = curIndex;
		}
		loadKlineData();
	}

	/**
	 * Handles the ad reply (flag 1003) and the rank page reply (flag 1004); a null map means the
	 * request failed, which shows a toast and for 1004 removes the refresh dialog.
	 */
	@Override
	public void onResponse(Map data, int flag) {
		if (data == null) {
			ToastUtil.showShort(this, "网络异常，请稍后重试！");
			if(flag == 1004){
				removeDialog(REFRESH_DIALOG);
			}
		} else {
			if (1003 == flag) {
				String content = (String) data.get("content");

				// 解析成功时保持adLoading，不再重复请求广告
				boolean adLoaded = false;
				
				if (content != null && !"".equals(content)) {
					try {
						JSONObject jsonObj = new JSONObject(content);
						// optInt gives 0 when error_code is absent, so such a reply counts as
						// success.
						int code = jsonObj.optInt("error_code");
						if(code == 0){
							adList.clear();
							JSONArray scrollInfos = jsonObj
							.optJSONArray("scroll_info");
							if (scrollInfos.length() > 0) {
								for (int i = 0; i < scrollInfos.length(); i++) {
									// Each ad entry is an array of title then url.
									JSONArray adInfo = scrollInfos.optJSONArray(i);
									String adTitle = adInfo.optString(0);
									String adUrl = adInfo.optString(1);
									Map<String, String> item = new HashMap<String, String>();
									item.put("title", adTitle);
									item.put("url", adUrl);
									adList.add(item);
								}
							}
							adLoaded = true;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// A failed parse clears adLoading so a later minute load can ask again.
				if(!adLoaded){
					adLoading = false;
				}

				String size = adList.size() + "";
				// The flipper is rebuilt from adList even after a failed parse, so the previous
				// ads stay shown then.
				adFlipper.removeAllViews();
				LayoutInflater inflater = getLayoutInflater();
				if (adList.size() > 0) {
					for (int i = 0; i < adList.size(); i++) {
						TextView ad = (TextView) inflater.inflate(
								R.layout.adv_scroll_tv_minview,
								null);
						ad.setText(adList.get(i).get("title"));
						String url = adList.get(i)
						.get("url");
						ad.getText().toString();
						// Each ad opens its url through HoriAdClickListener.
						ad.setOnClickListener(new HoriAdClickListener(
								this, url));
						adFlipper.addView(ad);
					}
				}
				adFlipper.postInvalidate();
				// Resizes the minute panel after its content changes.
				layoutFloatHeights();
			} else if (1004 == flag) {
				String content = (String) data.get("content");
				List<RankItem> stockDatas = new ArrayList<RankItem>();
				if(content != null && !"".equals(content)){
					try {
						JSONObject jsonObj = new JSONObject(content);
						int code = jsonObj.optInt("error_code");
						String error = jsonObj.optString("error");
						// Code 0 parses the page; 1 and any other code stop paging and show dialog
						// 7001 or 9999 with the server's error text.
						if(code == 0){
							JSONArray datas = jsonObj.optJSONArray("data");
							stockDatas = parseStockList(datas);

						} else if (code == 1) {
							noMoreData = true;
							DialogMessage.message = error;
							showDialog(7001);
						} else {
							noMoreData = true;
							DialogMessage.message = error;
							showDialog(9999);
						}
					} catch (JSONException e) {
						noMoreData = true;
						e.printStackTrace();
					}
				}else{
					this.noMoreData = true;
				}

				// Items are appended, and if any arrived the screen moves to the first new one and
				// reloads; otherwise curIndex stays on the last item.
				stockList.addAll(stockDatas);
				
				if (curIndex + 1 < stockList.size()) {
					RankItem item = stockList.get(++curIndex);
					this.symbol = item.symbol;
					this.stockName = item.name;
					this.stockType = item.type;
					refreshTitle();
					loadKlineData();
				}
				
				removeDialog(REFRESH_DIALOG);
			}
		}
		super.onResponse(data, flag);
	}

	/**
	 * Turns a page of rank rows into RankItems: each row's first entry is the symbol, and one
	 * database lookup of all symbols fills name and type where a stock's type plus code equals the
	 * symbol; unmatched items keep null name and type.
	 */
	public final List<RankItem> parseStockList(JSONArray jsonArray) {
		List<RankItem> result = new ArrayList<RankItem>();
		StringBuffer symbols = new StringBuffer();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONArray jsonObject = jsonArray.optJSONArray(i);
			String symbol = jsonObject.optString(0);
			RankItem item = new RankItem();

			// A comma goes before each symbol and the first is dropped by substring(1), so symbols
			// s1 and s2 give "s1,s2".
			symbols.append(",");
			symbols.append(symbol);
			item.symbol = symbol;
			result.add(item);
		}
		if(dbHelper != null && symbols.length() > 1){
			List<StockInfo> stocks = dbHelper.findStocks(symbols
					.substring(1));
			for (int i = 0; i < result.size(); i++) {
				RankItem item = result.get(i);
				for (int j = 0; j < stocks.size(); j++) {
					StockInfo stockInfo = stocks.get(j);
					if ((stockInfo.type + stockInfo.code).equals(item.symbol)) {
						item.name = stockInfo.name;
						item.type = stockInfo.type;
						break;
					}
				}
			}

		}
		// As side effects a short page stops further paging and pageNum moves on, so this must run
		// once per received page.
		if(result.size() < pageCount){
			this.noMoreData = true;
		}
		pageNum++;
		return result;
	}

	@Override
	public void onPause() {
		String tag = StockPageHorizontalActivity.class.getSimpleName() + "................onPause";
		super.onPause();
	}

	@Override
	public void onRestart() {
		String tag = StockPageHorizontalActivity.class.getSimpleName() + "................onRestart";
		super.onRestart();
	}

	@Override
	public void onResume() {
		String tag = StockPageHorizontalActivity.class.getSimpleName() + "................onResume";
		super.onResume();
	}

	@Override
	public void onStart() {
		String tag = StockPageHorizontalActivity.class.getSimpleName() + "................onStart";
		super.onStart();
	}

	@Override
	public void onStop() {
		String tag = StockPageHorizontalActivity.class.getSimpleName() + "................onStop";
		super.onStop();
	}

	/**
	 * Maps a period key to its index in periodKeys, e.g. "15" to 5; unknown keys and null give 0,
	 * the minute index.
	 */
	public final int findPeriodIndex(String period) {
		for (int i = 0; i < periodKeys.length; i++) {
			if (periodKeys[i].equals(period)) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * pendingCount counts KlineFetchTask and QuoteRefreshTask runs; after each decrement the
	 * spinner is hidden once it reaches 0. KlineLoadTask does not count.
	 */
	public final synchronized void incrementPending() {
		pendingCount++;
	}

	public final synchronized void decrementPending() {
		pendingCount--;
	}

	public final void hideKline() {
		if (null != klineTouchedView && klineTouchedView.getVisibility() == View.VISIBLE) {
			klineTouchedView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Same fifteen-step split for the minute panel without the density margin: height 600 gives
	 * 40, 400 and 160; the full_screen label takes a tenth of the width, 192 of 1920.
	 */
	public final void layoutFloatHeights() {
		int tempHeight1 = contentFrame.getMeasuredHeight();
		priceStep = (float) (tempHeight1 / 15.0);

		int measuredWidth = contentFrame.getMeasuredWidth();
		fullScreenView.setWidth(measuredWidth / 10);
		Screen.getDensity();
		floatMinUp.setHeight(Math
				.round(priceStep * 10.0F));
		floatMinUp.invalidate();
		floatMinDown.setHeight(Math
				.round(priceStep * 4.0F));
		floatMinDown.invalidate();
	}

	/**
	 * Recomputes the fetch size for the current indicators without changing klineBarNumber, unlike
	 * recalcBarWidth.
	 */
	public static void computeBarParams(StockPageHorizontalActivity activity) {
		activity.screenWidth = activity.contentFrame.getMeasuredWidth();
		activity.macNumber = activity.computeMaxIndicatorValue();
		activity.visibleBarCount = activity.klineBarNumber + activity.macNumber;
	}

	/**
	 * Returns the largest parameter of the selected secondary and main indicators, at least 20;
	 * parameters 12, 26, 9 and 5, 10, 20, 60 give 60. Null arrays are skipped.
	 */
	public final int computeMaxIndicatorValue() {
		int maxIndicatorValue;
		int[] indicatorValues = TechnicalParams.getIntArray(this, indicatorNames[techIndex]);
		int[] mainValues = TechnicalParams.getIntArray(this,mainTechNames[techMainIndex]);
        maxIndicatorValue = 20;
		if(indicatorValues != null){
			for(int i = 0 ; i < indicatorValues.length ; i++){
			  maxIndicatorValue = Math.max(maxIndicatorValue, indicatorValues[i]);
			}		
		}				
		if(mainValues != null){
			for(int i = 0 ; i < mainValues.length ; i++){
			  maxIndicatorValue = Math.max(maxIndicatorValue, mainValues[i]);
			}		
		}
		return maxIndicatorValue;
	}

	/**
	 * 按当前K线宽度重新计算屏幕内K线数目和需要取出的K线数量
	 */
	public static void recalcBarWidth(StockPageHorizontalActivity activity) {
		activity.screenWidth = activity.contentFrame.getMeasuredWidth();
		// Bars on screen are the width less one divided by barWidth plus one: width 1921 and
		// barWidth 11 give 160, and with macNumber 60 the window and fetch size become 220.
		activity.klineBarNumber = (activity.screenWidth - 1) / (activity.barWidth + 1);
		activity.macNumber = activity.computeMaxIndicatorValue();
		int number = activity.klineBarNumber + activity.macNumber;
		activity.visibleBarCount = number;
		activity.log("技术指标最大参数值：" + activity.macNumber + ", number=" + activity.visibleBarCount);
	}

	/**
	 * Resets the three header fields to " --" first so a null quote leaves dashes, then fills last
	 * price, change and percent with the quote's colors.
	 */
	public static void updateQuoteHeader(
			StockPageHorizontalActivity activity) {
		((TextView) activity.findViewById(R.id.latest_price)).setText(" --");
		((TextView) activity.findViewById(R.id.win_loss_value)).setText(" --");
		((TextView) activity.findViewById(R.id.win_loss_ratio)).setText(" --");
		
		QuoteData quoteData = activity.quoteData;
		if (null == quoteData) {
			return;
		}
		
		QuoteColors qd = quoteData.getColors();
		
		TextView closePrice = (TextView) activity.findViewById(R.id.latest_price);
		closePrice.setText(activity.quoteData.getLastPrice());
		
		TextView rise = (TextView) StringUtil.tintAndFind(qd.getLastPriceColor(), closePrice, activity, R.id.win_loss_value);
			
		TextView riseRate = (TextView) StringUtil.tintAndFind(qd.getChangeColor(), rise, activity, R.id.win_loss_ratio);
		
		riseRate.setTextColor(ColorUtil.parseColor(qd.getChangePercentColor()));

		String risehowmuch = activity.quoteData.getChange();
		String rate = activity.quoteData.getChangePercent();
		// A change that is neither empty nor negative gets "+" on both values: "0.35" and "1.20"
		// show as "+0.35" and "+1.20%"; "-0.35" is shown as given.
		if (!TextUtils.isEmpty(risehowmuch)
				&& !risehowmuch.startsWith("-")) {
			risehowmuch = StringUtil.concat("+", risehowmuch);
			rate = StringUtil.concat("+", rate);
		}

		rise.setText(risehowmuch);
		riseRate.setText(rate + "%");
	}

	/**
	 * The static helpers from here on give other classes direct access to this activity's fields
	 * and methods; each setter stores the value and returns it.
	 */
	public static void callLoadKlineData(StockPageHorizontalActivity activity) {
		activity.loadKlineData();
	}

	public static String getPeriodType(StockPageHorizontalActivity activity) {
		return activity.periodType;
	}

	public static void callDecrementPending(StockPageHorizontalActivity activity) {
		activity.decrementPending();
	}

	public static int getPendingCount(StockPageHorizontalActivity activity) {
		return activity.pendingCount;
	}

	public static boolean isFetchingMore(StockPageHorizontalActivity activity) {
		return activity.fetchingMore;
	}

	public static void callIncrementPending(StockPageHorizontalActivity activity) {
		activity.incrementPending();
	}

	public static String getEndDate(StockPageHorizontalActivity activity) {
		return activity.endDate;
	}

	public static Handler getHandler(StockPageHorizontalActivity activity) {
		return activity.handler;
	}

	public static Timer getTimer(StockPageHorizontalActivity activity) {
		return activity.timer;
	}

	public static int getBarWidth(StockPageHorizontalActivity activity) {
		return activity.barWidth;
	}

	public static int getMacNumber(StockPageHorizontalActivity activity) {
		return activity.macNumber;
	}

	public static List getVisibleKlineList(StockPageHorizontalActivity activity) {
		return activity.visibleKlineList;
	}

	public static ContentViewFlipper getAdFlipper(StockPageHorizontalActivity activity) {
		return activity.adFlipper;
	}

	public static String[] getSubTechNames(StockPageHorizontalActivity activity) {
		return activity.subTechNames;
	}

	public static int[] getIndicatorIds(StockPageHorizontalActivity activity) {
		return activity.indicatorIds;
	}

	public static TextView[] getIndicatorViews(StockPageHorizontalActivity activity) {
		return activity.indicatorViews;
	}

	public static int getTechIndex(StockPageHorizontalActivity activity) {
		return activity.techIndex;
	}

	public static int getSelectedColor(StockPageHorizontalActivity activity) {
		return activity.selectedColor;
	}

	public static int setBtnIndex(StockPageHorizontalActivity activity, int btnIndex) {
		activity.btnIndex = btnIndex;
		return btnIndex;
	}

	public static int callFindPeriodIndex(StockPageHorizontalActivity activity, String period) {
		return activity.findPeriodIndex(period);
	}

	/**
	 * Passes a raw List straight into handleKlineOp, so its elements must be KLineBar.
	 */
	public static KLineBar callHandleKlineOp(StockPageHorizontalActivity activity, int optype, int i, List datas) {
		return activity.handleKlineOp(optype, i, datas);
	}

	public static QuoteData setQuoteData(StockPageHorizontalActivity activity, QuoteData quoteData) {
		activity.quoteData = quoteData;
		return quoteData;
	}

	public static void callShowViews(StockPageHorizontalActivity activity, int vis, View[] views) {
		activity.showViews(vis, views);
	}

	public static void callClearKline(StockPageHorizontalActivity activity, KLineView klineView) {
		activity.clearKline(klineView);
	}

	public static void callRefreshKlineAuto(StockPageHorizontalActivity activity, String barLabel, String period) {
		activity.refreshKlineAuto(barLabel, period);
	}

	public static void callFetchKline(StockPageHorizontalActivity activity, Byte[] periodCode) {
		activity.fetchKline(periodCode);
	}

	public static boolean setKlineExhausted(StockPageHorizontalActivity activity, boolean klineExhausted) {
		activity.klineExhausted = klineExhausted;
		return klineExhausted;
	}

	public static int setTechMainIndex(StockPageHorizontalActivity activity, int techMainIndex) {
		activity.techMainIndex = techMainIndex;
		return techMainIndex;
	}

	public static String setPeriodType(StockPageHorizontalActivity activity, String periodType) {
		activity.periodType = periodType;
		return periodType;
	}

	public static void callRefreshKlineData(StockPageHorizontalActivity activity) {
		activity.refreshKlineData();
	}

	public static void callShowHoriViews(StockPageHorizontalActivity activity, int vis, View[] views) {
		activity.showHoriViews(vis, views);
	}

	public static boolean setFetchingMore(StockPageHorizontalActivity activity, boolean fetchingMore) {
		activity.fetchingMore = fetchingMore;
		return fetchingMore;
	}

	public static int setBarIndex(StockPageHorizontalActivity activity, int barIndex) {
		activity.barIndex = barIndex;
		return barIndex;
	}

	public static String setEndDate(StockPageHorizontalActivity activity, String endDate) {
		activity.endDate = endDate;
		return endDate;
	}

	public static void callSetRefreshing(StockPageHorizontalActivity activity, boolean refreshing) {
		activity.setRefreshing(refreshing);
	}

	public static View[] getPeriodViews(StockPageHorizontalActivity activity) {
		return activity.periodViews;
	}

	public static int setBarWidth(StockPageHorizontalActivity activity, int barWidth) {
		activity.barWidth = barWidth;
		return barWidth;
	}

	public static View getFloatMinView(StockPageHorizontalActivity activity) {
		return activity.floatMinView;
	}

	public static void callSetReloading(StockPageHorizontalActivity activity, boolean reloading) {
		activity.setReloading(reloading);
	}

	public static int setTechIndex(StockPageHorizontalActivity activity, int techIndex) {
		activity.techIndex = techIndex;
		return techIndex;
	}

	public static TouchedView getMinTouchedView(StockPageHorizontalActivity activity) {
		return activity.minTouchedView;
	}

	public static String getSymbol(StockPageHorizontalActivity activity) {
		return activity.symbol;
	}

	public static float getPriceStepHori(StockPageHorizontalActivity activity) {
		return activity.priceStepHori;
	}

	public static void callHideKline(StockPageHorizontalActivity activity) {
		activity.hideKline();
	}

	public static View getFloatButtonView(StockPageHorizontalActivity activity) {
		return activity.floatButtonView;
	}

	public static TouchedViewKline getKlineTouchedView(StockPageHorizontalActivity activity) {
		return activity.klineTouchedView;
	}

	public static Byte[][] getPeriodCodeBytes(StockPageHorizontalActivity activity) {
		return activity.periodCodeBytes;
	}

	public static Resources getPageResources(StockPageHorizontalActivity activity) {
		return activity.resources;
	}

	public static Button[] getTabButtons(StockPageHorizontalActivity activity) {
		return activity.tabButtons;
	}

	public static int getBtnIndex(StockPageHorizontalActivity activity) {
		return activity.btnIndex;
	}

	public static void callLayoutFloatHeights(StockPageHorizontalActivity activity) {
		activity.layoutFloatHeights();
	}

	public static String[] getMainTechNames(StockPageHorizontalActivity activity) {
		return activity.mainTechNames;
	}

	public static int getTechMainIndex(StockPageHorizontalActivity activity) {
		return activity.techMainIndex;
	}

	public static int getCurIndex(StockPageHorizontalActivity activity) {
		return activity.curIndex;
	}

	public static List getStockList(StockPageHorizontalActivity activity) {
		return activity.stockList;
	}

	public static List getKlineList(StockPageHorizontalActivity activity) {
		return activity.klineList;
	}

	public static int getBarIndex(StockPageHorizontalActivity activity) {
		return activity.barIndex;
	}

	public static int getVisibleBarCount(StockPageHorizontalActivity activity) {
		return activity.visibleBarCount;
	}

	public static int getDefaultBarCount(StockPageHorizontalActivity activity) {
		return activity.defaultBarCount;
	}

	public static boolean isKlineExhausted(StockPageHorizontalActivity activity) {
		return activity.klineExhausted;
	}

	/**
	 * Loads bars older than endDate for the current period and merges them at the front of
	 * klineList without moving the visible bars; started from scrollKline when the window reaches
	 * the oldest loaded bar.
	 */
	private class KlineFetchTask extends AsyncTask<Byte, Void, List<KLineBar>> {

		public String period = null;

		public KlineFetchTask(String symbol) {
		}

		/**
		 * Same cleanup as onPostExecute, so pendingCount and fetchingMore return to idle when
		 * cancelled.
		 */
		@Override
		public void onCancelled() {
			decrementPending();
			if (pendingCount == 0) {
				StockPageHorizontalActivity.this
				.setProgressBarIndeterminateVisibility(false);
				progressBar.setVisibility(View.GONE);
				refreshIcon.setVisibility(View.VISIBLE);
			}
			fetchingMore = false;
			super.onCancelled();
		}

		@Override
		public List<KLineBar> doInBackground(Byte... params) {

			// Rebuilds the period key from the bytes, the reverse of the getBytes conversion in
			// scrollKline.
			byte[] periodBytes = new byte[params.length];
			for (int i = 0; i < params.length; i++) {
				periodBytes[i] = params[i];
			}
			period = new String(periodBytes);

			List<KLineBar> nds = null;
			// The six date-based periods are fetched by date string; intraday periods are fetched
			// by a time integer and marked exhausted at once, so they page left at most once.
			if (!"dk".equals(period) && !"wk".equals(period)
					&& !"mk".equals(period) && !"sk".equals(period)
					&& !"hk".equals(period) && !"yk".equals(period)) {
				klineExhausted = true;
				if (endDate == null) {
					endDate = Formats.dateTimeFormat.format(new Date());
				}
				// Formats.toDateInt returns -1 for a bad string; nds then stays null and
				// onPostExecute handles it like a timeout.
				int time = Formats.toDateInt(endDate);
				if (time == -1) {
					log("日期格式不对！");
				} else {
					nds = NetworkClient.fetchKlineByTime(StockPageHorizontalActivity.this, symbol, periodBytes,
							new byte[] { 110, 110 }, time, defaultBarCount + visibleBarCount);
				}
			} else {
				if (endDate == null) {
					endDate = Formats.dateFormat.format(new Date());
				}
				log("endDate=" + endDate);
				if (adjustmentRights == 0) {
					nds = StockQuoteCodec.fetchQuotesByDate(StockPageHorizontalActivity.this, symbol, periodBytes,
							new byte[] { 110, 110 }, endDate, defaultBarCount + visibleBarCount);
				} else {
					nds = StockQuoteCodec.fetchQuotesByDate(StockPageHorizontalActivity.this, symbol, periodBytes,
							new byte[] { 102, 113 }, endDate, defaultBarCount + visibleBarCount);
				}
			}

			log("socket读数：endDate=" + endDate + ",number=" + visibleBarCount);
			
			return nds;
		}

		@Override
		public void onPostExecute(List<KLineBar> result) {
			// On failure the period's chart is cleared and the timeout toast is shown once.
			if (result == null) {
				int addIndex = findPeriodIndex(period);
				if (addIndex > 0) {
						KLineView klv = (KLineView) periodViews[addIndex];
						klv.setBars(null);
						klv.setSecondaryIndicator(indicatorNames[techIndex]);
						klv.mainIndicator = mainTechNames[techMainIndex];
						klv.formatKey = stockList.get(curIndex).type;
						klv.postInvalidate();
				}

				if (!timeoutShown) {
					timeoutShown = true;
					ToastUtil.showShort(
							StockPageHorizontalActivity.this,
							"网络连接超时，请检查网络连接！");
				}
			} else {
				// On the first batch the window ends at the newest bar; otherwise the current
				// oldest bar, whose time was the request's end, is removed and barIndex moves by
				// result.size() - 1 so the same bars stay in view, e.g. barIndex 150 and 300
				// returned bars give 449.
				if(klineList != null && klineList.isEmpty()){
					barIndex = result.size();
				}else{
					handleKlineOp(3, 0, null);
					barIndex += result.size() - 1;
				}
				// A short reply means there are no older bars to page in.
				if(result.size() != visibleBarCount + defaultBarCount){
					log("加载的数据实际长度="+result.size()+",  希望的长度 ="+(visibleBarCount + defaultBarCount));
					klineExhausted = true;
				}
				handleKlineOp(2,-1,result);
				// periodType is set only after a successful merge.
				periodType = period;
				refreshKlineData();
			}
			// The spinner hides only when no other counted task runs.
			decrementPending();
			if (pendingCount == 0) {
				StockPageHorizontalActivity.this
				.setProgressBarIndeterminateVisibility(false);
				progressBar.setVisibility(View.GONE);
				refreshIcon.setVisibility(View.VISIBLE);
			}
			// Allows the next page request.
			fetchingMore = false;
			super.onPostExecute(result);
		}

		@Override
		public void onPreExecute() {
			// Set before the background work starts so scrollKline does not send a second request.
			fetchingMore = true;
			incrementPending();
			refreshIcon.setVisibility(View.GONE);
			StockPageHorizontalActivity.this
			.setProgressBarIndeterminateVisibility(true);
			progressBar.setIndeterminate(true);
			progressBar.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

	}

	/**
	 * Loads chart and quote for one period and the current stock: minute data goes to the MinView,
	 * K-line bars are merged into klineList and drawn, and the quote header is refreshed.
	 */
	private class KlineLoadTask extends AsyncTask<Void, Void, Map<String, Object>> {

		public String period;

		public String symbol;

		public KlineLoadTask(String period, String symbol) {
			this.period = period;
			this.symbol = symbol;
		}

		@Override
		public Map<String, Object> doInBackground(Void... params) {
			// Maps the current symbol to its type from stockList; this runs off the main thread
			// and reads curIndex and symbol as they are at that moment.
			Map<String, String> symbolMap = new HashMap<String, String>();
			symbolMap.put(StockPageHorizontalActivity.this.symbol,
					stockList.get(StockPageHorizontalActivity.this.curIndex).type);

			log("symbol=" + StockPageHorizontalActivity.this.symbol);

			byte[] typeStr = null;
			// The six date-based periods end at a date and use the adjustment type pair; the seven
			// intraday periods end at a date-time with their own pair; "min" sends a null type.
			if ("dk".equals(period) || "wk".equals(period)
					|| "mk".equals(period) || "sk".equals(period)
					|| "hk".equals(period) || "yk".equals(period)) {
				if(StockPageHorizontalActivity.this.endDate == null){
					endDate = Formats.dateFormat.format(new Date());
				}
				// 按复权设置选择类型
				typeStr = adjustmentRights == 0 ? new byte[] { 110, 110 } : new byte[] { 102, 113 };
			}

			else if ("05".equals(period) || "15".equals(period)
					|| "30".equals(period) || "60".equals(period)
					|| "01".equals(period) || "10".equals(period) || "2h".equals(period)) {
				if(StockPageHorizontalActivity.this.endDate == null){
					endDate = Formats.dateTimeFormat.format(new Date());
				}
				typeStr = new byte[] { 0x6E, 0x6D };
			}

			// The result keys read below are "minData", "klineData" and "qtData".
			Map<String, Object> datas = NetworkClient.loadChart(StockPageHorizontalActivity.this,
					StockPageHorizontalActivity.this.symbol, period,
					symbolMap, typeStr, endDate, defaultBarCount + visibleBarCount);

			log("socket读数：endDate=" + endDate + ",number=" + visibleBarCount);

			return datas;
		}

		@Override
		public void onPostExecute(Map<String, Object> result) {
			// On failure the quote is dropped and the period's chart emptied; for the minute view
			// ads are still requested.
			if (result == null) {
				quoteData = null;
				StockPageHorizontalActivity.updateQuoteHeader(StockPageHorizontalActivity.this);
				if ("min".equals(period)) {
					if (periodViews[0] instanceof MinView) {
						MinView mv = (MinView) periodViews[0];
						mv.setChartData(null);
						mv.postInvalidate();
						loadScrollAds(StockPageHorizontalActivity.this);
					}
				} else {
						int addIndex = findPeriodIndex(period);
						KLineView klv = (KLineView) periodViews[addIndex];
						klv.setBars(null);
						klv.setSecondaryIndicator(indicatorNames[techIndex]);
						klv.mainIndicator = mainTechNames[techMainIndex];
						klv.formatKey = stockList.get(curIndex).type;
						klv.postInvalidate();
				}

				if (!timeoutShown) {
					timeoutShown = true;
					ToastUtil.showShort(
							StockPageHorizontalActivity.this,
							"网络连接超时，请检查网络连接！");
				}
			} else {
				if ("min".equals(period)) {
					if (periodViews[0] instanceof MinView) {
						MinView mv = (MinView) periodViews[0];
						mv.setChartData((MinuteChart) result.get("minData"));
						mv.label = stockList.get(curIndex).type;
						mv.postInvalidate();

						loadScrollAds(StockPageHorizontalActivity.this);
					}
				} else {

					// A non-null result must hold a klineData list for K-line periods.
					List<KLineBar> datas = (List<KLineBar>) result.get("klineData");
					log("&&&&&&&&&&&&&&&&&   kline datas size = " + datas.size());
					if (datas.isEmpty()) {
						refreshKlineView(StockPageHorizontalActivity.this, period);
					} else {
						// After clearKline the list is empty, so the window ends at the newest
						// loaded bar.
						if(klineList != null && klineList.isEmpty()){
							barIndex = datas.size();
						}
						if(datas.size() != visibleBarCount + defaultBarCount){
							log("加载的数据实际长度="+datas.size()+",  希望的长度 ="+(visibleBarCount+defaultBarCount));
							klineExhausted = true;
						}
						handleKlineOp(2,-1, datas);
						periodType = period;

						quoteData = (QuoteData) result.get("qtData");
						// Bars are merged even if the user moved to another stock meanwhile, but
						// they are drawn only when the symbol captured at creation is still
						// current.
						if (symbol.equals(StockPageHorizontalActivity.this.symbol)) {
							// With one to three bars the live quote is merged into the last bar by
							// refreshKlineAuto, which redraws when a quote is present; longer
							// histories are just redrawn.
							if (barIndex == 1 || barIndex == 2 || barIndex == 3) {
								refreshKlineAuto(StockPageHorizontalActivity.this.symbol, period);
							} else {
								refreshKlineData();
							}
						}
					}
				}
				// No period key equals "queue", so the header is refreshed after each successful
				// load.
				if (!"queue".equals(period)) {
					quoteData = (QuoteData) result.get("qtData");
					updateQuoteHeader(StockPageHorizontalActivity.this);
				}
			}
			// The spinner is hidden here without looking at pendingCount.
			setProgressBarIndeterminateVisibility(false);
			progressBar.setVisibility(View.GONE);
			refreshIcon.setVisibility(View.VISIBLE);
			super.onPostExecute(result);
		}

		@Override
		public void onPreExecute() {
			refreshIcon.setVisibility(View.GONE);
			setProgressBarIndeterminateVisibility(true);
			progressBar.setIndeterminate(true);
			progressBar.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}
	}

	/**
	 * Fetches data of one type for a symbol through StockQuoteCodec.fetchByType and, for "min",
	 * redraws the minute chart; it counts in pendingCount and toggles the refreshing or reloading
	 * flag for "qt" and "queue".
	 */
	public class QuoteRefreshTask extends
			AsyncTask<String, Void, Map<String, Object>> {

		public String period = null;

		public String symbol = null;

		public QuoteRefreshTask(String period, String symbol) {
			this.period = period;
			this.symbol = symbol;
		}

		/**
		 * "qt" maps to setRefreshing and "queue" to setReloading; other periods change neither.
		 */
		public final void setRefreshFlag(boolean flag){
			if("qt".equals(period)){
				callSetRefreshing(StockPageHorizontalActivity.this, flag);
			}else if("queue".equals(period)){
				callSetReloading(StockPageHorizontalActivity.this, flag);
			}
		}

		@Override
		public void onCancelled() {
			decrementPending();
			if (pendingCount == 0) {
				StockPageHorizontalActivity.this
				.setProgressBarIndeterminateVisibility(false);
				progressBar.setVisibility(View.GONE);
				refreshIcon.setVisibility(View.VISIBLE);
			}
			// The flag is cleared only when the stock has not changed since the task was created.
			if(symbol.equals(StockPageHorizontalActivity.this.symbol)){
				setRefreshFlag(false);
			}
			super.onCancelled();
		}

		@Override
		public Map<String, Object> doInBackground(
				String... params) {
			if (params.length > 0) {
				String first = params[0];
			}

			Map<String, String> symbolMap = new HashMap<String, String>();
			symbolMap.put(StockPageHorizontalActivity.this.symbol,
					stockList.get(StockPageHorizontalActivity.this.curIndex).type);

			log("symbol=" + StockPageHorizontalActivity.this.symbol);

			return StockQuoteCodec.fetchByType(StockPageHorizontalActivity.this, symbol, period, symbolMap);
		}

		@Override
		public void onPostExecute(Map<String, Object> result) {
			if (result == null) {
				if ("min".equals(period)) {
					if (periodViews[0] instanceof MinView) {
						MinView mv = (MinView) periodViews[0];
						mv.setChartData(null);
						mv.postInvalidate();
					}
				}

				if (!timeoutShown) {
					timeoutShown = true;
					ToastUtil.showShort(
							StockPageHorizontalActivity.this,
							"网络连接超时，请检查网络连接！");
				}
			} else {
				if ("min".equals(period)) {
					if (periodViews[0] instanceof MinView) {
						MinView mv = (MinView) periodViews[0];
						mv.setChartData((MinuteChart) result.get("minData"));
						mv.label = stockList.get(curIndex).type;
						mv.postInvalidate();
					}
				} 
			}
			decrementPending();

			if (pendingCount == 0) {
				StockPageHorizontalActivity.this.setProgressBarIndeterminateVisibility(false);
				progressBar.setVisibility(View.GONE);
				refreshIcon.setVisibility(View.VISIBLE);
			}
			if(symbol.equals(StockPageHorizontalActivity.this.symbol)){
				setRefreshFlag(false);
			}
			super.onPostExecute(result);
		}

		@Override
		public void onPreExecute() {
			setRefreshFlag(true);
			incrementPending();
			refreshIcon.setVisibility(View.GONE);
			StockPageHorizontalActivity.this
			.setProgressBarIndeterminateVisibility(true);
			progressBar.setIndeterminate(true);
			progressBar.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

	}

	/**
	 * Runs on the Timer's thread, so it only posts pressRunnable to the main-thread handler, which
	 * does the long-press work.
	 */
	public class LongPressTask extends TimerTask {

		public MotionEvent event;
		public KlineGestureListener gestureHandler;
		public Runnable pressRunnable = new LongPressRunnable2(this);

		public LongPressTask(MotionEvent e,
				KlineGestureListener gestureHandler) {
			this.event = e;
			this.gestureHandler = gestureHandler;
		}

		@Override
		public void run() {
			handler.post(pressRunnable);
		}

	}

	/**
	 * Receives raw touch events for the K-line views, remembers the touched view for coordinate
	 * mapping, and turns gestures into scrolling, zooming or crosshair updates.
	 */
	public class KlineGestureListener implements View.OnTouchListener,
			GestureDetector.OnGestureListener {

		public KLineView klineView;

		@Override
		public boolean onDown(MotionEvent e) {
			log("......................................on down...........");
			// A new touch hides the crosshair and starts the 150 ms long-press timer.
			touchState = DOWN;
			klineTouchedView.setVisibility(View.INVISIBLE);
			TimerTask tt = new LongPressTask(e, this);
			timer.schedule(tt, 150L);
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// In long-press mode, movement drives the crosshair instead.
			if(touchState != LONG_PRESS){
				klineTouchedView.setVisibility(View.INVISIBLE);
				int absX = (int) Math.abs(distanceX);
				int absY = (int) Math.abs(distanceY);
				// Mostly horizontal movement scrolls and mostly vertical movement zooms: distances
				// 10 and 30 scroll (30 < 50), while 2 and 15 zoom (15 >= 10).
				if (absY < 5*absX) {
					touchState = SCROLL;
					scrollKline(distanceX);
				} else if(absY >= 5*absX){
					touchState = ZOOM;
					// Width changes by 2 so an odd width stays odd; it grows while below a sixth
					// of the screen, 320 of 1920, and shrinks while above 1; at a limit nothing is
					// recalculated.
					if(distanceY>0 && barWidth < screenWidth/6){
						barWidth = barWidth + 2;
					}else if(distanceY<0 && barWidth > 1){
						barWidth = barWidth - 2;
					}else{
						return true;
					}
					// A new width changes how many bars fit, so the window size is recalculated
					// before redrawing.
					recalcBarWidth(StockPageHorizontalActivity.this);
					refreshKlineData();
				}
			}
			return true;
		}
		
		/**
		 * Moves barIndex by the scrolled distance in bars; a positive distanceX, from a finger
		 * moving left, goes toward newer bars and rounds up, so 12 pixels at barWidth 11 is 2
		 * bars.
		 */
		public final synchronized void scrollKline(float distanceX) {
			if (klineList.size() > 0) {
				if (distanceX > 0) {
					int num = (int) Math.ceil(distanceX/barWidth);
					if (num == 0) {
						return;
					}
					// The window end cannot pass the newest bar.
					if (barIndex + num > klineList.size()) {
						return;
					}
					barIndex += num;
				} else {
					// Negative distances round down: -5 pixels at barWidth 11 is -1 bar.
					int num = (int) Math.floor(distanceX/barWidth);
					log("last=" + barIndex + ", num=" + num
							+ ", klineBarNumber=" + klineBarNumber
							+ ",macNumber=" + macNumber);
					if (num == 0) {
						return;
					}
					// 已到最早的K线，需要往前加载更多的K线数据
					if (barIndex + num < klineBarNumber) {
						// When the window would hold less than a screen of bars, older bars are
						// requested with the oldest loaded bar's time as endDate and the window
						// stays put; the list is not empty here, so that bar exists.
						if (!klineExhausted && !fetchingMore) {
							endDate = handleKlineOp(4, 0, null).time;
							getEndDate(StockPageHorizontalActivity.this);
							// periodType's bytes are boxed into the Byte[] that AsyncTask.execute
							// takes.
							byte[] periodBytes = periodType.getBytes();
							Byte[] periodCodeBytes = new Byte[periodBytes.length];
							for (int i = 0; i < periodBytes.length; i++) {
								periodCodeBytes[i] = periodBytes[i];
							}
							fetchKline(periodCodeBytes);
						}
						return;
					}
					barIndex += num;
				}
				refreshKlineData();
			}
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only KLineViews are remembered; updateCrosshair maps x through the last one seen.
			if (v instanceof KLineView) {
				klineView = (KLineView) v;
			}
			if (LONG_PRESS == touchState
					&& MotionEvent.ACTION_MOVE == event.getAction()) {
				updateCrosshair(event);
			}
			gestureDetector.onTouchEvent(event);
			// Consumes every event so the detector sees whole gestures.
			return true;
		}

		public final void updateCrosshair(MotionEvent event) {
			// Skipped while a page is being fetched, since barIndex and the list are about to
			// shift.
			if (visibleKlineList.size() > 0 && !fetchingMore) {
				float eventX = event.getX();
				int cbi = klineView.xToIndex((int) eventX);
				// When visibleKlineList holds more bars than klineBarNumber, the screen index cbi
				// is offset by the surplus: 220 bars, 160 on screen and cbi 10 select bar 70. With
				// fewer bars, cbi is capped at the last bar.
				int ee = visibleKlineList.size() - klineBarNumber;
				boolean towardsLeftSide = false;
				int i = 0;
				if (ee < 0) {
					int dd = visibleKlineList.size() - 1;
					if (cbi > dd) {
						i = dd;
						towardsLeftSide = true;
					} else {
						i = cbi;
					}
				} else {
					i = ee + cbi;
				}
				klineTouchedView.kline = visibleKlineList.get(i);

				// 主图指标对应的表头字段
				if(mainTechNames[techMainIndex].equals(IndicatorNames.ma)
						|| mainTechNames[techMainIndex].equals(IndicatorNames.expma)
						|| mainTechNames[techMainIndex].equals(IndicatorNames.boll)
						|| mainTechNames[techMainIndex].equals(IndicatorNames.bbi)){
					klineTouchedView.mainIndicatorType = mainTechNames[techMainIndex];
					klineTouchedView.maPoints = klineView.getSubValuesAt(i);
				}

				// 副图指标对应的表头字段
				if(indicatorNames[techIndex].equals(IndicatorNames.volMa) || indicatorNames[techIndex].equals(IndicatorNames.macd)
						|| indicatorNames[techIndex].equals(IndicatorNames.kdj)|| indicatorNames[techIndex].equals(IndicatorNames.rsi)
						|| indicatorNames[techIndex].equals(IndicatorNames.wr)|| indicatorNames[techIndex].equals(IndicatorNames.dmi)
						|| indicatorNames[techIndex].equals(IndicatorNames.bias)|| indicatorNames[techIndex].equals(IndicatorNames.obv)
						|| indicatorNames[techIndex].equals(IndicatorNames.cci)|| indicatorNames[techIndex].equals(IndicatorNames.dma)
						|| indicatorNames[techIndex].equals(IndicatorNames.trix)|| indicatorNames[techIndex].equals(IndicatorNames.brar)
						|| indicatorNames[techIndex].equals(IndicatorNames.vr)|| indicatorNames[techIndex].equals(IndicatorNames.asi)
						|| indicatorNames[techIndex].equals(IndicatorNames.mtm)|| indicatorNames[techIndex].equals(IndicatorNames.psy)
						|| indicatorNames[techIndex].equals(IndicatorNames.cr)|| indicatorNames[techIndex].equals(IndicatorNames.dkx)
						|| indicatorNames[techIndex].equals(IndicatorNames.emv)|| indicatorNames[techIndex].equals(IndicatorNames.mfi)
						|| indicatorNames[techIndex].equals(IndicatorNames.fsl)|| indicatorNames[techIndex].equals(IndicatorNames.roc)
						|| indicatorNames[techIndex].equals(IndicatorNames.wvad)){
					// Secondary header values are copied only when the selected name is one of
					// those listed in the condition.
					klineTouchedView.subIndicatorType = indicatorNames[techIndex];
					klineTouchedView.subPoints = klineView.getMainValuesAt(i);
				}

				// The first bar has no previous close, marked by -1.
				if (i <= 0) {
					klineTouchedView.prevClose = -1f;
				} else {
					klineTouchedView.prevClose = visibleKlineList.get(i - 1).close;
				}

				// The line follows the capped bar when cbi was past the data, else the touched
				// slot; past the middle of the screen the label is right-aligned, so x 1200 on a
				// 1920 screen sets rightAligned.
				int temp;
				if (towardsLeftSide) {
					temp = klineView.indexToX(i);
				} else {
					temp = klineView.indexToX(cbi);
				}
				if (temp > screenWidth / 2) {
					towardsLeftSide = true;
				} else {
					towardsLeftSide = false;
				}
				klineTouchedView.lineX = temp;
				klineTouchedView.rightAligned = towardsLeftSide;

				getTechIndex(StockPageHorizontalActivity.this);
				getKlineTouchedView(StockPageHorizontalActivity.this);

				if (klineTouchedView.getVisibility() != View.VISIBLE) {
					klineTouchedView.setVisibility(View.VISIBLE);
				}

				klineTouchedView.stockType = stockList.get(curIndex).type;

				klineTouchedView.invalidate();
			}
		}

		public static void callUpdateCrosshair(KlineGestureListener listener, MotionEvent event) {
			listener.updateCrosshair(event);
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		/**
		 * A tap ends any gesture state.
		 */
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			log("......................................on single tap up...........");
			touchState = NONE;
			return false;
		}

	}

	/**
	 * Minute chart touches: down and move place the crosshair at the nearest data point, up hides
	 * it and resets its line.
	 */
	private class MinTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (v instanceof MinView) {
				MinView view = (MinView) v;
				if (MotionEvent.ACTION_MOVE == event.getAction()
						|| event.getAction() == MotionEvent.ACTION_DOWN) {
					updateMinCrosshair(view, event.getX());
				} else if (MotionEvent.ACTION_UP == event.getAction()) {
					minTouchedView.resetLineX();
					minTouchedView.setVisibility(View.GONE);
				}
			}

			return true;
		}

		public final void updateMinCrosshair(MinView mv, float x) {
			minTouchedView.quotes = mv.getChartData();
			// findNearestIndex returns the data index and its x position.
			int[] position = mv.findNearestIndex((int) x);
			minTouchedView.selectedIndex = position[0];
			minTouchedView.lineX = position[1];
			minTouchedView.marketCode = stockList.get(curIndex).type;

			if (minTouchedView.getVisibility() != View.VISIBLE) {
				minTouchedView.setVisibility(View.VISIBLE);
			}

			minTouchedView.invalidate();
		}

	}
}
