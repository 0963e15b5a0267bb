/*
 * Hosts the "my games" screen: three tab buttons switch a shared content area between lazily built
 * list pages, and a share panel sends game data to QQ, Qzone or WeChat. switchTab swaps the
 * visible tab view and calls loadTab, which builds a page on its first visit and resets and
 * reloads it on later visits. Share clicks with no content yet first request share data as request
 * 444; onResponse fills the share fields and reopens dialog 8007. For Qzone and QQ, onClick
 * records shareChannel so that onActivityResult can route Tencent's returned data to the listener
 * for that channel.
 */
package com.zenlato.simustock.act.game;

import com.zenlato.e.request.HttpTask;
import com.zenlato.common.AlertUtils;
import com.zenlato.util.ToastUtil;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenlato.util.StringUtil;
import com.zenlato.base.BaseListFragment;
import com.zenlato.common.ConfirmDialog;
import com.zenlato.common.CustomDialog;
import com.zenlato.constants.DialogMessage;
import com.zenlato.util.ContextHelper;
import com.zenlato.simustock.stat.SocialAuthStore;

import com.zenlato.simustock.MyBaseActivity;
import com.zenlato.simustock.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockGameMineActivity extends MyBaseActivity {
	/**
	 * Request code that onActivityResult treats as "reload the current tab".
	 */
	public static int REQUEST_REFRESH = 200;

    public LayoutInflater inflater;
    public ProgressDialog progressDialog;
    /**
     * tabButtons, tabButtonIds, tabLayoutIds, tabNames, tabClasses, tabViews and tabPages are
     * parallel arrays indexed by tab position, so a new tab needs an entry in each at the same
     * index.
     */
    public Button tabButtons[] = new Button[3];
    public int tabButtonIds[] = {R.id.my_create,R.id.my_join,R.id.my_focus};
    public int tabLayoutIds[] = {R.layout.bull_man_main,R.layout.bull_man_main,R.layout.bull_man_main};
    public String tabNames[] = {"我创建","我参与","我关注"};
    public Class tabClasses[] = {CreatedGamesTab.class,JoinedGamesTab.class,FocusedGamesTab.class};
    public View tabViews[] = new View[tabLayoutIds.length];
    /**
     * Holds each tab's page once built; a null slot makes loadTab construct the page.
     */
    public BaseListFragment tabPages[] = new BaseListFragment[tabButtonIds.length];
    public LinearLayout contentLayout;
    public int currentTab = 0;
    /**
     * Passed to each page through setUserName when that page is first built.
     */
    public String userId = null;
    /**
     * Simple class name of the tab to open first; when null, onCreate opens the CreatedGamesTab
     * entry.
     */
    public String tabName = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout(R.layout.game_mine, false);
        titleView.setText("我的比赛");
        inflater = LayoutInflater.from(this);
        
        contentLayout = (LinearLayout)findViewById(R.id.content);
        
        // Every tab view is inflated up front, but only the selected one is attached to
        // contentLayout at a time.
        for(int i=0;i<tabButtonIds.length;i++){
        	tabViews[i] = inflater.inflate(tabLayoutIds[i], null);
        	tabButtons[i] = (Button)findViewById(tabButtonIds[i]);
        	tabButtons[i].setOnClickListener(new TabClickListener(this, i));
        }
        
        // findTabIndex falls back to 0 for an unknown name, so a null or unmatched tabName opens
        // the first tab.
        switchTab(findTabIndex(tabName == null ? CreatedGamesTab.class.getSimpleName() : tabName));
        
        wxApi = WXAPIFactory.createWXAPI(this, getResources().getString(R.string.weixin_app_id), false);
        Bundle extras = getIntent().getExtras();
        tencent = SocialAuthStore.createTencentInstance(context);
        wxShareHelper = new ContextHelper(context, context);
    }
    
    /**
     * On the first call currentTab is still 0, so the unselected background goes on button 0
     * before the chosen button gets the selected one.
     */
    public void switchTab(int tabIndex){
    	StringUtil.setBackground(this,R.drawable.tab_page_unselected, tabButtons[currentTab]);
        currentTab = tabIndex;
    	StringUtil.setBackground(this,R.drawable.tab_page_selected, tabButtons[currentTab]);
    	contentLayout.removeAllViews();
    	contentLayout.addView(tabViews[currentTab]);
    	loadTab(currentTab);
    }
    /**
     * Scans every class and keeps the last match; with no match the result stays 0.
     */
    public final int findTabIndex(String tabClassName){
    	int index = 0;
    	for(int i=0;i<tabClasses.length;i++){
    		if(tabClasses[i].getSimpleName().equals(tabClassName))
    			index = i;    				
    	}
    	return index;
    }
    
    /**
     * A first visit creates the page reflectively and wires it to this activity and its
     * pre-inflated root view before initViews and loadData run; a later visit calls reset and then
     * loadData on the cached page.
     */
    public final void loadTab(int tabIndex){
    	if(tabPages[tabIndex] == null){
        	try {
        		// Classes that are not BaseListFragment subtypes leave the slot null, so the next
        		// visit tries to build the page again.
        		if(tabClasses[tabIndex].newInstance() instanceof BaseListFragment){
        			tabPages[tabIndex] = (BaseListFragment)(tabClasses[tabIndex].newInstance());
        			tabPages[tabIndex].setActivity(this);
            		tabPages[tabIndex].setRootView(tabViews[tabIndex]);
            		tabPages[tabIndex].setUserName(userId);
            		tabPages[tabIndex].initViews();
        			tabPages[tabIndex].loadData();
        		}			
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} 
    	} else{
    		tabPages[tabIndex].reset();
    		tabPages[tabIndex].loadData();
    	}
    }
    @Override
    public Dialog onCreateDialog(int id) {
		Dialog dialog=null;
		switch (id) {
			// Indeterminate progress dialog, kept in progressDialog.
			case 100:{
				progressDialog = new ProgressDialog(this, R.style.StyledDialog);
				progressDialog.setMessage("数据加载中......");
				progressDialog.setIndeterminate(true);
				dialog = progressDialog;
				break;
			}
			// Delete confirmation; show is called before its text is set.
			case 101:{
	    		dialog = new ConfirmDialog(this, ConfirmDialog.STYLE_DOUBLE);
	    		((ConfirmDialog)dialog).show();
	    		((ConfirmDialog)dialog).titleView.setText("确认删除");
	    		((ConfirmDialog)dialog).messageView.setText("您确认删除当前比赛吗？");
	    		((ConfirmDialog)dialog).positiveButton.setText("是");
	    		((ConfirmDialog)dialog).negativeButton.setText("否");
	    		((ConfirmDialog)dialog).positiveButton.setOnClickListener(new DeleteConfirmListener(this));
	    		((ConfirmDialog)dialog).negativeButton.setOnClickListener(new DeleteCancelListener(this));
	    		break;
	    	}
		    // Share panel: this activity becomes the click listener for all four share layouts, so
		    // their clicks arrive in onClick, and btn1 closes the panel.
		    case 8007:{
		        dialog = new CustomDialog(context, R.layout.dialog_share_third_platform);
		        ((CustomDialog)dialog).show();
		        for(int i=0;i<shareButtonIds.length;i++)
		        	((LinearLayout)dialog.findViewById(shareButtonIds[i])).setOnClickListener(this);
		        Button cancelButton = (Button)dialog.findViewById(R.id.btn1);
		        cancelButton.setOnClickListener(new ShareDialogCloseListener(this));
		        break; 
		    }
		    // Any other id, including 7001 and 9999 used in onResponse, is built by the
		    // superclass.
		    default:{
			      dialog=super.onCreateDialog(id);
		    }
		}
		return dialog;
	}
    
    public int shareButtonIds[] = {R.id.qzone,R.id.qq, R.id.wechat,R.id.wechat_moments};
	/**
	 * Tells onActivityResult which Tencent listener should get the result: 2 for Qzone, 3 for QQ,
	 * -1 before any such share. The WeChat branches leave it unchanged.
	 */
	public int shareChannel = -1;
	public String shareDataUrl, shareTitle, shareContent, shareUrl;
	public ArrayList<String> shareImageUrls;
	public IWXAPI wxApi; //微信相关
	public Tencent tencent;
	public ContextHelper wxShareHelper; //操作微信工具类
    @Override
    public void onClick(View v){
    	v.startAnimation(AnimationUtils.loadAnimation(context,R.anim.image_view_click));
    	switch(v.getId()){
	    	case R.id.qzone:
	    		shareChannel = 2;
	    		if(TextUtils.isEmpty(shareContent)){
	    			new HttpTask(this, 444).execute(shareDataUrl, getSharedPreferences("USER_INFORMATION", 0).getString("cookie", null));
	    			AlertUtils.showAlert(context, "分享数据获取失败，请重新分享！", "提示");
	    			removeDialog(8007);
	    		} else{
	    			shareToQq(shareTitle, shareContent, shareUrl, shareImageUrls, tencent);
	    			removeDialog(8007);
	    		}
	    		break;
	    	case R.id.qq:
	    		shareChannel = 3;
	    		if(TextUtils.isEmpty(shareContent)){
	    			new HttpTask(this, 444).execute(shareDataUrl, getSharedPreferences("USER_INFORMATION", 0).getString("cookie", null));
	    			AlertUtils.showAlert(context, "分享数据获取失败，请重新分享！", "提示");
	    			removeDialog(8007);
	    		} else{
	    			shareToQq(shareTitle, shareContent, shareUrl, shareImageUrls, tencent, getResources().getString(R.string.app_name));
	    			removeDialog(8007);
	    		}
	    		break;
	    	case R.id.wechat:
	    		if(TextUtils.isEmpty(shareContent)){
	    			new HttpTask(this, 444).execute(shareDataUrl, getSharedPreferences("USER_INFORMATION", 0).getString("cookie", null));
	    			AlertUtils.showAlert(context, "分享数据获取失败，请重新分享！", "提示");
	    			removeDialog(8007);
	    		} else{
	    			wxShareHelper.shareTextToWeChat(shareTitle, shareContent, wxApi, 0);
	    			removeDialog(8007);
	    		}
	    		break;
	    	case R.id.wechat_moments:
	    		if(TextUtils.isEmpty(shareContent)){
	    			new HttpTask(this, 444).execute(shareDataUrl, getSharedPreferences("USER_INFORMATION", 0).getString("cookie", null));
	    			AlertUtils.showAlert(context, "分享数据获取失败，请重新分享！", "提示");
	    			removeDialog(8007);
	    		} else{
	    			wxShareHelper.shareTextToWeChat(shareTitle, shareContent, wxApi, 1);
	    			removeDialog(8007);
	    		}
	    		break;
    	}
    	super.onClick(v);
    }
    public IUiListener qzoneListener = new QzoneListener(this);
    public IUiListener qqListener = new QqListener(this);
    /**
     * Qzone path: the bundle carries the image URL list, and the send runs on a new thread through
     * QqShareThread instead of on the calling thread.
     */
    public void shareToQq(final String shareTitle, final String shareDesc, final String shareUrl, final ArrayList<String> shareImageUrls, final Tencent tencent){
    	final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareTitle);
        params.putString("summary", shareDesc);
        params.putString("targetUrl", shareUrl);
        params.putStringArrayList("imageUrl", shareImageUrls);   	
        new Thread(new QqShareThread(StockGameMineActivity.this, tencent, params)).start();
    }
    /**
     * QQ path: no image list is sent; the app name is added with cflag 0, and shareToQQ is called
     * directly with qqListener.
     */
    public void shareToQq(final String shareTitle, final String shareDesc, final String shareUrl, final ArrayList<String> shareImageUrls, final Tencent tencent, final String appName){
    	final Bundle params = new Bundle();
    	params.putString("title", shareTitle);
    	params.putString("targetUrl", shareUrl);
    	params.putString("summary", shareDesc);
    	params.putString("appName", appName);
    	params.putInt("req_type", 1);
    	params.putInt("cflag", 0);
    	tencent.shareToQQ(context, params, qqListener);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
    	super.onActivityResult(requestCode, resultCode, data);
    	if(requestCode == REQUEST_REFRESH){
    		loadTab(currentTab);
    	}else if(requestCode != 11101){
		    switch(shareChannel){
		    	case 1:
		    		break;
		    	case 2:
		    		com.tencent.tauth.Tencent.handleResultData(data, qzoneListener);
		    		break;
		    	case 3: 
		    		com.tencent.tauth.Tencent.handleResultData(data, qqListener);
		    		break;
		    	default:
		    		break;
		    } 
		}	
	}
    @Override
    public void onResponse(Map resultMap, int requestId){
    	super.onResponse(resultMap, requestId);
    	if(resultMap == null){
    		ToastUtil.showShort(this, "网络异常，请稍后重试！");
    		return;
    	}
    	String content = (String) resultMap.get("content");
    	if(requestId == 444 && !TextUtils.isEmpty(content)){
    		try {
				JSONObject obj = new JSONObject(content);
				int status = obj.optInt("error_code");
				String errmsg = obj.optString("error");
				if(status == 0){
					JSONObject dataObj = obj.optJSONObject("data");
					shareTitle = dataObj.optString("bre");
					shareContent = dataObj.optString("content");
				    shareUrl = dataObj.optString("url");
				    JSONArray picUrls = dataObj.optJSONArray("pic_url");
				    shareImageUrls = new ArrayList<String>();
				    for(int i=0;picUrls != null && i<picUrls.length();i++){
				    	if(!TextUtils.isEmpty(picUrls.optString(i)))
				    		shareImageUrls.add(picUrls.optString(i));
				    }
				    showDialog(8007);
				} else if(status == 1){
						DialogMessage.message = errmsg;
						showDialog(7001);
			    } else{
						DialogMessage.message = errmsg;
						showDialog(9999);
			    }
			} catch (JSONException ex) {
				ex.printStackTrace();
				ToastUtil.showShort(this, "分享数据获取失败，请重新分享！");
			}
    	}
    }
}
