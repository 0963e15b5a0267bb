/*
 * Lets the user pick stock-screening criteria and keeps a usage count for each
 * category/sub-category pair in the "choose_stock_latest" preferences, under keys of the form
 * "category_sub". onCreate binds the views, fills the shortcut row from those counts and attaches
 * click listeners. openRankPage reads categoryIndex and subIndex, so they must be set first, for
 * example through setCategoryIndex and setSubIndex. It then counts the pair and starts
 * RankPageNewActivity with request code 100. The header toggles in onClick switch sortOrder and
 * yangYinMode between 0 and 1, and the shortcut row is rebuilt on resume and after an OK result
 * from the rank page.
 */
package com.zenlato.simustock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlato.util.StringUtil;
import com.zenlato.constants.StockRankConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ChooseStockBaseActivity extends MyBaseActivity {
	public int categoryIndex;
	public int subIndex;
	public int sortOrder;
	public int yangYinMode;
	/**
	 * Eight shortcut slots, so at most eight recorded pairs are shown.
	 */
	public int[] resultTextIds = {R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6, R.id.tv7, R.id.tv8};
	public TextView[] resultTextViews = new TextView[resultTextIds.length];
	public int[] techTabIds = {R.id.tech_ma, R.id.tech_expma, R.id.tech_bool, R.id.tech_kdj,
			R.id.tech_rsi, R.id.tech_macd, R.id.tech_madk, R.id.tech_zcyl, R.id.tech_wr};
	public TextView[] techTabViews = new TextView[techTabIds.length];
	/**
	 * techTabLabels, techTabKeys and techTabNames are parallel to techTabIds by index, nine
	 * entries each, so index 5 is the MACD tab with key "macd_jc".
	 */
	public static String[] techTabLabels = {"均线金叉", "EXPMA金叉", "BOLL上突破", "KDJ金叉",
			"RSI金叉", "MACD金叉", "均线多头排列", "中期支撑", "WR超卖"};
	public static String[] techTabKeys = {"ma_jc", "expma_jc", "boll_jc",
			"kdj_jc", "rsi_jc", "macd_jc", "madk_jc", "zcyl_jc", "wr_jc"};
	public static String[] techTabNames = {"MA", "EXPMA", "BOLL", "KDJ", "RSI", "MACD", "MADK", "ZCYL", "WR"};
	/**
	 * Ten entries over eight layouts: header2 sits at indexes 1 and 2, and header3 at 3 and 4.
	 * onCreate skips indexes 2 and 4 so no layout gets its listeners twice, which means header4 is
	 * wired with index 5 and header8 with index 9.
	 */
	public int[] headerLayoutIds = {R.id.header1, R.id.header2, R.id.header2, R.id.header3,
			R.id.header3, R.id.header4, R.id.header5, R.id.header6, R.id.header7, R.id.header8};
	public TextView header2UpView, header2DownView;
	public TextView header6YangView, header6YinView;

	// counts the current selection, then opens the rank page for it
	public static void openRankPage(ChooseStockBaseActivity activity) {
		// Mode 0 is private storage, and getInt defaults to 0. Picking category 2, sub 5 for the
		// first time stores "2_5" = 1, and the next pick stores 2.
		SharedPreferences sp = activity.getSharedPreferences("choose_stock_latest", 0);
		String key = activity.categoryIndex + "_" + activity.subIndex;
		int count = sp.getInt(key, 0);
		sp.edit().putInt(key, count + 1).commit();
		// Both indexes select from the StockRankConfig arrays, so a value outside their bounds
		// throws ArrayIndexOutOfBoundsException here.
		String categoryTag = StockRankConfig.getCategoryNames(activity.context)[activity.categoryIndex];
		String[] subTags = StockRankConfig.getSubCategoryNames(activity.context, activity.categoryIndex);
		String subTag = subTags[activity.subIndex];
		String[] types = StockRankConfig.rankTypes[activity.categoryIndex];
		String[] subTypes = StockRankConfig.subTypes[activity.categoryIndex];
		Intent i = new Intent(activity.context, RankPageNewActivity.class);
		i.putExtra("RankType", types[activity.subIndex]);
		i.putExtra("SubType", subTypes[activity.subIndex]);
		// The full type and label arrays for the category go along with the chosen entry.
		i.putExtra("RankTypes", types);
		i.putExtra("SubTypes", subTypes);
		i.putExtra("HeaderText", categoryTag);
		i.putExtra("SubHeaderText", subTag);
		i.putExtra("SubHeaderTexts", subTags);
		// Request code 100 is the one onActivityResult checks before refreshing.
		activity.startActivityForResult(i, 100);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout(R.layout.choose_stocks_base, "选股器", true);
		TextView tvEntrance = (TextView)findViewById(R.id.tv_entrance);
		tvEntrance.setOnClickListener(new EntranceClickListener(this));
		for(int i=0; i<resultTextIds.length; i++) {
			resultTextViews[i] = (TextView)findViewById(resultTextIds[i]);
		}
		refreshResultTexts();
		for(int i=0; i<techTabIds.length; i++) {
			techTabViews[i] = (TextView)findViewById(techTabIds[i]);
			techTabViews[i].setOnClickListener(new TechTabClickListener(this, i));
		}
		header2UpView = (TextView)findViewById(R.id.header2_up);
		header2DownView = (TextView)findViewById(R.id.header2_down);
		header6YangView = (TextView)findViewById(R.id.header6_yang);
		header6YinView = (TextView)findViewById(R.id.header6_yin);
		header2UpView.setOnClickListener(this);
		header2DownView.setOnClickListener(this);
		header6YangView.setOnClickListener(this);
		header6YinView.setOnClickListener(this);
		for(int i=0; i<headerLayoutIds.length; i++) {
			LinearLayout headerLayout = (LinearLayout)findViewById(headerLayoutIds[i]);
			int num = headerLayout.getChildCount();
			// Indexes 1 and 8 are nested layouts: each child j is a row of TextViews, and each
			// item k gets a listener built with (i, k, j). Every other header is a flat row of
			// TextViews.
			if(i==2 || i==4) {
				// these entries reuse the previous header layout
			} else if(i==1 || i==8){
				for(int j=0; j<num; j++) {
					LinearLayout headerLayoutTmp = (LinearLayout)headerLayout.getChildAt(j);
					for(int k=0; k<headerLayoutTmp.getChildCount(); k++) {
						TextView textView = (TextView)headerLayoutTmp.getChildAt(k);
						textView.setOnClickListener(new HeaderGroupClickListener(this, i, k, j));
					}
				}
			} else {
				for(int j=0; j<num; j++){
					TextView textView = (TextView)headerLayout.getChildAt(j);
					textView.setOnClickListener(new HeaderItemClickListener(this, i, j));
				}
			}
		}
	}

	public static int getSortOrder(ChooseStockBaseActivity activity) {
		return activity.sortOrder;
	}

	public static int setCategoryIndex(ChooseStockBaseActivity activity, int index) {
		activity.categoryIndex = index;
		return index;
	}

	public static int setSubIndex(ChooseStockBaseActivity activity, int index) {
		activity.subIndex = index;
		return index;
	}

	public static int getYangYinMode(ChooseStockBaseActivity activity) {
		return activity.yangYinMode;
	}

	public static String[] getTechTabLabels(ChooseStockBaseActivity activity) {
		return activity.techTabLabels;
	}

	public static String[] getTechTabKeys(ChooseStockBaseActivity activity) {
		return activity.techTabKeys;
	}

	public static String[] getTechTabNames(ChooseStockBaseActivity activity) {
		return activity.techTabNames;
	}
	
	public final void refreshResultTexts() {
		// keys are "category_sub", values are how often that entry was chosen
		Map mapRecord = getSharedPreferences("choose_stock_latest", 0).getAll();
		if(mapRecord!=null && mapRecord.size()>0) {
			@SuppressWarnings("unchecked") List<Map.Entry<String,?>> list = new ArrayList<Map.Entry<String,?>>(mapRecord.entrySet());
			// The entries are ordered with UsageCountComparator, and the first eight after sorting
			// fill the slots.
			Collections.sort(list, new UsageCountComparator(this));
			int len = list.size();
			// When fewer pairs are recorded than there are slots, the extra views keep their text
			// and listeners.
			for(int i=0; i<resultTextViews.length && i<len; i++) {
				TextView textView = resultTextViews[i];
				String key = (String)list.get(i).getKey();
				if(!TextUtils.isEmpty(key)) {
					// A key such as "3_1" gives category 3, sub 1. A key that is not two integers
					// joined by "_" throws here.
					String[] keys = key.split("_");
					int categoryIndex = Integer.parseInt(keys[0]);
					int subIndex = Integer.parseInt(keys[1]);
					String categoryTag = StockRankConfig.getCategoryNames(context)[categoryIndex];
					String subTag = StockRankConfig.getSubCategoryNames(context, categoryIndex)[subIndex];
					// These two categories show only the sub-category label. Volume entries get
					// the combined label only when the sub label contains "日".
					if("分时形态".equals(categoryTag) || "买卖盘".equals(categoryTag)) {
						textView.setText(subTag);
					} else if("成交量".equals(categoryTag)) {
						if(subTag.contains("日")) {
							StringUtil.setLabelText(subTag, categoryTag, textView);
						} else {
							textView.setText(subTag);
						}
					} else {
						// The yang/yin day-count categories are shortened before they are combined
						// with the sub label.
						if ("阳线天数".equals(categoryTag)) {
							categoryTag = "阳线";
						} else if ("阴线天数".equals(categoryTag)) {
							categoryTag = "阴线";
						}
						StringUtil.setLabelText(subTag, categoryTag, textView);
					}
					textView.setOnClickListener(new LatestItemClickListener(this, categoryIndex, subIndex));
				}
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from the rank page triggers a refresh here, and onResume
		// refreshes as well.
		if(requestCode==100 && resultCode==Activity.RESULT_OK) {
			refreshResultTexts();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) {
    	// Each toggle pair highlights the tapped view and resets its partner. Up sets sortOrder 0
    	// and down sets 1; yang sets yangYinMode 0 and yin sets 1. Other ids fall through to the
    	// base class.
    	v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.image_view_click));
    	switch(v.getId()) {
    	case R.id.header2_up:
    		StringUtil.setTextColor(this, R.color.C_PURE_YELLOW, header2UpView);
    		StringUtil.setTextColor(this, R.color.ngb_clickable_text_color, header2DownView);
    		sortOrder = 0;
    		break;
    	case R.id.header2_down:
    		StringUtil.setTextColor(this, R.color.C_PURE_YELLOW, header2DownView);
    		StringUtil.setTextColor(this, R.color.ngb_clickable_text_color, header2UpView);
    		sortOrder = 1;
    		break;
    	case R.id.header6_yang:
    		StringUtil.setTextColor(this, R.color.C_PURE_YELLOW, header6YangView);
    		StringUtil.setTextColor(this, R.color.ngb_clickable_text_color, header6YinView);
    		yangYinMode = 0;
    		break;
    	case R.id.header6_yin:
    		StringUtil.setTextColor(this, R.color.C_PURE_YELLOW, header6YinView);
    		StringUtil.setTextColor(this, R.color.ngb_clickable_text_color, header6YangView);
    		yangYinMode = 1;
    		break;
    	}
		super.onClick(v);
	}
	
	@Override
	public void onResume() {
		// The list is rebuilt on every resume so new counts show up after returning to the screen.
		refreshResultTexts();
		super.onResume();
	}
		
}
