/*
 * Hosts a six-tab trading center and coordinates sharing a post to Sina Weibo and Tencent Weibo.
 * Selecting a tab swaps its pre-inflated view into the content area and builds the tab's list
 * fragment on first use, or resets and reloads it on later visits. Sharing starts with
 * shareWeibo's server request; onResponse then either finishes on the record tab or continues into
 * the chosen platforms, whose login results come back through listeners and onActivityResult. The
 * syncSina, syncTencent, weiboMessage and rewardScoreTime fields carry that flow across callbacks
 * and are saved with the instance state. A timer task runs every five seconds while the activity
 * is resumed.
 */
package com.zenlato.simustock;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlato.common.ConfirmDialog;
import com.zenlato.common.CustomDialog;
import com.zenlato.constants.DialogMessage;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.simustock.bullman.CurrentPositionFragment;
import com.zenlato.simustock.bullman.ExchangeRecordList;
import com.zenlato.simustock.bullman.GuessRecordFragment;
import com.zenlato.simustock.bullman.HoldingListFragment;
import com.zenlato.simustock.bullman.TradeActivity;
import com.zenlato.simustock.bullman.TradeRecordFragment;
import com.zenlato.simustock.bullman.WithdrawListPage;
import com.zenlato.simustock.stat.SocialAuthStore;
import com.zenlato.util.Screen;
import com.zenlato.util.ToastUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.tencent.open.t.Weibo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.Map;
import java.util.Timer;

/**
 * 个人交易中心
 */
public class PersonalTradingCenterActivity extends MyBaseActivity {
	private LayoutInflater inflater;
	LinearLayout contentLayout;
	/**
	 * tabIds, tabLayouts, tabClasses, tabTitles and tabFragments are parallel arrays indexed by
	 * tab position, so an added or moved tab must change all of them at the same position.
	 */
	private int[] tabIds = { R.id.btn_withdraw, R.id.btn_buy, R.id.btn_current_position, R.id.btn_exchange_detail, R.id.btn_entrust_detail, R.id.btn_guess};
	Button[] tabButtons = new Button[tabIds.length];
	private int[] tabLayouts = { R.layout.withdrawal_main, R.layout.buy, R.layout.current_position_main, R.layout.exchange_detail_main, R.layout.entrust_detail_main, R.layout.person_guess_main };
	View[] tabViews = new View[tabLayouts.length];
	/**
	 * Index of the highlighted tab; selectTab and selectTabByClass both un-style this button
	 * before they overwrite it.
	 */
	int currentTab = 0;
	Class[] tabClasses = { WithdrawListPage.class, TradeActivity.class, CurrentPositionFragment.class, ExchangeRecordList.class, TradeRecordFragment.class, GuessRecordFragment.class};
	String [] tabTitles = new String[]{"撤单","买入"	, "持仓", "交易", "委托", "猜涨跌"};
	/**
	 * Lazily filled by loadPage; a null slot means that tab's fragment has not been built yet, or
	 * its creation failed.
	 */
	com.zenlato.base.BaseListFragment[] tabFragments = new com.zenlato.base.BaseListFragment[tabIds.length];
	
	/**
	 * Platforms chosen for the pending share, read by shareToSelectedPlatforms and onResponse.
	 */
	boolean syncSina = false;
	boolean syncTencent = false;
	/**
	 * Counts how many times onResponse has gone on to the Sina step of a dual-platform share; it
	 * stops at 1.
	 */
	private int rewardScoreTime = 0;
	/**
	 * 根据tab索引加载tab内容
	 * @param index tab的索引
	 */
	void loadPage(int index){
		// On a first visit the fragment is created by reflection and set up as activity, root
		// view, views, then data. If instantiation fails, the exception is only printed and the
		// slot stays null, so the next visit tries again.
		if(tabFragments[index] == null){
			try {
				if(tabClasses[index].newInstance() instanceof com.zenlato.base.BaseListFragment){
					tabFragments[index] = (com.zenlato.base.BaseListFragment)tabClasses[index].newInstance();
					tabFragments[index].setActivity(this);
					tabFragments[index].setRootView(tabViews[index]);
					tabFragments[index].initViews();
					tabFragments[index].loadData();
					// Only the first tab receives the stock symbol and name that came with the
					// launching intent, and only when both extras were present.
					if(index == 0 && stockSymbol != null && stockName != null){
						tabFragments[index].setArgs(stockSymbol, stockName);//there are additional data in the intent
					}
				}
				
			} catch (IllegalAccessException e1) {
				e1.printStackTrace();
			} catch (InstantiationException e1) {
				e1.printStackTrace();
			}
		}else{
			// On a revisit the same fragment instance is reused: its state is reset and its data
			// fetched again.
			tabFragments[index].reset();
			tabFragments[index].loadData();
		}
	}
	
