/*
 * Hosts a two-tab screen of bet lists: each tab has a page view inflated in onCreate and a
 * BaseListFragment created by reflection the first time the tab is shown. selectTab moves the
 * highlight, puts the tab's page into contentLayout and calls loadTab, which either sets up and
 * loads a new page or resets and reloads an existing one. When a child screen returns RESULT_OK
 * for request 204 with modifyData true, as AnteDetailActivity does after a vote, the current tab
 * reloads.
 */
package com.zenlato.simustock;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zenlato.base.BaseListFragment;
import com.zenlato.simustock.page.TabPageHome;
import com.zenlato.simustock.page.TabPageNew;

/**
 * 多空对决主界面
 */
public class AnteMainActivity extends MyBaseActivity {

	ProgressDialog progressDialog;

	private int[] tabIds = { 
			R.id.soon_over, 
			R.id.new_open };
	private int[] tabLayouts = { 
			R.layout.bull_man_main, 
			R.layout.bull_man_main 
			};
	
	/**
	 * Entries pair by index with tabIds and tabLayouts; indexOfTab matches these classes by simple
	 * name.
	 */
	private Class[] tabClasses=new Class[]{TabPageHome.class, TabPageNew.class};

	View[] tabViews = new View[tabIds.length];

	View[] pageViews = new View[tabLayouts.length];

	private BaseListFragment[] tabPages = new BaseListFragment[tabIds.length];
	
	int currentTab = 0;

	private LayoutInflater inflater;

	LinearLayout contentLayout;
	
	private String selectedTab;
	
	/**
	 * Returns the last class whose simple name matches, or 0 when none matches.
	 */
	private int indexOfTab(String tabName){
		int tabIndex = 0;
		for(int i=0; i<tabClasses.length; i++){
			if(tabClasses[i].getSimpleName().equals(tabName)){
				tabIndex = i;
			}
		}
		return tabIndex;
	}
	
	private void loadTab(final int tabIndex) {
		if (tabPages[tabIndex] == null) {
			try {
				// The first instance is created only for the type check and then dropped; the
				// stored page is a second instance. Setup must run in this order: activity, root
				// view, views, then data.
				if(tabClasses[tabIndex].newInstance() instanceof BaseListFragment){
					tabPages[tabIndex] = (BaseListFragment)tabClasses[tabIndex].newInstance();
					tabPages[tabIndex].setActivity(this);
					tabPages[tabIndex].setRootView(pageViews[tabIndex]);
					tabPages[tabIndex].initViews();
					tabPages[tabIndex].loadData();
					
				}
			} catch (IllegalAccessException e) {
				// On failure the slot stays null, so the next selection of this tab tries again.
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
			
		} else {
			// An existing page is reset before reloading so that old data is not kept.
			tabPages[tabIndex].reset();
			tabPages[tabIndex].loadData();
		}
	}

	/**
	 * 切换至对应tab
	 * 
	 * @param i
	 */
	void selectTab(int i) {

		// The old tab is unhighlighted before currentTab changes. On the first call currentTab is
		// 0, so tab 0 is unhighlighted even if it is selected next.
		tabViews[currentTab].setBackgroundDrawable(getResources().getDrawable(
				R.drawable.page_unselected));

		currentTab = i;

		tabViews[i].setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.page_selected));

		contentLayout.removeAllViews();

		contentLayout.addView(pageViews[i]);

		loadTab(i);
	}

	/**
	 * 子界面数据有修改时重新加载当前tab
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
		// Only request 204 is handled, and only a RESULT_OK result with modifyData true reloads
		// the visible tab.
		case 204:
			if (RESULT_OK == resultCode) {
				if(intent!=null && intent.getBooleanExtra("modifyData", false)) {
					loadTab(currentTab);
				}
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setupLayout(R.layout.ante_main_main, 0);
		
		titleView.setText("对空对决");
		
		inflater = LayoutInflater.from(this);
		
		contentLayout = (LinearLayout) findViewById(R.id.content);
		
		for (int i = 0; i < tabIds.length; i++) {
			pageViews[i] = inflater.inflate(tabLayouts[i], null);
			tabViews[i] = findViewById(tabIds[i]);
			tabViews[i].setOnClickListener(new AnteTabClickListener(this, i));
		}
		// Unless selectedTab is set, the screen opens on the TabPageNew tab.
		if(selectedTab==null){
			selectTab(this.indexOfTab(TabPageNew.class.getSimpleName()));
		}else{
			selectTab(this.indexOfTab(selectedTab));
		}
	}

	@Override
	protected Dialog onCreateDialog(int id_2) {
		Dialog dialog;
		switch (id_2) {
		case 100:
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("数据加载中......");
			progressDialog.setIndeterminate(true);
			dialog = progressDialog;
			break;
		default:
			dialog = super.onCreateDialog(id_2);
		}
		return dialog;
	}

}
