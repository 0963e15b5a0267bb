/*
 * Loads K-line bars for one period in the background and merges them into StockPageActivity's
 * chart state. onPreExecute sets flagP and shows the progress indicator, doInBackground fetches
 * the bars through StockQuoteCodec, and onPostExecute either clears the chart for that period or
 * adds the bars and redraws. Loads are counted with beginRequest and endRequest, so the indicator
 * is hidden only when pendingRequests reaches 0; onCancelled does the same cleanup.
 */
package com.zenlato.simustock;

import android.os.AsyncTask;
import android.view.View;

import com.zenlato.portfolio.Position;
import com.zenlato.protocol.StockQuoteCodec;
import com.zenlato.util.Formats;
import com.zenlato.util.ToastUtil;

import java.util.Date;
import java.util.List;

final class StockDataLoadTask extends AsyncTask{
	final StockPageActivity activity;
	private StockDataLoadTask(StockPageActivity activity){
		this.activity = activity;
	}
	StockDataLoadTask(StockPageActivity activity, byte b){
		this(activity);
	}
	/**
	 * Period code of this run, kept from doInBackground so onPostExecute can pick the matching
	 * chart view and klineType.
	 */
	private String periodKey = null;
	protected List doInBackground(Object... arg0) {
		// A Byte[] given to execute becomes the varargs array itself, so arg0 can be cast to
		// Byte[] and unboxed into bcode.
		byte[] bcode = new byte[((Byte[])arg0).length];
    	for(int j=0;j<((Byte[])arg0).length;j++)bcode[j]=((Byte[])arg0)[j];
    	periodKey = new String(bcode);
    	// Without a key the fetch starts at today's date as formatted by Formats.dateFormat.
    	if(activity.klineKey==null){
    		activity.klineKey = Formats.dateFormat.format(new Date());
    	}
    	List bars = null;
    	// dk, wk and mk are fetched by date from klineKey, with rightsMode 0 choosing the first
    	// two-byte mode code and any other value the second; every request asks for visibleBars +
    	// barMargin bars.
    	if ("dk".equals(periodKey)||"wk".equals(periodKey)||"mk".equals(periodKey)) {
    		if(activity.rightsMode==0){
    			bars = StockQuoteCodec.fetchQuotesByDate(activity, activity.symbol,
    				bcode, new byte[]{'n','n'},activity.klineKey,StockPageActivity.visibleBars+activity.barMargin);
    		}else{
    			bars = StockQuoteCodec.fetchQuotesByDate(activity, activity.symbol,
        				bcode, new byte[]{'f','q'},activity.klineKey,StockPageActivity.visibleBars+activity.barMargin);
    		}
		}else{
			// Other periods go through markKlineLoaded before the fetch and are requested without
			// a date key.
			StockPageActivity.markKlineLoaded(activity);
			bars = StockQuoteCodec.fetchQuotes(activity, activity.symbol, bcode,
					new byte[]{'n','m'},StockPageActivity.visibleBars + activity.barMargin);
		}
		return bars;
	}
	/**
	 * Repeats onPostExecute's cleanup, so the request count, progress indicator and flagP are
	 * restored on cancel too.
	 */
	protected void onCancelled() {
		activity.endRequest();
		if(activity.pendingRequests==0){
			activity.setProgressBarIndeterminateVisibility(false);
			activity.progressBar.setVisibility(View.GONE);
			activity.refreshIcon.setVisibility(View.VISIBLE);
		}
		activity.flagP = false;
		super.onCancelled();
	}

