/*
 * Click on a bet record of the ante detail page: opens the personal home page of its user.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

final class RecordItemClickListener implements AdapterView.OnItemClickListener {
	final AnteDetailActivity activity;

	RecordItemClickListener(AnteDetailActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent(activity, UserPersonalHomePageActivity.class);
		intent.putExtra("user_name", (String) ((Map) activity.anteRecords.get(position)).get("userName"));
		activity.startActivity(intent);
	}
}
