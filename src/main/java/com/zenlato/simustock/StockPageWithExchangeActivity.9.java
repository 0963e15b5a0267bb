package com.zenlato.simustock;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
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
import base.tools.AppUtils;
import common.stock.chart.loader.RankDataLoader;
import common.stock.chart.model.minute.MinuteData;
import common.stock.data.RankItem;
import common.stock.data.flow.RankConfig;
import common.stock.net.NetworkClient;
import common.stock.period.ChartPeriod;
import common.stock.quote.QuoteData;
import common.stock.tasks.LongPressRunnable;
import common.stock.tasks.RefreshRunnable;
import common.stock.util.ActivityHelper;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

public class StockPageWithExchangeActivity extends MyBaseActivity implements RankDataLoader.OnRankChangeListener {
   public static int refreshInterval = 100;
   public Button buyButton;
   public Button sellButton;
   public LinearLayout chartContainer;
   public String mDataUrl;
   public ChartPeriod chartData;
   public String symbol;
   public int columnCount;
   public int stockListCount;
   public boolean isLongPressed;
   public FrameLayout chartFrame;
   public ImageView refreshIcon;
   public ProgressBar progressBar;
   public TextView titleView;
   public TextView offsetText;
   public QuoteData mQuoteData;
   public View headerView;
   public Button leftButton;
   public Button rightButton;
   public short currentTab = 1;
   public int autoRefreshMode = 0;

   public class LongPressTask extends TimerTask {
      public MotionEvent e;
      public ChartGestureListener l;

      public LongPressTask(MotionEvent e, ChartGestureListener l) {
         this.e = e;
         this.l = l;
      }

      public Runnable r = new LongPressRunnable(this);

      @Override
      public void run() {
         Handler h = getUiHandler(StockPageWithExchangeActivity.this);
         h.post(r);
      }
   }

   public class RefreshTask extends TimerTask {
      public Runnable r = new RefreshRunnable(this);

      @Override
      public void run() {
         Handler h = getUiHandler(StockPageWithExchangeActivity.this);
         h.post(r);
      }
   }

   private class BuySellAdapter extends SimpleAdapter {

      public BuySellAdapter(Context context,
                            List<? extends Map<String, ?>> data, int resource,
                            String[] from, int[] to) {
         super(context, data, resource, from, to);
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
         View view = super.getView(position, convertView, parent);
         TextView[] p = new TextView[getColorArray(StockPageWithExchangeActivity.this).length];
         for (int i = 0; i < getColorArray(StockPageWithExchangeActivity.this).length; i++) {
            p[i] = (TextView) view.findViewById(getColorArray(StockPageWithExchangeActivity.this)[i]);
         }
         float price = Float.parseFloat(p[1].getText().toString());
         String fontColor = AppUtils.getPriceColor(getScaleFactor(StockPageWithExchangeActivity.this), price);
         p[1].setTextColor(AppUtils.parseColor(fontColor));
         // The trade type column is colored by side: sell, buy or neutral
         String bwColor = p[4].getText().toString();
         if ("卖盘".equals(bwColor)) {
            p[4].setTextColor(AppUtils.parseColor("#00ff66"));
         } else if ("买盘".equals(bwColor)) {
            p[4].setTextColor(AppUtils.parseColor("#ff6666"));
         } else if ("中性".equals(bwColor)) {
            p[4].setTextColor(AppUtils.parseColor("#cccccc"));
         }
         return view;
      }
   }

   private class VolumeRateAdapter extends SimpleAdapter {

