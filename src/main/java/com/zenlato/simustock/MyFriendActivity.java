/*
 * A four-tab friends screen: each tab index ties together a button, a label, a content view
 * inflated up front and a list page created lazily by reflection from tabClasses. onCreate reads
 * the stored user name and either requests the fan, follow and trace counts with task id 420 or
 * prompts for login. It then selects the tab named by the selectedClassName extra. onResponse
 * fills the three count labels, and selectTab swaps the content view and loads or reloads that
 * tab's page.
 */
package com.zenlato.simustock;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlato.constants.DialogMessage;
import com.zenlato.base.BaseListFragment;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.simustock.bullman.FocusListFragment;
import com.zenlato.simustock.bullman.FriendList;
import com.zenlato.simustock.bullman.FriendListFragment;
import com.zenlato.simustock.bullman.TraceActionList;
import com.zenlato.simustock.search.StockDialogs;
import com.zenlato.util.NumberUtil;
import com.zenlato.util.ToastUtil;

import java.net.URLEncoder;
import java.util.Map;

public class MyFriendActivity extends MyBaseActivity {
	
	private LayoutInflater inflater;
	LinearLayout contentLayout;
	
	
    /**
     * All tab arrays share one index, 0 to 3, and tabViews, tabTexts, tabContentViews and tabPages
     * take their lengths from them.
     */
    private int[] tabButtonIds = new int[]{
    		R.id.focus_action,
    		R.id.bottom_fans,
    		R.id.bottom_follow,
    		R.id.bottom_trace
    	};  

    private int[] tabTextIds = new int[] {
    	R.id.focus_action_tv,
        R.id.bottom_fans_tv,
        R.id.bottom_follow_tv,
        R.id.bottom_trace_tv
    };


    
    /**
     * Only three counts exist: tab 0 has none, and tab i above 0 uses tabCounts[i-1], so tab 2
     * shows number_bottom_follow.
     */
    private int[] tabCountIds = new int[] {
        R.id.number_bottom_fans,
        R.id.number_bottom_follow,
        R.id.number_bottom_trace
    };   
	
    View[] tabViews = new View[tabButtonIds.length];
    TextView[] tabTexts = new TextView[tabTextIds.length];
    TextView[] tabCounts = new TextView[tabCountIds.length];
    
    private int[] tabLayoutIds = new int[] {
	    R.layout.list_main,
	    R.layout.bull_man_main,
	    R.layout.bull_man_main,
	    R.layout.bull_man_main
	};  

    View[] tabContentViews = new View[tabLayoutIds.length];
    
    
    int currentTab = 0;
    
    /**
     * Static text passed to the unfollow dialog built for id 8006.
     */
    public static String extraMessage;
    
    String userName;
    
    /**
     * Created with Class.newInstance, which needs an accessible no-argument constructor; instances
     * that are not BaseListFragment are never set up.
     */
    private Class[] tabClasses = new Class[]{
    		TraceActionList.class,
    	    FriendList.class,
    	    FocusListFragment.class,
    	    FriendListFragment.class
	     };  	     
    
    
    String[] tabTitles = new String[]{
    	    "好友动态",
    	    "粉丝",
    	    "关注",
    	    "追踪",
	     };  	     

    /**
     * Matches a simple class name against tabClasses; with no match it returns 0, so an unknown
     * selectedClassName opens the first tab.
     */
    private int indexOfTab(String name) {
    	int tab = 0;
    	for (int i=0; i<tabClasses.length; i++) {
    		if (tabClasses[i].getSimpleName().equals(name)) {
    			tab = i;
    		}
    	}
    	
    	return tab;
    }
    
    
    private BaseListFragment[] tabPages = new BaseListFragment[tabButtonIds.length];
	
	/**
	 * The first call for a tab builds its page and binds it to this activity, its inflated view
	 * and the user name, then runs initViews and loadData; later calls reset and reload.
	 */
	void loadTab(int tab) {
		if (tabPages[tab] == null) {
			try {
				Object obj = tabClasses[tab].newInstance();
				if (obj instanceof BaseListFragment) {
					tabPages[tab] = (BaseListFragment)tabClasses[tab].newInstance();
					
					tabPages[tab].setActivity(this);
					tabPages[tab].setRootView(tabContentViews[tab]);
					
    				tabPages[tab].setUserName(userName);					
					tabPages[tab].initViews();
					tabPages[tab].loadData();
				}
			} catch (IllegalAccessException e) {
				// A failed instantiation is only printed, leaving the tab's page null so the next
				// selection tries again.
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}			
		} else {
			tabPages[tab].reset();
			tabPages[tab].loadData();
		}
	}
	
