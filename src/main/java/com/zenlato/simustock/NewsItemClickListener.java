/*
 * Click on a news item of the home screen: marks its title as read (the last 100 titles are
 * kept) and opens the news page.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;
import java.util.Map;

final class NewsItemClickListener implements AdapterView.OnItemClickListener {
	final HomeActivity activity;

	NewsItemClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// position 0 is the menu header of the list
		Map item = (Map) HomeActivity.getNewsItems(activity).get(position - 1);
		String title = (String) item.get("title");
		List watchedTitles = HomeActivity.getWatchedTitles(activity);
		if (!watchedTitles.contains(title)) {
			if (watchedTitles.size() >= 100) {
				watchedTitles.remove(0);
			}
			watchedTitles.add(title);
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < watchedTitles.size(); i++) {
				sb.append("|").append(watchedTitles.get(i));
			}
			SharedPreferences.Editor editor = activity.getSharedPreferences("USER_HOBBY", 0).edit();
			editor.putString("watched_news_title", sb.substring(1));
			editor.commit();
		}
		Intent intent = new Intent(activity, HelpPageActivity.class);
		intent.putExtra("url", (String) item.get("url"));
		activity.startActivity(intent);
	}
}