      public VolumeRateAdapter(Context context,
                               List<? extends Map<String, ?>> data, int resource,
                               String[] from, int[] to) {
         super(context, data, resource, from, to);
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
         View view = super.getView(position, convertView, parent);
         TextView[] p = new TextView[getWidthArray(StockPageWithExchangeActivity.this).length];
         for (int i = 0; i < getWidthArray(StockPageWithExchangeActivity.this).length; i++) {
            p[i] = (TextView) view.findViewById(getWidthArray(StockPageWithExchangeActivity.this)[i]);
         }
         TextView pb = (TextView) view.findViewById(R.id.volumn_rate_chart);
         // The fourth column holds a percentage such as "12.5%"
         String s = p[3].getText().toString();
         float f = Float.parseFloat(s.substring(0, s
               .length() - 1));
         if (ActivityHelper.getScreenWidth() < 0 || ActivityHelper.getScreenHeight() < 0)
            ActivityHelper.init(StockPageWithExchangeActivity.this);
         int width = (int) Math.ceil((double) (ActivityHelper.getScreenWidth() * 2)
               / 5.0 / 5.0 * f
               / (double) getLastX(StockPageWithExchangeActivity.this));
         pb.setWidth(width);
         pb.setHeight(ActivityHelper.getScreenHeight() / 50);
         float price = Float
               .parseFloat(p[0].getText().toString());
         String bg_color = AppUtils.getPriceColor(getScaleFactor(StockPageWithExchangeActivity.this), price);
         p[0].setTextColor(AppUtils.parseColor(bg_color));
         p[2].setTextColor(AppUtils.parseColor(bg_color));
         p[3].setTextColor(AppUtils.parseColor(bg_color));
         pb.setBackgroundColor(AppUtils.parseColor(bg_color));
         return view;
      }
   }

   public class StockDataLoadTask extends AsyncTask<String, Void, Object> {
      public String dataType = null, paramStr = null;
      public String requestReason = null;

      @Override
      public void onPreExecute() {
         setAutoRefresh(true);
         increaseRefreshCount(StockPageWithExchangeActivity.this);
         refreshIcon.setVisibility(View.GONE);
         setProgressBarIndeterminateVisibility(true);
         progressBar.setIndeterminate(true);
         progressBar.setVisibility(View.VISIBLE);
         super.onPreExecute();
      }

      public StockDataLoadTask(String dataType, String requestReason) {
         this.dataType = dataType;
         this.requestReason = requestReason;
      }

      @Override
      public Object doInBackground(String... params) {
         if (params.length > 0) {
            paramStr = params[0];
         }
         log("paramStr=" + dataType);
         Map<String, String> onChanged = new HashMap<String, String>();
         RankItem item = (RankItem) getRealtimeItems(StockPageWithExchangeActivity.this)
               .get(getTabIndex(StockPageWithExchangeActivity.this));
         onChanged.put(getQuoteSource(StockPageWithExchangeActivity.this), item.code);
         return NetworkClient.request(
               StockPageWithExchangeActivity.this, requestReason, dataType, onChanged);
      }

      @Override
      public void onCancelled() {
         decreaseRefreshCount(StockPageWithExchangeActivity.this);
         if (getRefreshCount(StockPageWithExchangeActivity.this) == 0) {
            setProgressBarIndeterminateVisibility(false);
            progressBar.setVisibility(View.GONE);
            refreshIcon.setVisibility(View.VISIBLE);
         }
         if (requestReason.equals(getQuoteSource(StockPageWithExchangeActivity.this))) {
            setAutoRefresh(false);
         }
         super.onCancelled();
      }

      public final void setAutoRefresh(boolean autoRefresh) {
         if ("qt".equals(dataType)) {
            invokeSetQuoteReady(StockPageWithExchangeActivity.this, autoRefresh);
         } else if ("queue".equals(dataType)) {
            invokeSetDataReady(StockPageWithExchangeActivity.this, autoRefresh);
         }
      }

