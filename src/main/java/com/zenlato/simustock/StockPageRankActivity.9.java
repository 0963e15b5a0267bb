package com.zenlato.simustock;

import common.util.AppUtils;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import core.app.task.LongPressRunnable;
import core.app.util.ActivityHelper;
import core.app.data.rank.RankRequest.OnRankChangeListener;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

public class StockPageRankActivity extends MyBaseActivity implements OnRankChangeListener {
    public static int R = 100;
    public boolean loadingShown;
    public FrameLayout loadingLayout;
    public ImageView loadingImage;
    public ProgressBar loadingProgress;

    private class PriceColorAdapter extends SimpleAdapter {
        public PriceColorAdapter(Context c, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(c, data, resource, from, to);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = super.getView(position, convertView, parent);
            TextView tvs[] = new TextView[StockPageRankActivity.getPriceColors(StockPageRankActivity.this).length];
            for (int i = 0; i < StockPageRankActivity.getPriceColors(StockPageRankActivity.this).length; i++) {
                tvs[i] = (TextView) v.findViewById(StockPageRankActivity.getPriceColors(StockPageRankActivity.this)[i]);
            }
            float fc = Float.parseFloat(tvs[1].getText().toString());
            tvs[1].setTextColor(AppUtils.a(AppUtils.a(StockPageRankActivity.getMinChartScale(StockPageRankActivity.this), fc)));
            String deal = tvs[4].getText().toString();
            if ("卖盘".equals(deal)) {
                tvs[4].setTextColor(AppUtils.a("#00ff66"));
            } else if ("买盘".equals(deal)) {
                tvs[4].setTextColor(AppUtils.a("#ff6666"));
            } else if ("中性".equals(deal)) {
                tvs[4].setTextColor(AppUtils.a("#cccccc"));
            }
            return v;
        }
    }

    private class VolumeBarAdapter extends SimpleAdapter {
        public VolumeBarAdapter(Context c, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(c, data, resource, from, to);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = super.getView(position, convertView, parent);
            TextView tvs[] = new TextView[StockPageRankActivity.getVolumeColors(StockPageRankActivity.this).length];
            for (int i = 0; i < StockPageRankActivity.getVolumeColors(StockPageRankActivity.this).length; i++) {
                tvs[i] = (TextView) v.findViewById(StockPageRankActivity.getVolumeColors(StockPageRankActivity.this)[i]);
            }
            TextView bar = (TextView) v.findViewById(com.zenlato.simustock.R.id.volumn_rate_chart);
            String rateStr = tvs[3].getText().toString();
            float rate = Float.parseFloat(rateStr.substring(0, rateStr.length() - 1));
            if (ActivityHelper.c() < 0 || ActivityHelper.b() < 0) {
                ActivityHelper.a(StockPageRankActivity.this);
            }
            double chartWidth = (double) (ActivityHelper.c() * 2);
            chartWidth = chartWidth / 5;
            chartWidth = chartWidth / 5;
            chartWidth = chartWidth * rate;
            chartWidth = chartWidth / ((double) StockPageRankActivity.getChartScale(StockPageRankActivity.this));
            bar.setWidth((int) Math.ceil(chartWidth));
            bar.setHeight(ActivityHelper.b() / 50);
            float fc = Float.parseFloat(tvs[0].getText().toString());
            String changeColor = AppUtils.a(StockPageRankActivity.getMinChartScale(StockPageRankActivity.this), fc);
            tvs[0].setTextColor(AppUtils.a(changeColor));
            tvs[2].setTextColor(AppUtils.a(changeColor));
            tvs[3].setTextColor(AppUtils.a(changeColor));
            bar.setBackgroundColor(AppUtils.a(changeColor));
            return v;
        }
    }

    // Defers handling of a touch event to the UI thread's handler
    public class TouchTimerTask extends TimerTask {
        public KLineTouchListener listener;
        public MotionEvent event;
        public Runnable postRunnable = new LongPressRunnable(this);

        public TouchTimerTask(MotionEvent event, KLineTouchListener listener) {
            this.event = event;
            this.listener = listener;
        }

        @Override
        public void run() {
            StockPageRankActivity.getHandler(StockPageRankActivity.this).post(postRunnable);
        }
    }
}
