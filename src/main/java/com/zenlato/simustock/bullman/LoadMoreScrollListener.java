/*
 * Starts loading the next page of a BullManRankFragment when the list is scrolled to its end,
 * making the fragment's footer visible first.
 */
package com.zenlato.simustock.bullman;

import android.view.View;
import android.widget.AbsListView;

final class LoadMoreScrollListener implements AbsListView.OnScrollListener {

    final BullManRankFragment page;

    private LoadMoreScrollListener(BullManRankFragment bullManRankFragment) {
        page = bullManRankFragment;
    }

    LoadMoreScrollListener(BullManRankFragment bullManRankFragment, byte b) {
        this(bullManRankFragment);
    }

    // Loads the next page once the end of the list becomes visible
    @Override
    public final void onScroll(
            AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: first visible 15, 5 visible, 20 total gives 20 >= 20 and fires. An empty list,
        // a load already running, a stopped fragment or noMoreData each block it.
        if (!page.noMoreData
                && firstVisibleItem + visibleItemCount >= totalItemCount
                && totalItemCount > 0
                && !page.loadingMore && !page.stopped) {
            page.footerView.setVisibility(View.VISIBLE);
            page.loadData();
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int i) {
    }
}
