/*
 * Starts the next page load in BullManFragment when the list is scrolled to its end, unless a load
 * is running or paging has ended.
 */
package com.zenlato.simustock.bullman;

import android.view.View;
import android.widget.AbsListView;

final class ListScrollListener implements AbsListView.OnScrollListener {
	final BullManFragment fragment;

	ListScrollListener(BullManFragment bullManActivity) {
		this.fragment = bullManActivity;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// onScroll fires many times during a fling. The loading flag that loadData sets keeps the
		// same page from being requested twice.
		if (!fragment.noMoreData
				&& firstVisibleItem + visibleItemCount >= totalItemCount
				&& totalItemCount > 0 && !fragment.loading && !fragment.exhausted) {
			fragment.footerView.setVisibility(View.VISIBLE);
			fragment.loadData();
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view,
			int scrollState) {
	}
}
