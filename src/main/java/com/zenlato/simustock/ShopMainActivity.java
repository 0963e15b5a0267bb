/*
 * Hosts the shop's four tabbed pages and routes server replies for this screen. onCreate inflates
 * every page layout and wires the tab buttons, then opens the page named in the launch intent or
 * the tool page. selectTab restyles the buttons, swaps the page view into contentLayout and calls
 * showPage. showPage creates each page object once by reflection and afterwards only resets and
 * reloads it. onActivityResult can switch to the top-up tab or reload the wealth page, and
 * onResponse turns request 1001 replies into toasts or dialogs.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenlato.base.BaseListFragment;
import com.zenlato.constants.DialogMessage;
import com.zenlato.simustock.bullman.MyWealthPage;
import com.zenlato.simustock.bullman.ShopTopUpFragment;
import com.zenlato.util.ToastUtil;

import java.util.Map;

public class ShopMainActivity extends MyBaseActivity {

	private String initialPageName;

	private LayoutInflater inflater;
	
	/**
	 * Passed to a page through setArgs only when that page is first created, so later changes
	 * reach no existing page.
	 */
	public String pageParams;

	LinearLayout contentLayout;

	/**
	 * The button, layout, class and instance arrays share one index: tab i uses tabButtonIds[i],
	 * pageLayoutIds[i] and pageClasses[i], so a new tab must be added to each of them at the same
	 * position.
	 */
	private int[] tabButtonIds = new int[] { R.id.tool, R.id.top_up, R.id.convert,
			R.id.my_wealth };
	Button[] tabButtons = new Button[tabButtonIds.length];
	
	private int[] pageLayoutIds = new int[] {R.layout.shop_tool_main, R.layout.shop_top_up_main, R.layout.shop_convert, R.layout.shop_my_wealth};
	View[] pageViews = new View[pageLayoutIds.length];
	
	/**
	 * Starts at 0 so the first selectTab call has a valid button to restyle, whichever tab it then
	 * selects.
	 */
	int currentTab = 0;
	
	private Class[] pageClasses = {com.zenlato.simustock.bullman.ToolShopPage.class, com.zenlato.simustock.bullman.ShopTopUpFragment.class, com.zenlato.simustock.bullman.ScoreConvertPage.class, com.zenlato.simustock.bullman.MyWealthPage.class};
	/**
	 * Filled lazily by showPage; a null slot means that page has not been created yet.
	 */
	private BaseListFragment[] pageInstances = new BaseListFragment[tabButtonIds.length];
	
	private String[] tabTitles =  new String[] { "道具", "充值", "兑换", "我的财富" };

	/**
	 * Matches by simple class name and returns 0 when nothing matches, so an unknown name opens
	 * the first tab; with duplicate names the last match wins.
	 */
	private int indexOfPageClass(String pageName) {
		int index = 0;
		for (int i = 0; i < pageClasses.length; i++) {
			if (pageClasses[i].getSimpleName().equals(pageName)) {
				index = i;
			}
		}
		return index;
	}

	/**
	 * A page class needs a public no-argument constructor. On the first visit the page is bound to
	 * this activity, its pre-inflated view and pageParams, and initViews runs before loadData.
	 * Later visits only reset and reload. Reflection errors are printed and leave the slot null,
	 * so the next visit tries again.
	 */
	void showPage(final int tabIndex) {
		if (pageInstances[tabIndex] == null) {
			try {
				Object o = pageClasses[tabIndex].newInstance();
				if (o instanceof BaseListFragment) {
					pageInstances[tabIndex] = (BaseListFragment) pageClasses[tabIndex]
							.newInstance();
					pageInstances[tabIndex].setActivity(ShopMainActivity.this);
					pageInstances[tabIndex].setRootView(pageViews[tabIndex]);
					pageInstances[tabIndex].setArgs(this.pageParams);
					pageInstances[tabIndex].initViews();
					pageInstances[tabIndex].loadData();
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (java.lang.InstantiationException e) {
				e.printStackTrace();
			}
		} else {
			pageInstances[tabIndex].reset();
			pageInstances[tabIndex].loadData();
		}
	}

	/**
	 * The old tab is restyled before currentTab changes, and the page view is added before
	 * showPage runs, so initViews works on a view already inside contentLayout.
	 */
	private void selectTab(int position) {
		tabButtons[currentTab].setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.tab_page_unselected));

		currentTab = position;

		tabButtons[currentTab].setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.tab_page_selected));
		tabButtons[currentTab].setTextColor(getResources().getColor(R.color.ngb_clickable_text_color));

		contentLayout.removeAllViews();
		contentLayout.addView(pageViews[currentTab]);
		showPage(currentTab);
	}

	private class TabClickListener implements View.OnClickListener {
		private int tabIndex;

		public TabClickListener(int tabIndex) {
			this.tabIndex = tabIndex;
		}

		@Override
		public void onClick(View v) {
			selectTab(this.tabIndex);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Request 200 with a true "topUp" extra switches to the top-up tab. Request 203 with a
		// true "isUseTool" extra reloads the current page, but only when that page is the wealth
		// page.
		switch (requestCode) {
		case 200:
			if (RESULT_OK == resultCode) {
				if (intent != null) {
					boolean topUp = intent.getBooleanExtra("topUp", false);
					if (topUp) {
						selectTab(indexOfPageClass(ShopTopUpFragment.class
								.getSimpleName()));
					}
				}
			}
			break;
		case 203:
			if (RESULT_OK == resultCode) {
				if (intent != null) {
					boolean isUseTool = intent.getBooleanExtra("isUseTool",
							false);
					if (isUseTool) {
						if (pageInstances[currentTab] instanceof MyWealthPage) {
							showPage(currentTab);
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout(R.layout.shop_main, R.layout.title_base_home_text);
		titleView.setText("商城");

		initialPageName = getIntent().getStringExtra("currentIndexSimpleName");

		inflater = LayoutInflater.from(ShopMainActivity.this);

		contentLayout = (LinearLayout) findViewById(R.id.content);

		// Every page layout is inflated up front with no parent, so each view survives tab
		// switches and is only re-added to contentLayout.
		for (int tabIndex = 0; tabIndex < tabButtonIds.length; tabIndex++) {
			pageViews[tabIndex] = inflater.inflate(pageLayoutIds[tabIndex], null);
			tabButtons[tabIndex] = (Button) findViewById(tabButtonIds[tabIndex]);
			tabButtons[tabIndex]
					.setOnClickListener(new TabClickListener(tabIndex));
		}

		// With no "currentIndexSimpleName" extra the tool page opens; otherwise the named page
		// opens, and an unknown name falls back to tab 0 through indexOfPageClass.
		if (initialPageName == null) {
			selectTab(indexOfPageClass(com.zenlato.simustock.bullman.ToolShopPage.class
					.getSimpleName()));
		} else {
			selectTab(indexOfPageClass(initialPageName));
		}
	}

	/**
	 * A null map means the request failed, and only a short toast appears. Replies to request 1001
	 * have the form "code~text", and the text after the first "~" is used: "0~done" shows the
	 * toast "done", code 1 goes to dialog 7001, and any other code goes to dialog 9999 through
	 * DialogMessage.message.
	 */
	@Override
	public final void onResponse(Map data, int requestId) {
		if (null == data) {
			ToastUtil.showShort(this, "网络异常，请稍后重试！");
		} else if (requestId == 1001) {
			String result = (String) data.get("content");
			if (null != result) {
				if (result.startsWith("0~")) {
					 ToastUtil.showLong(this, result.substring(result.indexOf("~")
								+ 1));
				} else if (result.startsWith("1~")) {
					DialogMessage.message = result.substring(result.indexOf("~")
							+ 1);
					showDialog(7001);
				} else {// 其他错误
					DialogMessage.message = result.substring(result.indexOf("~")
							+ 1);
					showDialog(9999);
				}
			}
		}
	}
}