	private int indexOfClass(Class classObj){
		// Falls back to 0, the first tab, when no class matches; with duplicate classes the last
		// match wins.
		int result = 0;
		for(int i = 0; i < tabClasses.length; i++){
			if(tabClasses[i] == classObj){
				result = i;
			}
		}
		return result;
	}
	
	private void selectTab(int tabIndex){
		// Needs initViews to have run, since it indexes tabButtons; on the first call currentTab
		// is 0, so button 0 is un-styled before the new tab is styled.
		tabButtons[currentTab].setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_page_unselected));
		tabButtons[currentTab].setTextColor(getResources().getColor(R.color.ngb_selected_text_color));
		currentTab = tabIndex;
		tabButtons[currentTab].setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_page_selected));
		tabButtons[currentTab].setTextColor(getResources().getColor(R.color.ngb_clickable_text_color));
		contentLayout.removeAllViews();
		contentLayout.addView(tabViews[tabIndex]);
		loadPage(tabIndex);
	}
	
	private void initViews() {
		inflater = LayoutInflater.from(this);
		contentLayout = (LinearLayout)findViewById(R.id.content);

		for(int i = 0; i < tabIds.length; i++){
			// Every tab's view is inflated up front and kept, so switching tabs only reattaches a
			// view instead of inflating it again.
			tabViews[i] = inflater.inflate(tabLayouts[i], null);;
			tabButtons[i] = (Button) findViewById(tabIds[i]);
			tabButtons[i].setOnClickListener(new TradingTabClickListener(this, i));
		}	
	}
	private class TabClickListener implements View.OnClickListener{
		int index;
		public TabClickListener(int idx){
			index = idx;
		}
		public void onClick(View v) {
			selectTab(index);
		}
	}
	
    Handler mHandler = new Handler();
    private Timer refreshTimer = new Timer();
    private RefreshTimerTask2 refreshTask;
    private synchronized void startRefreshTimer(){
    	// A fresh task is built on each start because a cancelled TimerTask cannot be scheduled
    	// again; the first run comes 5000 ms after start, then every 5000 ms.
    	refreshTask = new RefreshTimerTask2(this);
		refreshTimer.schedule(refreshTask, 5000L, 5000L);
    }
    private synchronized void stopRefreshTimer(){
    	if(refreshTask != null){
    		refreshTask.cancel();
    		// purge drops the cancelled task from the timer's queue, so repeated pause and resume
    		// cycles leave no cancelled tasks queued.
    		refreshTimer.purge();
            refreshTask = null;
    	}
    }

    @Override
    public final void onResponse(java.util.Map result,int reqCode){
		// 1001 is the request code shareWeibo gives its HttpTask, so this handles the share
		// request's reply.
		if(reqCode == 1001){
			if(result != null){
				String errStr = (String)result.get("content");
				// A toast is shown only for content shaped "0~text": for "0~done" the substring
				// after the first '~' is "done"; for "0~" it is empty and no toast appears.
				if(errStr != null && errStr.startsWith("0~")){
					int index = errStr.indexOf("~");
					String content = errStr.substring(index+1);
					if(content != null && content.length() > 0)ToastUtil.showLong(this, content);
				}
			}
			/**
			 * 同步分享平台
			 */
			if(syncSina && syncTencent && rewardScoreTime != 1){//双平台分享
				// The example: rewardScoreTime starts at 0, so the first reply with both platforms
				// chosen raises it to 1 and goes on to Sina; a later reply fails the != 1 test and
				// shows the record tab instead.
				rewardScoreTime++;
				if(accessToken != null && accessToken.isSessionValid()){
					postWeibo();
				}else{
					authorizeSina();
				}
			}else{
				// When not both platforms are selected, or the Sina step already ran once, the
				// share flow ends on the record tab.
				showHomeTab();
			}
		}
	}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 200 to 206 come from screens this activity starts; any other code is handed to the
        // Sina single-sign-on handler.
        switch (requestCode) {
			case 200:
				selectTabByClass(TradeRecordFragment.class);
				break;
			case 201:
				selectTabByClass(CurrentPositionFragment.class);
				break;
			case 202:
				loadPage(currentTab);
				break;
			case 203:
				if(RESULT_OK == resultCode && data != null){
					String newFaceId = data.getStringExtra("newFaceId");
					// The new face id is applied only when the current tab is the position tab; on
					// other tabs the result is ignored.
					if(tabFragments[currentTab] instanceof CurrentPositionFragment)((CurrentPositionFragment)tabFragments[currentTab]).setFace(newFaceId);
				}
				break;
			case 204:
				if(RESULT_OK == resultCode && data != null){
					loadPage(currentTab);
				}
				break;
			case 205:
				if(RESULT_OK == resultCode && data != null){
					boolean success = data.getBooleanExtra("modifyData", false);
					if(success){
						loadPage(currentTab);
					}
				}
				break;
			case 206:
				break;
			default:
				// ssoHandler exists only after authorizeSina has run, so results that arrive
				// before any Sina login are dropped.
				if(ssoHandler != null){
					ssoHandler.authorizeCallBack(requestCode, resultCode, data);
				}
				break;
		}
    }
    
    /**
     * 选择指定的tabpage
     * @param tabClass tabpage的类
     */
    public final void selectTabByClass(Class tabClass){
    	// Same matching as indexOfClass: an unknown class selects tab 0, and the tab switch is the
    	// same as selectTab's.
    	int index = 0;
    	for(int i = 0; i < tabClasses.length; i++){
    		if(tabClasses[i] == tabClass)index = i;
    	}
    	tabButtons[currentTab].setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_page_unselected));
		tabButtons[currentTab].setTextColor(getResources().getColor(R.color.ngb_selected_text_color));
		currentTab = index;
		tabButtons[currentTab].setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_page_selected));
		tabButtons[currentTab].setTextColor(getResources().getColor(R.color.ngb_clickable_text_color));
		contentLayout.removeAllViews();
		contentLayout.addView(tabViews[index]);
		loadPage(index);
    }
    
    ProgressDialog progressDialog;
    private WeiboAuth weiboAuth;
    Oauth2AccessToken accessToken;
    public static Tencent tencent;
    
	private SsoHandler ssoHandler;
	
    @Override
    protected Dialog onCreateDialog(int id) {
    	CustomDialog weiboDialog;
    	ConfirmDialog confirmDialog;
    	Dialog dialog;
        switch (id) {
        case 101:
        	weiboDialog = new CustomDialog(activity,R.layout.dialog_weibo_share);
        	dialog = weiboDialog;
        	weiboDialog.show();
        	// Both sync check boxes default to checked when USER_SETTING has no saved choice.
        	SharedPreferences preferences = getSharedPreferences("USER_SETTING", 0);
    		boolean checkSina = preferences.getBoolean("sync_weibo_check", true);
    		boolean checkTencent = preferences.getBoolean("sync_weibo_tencent_check", true);
    		
    		TextView weiContent = (TextView)weiboDialog.findViewById(R.id.msg);
    		weiContent.setText(dialogMessage);
			final CheckBox box1 = (CheckBox)weiboDialog.findViewById(R.id.sina_weibo);
			box1.setChecked(checkSina);
			final CheckBox box2 = (CheckBox)weiboDialog.findViewById(R.id.tencent_weibo);
			box2.setChecked(checkTencent);
    		// The confirm listener gets both boxes and the prior preference values, so it can
    		// compare and store the new choices.
    		weiboDialog.findViewById(R.id.btn1).setOnClickListener(new WeiboSyncConfirmListener(this, box1, checkSina, preferences, box2, checkTencent));
    		weiboDialog.findViewById(R.id.btn2).setOnClickListener(new WeiboSyncCancelListener(this));
    		break;
        case 103:
        	CustomDialog acceptDialog = new CustomDialog(activity,R.layout.dialog_accept_msg);
        	acceptDialog.show();
    		final CheckBox accept = (CheckBox)acceptDialog.findViewById(R.id.accept);
    		acceptDialog.findViewById(R.id.btn1).setOnClickListener(new OrderNotifyConfirmListener(this, accept));
    		// 无 break，继续创建加载框
        case 100:
        			// Case 103 reaches this point too, so for 103 the accept dialog is shown but
        			// the ProgressDialog built here is the one returned.
        			progressDialog = new ProgressDialog(this);
        			progressDialog.setMessage("数据加载中......");
        			progressDialog.setIndeterminate(true);
        			dialog = progressDialog;
        		    break;
        case 102:
        	confirmDialog = new ConfirmDialog(activity, ConfirmDialog.STYLE_DOUBLE);
        	dialog = confirmDialog;
        	confirmDialog.show();
        	confirmDialog.setTitleText("提示")
        		.setMessage("您确认撤单吗？")
        		.setPositiveText("是")
        		.setNegativeText("否");
        	// Confirms or cancels withdrawing an order.
        	confirmDialog.getPositiveButton().setOnClickListener(new DialogConfirmListener2(this));
        	confirmDialog.getNegativeButton().setOnClickListener(new DialogCancelListener4(this));
        	break;
        case 104:
        	confirmDialog = new ConfirmDialog(activity, ConfirmDialog.STYLE_SINGLE);
        	dialog = confirmDialog;
        	confirmDialog.show();
        	confirmDialog.setTitleText("提示")
        		.setMessage("您持有的该股当前可卖数量为0，不能卖出，原因："
    					+"1.如果您是今天买入该股，根据沪深市场T+1交易规则，需要到下个交易日开市之后才能卖出；" +
    					"2.可能由于您曾经下单卖出过该股，但未能成交，在成交、撤单、卖出指令过期之前，卖出指令中指定的这部分股份被冻结，不可以卖出！")
        		.setPositiveText("知道了");
        	// Informs the user that the holding has zero sellable shares, with the reasons in the
        	// message; it has a single dismiss button.
        	confirmDialog.getPositiveButton().setOnClickListener(new CloseDialog104Listener(this));
        	break;
        default:
        			dialog = super.onCreateDialog(id);
        			break;
            }
        return dialog;
    }
    private String stockSymbol;
    private String stockName;
    public String weiboMessage;
    
    final void postWeibo(){
    	// Posting is skipped when the message is null or only whitespace; the outcome is reported
    	// to weiboListener.
    	if(weiboMessage != null && !"".equals(weiboMessage.trim())){
          	StatusesAPI statusesAPI = new StatusesAPI(accessToken);
          	statusesAPI.update(weiboMessage, "0", "0", weiboListener);
    	}
    }
    private RequestListener weiboListener = new WeiboRequestListener(this);
	final void authorizeSina(){
		// Scopes are passed as one comma-separated string.
		weiboAuth = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY", "http://redirect.example", "email,direct_messages_read,direct_messages_write," +
		                "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
		                + "follow_app_official_microblog,invitation_write");
		// Kept in a field so onActivityResult's default branch can pass the single-sign-on result
		// back to it.
		ssoHandler = new SsoHandler(activity, weiboAuth);
		ssoHandler.authorize(new WeiboAuthCallback2(this));
	}

    IUiListener qqListener = new PersonalLoginListener(this);
    final void showHomeTab(){
    	selectTabByClass(TradeRecordFragment.class);
    }
    final void postToTencent(){
    	// Relies on onCreate having created the static tencent instance; the login result arrives
    	// through qqListener.
    	Weibo weibo = new Weibo(this, tencent.getQQToken());
		TencentShareListener listener = new TencentShareListener(this, (byte) 0);
		// Rewrites one @-mention in the message before sending it to Tencent.
		String message = weiboMessage.replace("@示例账号", "@example_account");
		weibo.sendText(message, listener);
    }
	/**
	 * 同步分享到所选平台
	 */
	public final void shareToSelectedPlatforms(){
		// With neither platform selected, sharing ends at once on the record tab.
		if(syncSina == false && syncTencent == false){
			showHomeTab();
		}else if(syncSina && syncTencent){//双平台分享
			// In dual-platform mode Tencent is handled first, by posting or logging in; the Sina
			// post is reached through the branch in onResponse.
			if(tencent.isSessionValid()){
				postToTencent();
			}else{
				tencent.login(this, "all", qqListener);
			}
		}else if(syncTencent && syncSina == false){//腾讯分享
			if(tencent.isSessionValid()){
				postToTencent();
			}else{
				tencent.login(this, "all", qqListener);
			}
		}else if(syncTencent == false && syncSina){//新浪分享
			// Sina is used directly only when the stored token exists and is still valid;
			// otherwise authorization starts first.
			if(accessToken != null && accessToken.isSessionValid()){
				postWeibo();
			}else{
				authorizeSina();
			}
		}
	}
	
    /**
     * 分享帖子
     */
    public final void shareWeibo(){
    	// The stored user_name decides whether the user is logged in; the cookie goes along with
    	// the request as its second argument.
    	SharedPreferences preferences = getSharedPreferences("USER_INFORMATION", 0);
		String user_name = preferences.getString("user_name", null);
		String cookie = preferences.getString("cookie", null);
		if(user_name != null){
			StringBuffer sbf = new StringBuffer();
			// The request URL is the server base URL, then the operation path, then the shareEx
			// operation parameter.
			sbf.append(UrlBuilder.getServerUrl(this)).append(ApiPaths.finishOperPath).append("oper=shareEx");
			HttpTask task = new HttpTask(this, 1001);
			task.execute(new String[]{sbf.toString(), cookie});
		}else{
			// Dialog 7001 is not in this class's onCreateDialog switch, so super.onCreateDialog
			// must build it and read the message set here.
			DialogMessage.message = "本功能需要登录后才能访问，是否登录？";
	    	showDialog(7001);
		}
    }
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
		// Saves the in-flight share state so that, if the activity is recreated while a login
		// screen is showing, the share flow resumes with the same choices.
		savedInstanceState.putString("weibo_msg", weiboMessage);
		savedInstanceState.putBoolean("sync_weibo_sina", syncSina);
		savedInstanceState.putBoolean("sync_weibo_tencent", syncTencent);
		savedInstanceState.putInt("reward_score_time", rewardScoreTime);
		super.onSaveInstanceState(savedInstanceState);
	}
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    	// The keys must match those written in onSaveInstanceState; missing keys read back as
    	// null, false and 0.
    	weiboMessage = savedInstanceState.getString("weibo_msg");
    	syncSina = savedInstanceState.getBoolean("sync_weibo_sina");
    	syncTencent = savedInstanceState.getBoolean("sync_weibo_tencent");
    	rewardScoreTime = savedInstanceState.getInt("reward_score_time");
		super.onRestoreInstanceState(savedInstanceState);
	}
    
	@Override
	protected void onPause() {
		// Stops refreshing while the activity is not visible; onResume starts a new task.
		stopRefreshTimer();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		startRefreshTimer();
	}

	@Override
	protected void onDestroy() {
		stopRefreshTimer();
		// After cancel the Timer cannot schedule anything again, so this comes only at destroy,
		// after the current task is stopped.
		refreshTimer.cancel();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Screen.init(this);
		// An optional class name picks the first tab; if it cannot be resolved, selectedClass
		// stays null and the position tab is shown.
		String className = getIntent().getStringExtra("selectedClassName");
		stockSymbol = getIntent().getStringExtra("symbol");
		stockName = getIntent().getStringExtra("name");
		Class selectedClass = null;
		if(className != null){
			try {
				selectedClass = Class.forName(className);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} 
		}
		// Must come before any findViewById, since it installs the layout that holds the title,
		// buttons and content area.
		setupLayout(R.layout.personal_trading_center_home_page, R.layout.title_setting);
		
		SharedPreferences preferences = getSharedPreferences("USER_INFORMATION", 0);
		String nickName = preferences.getString("user_name", "");
		titleView.setText(nickName + "的交易中心");
		
		//setting the rightside button
		TextView button = (TextView)findViewById(R.id.btn);
		button.setText("清零");
		button.setOnClickListener(new ClearToolClickListener(this));
		
		// initViews must precede selectTab, which uses the buttons and views it fills; the intent
		// extras read above are already set for loadPage.
		initViews();
		
		// A resolved class that is not among tabClasses selects tab 0 through indexOfClass's
		// fallback.
		if(selectedClass != null){
			selectTab(indexOfClass(selectedClass));
		}else{
			selectTab(indexOfClass(CurrentPositionFragment.class));
		}
	
		// The Tencent instance and the Sina token are loaded only after the first tab is selected;
		// the share methods need them.
		tencent = SocialAuthStore.createTencentInstance(activity);
		
		accessToken = SocialAuthStore.readWeiboToken(PersonalTradingCenterActivity.this);
	}
}
