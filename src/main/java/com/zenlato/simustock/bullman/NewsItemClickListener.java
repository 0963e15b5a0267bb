/*
 * Opens the article viewer for a tapped news row, passing the ids of every loaded article and the
 * tapped article's place among them.
 */
package com.zenlato.simustock.bullman;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenlato.simustock.stat.StatsTracker;

import java.util.Map;

final class NewsItemClickListener implements AdapterView.OnItemClickListener {

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Positions at or past news.size() are the footer row that NewsListFragment adds, so taps
		// on it do nothing.
		if (position < newsList.news.size()) {
			StatsTracker
					.trackEvent2("个股页", "资讯", "查看" + newsList.stockName + "文章");
			// collect the article ids of all loaded items, comma separated
			StringBuffer sb = new StringBuffer();
			int index = 0;
			for (int i = 0; i < newsList.news.size(); i++) {
				String url = (String) ((Map) newsList.news
						.get(i)).get("url");
				// The id is everything after "aid="; urls without it are skipped and index counts
				// only earlier items that had one, so for urls [aid=7, none, aid=9] tapping row 2
				// sends "7,9" with Index 1.
				int idx = url.indexOf("aid=");
				if (idx != -1 && idx + 4 <= url.length()) {
					String aid = url.substring(idx + 4);
					sb.append(",").append(aid);
					if (i < position) {
						index++;
					}
				}
			}
			if (sb.length() > 0) {
				Intent intent = new Intent(newsList.activity,
						com.zenlato.simustock.StockInformationActivity.class);
				intent.putExtra("InformationIds", sb.toString()
						.substring(1));
				intent.putExtra("Index", index);
				newsList.activity.startActivity(intent);
			}
		}
	}
	
	final NewsListFragment newsList;
	
	NewsItemClickListener(NewsListFragment newsList){
		this.newsList = newsList;
	}
}
