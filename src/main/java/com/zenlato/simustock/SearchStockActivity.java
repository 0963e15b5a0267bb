/*
 * The home page's stock search: the search of dialog 8002 (SearchDialog) as a page of its own.
 */
package com.zenlato.simustock;

import android.os.Bundle;

import com.zenlato.simustock.search.SearchDialog;

public class SearchStockActivity extends MyBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new SearchDialog(this).createView());
	}
}
