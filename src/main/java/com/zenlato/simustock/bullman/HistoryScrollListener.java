/*
 * Loads the next page of MonthHistoryFragment when its list reaches the end. It does this only
 * while the fragment's noMoreData, loading and refreshing flags are all false, and shows the
 * footer before calling loadData.
 */
package com.zenlato.simustock.bullman;

import android.view.View;
import android.widget.AbsListView;

final class HistoryScrollListener implements AbsListView.OnScrollListener {

	final MonthHistoryFragment fragment;

	HistoryScrollListener(MonthHistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 判断是否滚动到底部
		if (!fragment.noMoreData && firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount > 0 && !fragment.loading
				&& !fragment.refreshing) {
			fragment.footerView.setVisibility(View.VISIBLE);
			fragment.loadData();
		}

	}
}
