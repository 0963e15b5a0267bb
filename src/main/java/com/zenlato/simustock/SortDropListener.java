/*
 * Moves a dragged stock name in the sort list from its old position to its drop position.
 */
package com.zenlato.simustock;

import com.zenlato.common.view.OnPositionChangedListener;

final class SortDropListener implements OnPositionChangedListener{

	final SortStockActivity activity;
	
	SortDropListener(SortStockActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onPositionChanged(int oldPos, int newPos) {
		// After removal the list is one shorter, so newPos counts in it: moving 0 to 2 in [A,B,C]
		// gives [B,C,A].
		String item = activity.sortAdapter.getItem(oldPos);
		activity.sortAdapter.remove(item);
		activity.sortAdapter.insert(item, newPos);
	}

}