      @SuppressWarnings("unchecked")
      @Override
      public void onPostExecute(Object o) {
         Map<String, Object> map = (Map<String, Object>) o;
         if (map != null) {
            if ("min".equals(dataType)) {
               MinuteData minData = (MinuteData) map.get("minData");
               getMinView(StockPageWithExchangeActivity.this).setMinData(minData);
               getMinView(StockPageWithExchangeActivity.this).stockCode = ((RankItem) getRealtimeItems(StockPageWithExchangeActivity.this).get(getTabIndex(StockPageWithExchangeActivity.this))).code;
               getMinView(StockPageWithExchangeActivity.this).postInvalidate();
               updateMinInfo(StockPageWithExchangeActivity.this);
            } else if ("detail".equals(dataType)) {
               List value = (List) map.get("ExchangeDetail");
               setQuoteItems(StockPageWithExchangeActivity.this, value);
               fillTransactionDetails(StockPageWithExchangeActivity.this);
            } else if ("divided".equals(dataType)) {
               List value2 = (List) map.get("DividedPrice");
               setDetailItems(StockPageWithExchangeActivity.this, value2);
               QuoteData qtData = (QuoteData) map.get("qtData");
               long vol = Long.parseLong(qtData.volume);
               updateVolumeList(StockPageWithExchangeActivity.this, vol);
            } else if ("bigExchange".equals(dataType)) {
               List value = (List) map.get("BigExchange");
               setTechItems(StockPageWithExchangeActivity.this, value);
               fillTradeList(StockPageWithExchangeActivity.this);
            } else if ("moneyInFlow".equals(dataType)) {
               RankConfig moneyData = (RankConfig) map.get("MoneyInflow");
               setChartSpec(StockPageWithExchangeActivity.this, moneyData);
               fillMoneyFlow(StockPageWithExchangeActivity.this);
            } else if ("queue".equals(dataType)) {
               QuoteData qd = (QuoteData) map.get("queue");
               setChartConfig(StockPageWithExchangeActivity.this, qd);
               updateQuoteView(StockPageWithExchangeActivity.this);

            } else if ("qt"
                  .equals(dataType)) {
               StockPageWithExchangeActivity.this.mQuoteData = (QuoteData) map.get("qtData");
               if (paramStr != null) {
                  if(getPeriodType(StockPageWithExchangeActivity.this)==1){
	                  if(autoRefreshMode == 0)
	                  	scheduleAutoRefresh(StockPageWithExchangeActivity.this);
                  }
               }
               updateStockInfo(StockPageWithExchangeActivity.this);
            }
         } else {
        	 if(isLinked(StockPageWithExchangeActivity.this)){
        		 setLinkedFlag(StockPageWithExchangeActivity.this, false);
        	 }else{
	            if ("min"
	                  .equals(dataType)) {
	               getMinView(StockPageWithExchangeActivity.this).setMinData(null);
	               getMinView(StockPageWithExchangeActivity.this).postInvalidate();
	               updateMinInfo(StockPageWithExchangeActivity.this);
	            } else if ("detail".equals(dataType)) {
	               List value = null;
	               setQuoteItems(StockPageWithExchangeActivity.this, value);
	               fillTransactionDetails(StockPageWithExchangeActivity.this);
	            } else if ("divided".equals(dataType)) {
	               List value = null;
	               setDetailItems(StockPageWithExchangeActivity.this, value);
	               double vol = 0;
	               updateVolumeList(StockPageWithExchangeActivity.this, vol);
	            } else if ("bigExchange".equals(dataType)) {
	               List value = null;
	               setTechItems(StockPageWithExchangeActivity.this, value);
	               fillTradeList(StockPageWithExchangeActivity.this);
	            } else if ("moneyInFlow".equals(dataType)) {
	               RankConfig value = null;
	               setChartSpec(StockPageWithExchangeActivity.this, value);
	               fillMoneyFlow(StockPageWithExchangeActivity.this);
	            } else if ("queue".equals(dataType)) {
	                QuoteData qd = null;
	               setChartConfig(StockPageWithExchangeActivity.this, qd);
	               updateQuoteView(StockPageWithExchangeActivity.this);
	
	            } else if ("qt".equals(dataType)) {
	               mQuoteData = null;
	               updateStockInfo(StockPageWithExchangeActivity.this);
	            }
        	 }
        	 // The timeout message is shown only once per page
        	 if (!hasShared) {
        	    hasShared = true;
        	    AppUtils.showToast(StockPageWithExchangeActivity.this, "网络连接超时，请检查网络连接！");
        	 }
         }
         decreaseRefreshCount(StockPageWithExchangeActivity.this);
         if (getRefreshCount(StockPageWithExchangeActivity.this) == 0) {
            setProgressBarIndeterminateVisibility(false);
            progressBar.setVisibility(View.GONE);
            refreshIcon.setVisibility(View.VISIBLE);
         }
         if (requestReason.equals(getQuoteSource(StockPageWithExchangeActivity.this))) {
            setAutoRefresh(false);
         }
         super.onPostExecute(o);
      }

   }
}
