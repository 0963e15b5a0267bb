package com.zenlato.simustock.act.game;

import common.util.AppUtils;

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

import core.ui.widget.style.StringUtils;
import core.app.page.TabPage;
import core.app.dialog.ConfirmDialog;
import core.app.dialog.DownloadDialog;
import core.app.data.ErrorHolder;
import core.app.feature.listener.game.DeleteCancelListener;
import core.app.feature.listener.game.DeleteConfirmListener;
import core.app.feature.listener.game.QqListener;
import core.app.feature.listener.game.QqShareThread;
import core.app.feature.listener.game.QzoneListener;
import core.app.feature.listener.game.ShareDialogCloseListener;
import core.app.feature.listener.game.TabClickListener;
import core.app.feature.tab.game.CreatedGamesTab;
import core.app.feature.tab.game.FocusedGamesTab;
import core.app.feature.tab.game.JoinedGamesTab;
import core.app.feature.share.ContextHelper;
import core.app.feature.share.DeviceHelper;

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
	public static int REQUEST_REFRESH = 200;

    public LayoutInflater inflater;
    public ProgressDialog progressDialog;
    public Button tabButtons[] = new Button[3];
    public int tabButtonIds[] = {R.id.my_create,R.id.my_join,R.id.my_focus};
    public int tabLayoutIds[] = {R.layout.bull_man_main,R.layout.bull_man_main,R.layout.bull_man_main};
    public String tabNames[] = {"我创建","我参与","我关注"};
    public Class tabClasses[] = {CreatedGamesTab.class,JoinedGamesTab.class,FocusedGamesTab.class};
    public View tabViews[] = new View[tabLayoutIds.length];
    public TabPage tabPages[] = new TabPage[tabButtonIds.length];
    public LinearLayout contentLayout;
    public int currentTab = 0;
    public String userId = null;
    public String tabName = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.game_mine, false);
        titleView.setText("我的比赛");
        inflater = LayoutInflater.from(this);
        
        contentLayout = (LinearLayout)findViewById(R.id.content);
        
        for(int i=0;i<tabButtonIds.length;i++){
        	tabViews[i] = inflater.inflate(tabLayoutIds[i], null);
        	tabButtons[i] = (Button)findViewById(tabButtonIds[i]);
        	tabButtons[i].setOnClickListener(new TabClickListener(this, i));
        }
        
        switchTab(findTabIndex(tabName == null ? CreatedGamesTab.class.getSimpleName() : tabName));
        
        wxApi = WXAPIFactory.createWXAPI(this, getResources().getString(R.string.weixin_app_id), false);
        Bundle extras = getIntent().getExtras();
        tencent = DeviceHelper.createTencent(context);
        wxShareHelper = new ContextHelper(context, context);
    }
    
    public void switchTab(int tabIndex){
    	StringUtils.setBackgroundRes(this,R.drawable.tab_page_unselected, tabButtons[currentTab]);
        currentTab = tabIndex;
    	StringUtils.setBackgroundRes(this,R.drawable.tab_page_selected, tabButtons[currentTab]);
    	contentLayout.removeAllViews();
    	contentLayout.addView(tabViews[currentTab]);
    	loadTab(currentTab);
    }
    public final int findTabIndex(String tabClassName){
    	int index = 0;
    	for(int i=0;i<tabClasses.length;i++){
    		if(tabClasses[i].getSimpleName().equals(tabClassName))
    			index = i;    				
    	}
    	return index;
    }
    
    public final void loadTab(int tabIndex){
    	if(tabPages[tabIndex] == null){
        	try {
        		if(tabClasses[tabIndex].newInstance() instanceof TabPage){
        			tabPages[tabIndex] = (TabPage)(tabClasses[tabIndex].newInstance());
        			tabPages[tabIndex].activity = this;
            		tabPages[tabIndex].contentView = tabViews[tabIndex];
            		tabPages[tabIndex].userId = userId;
            		tabPages[tabIndex].init();
        			tabPages[tabIndex].loadData();
        		}			
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} 
    	} else{
    		tabPages[tabIndex].onResume();
    		tabPages[tabIndex].loadData();
    	}
    }
    @Override
    public Dialog onCreateDialog(int id) {
		Dialog dialog=null;
		switch (id) {
			case 100:{
				progressDialog = new ProgressDialog(this, R.style.StyledDialog);
				progressDialog.setMessage("数据加载中......");
				progressDialog.setIndeterminate(true);
				dialog = progressDialog;
				break;
			}
			case 101:{
	    		dialog = new ConfirmDialog(this, ConfirmDialog.THEME);
	    		((ConfirmDialog)dialog).show();
	    		((ConfirmDialog)dialog).titleView.setText("确认删除");
	    		((ConfirmDialog)dialog).messageView.setText("您确认删除当前比赛吗？");
	    		((ConfirmDialog)dialog).confirmButton.setText("是");
	    		((ConfirmDialog)dialog).cancelButton.setText("否");
	    		((ConfirmDialog)dialog).confirmButton.setOnClickListener(new DeleteConfirmListener(this));
	    		((ConfirmDialog)dialog).cancelButton.setOnClickListener(new DeleteCancelListener(this));
	    		break;
	    	}
		    case 8007:{
		        dialog = new DownloadDialog(context, R.layout.dialog_share_third_platform);
		        ((DownloadDialog)dialog).show();
		        for(int i=0;i<shareButtonIds.length;i++)
		        	((LinearLayout)dialog.findViewById(shareButtonIds[i])).setOnClickListener(this);
		        Button cancelButton = (Button)dialog.findViewById(R.id.btn1);
		        cancelButton.setOnClickListener(new ShareDialogCloseListener(this));
		        break; 
		    }
		    default:{
			      dialog=super.onCreateDialog(id);
		    }
		}
		return dialog;
	}
    
    public int shareButtonIds[] = {R.id.qzone,R.id.qq, R.id.wechat,R.id.wechat_moments};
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
	    			AppUtils.requestData(this, StockGameMineActivity.this, 444, "", shareDataUrl);
	    			AppUtils.showAlert(context, "分享数据获取失败，请重新分享！");
	    			removeDialog(8007);
	    		} else{
	    			shareToQq(shareTitle, shareContent, shareUrl, shareImageUrls, tencent);
	    			removeDialog(8007);
	    		}
	    		break;
	    	case R.id.qq:
	    		shareChannel = 3;
	    		if(TextUtils.isEmpty(shareContent)){
	    			AppUtils.requestData(this, StockGameMineActivity.this, 444, "", shareDataUrl);
	    			AppUtils.showAlert(context, "分享数据获取失败，请重新分享！");
	    			removeDialog(8007);
	    		} else{
	    			shareToQq(shareTitle, shareContent, shareUrl, shareImageUrls, tencent, getResources().getString(R.string.app_name));
	    			removeDialog(8007);
	    		}
	    		break;
	    	case R.id.wechat:
	    		if(TextUtils.isEmpty(shareContent)){
	    			AppUtils.requestData(this, StockGameMineActivity.this, 444, "", shareDataUrl);
	    			AppUtils.showAlert(context, "分享数据获取失败，请重新分享！");
	    			removeDialog(8007);
	    		} else{
	    			wxShareHelper.shareToWechat(shareTitle, shareContent, wxApi, 0);
	    			removeDialog(8007);
	    		}
	    		break;
	    	case R.id.wechat_moments:
	    		if(TextUtils.isEmpty(shareContent)){
	    			AppUtils.requestData(this, StockGameMineActivity.this, 444, "", shareDataUrl);
	    			AppUtils.showAlert(context, "分享数据获取失败，请重新分享！");
	    			removeDialog(8007);
	    		} else{
	    			wxShareHelper.shareToWechat(shareTitle, shareContent, wxApi, 1);
	    			removeDialog(8007);
	    		}
	    		break;
    	}
    	super.onClick(v);
    }
    public IUiListener qzoneListener = new QzoneListener(this);
    public IUiListener qqListener = new QqListener(this);
    @Override
    public void shareToQq(final String shareTitle, final String shareDesc, final String shareUrl, final ArrayList<String> shareImageUrls, final Tencent tencent){
    	final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareTitle);
        params.putString("summary", shareDesc);
        params.putString("targetUrl", shareUrl);
        params.putStringArrayList("imageUrl", shareImageUrls);   	
        new Thread(new QqShareThread(StockGameMineActivity.this, tencent, params)).start();
    }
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
    public void onRequestResult(Map<String,String> resultMap, int requestId){
    	super.onRequestResult(resultMap, requestId);
    	if(resultMap == null){
    		AppUtils.showMessage(this, "网络异常，请稍后重试！");
    		return;
    	}
    	String content = resultMap.get("content");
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
				    for(int i=0;i<picUrls.length();i++){
				    	if(!TextUtils.isEmpty(picUrls.optString(i)))
				    		shareImageUrls.add(picUrls.optString(i));
				    }
				    showDialog(8007);
				} else if(status == 1){
						ErrorHolder.message = errmsg;
						showDialog(7001);
			    } else{
						ErrorHolder.message = errmsg;
						showDialog(9999);
			    }
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
    	}
    }
}