	/**
	 * Un-highlights the current tab's background before moving currentTab, so on the first call it
	 * resets tab 0.
	 */
	private void selectTab(int position) {
		tabViews[currentTab].setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_page_unselected_2));
		currentTab = position;
		tabViews[position].setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_page_selected_2));
		tabTexts[position].setTextColor(getResources().getColor(R.color.ngb_clickable_text_color));
		if (position > 0) {
			tabCounts[position-1].setTextColor(getResources().getColor(R.color.ngb_clickable_text_color));
		}
		
		contentLayout.removeAllViews();
		contentLayout.addView(tabContentViews[position]);
		loadTab(position);
	}
	
	@Override
	public final void onResponse(Map result, int statusCode) {
		// 420 is the id the count request in onCreate is created with.
		if (statusCode == 420) {
			if (result == null || result.get("content") == null) {
				ToastUtil.showShort(this, "网络异常，请稍后重试！");				
			}
			else {
				String content = (String)result.get("content");
				// For example "0~12_5_3" becomes "12_5_3" and splits into 12, 5 and 3 for
				// number_bottom_fans, number_bottom_follow and number_bottom_trace in that order.
				if (content != null && content.startsWith("0~")) {
					String countStr = content.substring(2);
					String[] numbers = countStr.split("_");
					
					for (int i=0; i<tabCounts.length; i++) {
						tabCounts[i].setText(numbers[i]);
					}
				} else if (content != null && content.startsWith("1~")) {
					DialogMessage.message = content.substring(content.indexOf("~")+1);
					showDialog(7001);					
				} else {
					// Any other reply shows the text after its first tilde in the notice dialog;
					// with no tilde indexOf gives -1, so the whole content is shown.
					DialogMessage.message = content.substring(content.indexOf("~")+1);
					showDialog(9999);					
				}
			}
		}
	}
	
	/**
	 * tab indexes tabCounts directly, not the tab arrays, and a result below zero leaves the label
	 * unchanged: "0" with diff -1 stays "0", "4" with diff 1 becomes "5".
	 */
	public final void adjustCount(int tab, int diff) {
		String countStr = tabCounts[tab].getText().toString();
		int number = NumberUtil.parseInt(countStr);
		if (number+diff >= 0) {
			tabCounts[tab].setText("" + (number+diff));
		}
	}	

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
			// Only an OK result with modifyData true reloads the current tab, adds one to
			// tabCounts[2], which is number_bottom_trace, and shows the follow-success dialog.
			case 202:
				if (Activity.RESULT_OK == resultCode) {
					if (data != null) {
						boolean modifyData = data.getBooleanExtra("modifyData", false);
						if (modifyData) {
							loadTab(currentTab);
							adjustCount(2, 1);
							StockDialogs.showFollowSuccessDialog(this);
						}
					}
				}
				break;
			case 203:
				loadTab(currentTab);
				break;							
			default:
				break;
		}
	}	
		

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		String from = getIntent().getStringExtra("selectedClassName");
		
		SharedPreferences settings = getSharedPreferences("USER_INFORMATION", 0);
		userName = settings.getString("user_name", null);		
		
		this.setupLayout(R.layout.focus_home_page, R.layout.title_my_friend);	
		
		TextView btnNewButton = (TextView) this.findViewById(R.id.button);
		btnNewButton.setText("找人");
		btnNewButton.setOnClickListener(new FindPeopleClickListener(this));			
		
		titleView.setText("我的好友");		
		
		inflater = LayoutInflater.from(this);    
		contentLayout = (LinearLayout)findViewById(R.id.content);    

		for (int i=0; i<tabCountIds.length; i++) {
		    tabCounts[i] = (TextView) findViewById(tabCountIds[i]);    
		}

		for (int i=0; i<tabButtonIds.length; i++) {
			// Inflated without a parent; selectTab attaches it to contentLayout when the tab is
			// shown.
			tabContentViews[i] = inflater.inflate(tabLayoutIds[i], null);
			tabTexts[i] = (TextView) findViewById(tabTextIds[i]);
	    	tabViews[i] = findViewById(tabButtonIds[i]);
	    	tabViews[i].setOnClickListener(new TabClickListener(this, i));    		    	
		}		
		
		SharedPreferences settings2 = getSharedPreferences("USER_INFORMATION", 0);
		String cook = settings2.getString("cookie" , null);		
		
		// The URL appends the URL-encoded user name as uname, and the stored cookie goes to the
		// task with it.
		if (userName != null) {
			StringBuffer sb = new StringBuffer();
			sb.append(UrlBuilder.getServerUrl(this))
			.append(ApiPaths.fansFollowNumberPath)
			.append("uname=").append(URLEncoder.encode(userName));

			HttpTask task = new HttpTask(this, 420);
			task.execute(sb.toString(), cook);
		} else {
			// With no stored user the count request is skipped, but a tab is still selected and
			// its page gets a null user name.
			DialogMessage.message = "本功能需要登录后才能访问，是否登录？";
			showDialog(7001);					
		}
		
		if (from != null) {
			selectTab(indexOfTab(from));
		} else {
			selectTab(indexOfTab(TraceActionList.class.getSimpleName()));
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;	
    	switch (id) {
    	case 100:
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("数据加载中......");
			progressDialog.setIndeterminate(true);	
			dialog = progressDialog;
			break;    		
    	
   		// Built over the current tab's page with extraMessage; the framework reuses it after the
   		// first showDialog(8006).
   		case 8006:
   			dialog = StockDialogs.showUnfollowDialog(this, tabPages[currentTab], extraMessage);
   			break;    
    		
   		default:
   			dialog = super.onCreateDialog(id);
   			break;
    	}
    	
    	return dialog;
	}


	ProgressDialog progressDialog;
}
