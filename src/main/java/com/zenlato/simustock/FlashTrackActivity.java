package com.zenlato.simustock;

import android.os.Bundle;

/**
 * 闪电跟踪
 */
public class FlashTrackActivity extends MyBaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout(R.layout.empty_linearlayout,R.layout.title_base_home_text);
		titleView.setText("闪电跟踪");
	}

}
