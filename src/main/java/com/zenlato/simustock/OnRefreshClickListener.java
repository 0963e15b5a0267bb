/*
 * Refresh button of the main-index page: reloads the indexes.
 */
package com.zenlato.simustock;

import android.view.View;

final class OnRefreshClickListener implements View.OnClickListener {
	final CatalogPageZyzsActivity activity;

	OnRefreshClickListener(CatalogPageZyzsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.refreshIndexes();
	}
}
