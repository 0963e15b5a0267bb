/*
 * Shows a user's profile with follow and trace buttons and six tabs, each filled by a
 * BaseListFragment handler created on first use. Requests go out through HttpTask tagged with an
 * integer flag, and onResponse branches on the same flags. Flag 1001 sets the positionLoaded and
 * entrustLoaded access flags and then selects the starting tab. Flag 421 fills the tab counters,
 * 413 sets the button states, and 411, 412, 433 and 434 apply follow and trace changes. selectTab
 * restyles the tab bar, swaps the content view and calls loadTab, and any successful change sets
 * dataModified, which the back key hands to the caller.
 */
package com.zenlato.simustock;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlato.base.BaseListFragment;
import com.zenlato.constants.DialogMessage;
import com.zenlato.common.ConfirmDialog;
import com.zenlato.callback.ResponseListener;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.simustock.b.GmUrls;
import com.zenlato.simustock.bullman.CurrentPositionFragment;
import com.zenlato.simustock.bullman.ExchangeRecordList;
import com.zenlato.simustock.bullman.FriendList;
import com.zenlato.simustock.bullman.GuessRecordFragment;
import com.zenlato.simustock.bullman.HoldingListFragment;
import com.zenlato.simustock.bullman.MonthHistoryFragment;
import com.zenlato.simustock.bullman.TradeRecordFragment;
import com.zenlato.simustock.search.StockDialogs;
import com.zenlato.simustock.search.UserNameApi;
import com.zenlato.simustock.stat.StatsTracker;
import com.zenlato.simustock.tool.ToolTraceDarenActivity;
import com.zenlato.util.ToastUtil;

