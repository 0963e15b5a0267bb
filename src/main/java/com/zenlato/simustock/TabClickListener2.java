/*
 * Switches the shop screen to the tab at index: the previously current button is restyled as
 * unselected, the clicked one as selected, and its page view replaces the content. tabButtons and
 * pageViews are indexed alike, and currentTab must change between the two restyles.
 */
package com.zenlato.simustock;

import android.view.View;

import com.zenlato.simustock.stat.StatsTracker;

final class TabClickListener2 implements View.OnClickListener {
	final ShopMainActivity activity;
	final int index;

	TabClickListener2(ShopMainActivity shopMainActivity, int index) {
		this.activity = shopMainActivity;
		this.index = index;
	}

	@Override
	public final void onClick(View view) {
		String tabName = this.activity.tabButtons[this.index].getText().toString();
		StatsTracker.trackEvent2("商城", tabName + "页卡点击", tabName + "页卡点击");
		this.activity.tabButtons[this.activity.currentTab].setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.tab_page_unselected));
		this.activity.tabButtons[this.activity.currentTab].setTextColor(this.activity.getResources().getColor(R.color.ngb_selected_text_color));
		this.activity.currentTab = this.index;
		this.activity.tabButtons[this.index].setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.tab_page_selected));
		this.activity.tabButtons[this.index].setTextColor(this.activity.getResources().getColor(R.color.ngb_clickable_text_color));
		this.activity.contentLayout.removeAllViews();
		// Width and height of -1 are MATCH_PARENT, so the page fills the content layout; clicking
		// the current tab just re-adds its own page.
		this.activity.contentLayout.addView(this.activity.pageViews[this.index], -1, -1);
		this.activity.showPage(this.index);
	}
}
