/*
 * Bottom buttons of StockPageRankActivity (0 minute, 1 K-line, 2 news, 3 game): marks the button, shows that
 * page and clicks the sub tab last shown on it, which loads its data.
 */
package com.zenlato.simustock;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

final class RankPageTabListener implements View.OnClickListener {
	final StockPageRankActivity activity;
	final int page;
	RankPageTabListener(StockPageRankActivity activity, int page){
		this.activity=activity;
		this.page=page;
	}
	@Override
	public final void onClick(View v) {
		Button[] buttons = {activity.minButton, activity.backButton, activity.informationButton, activity.filterButton};
		LinearLayout[] layouts = {activity.footerLayout, activity.bottomLayout, activity.infoPageLayout, activity.bottomLayout2};
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setBackgroundDrawable(activity.resources.getDrawable(i == page ? R.drawable.tab_page_selected : R.drawable.tab_page_unselected));
			buttons[i].setTextColor(activity.resources.getColor(i == page ? R.color.ngb_clickable_text_color : R.color.ngb_selected_text_color));
		}
		activity.chartContainer.removeAllViews();
		activity.chartContainer.addView(layouts[page]);
		activity.activeTab = (short) (page + 1);
		Button[][] tabs = {activity.tabButtons, activity.klineTabButtons, activity.infoTabButtons, activity.extraTabButtons};
		int[] current = {activity.currentTab, activity.currentTab2, activity.chartTypeIndex, activity.activeIndex};
		tabs[page][current[page]].performClick();
	}
}