	protected void onPostExecute(Object result) {
		List bars = (List)result;
		if (bars == null) {
			// A null result means the load failed. With pendingShare set it only clears that flag;
			// otherwise the view for periodKey gets null bars plus the current indicators and
			// stock type, then redraws.
			if (activity.pendingShare) {
				activity.pendingShare = false;
			} else if ("dk".equals(periodKey)) {
				activity.dayKlineView.setBars(null);
				activity.dayKlineView.setSecondaryIndicator(activity.subIndicators[activity.selectedSubIndicator]);
				activity.dayKlineView.mainIndicator = activity.mainIndicatorNames[activity.selectedMainIndicator];
				activity.dayKlineView.formatKey = ((Position) activity.stockList.get(activity.currentIndex)).getStockType();
				activity.dayKlineView.postInvalidate();
			} else if ("wk".equals(periodKey)) {
				activity.weekKlineView.setBars(null);
				activity.weekKlineView.setSecondaryIndicator(activity.subIndicators[activity.selectedSubIndicator]);
				activity.weekKlineView.mainIndicator = activity.mainIndicatorNames[activity.selectedMainIndicator];
				activity.weekKlineView.formatKey = ((Position) activity.stockList.get(activity.currentIndex)).getStockType();
				activity.weekKlineView.postInvalidate();
			} else if ("mk".equals(periodKey)) {
				activity.monthKlineView.setBars(null);
				activity.monthKlineView.setSecondaryIndicator(activity.subIndicators[activity.selectedSubIndicator]);
				activity.monthKlineView.mainIndicator = activity.mainIndicatorNames[activity.selectedMainIndicator];
				activity.monthKlineView.formatKey = ((Position) activity.stockList.get(activity.currentIndex)).getStockType();
				activity.monthKlineView.postInvalidate();
			}else if ("05".equals(periodKey)) {
				activity.min5KlineView.setBars(null);
				activity.min5KlineView.setSecondaryIndicator(activity.subIndicators[activity.selectedSubIndicator]);
				activity.min5KlineView.mainIndicator = activity.mainIndicatorNames[activity.selectedMainIndicator];
				activity.min5KlineView.formatKey = ((Position) activity.stockList.get(activity.currentIndex)).getStockType();
				activity.min5KlineView.postInvalidate();
			} else if ("30".equals(periodKey)) {
				activity.min30KlineView.setBars(null);
				activity.min30KlineView.setSecondaryIndicator(activity.subIndicators[activity.selectedSubIndicator]);
				activity.min30KlineView.mainIndicator = activity.mainIndicatorNames[activity.selectedMainIndicator];
				activity.min30KlineView.formatKey = ((Position) activity.stockList.get(activity.currentIndex)).getStockType();
				activity.min30KlineView.postInvalidate();
			} else if ("60".equals(periodKey)) {
				activity.min60KlineView.setBars(null);
				activity.min60KlineView.setSecondaryIndicator(activity.subIndicators[activity.selectedSubIndicator]);
				activity.min60KlineView.mainIndicator = activity.mainIndicatorNames[activity.selectedMainIndicator];
				activity.min60KlineView.formatKey = ((Position) activity.stockList.get(activity.currentIndex)).getStockType();
				activity.min60KlineView.postInvalidate();
			}
			
	    	// The timeout toast is shown only while timeoutToastShown is still false.
	    	if(!activity.timeoutToastShown){
				activity.timeoutToastShown = true;
				ToastUtil.showShort(activity, "网络连接超时，请检查网络连接！");
			}
		} else {
			// On the first load klineCount becomes the bar count; later loads add size - 1, so
			// klineCount 80 plus 101 new bars gives 180.
			if(StockPageActivity.timeShareList != null && StockPageActivity.timeShareList.isEmpty()){
				StockPageActivity.klineCount = bars.size();
			}else{
				activity.manageTimeShareList(3, 0, null);
				StockPageActivity.klineCount += bars.size()-1;
			}
			// A result of any size other than the requested visibleBars + barMargin goes to
			// markKlineLoaded; with 80 + 20 asked, 37 bars do and 100 do not.
			if(bars.size()!=(StockPageActivity.visibleBars + activity.barMargin)){
				StockPageActivity.markKlineLoaded(activity);
			}
			// klineType changes only after a successful load, so a failed one keeps the period
			// scrollChart uses for later edge loads.
			activity.manageTimeShareList(2, -1, bars);
			activity.klineType = periodKey;
			activity.drawKline();
		}
		activity.endRequest();
		if(activity.pendingRequests==0){
			activity.setProgressBarIndeterminateVisibility(false);
			activity.progressBar.setVisibility(View.GONE);
			activity.refreshIcon.setVisibility(View.VISIBLE);
		}
		activity.flagP = false;
		super.onPostExecute(result);
	}

	/**
	 * Runs on the UI thread before doInBackground; setting flagP here keeps scrollChart from
	 * starting a second load and updateCrosshair from drawing while this one is pending.
	 */
	protected void onPreExecute() {
		activity.flagP = true;
		activity.beginRequest();
		activity.refreshIcon.setVisibility(View.GONE);
		activity.setProgressBarIndeterminateVisibility(true);
		activity.progressBar.setIndeterminate(true);
		activity.progressBar.setVisibility(View.VISIBLE);
		super.onPreExecute();
	}
	
}
