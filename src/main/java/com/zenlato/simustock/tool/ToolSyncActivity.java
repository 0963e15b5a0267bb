/*
 * Shows the user's free and bought sync card counts and can apply a sync card, passing the
 * caller's recovery key to the server. The launching intent supplies recovery_key and a
 * user_perm_value array, which fill the level and VIP rows on create. Only the bought count comes
 * from the server, through request 1001. Applying a card sends request 1002, and a successful
 * reply hands its payload back to the caller before the activity closes. Replies use the same
 * prefix rule throughout: "0~" means success, "1~" sends the text to dialog 7001, and anything
 * else goes to dialog 9999.
 */
package com.zenlato.simustock.tool;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.TextView;

import com.zenlato.constants.DialogMessage;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.simustock.MyBaseActivity;
import com.zenlato.simustock.R;
import com.zenlato.util.NumberUtil;
import com.zenlato.util.ToastUtil;

import java.net.URLEncoder;
import java.util.Map;

public class ToolSyncActivity extends MyBaseActivity {
	
	private String recoveryKey;
	/**
	 * From the intent extra user_perm_value: index 0 is the level, 1 the level's monthly free
	 * syncs, 2 the VIP level, and 3 the VIP's monthly free syncs. onCreate reads all four without
	 * checks.
	 */
	private String [] userPermValues;
	private TextView lvLinkView;
	private TextView vipLinkView;
	private TextView lvView;
	private TextView vipView;
	private TextView lvNumView;
	private TextView vipNumView;
	private TextView numView;
	private TextView buyView;
	private Button confirmButton;
	private Button cancelButton;
	
	/**
	 * Requests the bought sync card count (request 1001) without a login check.
	 */
	private void loadSyncCount(){
		SharedPreferences userInfo = this.getSharedPreferences("USER_INFORMATION", 0);
		String cookie = userInfo.getString("cookie", null);
		StringBuffer url = new StringBuffer().append(UrlBuilder.getServerUrl(this));
		url.append(ApiPaths.userToolNumPath);
		url.append("perm_type=").append("syncStock");
		HttpTask tk = new HttpTask(this, 1001);
		tk.execute(new String[]{url.toString(), cookie});
	}
	
