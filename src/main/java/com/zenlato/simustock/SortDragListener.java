/*
 * Keeps a reference to the sort activity; it adds no behaviour.
 */
package com.zenlato.simustock;

import com.zenlato.common.view.Holder;

final class SortDragListener implements Holder {

	final SortStockActivity activity;
	
	SortDragListener(SortStockActivity activity){
		this.activity = activity;
	}

}
