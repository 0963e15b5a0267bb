/*
 * Shows four sector tabs that all use the same list fragment class and layout and differ only in a
 * two-byte code given to each fragment. A fragment is built on the first visit to its tab and
 * reset and reloaded on later visits; the first tab is selected when the activity is created.
 */
package com.zenlato.simustock;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenlato.simustock.bullman.RankListFragment;

public class PlateMainActivity extends MyBaseActivity{
	private LayoutInflater inflater;
	LinearLayout tabContainer;
	/**
	 * Stretches a tab view to fill the container when it is attached.
	 */
	LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

	private int[] tabIds = { R.id.btn_comprehensive, R.id.btn_industry, R.id.btn_concept, R.id.btn_district};
	Button[] tabButtons = new Button[tabIds.length];
	private int[] tabLayouts = { R.layout.cm_plate_main, R.layout.cm_plate_main, R.layout.cm_plate_main, R.layout.cm_plate_main};
	View[] tabViews = new View[tabLayouts.length];
	int currentTab = 0;
	/**
	 * Indexed like tabIds; loadPage gives each tab its own pair, which is the only thing telling
	 * the otherwise identical fragments apart.
	 */
	private byte[][] tabCodes = new byte[][]{new byte[]{'a','l'},new byte[]{'h','y'},new byte[]{'g','n'},new byte[]{'d','y'}};
	
	private Class[] tabClasses = { RankListFragment.class, RankListFragment.class, RankListFragment.class, RankListFragment.class};
	private com.zenlato.base.BaseListFragment[] tabFragments = new com.zenlato.base.BaseListFragment[tabIds.length];
	
	ProgressDialog progressDialog;


	/**
	 * 根据tab索引加载tab内容
	 * @param index tab的索引
	 */
	final void loadPage(int index){
		if(tabFragments[index] == null){
			try {
				if(tabClasses[index].newInstance() instanceof com.zenlato.base.BaseListFragment){
					// Same reflective first-visit setup as the trading center, but without passing
					// stock arguments.
					tabFragments[index] = (com.zenlato.base.BaseListFragment)tabClasses[index].newInstance();
					tabFragments[index].setActivity(this);
					tabFragments[index].setRootView(tabViews[index]);
					// The code is set before initViews and loadData so the fragment already has it
					// when it first builds its views and fetches data.
					tabFragments[index].data = tabCodes[index];
					tabFragments[index].initViews();
					tabFragments[index].loadData();
				}
				
			} catch (IllegalAccessException e1) {
				e1.printStackTrace();
			} catch (InstantiationException e1) {
				e1.printStackTrace();
			}
		}else{
			// A revisit reuses the fragment, keeping the code it was given when created.
			tabFragments[index].reset();
			tabFragments[index].loadData();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates; this screen acts on no result codes of its own.
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
        // 100 is the loading dialog; any other id goes to the base class.
        case 100:
        			progressDialog = new ProgressDialog(this);
        			progressDialog.setMessage("数据加载中......");
        			progressDialog.setIndeterminate(true);
        			dialog = progressDialog;
        		    break;
        default:
        			dialog = super.onCreateDialog(id);
        			break;
            }
        return dialog;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout(R.layout.industry_plate_main, R.layout.title_base_home_search);
		
		titleView.setText("板块列表");
		
		inflater = LayoutInflater.from(this);		
		tabContainer = (LinearLayout)findViewById(R.id.content);

		
		// Every tab view is inflated once here, so switching tabs reattaches an existing view.
		for(int i = 0; i < tabIds.length; i++){
			tabViews[i] = inflater.inflate(tabLayouts[i], null);;
			tabButtons[i] = (Button) findViewById(tabIds[i]);
			tabButtons[i].setOnClickListener(new PlateTabClickListener(this, i));
		}
		
		/**
		 * 默认显示综合板块页面
		 */
		tabButtons[currentTab].setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_page_unselected));
		tabButtons[currentTab].setTextColor(getResources().getColor(R.color.ngb_selected_text_color));
		// currentTab is already 0, so the default tab is un-styled and then styled as selected
		// again, ending with tab 0 selected.
		currentTab = 0;
		tabButtons[currentTab].setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_page_selected));
		tabButtons[currentTab].setTextColor(getResources().getColor(R.color.ngb_clickable_text_color));
		tabContainer.removeAllViews();
		// The first tab's fragment is built at once, so the list loads without a tap.
		tabContainer.addView(tabViews[0], contentParams);
		loadPage(0);
	}
    
}
