package com.zenlato.simustock;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlato.common.ConfirmDialog;
import com.zenlato.common.CustomDialog;
import com.zenlato.protocol.DeviceIdUtil;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.simustock.service.BackgroundService;
import com.zenlato.util.Formats;
import com.zenlato.util.NumberUtil;
import com.zenlato.util.Screen;
import com.zenlato.util.StringUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class HomePageActivity extends MyBaseActivity{
	private static int[] menuViewIds = {R.id.my_friend, R.id.personal_center, R.id.system,
		R.id.relative_apps, R.id.bull_man, R.id.catalog, R.id.rank_home, 
		R.id.flate, R.id.msg_center, R.id.my_stock, R.id.shop, R.id.stock_school};
	private static View[] menuViews = new View[menuViewIds.length];
	static Class[] menuActivityClasses = {MyFriendActivity.class, PersonalTradingCenterActivity.class, SystemActivity.class, 
		RelativeAppsActivity.class, BullManActivity.class, CatalogActivity.class, RankNewActivity.class, 
		PlateMainActivity.class, MessageManagerActivity.class, MyStockActivity.class, ShopMainActivity.class, 
		StockSchoolActivity.class
		};
	private ImageView newAppNumberView;//未读应用数目标记
	private TextView newVersionNumberView;//版本升级数
	private TextView newMsgNumberView;//未读消息数目标记
	private String latestVersion;//最新版本
	private List updateNotes;//更新内容说明
	private String announcement;//公告
	String updateUrl;//更新地址
	private View searchStockView;
	private boolean checkPackageVersion(String packageName, String versionNumber){
		boolean result = false;
		try{
	    	String currentVersion = getPackageManager().getPackageInfo(packageName, 0).versionName;
	    	result = NumberUtil.needsUpdate(currentVersion, versionNumber);
		}catch(NameNotFoundException ex){
		}
		return result;
	}
	/**
	 * 获取未读消息数目
	 */
	private void requestUnreadMessages(){
		SharedPreferences preferences = this.getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
		String userId = preferences.getString("user_name", null);
		if (userId != null){
			StringBuffer commandStr = new StringBuffer();
			commandStr.append(UrlBuilder.getServerUrl(this));
			commandStr.append(ApiPaths.unreadMsgNumPath);
			commandStr.append("&app=simu");
	    	String cookie = preferences.getString("cookie", null);//cookie
	    	HttpTask httpTask1 = new HttpTask(this, 1001);
	    	httpTask1.execute(new String[]{commandStr.toString(), cookie});
    	}
	}
	/**
	 * 刷新用户应用升级标记
	 */
	private void refreshRelativeAppsBadge(){
		int updateNumber = 0;
		String checkUpdateContent = this.getSharedPreferences("RELATIVE_APPS", MODE_PRIVATE).getString("check_update_content", null);
		if (!(checkUpdateContent == null || "".equals(checkUpdateContent.trim()))){
			String[] array = checkUpdateContent.split("~");
			if (array.length == 2){
				//自升
				String updateApkTime = this.getSharedPreferences("RELATIVE_APPS", MODE_PRIVATE).getString("dialog_update_apk", null);
				String currentTime = Formats.dateFormat.format(new Date());		
				if (!(updateApkTime != null && currentTime.equals(updateApkTime))){
					if (!(array[0] == null || "".equals(array[0].trim()))){
						String[] sub1 = array[0].split("\\|");
						latestVersion = sub1[0];
						if (sub1.length  >= 2)
							updateUrl = sub1[1];
						if (sub1.length  == 3){
							updateNotes = new ArrayList();
							String[] note = sub1[2].split("\\^");
							for (int i = 0; i < note.length; i++)
								updateNotes.add(note[i]);
						}
					}
					if (updateUrl != null)
						showDialog(1);
					//记录当前时间
					this.getSharedPreferences("RELATIVE_APPS", MODE_PRIVATE).edit().putString("dialog_update_apk", currentTime).commit();
				}
				
				//第三方应用
				if (!(array[1] == null || "".equals(array[1].trim()))){
					String[] sub2 = array[1].split("\\|");
					for (int i = 0; i < sub2.length; i++){
						String[] sub3 = sub2[i].split("\\^");
						if (sub3 != null && sub3.length == 2 && this.checkPackageVersion(sub3[0], sub3[1]))
							updateNumber++;
					}
				}
			}
		}
		if (updateNumber > 0){
			newVersionNumberView.setVisibility(View.VISIBLE);
			newVersionNumberView.setText(String.valueOf(updateNumber));
		}
	}
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		case 100://刷新相关应用标记
			refreshRelativeAppsBadge();
			break;
		case 101://刷新消息标记
			requestUnreadMessages();
			break;
		}
	}
	@Override
	final public void onResponse(Map map, int taskType){
		if (taskType == 418){//启动消息
			if (map != null){
				String content = (String)map.get("content");
				if (content.startsWith("0~")){
					String hd = (String) map.get("hd");
					String dt = (String) map.get("dt");
					String u = (String) map.get("u");
					if (u != null){
					}
				}else if (content.startsWith("20~")){//公告
					announcement = content.substring(3);
					showDialog(444);
				}	
			}
		}else if (taskType == 414){//提交应用升级日志
			if (map != null){
				String content = (String)map.get("content");
				if (content.startsWith("0~")){//数据加载成功
					try{
				    	String versionName = getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
				    	SharedPreferences preferences = getSharedPreferences("DEVICE_INFO", MODE_PRIVATE);
						SharedPreferences.Editor editor = preferences.edit();
						editor.putString("current_app_version_name", versionName);
						editor.commit();
					}catch(NameNotFoundException ex){
						ex.printStackTrace();
					}
				}
			}
		}else if (taskType == 1001){//未读消息读取成功
			if (map != null){
				String content = (String)map.get("content");
				
				if (content != null && content.startsWith("0~")){
					String unReadMessages = content.substring(content.indexOf("~") + 1);
					if (unReadMessages != null && !"".equals(unReadMessages) && Integer.parseInt(unReadMessages) > 0){
						newMsgNumberView.setText(unReadMessages);
						newMsgNumberView.setVisibility(View.VISIBLE);
	    			}else{
	    				newMsgNumberView.setVisibility(View.INVISIBLE);
	    			}
				}
			}
		}
		super.onResponse(map, taskType);
	}
 	String[] menuTitles = {"我的好友", "我的交易", "系统", 
 			"相关应用", "牛人榜", "分类", "排行", 
 			"板块", "消息中心", "我的自选", "商城", "股票学堂"
 			};
 	private int currentMenuIndex = -1;
 	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Screen.init(this);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.home_page);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_home_page);
        ((TextView)this.findViewById(R.id.title)).setText("星辰模拟炒股");
        ((ImageView)this.findViewById(R.id.home)).setImageDrawable(getResources().getDrawable(R.drawable.title_icon_simu));
        searchStockView = this.findViewById(R.id.search_stock);
        searchStockView.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent(HomePageActivity.this, SearchStockActivity.class);
				startActivityForResult(intent, 101);
			}
        });
        newAppNumberView = (ImageView)this.findViewById(R.id.new_app_number);
        newVersionNumberView = (TextView)this.findViewById(R.id.new_version_number);
        newMsgNumberView = (TextView)this.findViewById(R.id.new_msg_number);
        //获取未读消息数目
        requestUnreadMessages();
        //刷新应用升级标记
        refreshRelativeAppsBadge();
        //绑定底部菜单事件
        for (int i = 0; i < menuActivityClasses.length; i++){
        	menuViews[i] = this.findViewById(menuViewIds[i]);
        	menuViews[i].setOnClickListener(new OnClickListener(){
        		int viewIndex;
        		public OnClickListener setId(int viewIndex){this.viewIndex = viewIndex; return this;}
				public void onClick(View v) {
					currentMenuIndex = viewIndex;
					Intent intent = new Intent(HomePageActivity.this, menuActivityClasses[this.viewIndex]);
					startActivityForResult(intent, 100);
				}
        	}.setId(i));
        }
        //提交应用升级日志
        String versionName = getSharedPreferences("DEVICE_INFO", MODE_PRIVATE).getString("current_app_version_name", null);
        try{
	    	String packageName = getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
	    	if (!packageName.equals(versionName)){
	    		TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
				String deviceId = telephonyManager.getDeviceId();//设备id
				String operatorName = telephonyManager.getNetworkOperatorName();//运营商名称
				String carrierCode = telephonyManager.getNetworkOperator();//运营商名称id
				String version = android.os.Build.VERSION.RELEASE;//Android版本
				String pname = this.getPackageName();//包名
				PackageInfo packageInfo = null;
				try {
					packageInfo = this.getPackageManager().getPackageInfo(pname, 0);
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}
				String pver = packageInfo.versionName;//应用版本
	    		SharedPreferences preferences = this.getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
	    		String userId = preferences.getString("user_name", null);
	    		String cookie = preferences.getString("cookie", null);//cookie
	    		StringBuffer commandStr = new StringBuffer();
	    		commandStr.append(UrlBuilder.getServerUrl(this));
	    		commandStr.append(ApiPaths.devInfoPath);
	    		commandStr.append(("devid="));//设备号
	    		if (deviceId == null || "".equals(deviceId)){
	    			deviceId = DeviceIdUtil.getDeviceId(this);
	    			if (deviceId != null && !"".equals(deviceId))
	    				commandStr.append(URLEncoder.encode(deviceId));
	    		}else
	    			commandStr.append(URLEncoder.encode(deviceId));
	    		commandStr.append(("&uid=")).append((URLEncoder.encode(userId == null?"":userId)));
	    		commandStr.append("&sysv=").append(URLEncoder.encode(version));
	    		commandStr.append("&operator=").append(URLEncoder.encode(operatorName != null?operatorName:""));
	    		commandStr.append("&operid=").append(URLEncoder.encode(carrierCode != null?carrierCode:""));
	    		commandStr.append("&res=").append(Screen.getWidth()).append("x").append(Screen.getHeight());
	    		commandStr.append("&density=").append(Screen.getDensity());
	    		commandStr.append("&pname=").append(URLEncoder.encode(pname));
	    		commandStr.append("&pver=").append(URLEncoder.encode(pver));
	    		HttpTask httpTask = new HttpTask(this, 414);
	    		httpTask.execute(new String[]{commandStr.toString(), cookie});
	    	}
		}catch(NameNotFoundException ex){
			
		}
        
		//提交启动日志
		TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = telephonyManager.getDeviceId();//设备id
		String pname = this.getPackageName();//包名
		PackageInfo packageInfo = null;
		try {
			packageInfo = this.getPackageManager().getPackageInfo(pname, 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		String pver = packageInfo.versionName;//应用版本
		SharedPreferences preferences = this.getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
		String userId = preferences.getString("user_name", null);
		String cookie = preferences.getString("cookie", null);//cookie
		StringBuffer commandStr = new StringBuffer();
		commandStr.append(UrlBuilder.getServerUrl(this));
		commandStr.append(ApiPaths.startPath);
		commandStr.append(("devid="));//设备号
		if (deviceId == null || "".equals(deviceId)){
			deviceId = DeviceIdUtil.getDeviceId(this);
			if (deviceId != null && !"".equals(deviceId))
				commandStr.append(URLEncoder.encode(deviceId));
		}else
			commandStr.append(URLEncoder.encode(deviceId));
		commandStr.append(("&uid=")).append((URLEncoder.encode(userId == null?"":userId)));
		commandStr.append("&pname=").append(URLEncoder.encode(pname));
		commandStr.append("&pver=").append(URLEncoder.encode(pver));

		String marketFlag = StringUtil.readRawText(this, R.raw.market);
		String source = "unknow";
		if (marketFlag != null){
			int index = marketFlag.indexOf("=");
			if (index != -1)
				source = marketFlag.substring(index + 1);
		}
		commandStr.append("&source=").append(URLEncoder.encode(source));

		HttpTask httpTask = new HttpTask(this, 418);
		httpTask.execute(new String[]{commandStr.toString(), cookie});  
		//启动消息接收服务
		Intent intent = new Intent(this, BackgroundService.class);
		intent.setAction("com.zenlato.simustock.messagepush.START");
		startService(intent);
		//判断当前应用是否为官方发布版本
		if (!"com.zenlato.simustock".equals(this.getPackageName())){
			//非官方版本，累计启动次数，超过3次后提示
			int count = this.getSharedPreferences("auth", Context.MODE_PRIVATE).getInt("count", 0);
			if (count > 3){
				showDialog(205);
			}else{
				SharedPreferences.Editor edit = this.getSharedPreferences("auth", Context.MODE_PRIVATE).edit();
				edit.putInt("count", count + 1).commit();
			}
		}
	}
 	@Override
 	public boolean onKeyDown(int keyCode, KeyEvent event) {
 		if (keyCode == android.view.KeyEvent.KEYCODE_BACK){
 			showDialog(8001);
 			return true;
 		}
 		else
 			return super.onKeyDown(keyCode, event);
 	}

    @Override
	protected void onStart() {
    	Screen.init(this);
		super.onStart();
	}
	@Override
	protected void onDestroy() {
		for (int i = 0; i < menuViews.length; i++)
			menuViews[i] = null;
		super.onDestroy();
	}
	@Override
    protected Dialog onCreateDialog(int id) {
        final CustomDialog dialog;
        ConfirmDialog confirmDialog;
        TextView text2;
        TextView text3;
        Button button1;
        Button button2;
        switch (id) {
	        case 1://应用升级提示
	            dialog = new CustomDialog(this, R.layout.alert_dialog_app_update);
	            dialog.show();
	            text2 = (TextView)dialog.findViewById(R.id.new_version);
	            text3 = (TextView)dialog.findViewById(R.id.app_update_desc);
	            //获取当前版本号
				String currentVersion;
				try{
					currentVersion = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
					text2.setText("本地版本号：" + currentVersion + "，最新版本号：" + latestVersion);
				}catch(NameNotFoundException ex){
					
				}
				//处理更新内容说明
				StringBuffer buffer = new StringBuffer();
				if (updateNotes != null && !updateNotes.isEmpty()){
					for (int i = 0; i < updateNotes.size(); i++){
						buffer.append((i + 1) + " ");
						buffer.append((String)updateNotes.get(i));
						buffer.append("<br/>");
					}
					text3.setText(Html.fromHtml(buffer.toString()));
				}
	            button1 = (Button)dialog.findViewById(R.id.btn1);
	            button2 = (Button)dialog.findViewById(R.id.btn2);
	            button1.setOnClickListener(new HomePageUrlClickListener(this));
	            button2.setOnClickListener(new HomePageDismissClickListener(this));
	            return dialog;
	        case 444://公告
	        	confirmDialog = new ConfirmDialog(activity, ConfirmDialog.STYLE_SINGLE);
	        	confirmDialog.show();
	        	confirmDialog.setTitleText("提示").setMessage(announcement).setPositiveText((CharSequence)"知道了");
	        	confirmDialog.getPositiveButton().setOnClickListener(new AnnouncementClickListener(this));
	    	   	confirmDialog.setOnCancelListener(new AnnouncementCancelListener(this));
	    	   	return confirmDialog;
	        case 205://非官方版本提示
	        	confirmDialog = new ConfirmDialog(this, ConfirmDialog.STYLE_SINGLE);
	        	confirmDialog.show();
	        	confirmDialog.setTitleText("提示").setMessage("您现在使用的软件不是星辰官方发布版本，极有可能存在扣费、病毒、广告等恶意插件，继续使用将会对您的手机构成严重危害，强烈建议您手工删除该软件，然后从星辰官方网站http://www.xingchen.example下载安装。").setPositiveText((CharSequence)"去官方网站下载");
	        	confirmDialog.getPositiveButton().setOnClickListener(new OfficialSiteClickListener(this));
	    	   	confirmDialog.setOnCancelListener(new HomePageCancelListener(this));
	    	   	return confirmDialog;
        }
        return super.onCreateDialog(id);
    }
    
}
