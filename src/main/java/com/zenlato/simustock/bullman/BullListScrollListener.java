/*
 * Asks a BullRankPage for its next page once the list is scrolled so that its last item shows. The
 * page's noMoreData, loading and busy flags must all be false, so a request starts only when more
 * data may exist and none is already running.
 */
package com.zenlato.simustock.bullman;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

final class BullListScrollListener implements OnScrollListener {

    final BullRankPage fragment;

    @Override
    final public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        if (!fragment.noMoreData
                && firstVisibleItem + visibleItemCount >= totalItemCount
                && totalItemCount > 0 && !fragment.loading && !fragment.busy) {
            fragment.footerView.setVisibility(View.VISIBLE);
            fragment.loadData();
        }
    }

    @Override
    final public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    private BullListScrollListener(final BullRankPage fragment) {
        super();
        this.fragment = fragment;
    }

    BullListScrollListener(final BullRankPage fragment, byte unused) {
        this(fragment);
    }

}
