/*
 * Bottom buttons of StockPageWithExchangeActivity (0 minute, 1 K-line, 2 news, 3 game): marks the button, shows that
 * page and clicks the sub tab last shown on it, which loads its data.
 */
package com.zenlato.simustock;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

final class ExchangePageTabListener implements View.OnClickListener {
	final StockPageWithExchangeActivity activity;
	final int page;
	ExchangePageTabListener(StockPageWithExchangeActivity activity, int page){
		this.activity=activity;
		this.page=page;
	}
	@Override
	public final void onClick(View v) {
		Button[] buttons = {activity.buyButton, activity.klineButton, activity.leftButton, activity.rightButton};
		LinearLayout[] layouts = {activity.chartContainer, activity.bottomLayout, activity.bottomPanel, activity.detailLayout};
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setBackgroundDrawable(activity.resources.getDrawable(i == page ? R.drawable.tab_page_selected : R.drawable.tab_page_unselected));
			buttons[i].setTextColor(activity.resources.getColor(i == page ? R.color.ngb_clickable_text_color : R.color.ngb_selected_text_color));
		}
		activity.contentLayout.removeAllViews();
		activity.contentLayout.addView(layouts[page]);
		activity.currentTab = (short) (page + 1);
		Button[][] tabs = {activity.tabButtons, activity.tabButtons2, activity.indicatorButtons, activity.chartButtons};
		int[] current = {activity.autoRefreshMode, activity.selectedTab, activity.klineTabIndex, activity.klineSubIndex};
		tabs[page][current[page]].performClick();
	}
}
