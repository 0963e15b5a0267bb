/*
 * Reports page load progress in the title bar and, once the page is done, rebuilds the related
 * stocks grid and the related news list from the activity's data. Each grid cell or news line gets
 * its own click listener holding this client, through which it reaches the activity.
 */
package com.zenlato.simustock;

import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlato.util.ColorUtil;

import java.util.Map;

final class StockWebChromeClient extends WebChromeClient {

	final StockInformationActivity activity;

	StockWebChromeClient(StockInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
			activity.setTitle("页面加载中，请稍候..." + progress + "%");
			// Progress runs 0 to 100, while the window progress bar runs to 10000, so 37 becomes
			// 3700.
			activity.setProgress(progress * 100);
			if (progress == 100) {
				activity.setTitle(R.string.app_name);
				// lay the related stocks out in rows of four

				activity.relativeStocksLayout.removeAllViews();
				// Rows are rounded up: 6 stocks give ceil(1.5) = 2 rows of 4 cells; an empty list
				// gives no rows.
				long columnNum = (long) Math
						.ceil(activity.relatedStocks.size() / 4.0);
				for (int l = 0; l < columnNum; l++) {
					LinearLayout subLinearLayout = new LinearLayout(activity);
					subLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

					LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams(
							LayoutParams.FILL_PARENT,
							LayoutParams.WRAP_CONTENT);
					subLinearLayout.setLayoutParams(linearLayoutParam);

					for (int i = 0; i < 4; i++) {
						int num = (i + 4 * l);
						TextView textView = new TextView(activity);
						textView.setPadding(5, 0, 5, 5);
						// The first entry is shown grey and gets no click listener.
						if (num == 0) {
							textView.setText((CharSequence) activity.relatedStocks.get(num).get(
									"StockName"));
							textView.setTextColor(ColorUtil.parseColor("#cccccc"));
							textView.setVisibility(TextView.VISIBLE);
						} else if (num < activity.relatedStocks.size()) {
							textView.setId(num);
							textView.setText((CharSequence) activity.relatedStocks.get(num).get(
									"StockName"));
							textView
									.setTextColor(activity
											.getResources()
											.getColor(R.color.ngb_clickable_text_color));
							textView.setVisibility(TextView.VISIBLE);
							textView
									.setOnClickListener(new StockItemClickListener(this, num));
						} else {
							// Cells past the end of the list stay invisible but keep their weight,
							// so a short last row keeps the same column widths.
							textView.setId(i + 4 * l);
							textView.setText("1");
							textView.setVisibility(TextView.INVISIBLE);
						}
						LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						// Equal weights split each row into four equal columns.
						p.weight = 1;
						textView.setLayoutParams(p);

						subLinearLayout.addView(textView);
					}
					activity.relativeStocksLayout.addView(subLinearLayout);
				}

				activity.relativeMsgsLayout.removeAllViews();
				// Each news entry becomes one clickable line carrying its own title and url.
				for (int k = 0; k < activity.relatedNews.size(); k++) {
					Map map = (Map) activity.relatedNews.get(k);
					String title = (String) map.get("title");
					String url = (String) map.get("url");
					TextView textView = new TextView(activity);
					textView.setPadding(5, 0, 5, 5);
					textView.setText(title);
					textView.setTextColor(activity.getResources().getColor(
							R.color.ngb_clickable_text_color));
					textView.setOnClickListener(new InfoLinkClickListener(this, url, title));
					LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams(
							LayoutParams.FILL_PARENT,
							LayoutParams.WRAP_CONTENT);
					textView.setLayoutParams(linearLayoutParam);
					activity.relativeMsgsLayout.addView(textView);
				}
			}
	}

}
