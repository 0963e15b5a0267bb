/*
 * Asks BullRankFragment for the next page once the list is scrolled so its last item shows. It
 * holds back when the fragment reports noMoreData, a load in progress, or loadDisabled.
 */
package com.zenlato.simustock.bullman;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

/**
 * <p>
 * 牛人榜列表滚动监听器
 * </p>
 */
final class BullRankScrollListener implements OnScrollListener {

    final BullRankFragment fragment;

    @Override
    final public void onScroll(final AbsListView view, final int firstVisibleItem,
            final int visibleItemCount, final int totalItemCount) {
        // totalItemCount includes the footer: with 20 rows plus the footer the total is 21, so a
        // load starts once firstVisibleItem plus visibleItemCount reaches 21.
        if (!fragment.noMoreData
                && firstVisibleItem + visibleItemCount >= totalItemCount
                && totalItemCount > 0 && !fragment.loading
                && !fragment.loadDisabled) {
            fragment.footerView.setVisibility(View.VISIBLE);
            fragment.loadData();
        }
    }

    @Override
    final public void onScrollStateChanged(final AbsListView view, final int scrollState) {

    }

    private BullRankScrollListener(final BullRankFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * The byte argument is ignored; construction goes through the private constructor.
     */
    BullRankScrollListener(final BullRankFragment fragment, byte unused) {
        this(fragment);
    }

}
