/*
 * Shows a three-tab screen of new-stock listings. onCreate inflates one view per tab, wires each
 * tab button to a click listener that carries its index, and picks the starting tab from the
 * "type" intent extra. selectTab moves the highlight, swaps that tab's view into the content
 * layout and calls showPage. On a tab's first visit showPage builds its page object, and on later
 * visits it resets and reloads it. The static helpers expose the fields and showPage through an
 * activity argument.
 */
package com.zenlato.simustock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenlato.util.StringUtil;
import com.zenlato.base.BaseListFragment;

public class NewStockActivity extends MyBaseActivity{
	public String currentType;
	
	public static String EXTRA_TYPE = "type";
	
	public LayoutInflater inflater;
	public LinearLayout contentLayout;
	/**
	 * tabButtonIds, tabLayoutIds, pageClasses, pageInstances and tabTitles are parallel arrays
	 * indexed by tab 0..2. The first two tabs share a layout resource, but each tab still gets its
	 * own inflated view.
	 */
	public int[] tabButtonIds = {R.id.btn0,R.id.btn1,R.id.btn2};
	public Button[] tabButtons = new Button[tabButtonIds.length];
	public int[] tabLayoutIds = {
			R.layout.new_stock_apply_main,
			R.layout.new_stock_apply_main,
			R.layout.new_stock_list_main,
	};
	public View[] tabViews = new View[tabLayoutIds.length];
	/**
	 * Starts at 0, so the first selectTab call un-highlights button 0 before highlighting the
	 * requested tab.
	 */
	public int currentIndex = 0;
	
    //pages
 	public Class[] pageClasses = {ApplyStockTab.class, WaitStockTab.class, ListStockTab.class};
 	/**
 	 * Stays null for a tab until showPage first builds that tab's page, and the instance is then
 	 * reused.
 	 */
 	public BaseListFragment[] pageInstances = new BaseListFragment[tabButtonIds.length];
 	public String[] tabTitles = {"新股申购","待上新股","已上新股"};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setupLayout(R.layout.new_stock_main, true);
		titleView.setText("新股申购");
		inflater = getLayoutInflater();
		contentLayout = (LinearLayout)findViewById(R.id.content);
		for(int i=0;i<tabButtonIds.length;i++){
			tabViews[i] = inflater.inflate(tabLayoutIds[i], null);
			tabButtons[i] = (Button)findViewById(tabButtonIds[i]);
			tabButtons[i].setOnClickListener(new NewStockTabClickListener(this,i));
		}
		String type = getIntent().getStringExtra(EXTRA_TYPE);
		if("apply".equals(type)){
			currentType = ApplyStockTab.class.getSimpleName();
		}
		else if("wait".equals(type)){
			currentType = WaitStockTab.class.getSimpleName();
		}
		else if("list".equals(type)){
			currentType = ListStockTab.class.getSimpleName();
		}
		selectTab(indexOfType(currentType!=null?currentType:(ApplyStockTab.class.getSimpleName())));
	}
	/**
	 * First visit: the class is instantiated by reflection, bound to this activity and the tab's
	 * pre-inflated view, then initialised and loaded. If instantiation throws, the stack trace is
	 * printed and the slot stays null, so the next visit tries again. Later visits call reset()
	 * and then loadData().
	 */
	public final void showPage(int i){
		if(pageInstances[i]==null){
			try {
				Object newTmp = pageClasses[i].newInstance();
				if((newTmp instanceof BaseListFragment)){
					pageInstances[i] = (BaseListFragment)pageClasses[i].newInstance();
					pageInstances[i].setActivity(this);
					pageInstances[i].setRootView(tabViews[i]);
					pageInstances[i].initViews();
					pageInstances[i].loadData();
				}
			} catch (IllegalAccessException e1) {
				e1.printStackTrace();
			} catch (InstantiationException e1) {
				e1.printStackTrace();
			}		
		}else{
			pageInstances[i].reset();
			pageInstances[i].loadData();
		}
	}
	public void selectTab(int i){
		// This must run before currentIndex changes, because it un-highlights the previously
		// selected button. The text colour is applied only to the new button.
		StringUtil.setBackground(this, R.drawable.tab_page_unselected, tabButtons[currentIndex]);
		currentIndex = i;
		StringUtil.setBackground(this, R.drawable.tab_page_selected, tabButtons[currentIndex]);
		StringUtil.setTextColor(this, R.color.ngb_clickable_text_color, tabButtons[currentIndex]);
		// The content layout holds exactly one tab view at a time.
		contentLayout.removeAllViews();
		contentLayout.addView(tabViews[i]);
		showPage(i);
	}
	/**
	 * Returns the last index whose simple class name equals type, or 0 when nothing matches. For
	 * example, "WaitStockTab" gives 1 and an unknown or null type gives 0.
	 */
	public final int indexOfType(String type){
		int result = 0;
		for(int i=0;i<pageClasses.length;i++){
			if(pageClasses[i].getSimpleName().equals(type)){
				result = i;
				String debugStr = "index = "+i;
			}
		}
		return result;
	}
	public static int setCurrentIndex(NewStockActivity activity, int i){
		activity.currentIndex = i;
		return i;
	}
	public static String[] getTabTitles(NewStockActivity activity){
		return activity.tabTitles;
	}
	public static void callShowPage(NewStockActivity activity, int i){
		activity.showPage(i);
	}
	public static Button[] getTabButtons(NewStockActivity activity){
		return activity.tabButtons;
	}
	public static int getCurrentIndex(NewStockActivity activity){
		return activity.currentIndex;
	}
	public static LinearLayout getContentLayout(NewStockActivity activity){
		return activity.contentLayout;
	}
	public static View[] getTabViews(NewStockActivity activity){
		return activity.tabViews;
	}
}
