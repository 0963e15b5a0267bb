/*
 * Loads the next page of a BullManSumFragment when the list is scrolled to its end. It reads the
 * fragment's noMoreData, loading and ended flags and shows its footer before calling loadData.
 */
package com.zenlato.simustock.bullman;

import android.view.View;
import android.widget.AbsListView;

final class EndlessScrollListener implements AbsListView.OnScrollListener {
	
	/**
	 * The package-visible constructor ignores its byte argument and delegates here.
	 */
	private EndlessScrollListener(BullManSumFragment fragment) {this.fragment = fragment;}
	final BullManSumFragment fragment;

	EndlessScrollListener(BullManSumFragment fragment, byte byte0) {
		this(fragment);
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// For example, first=15, visible=5, total=20 gives 20 >= 20, so a load starts. The total >
		// 0 check stops an empty list from firing.
		if (!fragment.noMoreData && firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount > 0) {
	    	// Don't start another load while one is in progress (loadingMore) or loading is stopped.
	    	if (!fragment.loading && !fragment.ended) {
	    		fragment.footerView.setVisibility(View.VISIBLE);
    			fragment.loadData();
	    	} 
	    }
	}

	@Override
	public final void onScrollStateChanged(AbsListView absListView, int i) {
	}
}
