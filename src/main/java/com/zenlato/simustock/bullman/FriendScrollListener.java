/*
 * Loads the next page of a FriendList when the end of the list comes into view. It does nothing
 * when the list has no items, a load is pending, finished is set, or the server has signalled
 * there is no more data.
 */
package com.zenlato.simustock.bullman;

import android.view.View;
import android.widget.AbsListView;

final class FriendScrollListener implements AbsListView.OnScrollListener {
	final FriendList owner;

	FriendScrollListener(FriendList owner) {
		this.owner = owner;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (!owner.noMoreData) {
			// totalItemCount counts the header and footer views too. The test passes once the last
			// of them is on screen.
			if (firstVisibleItem + visibleItemCount >= totalItemCount) {
				if(totalItemCount > 0){
					boolean loadMore = !owner.loading && !owner.finished;
			        if(loadMore){
		                owner.footerView.setVisibility(View.VISIBLE);
		                owner.loadData();
			        }
				}
			}
		}
        
        
        
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {

	}

}