	/**
	 * Bought card count from the latest 1001 reply. An empty payload leaves it unchanged.
	 */
	int syncCount;
	/**
	 * Applies a sync card (request 1002), sending the URL-encoded recovery key as p. If no user
	 * name is stored, it shows the login prompt in dialog 7001 instead.
	 */
	final synchronized void applySyncCard(){
		SharedPreferences userInfo = this.getSharedPreferences("USER_INFORMATION", 0);
		String userName = userInfo.getString("user_name", null);
		String cookie = userInfo.getString("cookie", null);
		if (userName != null) {
			StringBuffer buff = new StringBuffer().append(UrlBuilder.getServerUrl(this));
			buff.append(ApiPaths.usePropPath).append("prop_type_id=").append("syncStock");
			buff.append("&p=").append(URLEncoder.encode(recoveryKey));
			HttpTask tk = new HttpTask(this, 1002);
			tk.execute(new String[]{buff.toString(), cookie});
		}else{
			DialogMessage.message="本功能需要登录后才能访问，是否登录？";
			showDialog( 7001);
		}
	}
	
	
	/**
	 * A null resultInfo means the request failed, and only a toast is shown.
	 */
	@Override
	public final void onResponse(Map resultInfo, int requestCode){
		if (resultInfo == null) {
			ToastUtil.showShort(ToolSyncActivity.this, "网络异常，请稍后重试！");
		}else{
			if (requestCode == 1001) {
				String response = (String) resultInfo.get("content");
				if (response != null && !"".equals(response)) {
					if(response.startsWith("0~")){
						String data = response.substring(response.indexOf("~")+1);
						if (data != null && data.length()>0) {
							// Only the first '|' entry is read, as "key_count". For example,
							// "syncStock_2|..." gives syncCount 2 and "X2", and the key itself is
							// not checked.
							String eles [] = data.split("\\|");
							String [] tmpArr = eles[0].split("_");
							syncCount = NumberUtil.parseInt(tmpArr[1]);
							numView.setText("X"+tmpArr[1]);
						}else{
							numView.setText("X0");
						}
					}else if(response.startsWith("1~")){
						DialogMessage.message=response.substring(response.indexOf("~")+1);
						showDialog( 7001);
					}else{
						String displayText = response.substring(response.indexOf("~")+1);
						DialogMessage.message=displayText;
						showDialog(9999);
					}
				}
			}else if(requestCode == 1002){
				String response = (String) resultInfo.get("content");
				if (response != null) {
					// On success, the toast is shown before the optional payload is returned and
					// the activity closes.
					if(response.startsWith("0~")){
						String data = response.substring(response.indexOf("~")+1);
						ToastUtil.showLong(this, "同步卡成功使用");
						// hand the returned sync data back to the calling activity
						if (data != null && !"".equals(data)) {
							Intent intent = new Intent().putExtra("modifyData", true);
							intent.putExtra("sync_data", data);
							this.setResult(Activity.RESULT_OK, intent);
						}
						finish();
					}else if(response.startsWith("1~")){
						DialogMessage.message=response.substring(response.indexOf("~")+1);
						showDialog( 7001);
					}else{
						String displayText = response.substring(response.indexOf("~")+1);
						DialogMessage.message=displayText;
						showDialog(9999);
					}
				}
			}
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Result from the buy screen: the count is reloaded when it reports buySuccess.
		case 200:
			if (Activity.RESULT_OK == resultCode && data!=null) {
				if (data.getBooleanExtra("buySuccess", false)) {
					loadSyncCount();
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
		setupLayout(R.layout.tool_sync, R.layout.title_base_home_text);
		titleView.setText("同步");
		recoveryKey = this.getIntent().getStringExtra("recovery_key");
		userPermValues = this.getIntent().getStringArrayExtra("user_perm_value");
		
		lvView = (TextView) findViewById(R.id.lv);
		lvNumView = (TextView) findViewById(R.id.lv_num);
		lvLinkView = (TextView) findViewById(R.id.lv_link);
		lvView.setText(Html.fromHtml("<font color=\"#00FFFF\">LV"+userPermValues[0]+"</font>月免费同步："));
		// Free counts arrive as decimal text and are cut to whole numbers, so "5.0" shows as
		// "5/5次".
		lvNumView.setText(""+(int)Float.parseFloat(userPermValues[1])+"/"+(int)Float.parseFloat(userPermValues[1])+"次");
		lvLinkView.setText(Html.fromHtml("<u>>>快速升级</u>"));
		lvLinkView.setOnClickListener(new SyncUpgradeClickListener(this));
		
		vipView = (TextView) findViewById(R.id.vip);
		vipNumView = (TextView) findViewById(R.id.vip_num);
		vipLinkView = (TextView) findViewById(R.id.vip_link);
		// Same colouring as the speed-up screen: yellow for positive levels and grey otherwise. A
		// negative level loses its first character.
		int vipLevel = NumberUtil.parseInt(userPermValues[2]);
		String vipHtmlNumberStr = null;
		if (vipLevel > 0) {
			vipHtmlNumberStr = "<font color=\"#FFFF00\">VIP"+userPermValues[2]+"</font>月免费同步：";
		}else if(vipLevel<0){
			if (userPermValues[2].length()>1) {
				vipHtmlNumberStr = "<font color=\"#555555\">VIP"+userPermValues[2].substring(1)+"</font>月免费同步：";
			}
		}else{
			vipHtmlNumberStr = "<font color=\"#555555\">VIP"+userPermValues[2]+"</font>月免费同步：";
		}
		vipView.setText(Html.fromHtml(vipHtmlNumberStr));
		vipNumView.setText(""+(int)Float.parseFloat(userPermValues[3])+"/"+(int)Float.parseFloat(userPermValues[3])+"次");
		vipLinkView.setText(Html.fromHtml("<u>>>开通VIP</u>"));
		vipLinkView.setOnClickListener(new ToolSyncVipLinkListener(this));
		
		numView = (TextView) findViewById(R.id.num);
		buyView = (TextView) findViewById(R.id.buy);
		confirmButton = (Button) findViewById(R.id.confirm);
		cancelButton = (Button) findViewById(R.id.cancel);
		
		buyView.setText(Html.fromHtml("<u>>>购买</u>"));
		
		buyView.setOnClickListener(new ToolSyncCardBuyListener(this));
		confirmButton.setOnClickListener(new ToolSyncCardCheckListener(this));
		cancelButton.setOnClickListener(new ToolSyncCloseListener(this));
		
		// Only the bought count needs the server; the other rows were filled from the intent.
		loadSyncCount();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Defines no dialogs of its own; every id goes to the base class.
		return super.onCreateDialog(id);
	}
}