import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class UserPersonalHomePageActivity extends MyBaseActivity{

      /**
       * Simple class name of the tab to open once access is loaded. It comes from the intent and
       * is later set by showUser, so switching user keeps the same tab.
       */
      private String simpleName;
      /**
       * Text handed to the unfollow dialogs built for ids 300 and 8006.
       */
      public String pendingText;
	  public String userName;		
	  /**
	   * onCreate falls back to a one-element list holding userName. It sets currentIndex to that
	   * name's position and firstIndex and lastIndex to the list bounds.
	   */
	  List<String> userNames;
	  int currentIndex;
	  int firstIndex;
	  int lastIndex;	
	  /**
	   * Mirror the server's follow and trace state for userName and decide the right and left
	   * button labels.
	   */
	  boolean followed;
	  boolean traced;       
	  TextView leftButton;
	  TextView rightButton ;  		   	    
	  ProgressDialog progressDialog; 	         
	  private LayoutInflater inflater;
	  
	  LinearLayout contentLayout;	    
	   	
	  /**
	   * The id, layout, class and name arrays are parallel: index i in each describes the same
	   * tab, so all must keep the same length and order.
	   */
	  private int []tabButtonIds = new int[]{R.id.btn_current_position,R.id.btn_exchange_detail,R.id.btn_entrust_detail,R.id.btn_fans,R.id.btn_follow,R.id.btn_guess};	
	  private int []tabTextIds = new int[]{R.id.tv_current_position,R.id.tv_exchange_detail,R.id.tv_entrust_detail,R.id.tv_fans,R.id.tv_follow,R.id.tv_guess};
	  private int []tabNumberIds = new int[]{R.id.number_current_position,R.id.number_exchange_detail,R.id.number_entrust_detail,R.id.number_fans,R.id.number_follow,R.id.number_guess};
	  View [] tabButtons = new View[tabButtonIds.length];
	  TextView [] tabTexts = new TextView[tabTextIds.length];
	  TextView [] tabNumbers = new TextView[tabNumberIds.length];
	  
	  private int []tabLayoutIds = new int[]{R.layout.current_position_main,R.layout.exchange_detail_main,R.layout.entrust_detail_main,
			  R.layout.bull_man_main,R.layout.month_history_main,R.layout.person_guess_main};	
	  View [] tabViews = new View[tabLayoutIds.length]; 
    
	  /**
	   * Starts at 4, the MonthHistoryFragment tab, because selectTab restyles the current tab as
	   * unselected before it highlights the new one.
	   */
	  int currentTab = 4;
	  private Class[] tabClasses = { 
			  CurrentPositionFragment.class,
			  ExchangeRecordList.class,
			  TradeRecordFragment.class,
			  FriendList.class,
			  MonthHistoryFragment.class,
			  GuessRecordFragment.class};
	  
	  String [] tabNames = {"持仓","交易","委托","粉丝","概览","猜涨跌"};
	  
	  /**
	   * One handler per tab; each slot stays null until loadTab first creates its handler.
	   */
	  private BaseListFragment[] tabHandlers = new BaseListFragment[tabButtonIds.length];      	

	  /**
	   * Returns the last position whose class has this simple name, or 0 when none matches. For
	   * example, "MonthHistoryFragment" gives 4.
	   */
	  private int indexOfTab(String simpleName) {
		  int index = 0;
		  for (int i = 0; i < tabClasses.length; i++) {
			String className = tabClasses[i].getSimpleName();
			if (className.equals(simpleName)) {
				index = i;
			}
		  }
		  return index;
	  }	 
 
      /**
       * The cookie may be null when nobody is logged in; the reply is handled in onResponse under
       * flag 413.
       */
      final void loadFollowStatus() {
  		SharedPreferences settings = this.getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
  		String cookie = settings.getString("cookie", null);
  		StringBuffer sb = new StringBuffer();
  		sb.append(UrlBuilder.getServerUrl(this)).append(ApiPaths.followTraceStatusPath).append("uname=").append(URLEncoder.encode(userName));
  		new HttpTask(this, 413).execute(new String[]{sb.toString(),cookie});  		      	  
      	  
	}  
      
      
    /**
     * On first use, instantiates the tab's class and, only if it is a BaseListFragment, binds it
     * to this activity, its inflated view and userName, then runs initViews before loadData. Later
     * calls reuse the handler: reset, the current userName, then loadData. If instantiation
     * throws, the slot stays null and the next call tries again.
     */
    private	void loadTab(int tab) {    	  	
    	  if (tabHandlers[tab] == null) {
  			try {  				
  				if(tabClasses[tab].newInstance() instanceof BaseListFragment){
  					tabHandlers[tab] = (BaseListFragment)tabClasses[tab].newInstance();
  					tabHandlers[tab].setActivity(this);
  	  				tabHandlers[tab].setRootView(tabViews[tab]);
  	  				tabHandlers[tab].setUserName(userName);
  	  				tabHandlers[tab].initViews();	  	  				
  	  				tabHandlers[tab].loadData();	    
  				}
  				
  			} catch (IllegalAccessException e) {
  				e.printStackTrace();
  			} catch (InstantiationException e) {
  				e.printStackTrace();
  			}
    		  
  		  }else{  			
				  tabHandlers[tab].reset();
				  tabHandlers[tab].setUserName(userName);
				  tabHandlers[tab].loadData();				  
		  }  	  	 
   }
    private void initTabs() {
    	// Each tab layout is inflated once with no parent and is attached to contentLayout only
    	// when selectTab shows it.
    	inflater = LayoutInflater.from(this);
    	contentLayout = (LinearLayout)findViewById(R.id.content);
    	
	 	  for (int i = 0; i < tabButtonIds.length; i++) {	 		  
	 		  tabViews[i] = inflater.inflate(tabLayoutIds[i], null);
	 		  tabNumbers[i] = (TextView)findViewById(tabNumberIds[i]);
	 		  tabTexts[i] = (TextView)findViewById(tabTextIds[i]);	  
	 		  tabButtons[i] = findViewById(tabButtonIds[i]);
	 		  tabButtons[i].setOnClickListener(new PersonalHomePageTabListener(this , i));
	 		  tabNumbers[i] = (TextView)findViewById(tabNumberIds[i]);
	 	  }    	
     }
    /**
     * Must run after initTabs, which fills the arrays used here. The old tab is restyled first,
     * then currentTab moves and the new tab is highlighted; its view replaces the content and its
     * data loads.
     */
    private void selectTab(int tab) {
    	
    	
    	tabButtons[currentTab].setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_page_unselected_2));
    	tabTexts[currentTab].setTextColor(getResources().getColor(R.color.ngb_selected_text_color));
    	tabNumbers[currentTab].setTextColor(getResources().getColor(R.color.ngb_selected_text_color));
    	currentTab =  tab;
    	tabButtons[tab].setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_page_selected_2));
    	tabTexts[tab].setTextColor(getResources().getColor(R.color.ngb_clickable_text_color));
    	tabNumbers[tab].setTextColor(getResources().getColor(R.color.ngb_clickable_text_color));
		contentLayout.removeAllViews();  
		contentLayout.addView(tabViews[tab]);
		loadTab(tab);
 }
   /**
    * Counts need a user name. With none, it sets the login message and shows dialog 7001 instead
    * of sending request 421.
    */
   final void loadTabCounts() {    	
       	SharedPreferences settings = this.getSharedPreferences("USER_INFORMATION",MODE_PRIVATE);
       	String cookie = settings.getString("cookie", null); 
       	if(userName!=null){
       		StringBuffer sb = new StringBuffer();
       		sb.append(UrlBuilder.getServerUrl(this)).append(ApiPaths.userNumberPath).append("uname=").append(URLEncoder.encode(userName));    		
       		new HttpTask(this, 421).execute(new String[]{sb.toString(),cookie});   
    	}else{
    		DialogMessage.message = "本功能需要登录后才能访问，是否登录？";
    		showDialog(7001);         		
    	}
    }

    /**
     * Lets code outside this class reload a tab through the private loadTab.
     */
    static void reloadTab(UserPersonalHomePageActivity activity, int tab) {
    	activity.loadTab(tab);
    }

    // Resets counters, title and buttons for the user now held in userName, then reloads the data
    static void showUser(UserPersonalHomePageActivity activity) {
    	for (int i = 0; i < activity.tabNumbers.length; i++) {
    		activity.tabNumbers[i].setText("0");
    	}
    	activity.titleView.setText(activity.userName);
    	activity.rightButton = (TextView) activity.findViewById(R.id.btn_right);
    	activity.leftButton = (TextView) activity.findViewById(R.id.btn_left);
    	activity.rightButton.setText("关注");
    	activity.leftButton.setText("追踪");
    	// When logged out, both buttons are shown with the login-prompt listeners. Viewing one's
    	// own page hides them. For any other user, they get the follow and trace listeners and the
    	// follow status is fetched.
    	String loginName = activity.getSharedPreferences("USER_INFORMATION", MODE_PRIVATE).getString("user_name", null);
    	if (loginName == null) {
    		activity.rightButton.setVisibility(View.VISIBLE);
    		activity.leftButton.setVisibility(View.VISIBLE);
    		activity.rightButton.setOnClickListener(new PersonalHomePageLoginPromptListener(activity));
    		activity.leftButton.setOnClickListener(new PersonalHomePageLoginPromptAltListener(activity));
    	} else if (loginName.equals(activity.userName)) {
    		activity.rightButton.setVisibility(View.INVISIBLE);
    		activity.leftButton.setVisibility(View.INVISIBLE);
    	} else {
    		activity.rightButton.setVisibility(View.VISIBLE);
    		activity.leftButton.setVisibility(View.VISIBLE);
    		activity.rightButton.setOnClickListener(new PersonalHomePageFollowClickListener(activity));
    		activity.leftButton.setOnClickListener(new PersonalHomePageTraceClickListener(activity));
    		activity.loadFollowStatus();
    	}
    	activity.loadTabCounts();
    	// access flags belong to the user shown; reload them, the response then loads the tab shown
    	activity.positionLoaded = false;
    	activity.entrustLoaded = false;
    	// Storing the shown tab's class name makes the 1001 reply reselect that tab for the new
    	// user.
    	activity.simpleName = activity.tabClasses[activity.currentTab].getSimpleName();
    	StringBuffer accessUrl = new StringBuffer();
    	accessUrl.append(UrlBuilder.getServerUrl(activity)).append(GmUrls.haveAccessPath)
    	   .append("uname=").append(URLEncoder.encode(activity.userName));
    	String cookie = activity.getSharedPreferences("USER_INFORMATION", MODE_PRIVATE).getString("cookie", null);
    	new HttpTask(activity, 1001).execute(new String[]{accessUrl.toString(), cookie});
    }

    @Override
    public final void onResponse(Map data , int flag) {
  		// The reply has the form "code~content". For code 0, the content is "follow_trace": for
  		// example, "0~Y_N" sets followed true with the "-"-prefixed follow label and traced false
  		// with the plain trace label. Code 1 shows dialog 7001 and any other code shows dialog
  		// 9999, both using the content as the message.
  		if (flag == 413) {
	
	   		if(data== null){
	   			ToastUtil.showShort(this, "网络异常，请稍后重试！");
	   		} else {
				String result = (String) data.get("content");			
	    		if(result!=null){
	  	    	    String [] array = result.split("~");   
	  	    	    String content = "";
	  	    	    if(array.length>1){
	  	    	      content =  array[1];
	  	    	    }
	    		 		
	  	    	    if("0".equals(array[0])){	  	    	    	
			    		
	  	    	    	// A code-0 content must hold two underscore-separated parts, since both
	  	    	    	// array2[0] and array2[1] are read.
	  	    	    	String[] array2 = content.split("_");
	  	    	    	if("Y".equals(array2[0])){
	  	    	    		followed = true;
	  	    	    		rightButton.setText("-关注");
	  	    	    	}else if("N".equals(array2[0])){
	  	    	    		followed = false;
	  	    	    		rightButton.setText("关注");
	  	    	    	}
	  	    	    	if("Y".equals(array2[1])){
	  	    	    		traced = true;
	  	    	    		leftButton.setText("-追踪");
	  	    	    	}else if("N".equals(array2[1])){
	  	    	    		traced = false;
	  	    	    		leftButton.setText("追踪");
	  	    	    	}
			    	}else if("1".equals(array[0])){		
			    		DialogMessage.message = content;
			    		showDialog(7001);
				    }else {		 
				   	    DialogMessage.message = content;
						this.showDialog(9999);						
				   }		    		
	    		}
		    }  		
  		} else if (flag == 411) {
		   	// Flag 411 adds a follow, 412 removes a follow and 434 removes a trace.
		   	// UserNameApi.handleUnameResult decides success, and only then do the state, label and
		   	// dataModified change.
		   	if(UserNameApi.handleUnameResult(this, data)){	   					
		   		rightButton.setText("-关注");	
		   		followed = true;
		   		dataModified = true;
		   		ToastUtil.showLong(this, "添加关注成功！");
		   	}
  		} else if (flag == 412) {		
		   	if(UserNameApi.handleUnameResult(this, data)){
		   		followed = false;
		   		dataModified = true;
		   		rightButton.setText("关注");
				ToastUtil.showLong(this, "取消关注成功！");		
			}		
  		} else if (flag == 434) {
			if(UserNameApi.handleUnameResult(this, data )){				
				traced = false;
				dataModified = true;
				leftButton.setText("追踪");			
				ToastUtil.showLong(this, "取消追踪成功！");
			}			
  		} else if (flag == 433) {	    
		    // A "0~" reply turns the trace on. If positionLoaded was false, it becomes true and
		    // the shown tab reloads when it is the exchange, trade or position tab; entrustLoaded
		    // does the same for the guess tab. An "11~" reply opens ToolTraceDarenActivity instead
		    // of showing a dialog.
		    if(data== null){
	   			ToastUtil.showShort(this, "网络异常，请稍后重试！");
	   		} else{
	 			String result = (String) data.get("content");
	    		if(result!=null) {		 		    
	    			if(result.startsWith("0~")){
	    				int index = result.indexOf("~");
			    		result = result.substring(index+1);   	    		 		    	    		
						traced = true;
						dataModified = true;
						leftButton.setText("-追踪");
						StockDialogs.showFollowSuccessDialog(this);
						if(!positionLoaded){
							positionLoaded = true;							
							int exchangeTab = indexOfTab(ExchangeRecordList.class.getSimpleName());
							int tradeTab = indexOfTab(TradeRecordFragment.class.getSimpleName());
							// Inside this block, the local currentTab holds the position tab's
							// index and shadows the field, so the shown tab is read as
							// this.currentTab.
							int currentTab = indexOfTab(CurrentPositionFragment.class.getSimpleName());
							if (this.currentTab == exchangeTab || this.currentTab == tradeTab|| this.currentTab == currentTab) {				
								loadTab(this.currentTab);
							}	    					
						}
						if(!entrustLoaded){
							entrustLoaded = true;
							
							int guessTab  = indexOfTab(GuessRecordFragment.class.getSimpleName());
							// The shadowing local is out of scope here, so currentTab is the field
							// again.
							if (currentTab == guessTab) {				
								loadTab(currentTab);
							}	
						}							
			    	}else if(result.startsWith("1~")){
			    		DialogMessage.message = result.substring(result.indexOf("~")+1);
						this.showDialog(7001); 
			    	}else if(result.startsWith("11~")){			    		
			 
		    		     Intent darenIntent = new Intent(this,ToolTraceDarenActivity.class);
		    		     startActivity(darenIntent);			    		 		    		    		    		    		    	
			    	}else{
			    		DialogMessage.message = result.substring(result.indexOf("~")+1);
			    		this.showDialog(9999);
			    	}
	    		} 			   	    
	   		} 			
		}else if (flag == 421) {		
	   		// Expects "0~" followed by at least seven underscore parts. Part 6 overwrites part 5,
	   		// and parts 0 to 5 fill the six counters: for example, "0~3_10_2_5_8_9_1" shows 3, 10,
	   		// 2, 5, 8, 1.
	   		if(data!= null){    	
    	    	String result = (String) data.get("content");			
	    		if(result!=null){	   	    		 	  	    	   
	    	    	if(result.startsWith("0~")){
	    	    		String content = result.substring(2);	    	    		
	    	    		String [] array = content.split("_");
	    	    		array[5] = array[6];
	    	    		
	    	    		for (int i = 0; i < tabNumbers.length; i++) {
	    	    			tabNumbers[i].setText(array[i]);
    	    			}
	   		    	  } else if(result.startsWith("1~")){
		   	    		DialogMessage.message = result.substring(result.indexOf("~")+1);
		    			this.showDialog(7001); 
		   	    	  }
	    		}				   	    	 
	   		}
 		}else if(flag == 1001){
   			// Reads "0~position_entrust": for example, "0~Y_N" gives positionLoaded true and
   			// entrustLoaded false, and with fewer than two parts both flags keep their values.
   			// Either way, a "0~" reply then selects the starting tab, which also loads its data.
   			String result = data == null ? null : (String) data.get("content");
    		if(result!=null) {		
    		    if(result.startsWith("0~")){    		
	    	    	String content = result.substring(result.indexOf("~")+1);
	    	    	String[] array = content.split("_");
	    	    	if(array.length>=2){
	    				if("Y".equals(array[0])){
	    					positionLoaded = true;
	    				}else if ("N".equals(array[0])){
	    					positionLoaded = false;
	    				}
	    				if("Y".equals(array[1])){
	    					entrustLoaded= true;
	    				}else if ("N".equals(array[1])){
	    					entrustLoaded = false;
	    				}
	    	    	}
					
					// With no simple name from the intent or showUser, the MonthHistoryFragment
					// tab opens. Otherwise the named tab opens, or tab 0 when the name matches no
					// tab.
					if(simpleName==null){
						int defaultTab = indexOfTab(MonthHistoryFragment.class.getSimpleName());
	    				selectTab(defaultTab);
	    				StatsTracker.trackEvent2("用户个人主页", tabNames[defaultTab]+"页卡点击", tabNames[defaultTab]+"页卡点击");
					}else{
						int defaultTab = indexOfTab(simpleName);
	    				selectTab(defaultTab);	
	    				StatsTracker.trackEvent2("用户个人主页", tabNames[defaultTab]+"页卡点击", tabNames[defaultTab]+"页卡点击");
					}
				    				
				}else if(result.startsWith("1~")){	    		
					DialogMessage.message = result.substring(result.indexOf("~")+1);
		    		this.showDialog(7001);
    			}else{
		    		DialogMessage.message = result.substring(result.indexOf("~")+1);
		    		this.showDialog(9999); 
	    		}
			}
   		}
    }    
    /**
     * Set by each successful follow or trace change, and returned to the caller as the modifyData
     * extra when back is pressed.
     */
    private boolean dataModified = false;
	
	/**
	 * Access flags for the shown user's position and trade tabs and for the guess tab. They are
	 * set from the 1001 reply and forced true after a successful trace.
	 */
	public boolean positionLoaded = false;
	public boolean entrustLoaded = false;
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);			
		switch (requestCode) {
		// Request 200 switches to the position tab.
		case 200:			
			int positionTab = indexOfTab(CurrentPositionFragment.class.getSimpleName());
			selectTab(positionTab);						 
			break;
		case 201:
			int currentPositionTab  = indexOfTab(HoldingListFragment.class.getSimpleName());
			selectTab(currentPositionTab );						 
			break;
		// Request 202 always reloads the shown tab; 203 does so only on RESULT_OK with a data
		// intent.
		case 202:
	    	  loadTab(currentTab);				//追踪刷新
	    	  break;
		case 203:    			
			if (RESULT_OK == resultCode) {			
				if(data!=null){
		   	        loadTab(currentTab);				//追踪刷新
				}
	    	}
	    	break;
        // Request 204 reloads and shows the follow-success dialog only when the returned
        // modifyData extra is true.
        case 204:      
		     if (RESULT_OK == resultCode) {
				if(data!=null){
		 			boolean entrust = data.getBooleanExtra("modifyData", false);
		 			if(entrust){
		 				loadTab(currentTab);
				        StockDialogs.showFollowSuccessDialog(this);
		 			}
					
				}
			}
		     
			 break;
        // Requests 206 and 207 share one branch: a true modifyData marks both access flags granted
        // before the reload.
        case 206:
        case 207:
    		 if (RESULT_OK == resultCode) {
				if(data!=null){
					boolean modifyData = data.getBooleanExtra("modifyData", false);
		 			if(modifyData){
		 				 this.positionLoaded = true;
			   		     this.entrustLoaded = true;			   		     
			   	         loadTab(currentTab);				//追踪刷新			   	            
		 			}    								
    			}
			 }
		    break;
		// Request 205 repeats the success path of flag 433: the trace is set on, dataModified is
		// set, and the access flags are granted with a reload of the matching shown tab.
		case 205:    			
			if (RESULT_OK == resultCode) {	    					
				if(data!=null){
					boolean modifyData = data.getBooleanExtra("modifyData", false);
		 			if(modifyData){
		 				traced = true;
	    				dataModified = true;
	    				leftButton.setText("-追踪");	
	    				StockDialogs.showFollowSuccessDialog(this);
	    				if(!positionLoaded){
							positionLoaded = true;							
							int exchangeTab = indexOfTab(ExchangeRecordList.class.getSimpleName());
							int tradeTab = indexOfTab(TradeRecordFragment.class.getSimpleName());
							int currentTab = indexOfTab(CurrentPositionFragment.class.getSimpleName());
							if (this.currentTab == exchangeTab || this.currentTab == tradeTab|| this.currentTab == currentTab) {				
								loadTab(this.currentTab);
							}	    					
						}
						if(!entrustLoaded){
							entrustLoaded = true;
							int guessTab  = indexOfTab(GuessRecordFragment.class.getSimpleName());
							if (currentTab == guessTab) {				
								loadTab(currentTab);
							}	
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

		// The user_name extra must be present, because the loop below calls userName.equals and
		// would throw on null.
		userName = getIntent().getStringExtra("user_name"); 
		userNames = getIntent().getStringArrayListExtra("user_names");
		if (userNames == null) {
			userNames = Collections.singletonList(userName);
		}
		simpleName =  getIntent().getStringExtra("simple_name");
		
		// currentIndex stays 0 when userName is not in the list.
		for(int i = 0 ;i<userNames.size();i++){
			String name = (String)userNames.get(i);
			if(userName.equals(name)){
				currentIndex = i;
				break;
			}
		}		
		firstIndex = 0;
		lastIndex = userNames.size()-1;		
		
		//load access
		String uniqueKey = userName;
		StringBuffer sb = new StringBuffer();
   	    sb.append(UrlBuilder.getServerUrl(this)).append(GmUrls.haveAccessPath)
   	       .append("uname=").append(URLEncoder.encode(uniqueKey));
		SharedPreferences settings = getSharedPreferences("USER_INFORMATION",MODE_PRIVATE);
		String cookie = settings.getString("cookie", null); 
		// The access request is sent before the layout is built. Its 1001 reply selects a tab
		// through selectTab, which relies on the views that initTabs sets up below.
		new HttpTask(this, 1001).execute(new String[]{sb.toString(),cookie});
		
		setupLayout(R.layout.user_personal_home_page, R.layout.title_user_personnal);
	       titleView.setText(userName);
	       rightButton = (TextView) findViewById(R.id.btn_right);
           leftButton = (TextView) findViewById(R.id.btn_left);         	    	    
    	       rightButton.setText("关注");        
    	       leftButton.setText("追踪");   	   	     	   
	        	 
	         	String mLoginName = this.getSharedPreferences("USER_INFORMATION", MODE_PRIVATE).getString("user_name",null);
	    	     // Unlike showUser, a logged-out visitor gets both buttons hidden here. Only a
	    	     // logged-in viewer of another user gets the follow and trace listeners and a
	    	     // status fetch.
	    	     if(mLoginName!=null &&!mLoginName.equals(userName)){
	    	    	rightButton.setVisibility(View.VISIBLE);
		       		leftButton.setVisibility(View.VISIBLE);
		       		rightButton.setOnClickListener(new PersonalHomePageFollowListener(this));   
		       		leftButton.setOnClickListener(new PersonalHomePageTraceButtonListener(this));  
		       		loadFollowStatus();
	    	   }else{
	    		   rightButton.setVisibility(View.INVISIBLE);
		    	   leftButton.setVisibility(View.INVISIBLE);
	    	   }	    	   	 
	    	     
       ImageView left = (ImageView)findViewById(R.id.search_left); 	        
       ImageView right = (ImageView)findViewById(R.id.search_right);
  	        
  	     left.setOnClickListener(new PersonalHomePagePreviousUserListener(this));
  	     right.setOnClickListener(new PersonalHomePageNextUserListener(this));  	     
  	
	   initTabs();			    
	   
	   // Only the counts are requested here; the first tab's content waits for the 1001 reply.
	   loadTabCounts();
	    
	    
	}   	

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		
			// Case 300 builds the unfollow dialog with this activity as the response listener,
			// while 8006 uses the shown tab's handler, which must already exist. Both use
			// pendingText.
			case 300:			
				dialog =  StockDialogs.showUnfollowDialog((Activity)this,(ResponseListener)this,pendingText);
				break;	
			case 8006:			 
				dialog =  StockDialogs.showUnfollowDialog(this, this.tabHandlers[currentTab],pendingText);
				break;	
			// The confirm dialog is shown right away, then its texts are set and its buttons wired
			// to the DaRen and dismiss listeners.
			case 6008:				
				final ConfirmDialog confirmDialog = new ConfirmDialog(this.context,ConfirmDialog.STYLE_DOUBLE);
				dialog = confirmDialog;
				dialog.show();
				confirmDialog.setTitleText("提示")
							.setMessage("您尚未开通追踪达人，开通追踪达人，除可以查看牛人的持仓和交易外，牛人交易后您还可以实时收到提醒。")			 		               
					         .setPositiveText((CharSequence)"开通追踪达人")
					         .setNegativeText("取消");  
				  confirmDialog.getPositiveButton().setOnClickListener(new PersonalHomePageTraceDaRenListener(this));  
				  confirmDialog.getNegativeButton().setOnClickListener(new PersonalHomePageTraceDialogDismissListener(this));
			     break;	
			// The progress dialog is also stored in the progressDialog field.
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back always finishes with RESULT_OK, carrying dataModified as modifyData, and consumes
		// the key; other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent data = new Intent();
  	        data.putExtra("modifyData", dataModified);
  	        this.setResult(RESULT_OK, data);
  	        this.finish();
			
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
}
