package com.zenlato.simustock;

import com.zenlato.protocol.UrlBuilder;
import com.zenlato.util.AppUtils;
import com.zenlato.util.ToastUtil;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.util.StringUtil;
import com.zenlato.common.ConfirmDialog;
import com.zenlato.common.CustomDialog;
import com.zenlato.constants.DialogMessage;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.e.socket.SocketPool;
import com.zenlato.simustock.service.BackgroundService;
import com.zenlato.util.Screen;
import com.zenlato.util.Formats;
import com.zenlato.util.NumberUtil;

import com.zenlato.simustock.act.game.StockGameListBaseActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 *
 */
public class HomeActivity extends MyBaseActivity implements OnScrollListener{

	public static int[] menuIds = {
		R.id.personal_center,
		R.id.system,
		R.id.bull_man,
		R.id.catalog,
		R.id.rank_home,
		R.id.flate,
		R.id.msg_center,
		R.id.my_stock,
		R.id.stock_game,
		R.id.new_stock
		};
	
	public static View[] menuViews = new View[menuIds.length];
	
	@SuppressWarnings("rawtypes")
	public static Class[] menuActivities = {
		PersonalTradingCenterActivity.class,
		SystemActivity.class,
		BullManActivity.class,
		CatalogActivity.class,
		ChooseStockBaseActivity.class,
		PlateMainActivity.class,
		MessageManagerActivity.class,
		MyStockActivity.class,
		StockGameListBaseActivity.class,
		NewStockActivity.class
		};
	
	public String[] tabNames=new String[]{"我的交易","系统","牛人榜","分类","选股","板块","消息","自选","炒股大赛","新股"};
	
	public static int[] newsViewIds=new int[]{R.id.title,R.id.desc,R.id.date};
	
	public TextView newMsgCountView;
	
	public SimpleAdapter newsAdapter;
	
	public String[] newsFieldKeys = new String[]{"title","desc","date"};
	
	public List<Map<String,String>> newsItems = new ArrayList<Map<String,String>>();
	
	public int pageIndex = 0;
	
	public int pageSize = 10;
	
	public boolean reachedEnd = false;
	
	public boolean loading = false;
	
	public boolean scrollLocked = false;
	
	public LinearLayout emptyLayout;
	public LinearLayout loadingLayout;
	public TextView alertMessageView;

	public ListView newsList;
	
	public View footerView;
	
	public List<String> watchedTitles;
	
	public String noticeTitle;
	public String noticeBody;
	public String noticeUrl;
	public String dialogContent;
	
	public String latestVersion;
	public List<String> updateItems;
	public String updateNote;
	
	public final void checkAppUpdate(){
		SharedPreferences prefer = getSharedPreferences("RELATIVE_APPS",Context.MODE_PRIVATE);
		String updateContent = prefer.getString("check_update_content", null);
		if(updateContent!=null && !"".equals(updateContent.trim())){
			String[] contentArray = updateContent.split("~");
			if(contentArray.length==2){
				//本地app升级提示
				String lastShowDate = prefer.getString("dialog_update_apk", null);
				String today = Formats.dateFormat.format(new Date());
				if(lastShowDate==null || !today.equals(lastShowDate)){
					String appInfo = contentArray[0];
					if(appInfo!=null && !"".equals(appInfo.trim())){
						String[] appContent = appInfo.split("\\|");
						latestVersion = appContent[0];
						if(appContent.length>=2)
							updateNote=appContent[1];
						if(appContent.length==3){
							updateItems = new ArrayList<String>();
							String[] items = appContent[2].split("\\^");
							for(int i =0;i<items.length;i++){
								updateItems.add(items[i]);
							}
						}
					}
					if(updateNote!=null)
						showDialog(1);
					SharedPreferences prefer2 = getSharedPreferences("RELATIVE_APPS",Context.MODE_PRIVATE);
					prefer2.edit().putString("dialog_update_apk", today).commit();
				}
				//其他应用升级
				String otherAppInfo = contentArray[1];
				if(otherAppInfo!=null && !"".equals(otherAppInfo.trim())){
					String[] otherApps = otherAppInfo.split("\\|");
					for(int i =0;i<otherApps.length;i++){
						String[] oneAppInfo = otherApps[i].split("\\^");
						if(oneAppInfo!=null && oneAppInfo.length==2){
							String pname = oneAppInfo[0];
							String newVersion = oneAppInfo[1];
							try {
								PackageInfo packageInfo = this.getPackageManager().getPackageInfo(pname, 0);
								String oldVersion = packageInfo.versionName;
								NumberUtil.needsUpdate(oldVersion, newVersion);
							} catch (NameNotFoundException e) {
								continue;
							}
							
						}
						
					}
				}
			}
		}
	}
	
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        Screen.init(this);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.home);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_home_page);
        TextView title = (TextView)findViewById(R.id.title);
		title.setText("财智星模拟炒股");
		title.setOnLongClickListener(new TitleLongClickListener(this));
		ImageView home = (ImageView)findViewById(R.id.home);
		home.setImageDrawable(getResources().getDrawable(R.drawable.title_icon_simu));
		ImageView share = (ImageView)findViewById(R.id.share);
		share.setOnClickListener(this);
		View search = findViewById(R.id.search_stock);
		search.setOnClickListener(new HomeSearchClickListener(this));
		//初始化socket
		new SocketInitTask().execute();
		//检查更新
		checkAppUpdate();
		//应用版本变化后重新校验
		SharedPreferences deviceInfo = getSharedPreferences("DEVICE_INFO",Context.MODE_PRIVATE);
		String orign_versionName = deviceInfo.getString("current_app_version_name", null);
		try {
			PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			String now_versionName = packageInfo.versionName;
			if(!now_versionName.equals(orign_versionName)){
				AppUtils.reportUpgrade(this, this);
			}
		} catch (NameNotFoundException e) {
		}
		AppUtils.requestNotice(this, this);
		LayoutInflater inflater = getLayoutInflater();
		View headView = inflater.inflate(R.layout.home_head, null);
		newMsgCountView = (TextView)headView.findViewById(R.id.new_msg_number);
		//未读消息
		loadUserNews();
		for(int i =0;i<menuActivities.length;i++){
			menuViews[i] = headView.findViewById(menuIds[i]);
			menuViews[i].setOnClickListener(new MenuClickListener(this,i));
		}
		LayoutInflater inflater2 = getLayoutInflater();
		footerView = inflater2.inflate(R.layout.footer_nodata_and_loading, null);
		emptyLayout = (LinearLayout)footerView.findViewById(R.id.layout_nodata);
		loadingLayout = (LinearLayout)footerView.findViewById(R.id.layout_loading);
		alertMessageView = (TextView)footerView.findViewById(R.id.alert_msg);
		newsAdapter = new NewsListAdapter(this,newsItems,R.layout.latest_news_list_row,newsFieldKeys,newsViewIds);
		newsList = (ListView)findViewById(R.id.list);
		newsList.addHeaderView(headView,null,false);
		newsList.addFooterView(footerView);
		newsList.setAdapter(newsAdapter);
		newsList.setOnScrollListener(this);
		newsList.setOnItemClickListener(new NewsItemClickListener(this));
		loadNews();
    }

	@Override
	public Dialog onCreateDialog(int id) {
		switch (id) {
		case 208:
			if(TextUtils.isEmpty(noticeUrl)){
				ConfirmDialog notice_confirm_dialog = new ConfirmDialog(this,ConfirmDialog.STYLE_SINGLE);
				notice_confirm_dialog.show();
				notice_confirm_dialog.titleView.setText(noticeTitle);
				notice_confirm_dialog.messageView.setText(noticeBody);
				notice_confirm_dialog.positiveButton.setText("知道了");
				notice_confirm_dialog.positiveButton.setOnClickListener(new NoticeOkListener(this));
				notice_confirm_dialog.setOnCancelListener(new NoticeCancelListener(this));
				return notice_confirm_dialog;
			}else{
				ConfirmDialog notice_confirm_dialog = new ConfirmDialog(this,ConfirmDialog.STYLE_DOUBLE);
				notice_confirm_dialog.show();
				notice_confirm_dialog.titleView.setText(noticeTitle);
				notice_confirm_dialog.messageView.setText(noticeBody);
				notice_confirm_dialog.positiveButton.setText("知道了");
				notice_confirm_dialog.negativeButton.setText("了解详情");
				notice_confirm_dialog.positiveButton.setOnClickListener(new NoticeLinkOkListener(this));
				notice_confirm_dialog.negativeButton.setOnClickListener(new DetailClickListener(this));
				notice_confirm_dialog.setOnCancelListener(new NoticeLinkCancelListener(this));
				return notice_confirm_dialog;
			}
		case 444:
			ConfirmDialog detail_confirm_dialog = new ConfirmDialog(context,ConfirmDialog.STYLE_SINGLE);
			detail_confirm_dialog.show();
			detail_confirm_dialog.titleView.setText("提示");
			detail_confirm_dialog.messageView.setText(dialogContent);
			detail_confirm_dialog.positiveButton.setText("知道了");
			detail_confirm_dialog.positiveButton.setOnClickListener(new DetailOkListener(this));
			detail_confirm_dialog.setOnCancelListener(new DetailCancelListener(this));
			return detail_confirm_dialog;
		case 205:
			ConfirmDialog copy_confirm_dialog = new ConfirmDialog(this,ConfirmDialog.STYLE_SINGLE);
			copy_confirm_dialog.show();
			copy_confirm_dialog.titleView.setText("提示");
			copy_confirm_dialog.messageView.setText("您现在使用的软件不是财智星官方发布版本，极有可能存在扣费、病毒、广告等恶意插件，继续使用将会对您的手机构成严重危害，强烈建议您手工删除该软件，然后从财智星官方网站http://www.stockgame.example下载安装。");
			copy_confirm_dialog.positiveButton.setText("去官方网站下载");
			copy_confirm_dialog.positiveButton.setOnClickListener(new DownloadClickListener(this));
			copy_confirm_dialog.setOnCancelListener(new DownloadCancelListener(this));
			return copy_confirm_dialog;
		case 1:
			Dialog app_update_dialog = new CustomDialog(this,R.layout.alert_dialog_app_update);
			app_update_dialog.show();
			TextView tv_version = (TextView)app_update_dialog.findViewById(R.id.new_version);
			TextView tv_update_desc = (TextView)app_update_dialog.findViewById(R.id.app_update_desc);
			try {
				PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
				String versionName = packageInfo.versionName;
				tv_version.setText("本地版本号："+versionName+"，最新版本号："+latestVersion);
			} catch (NameNotFoundException e1) {
				
			}
			//设置update note
			StringBuffer sb_update_note = new StringBuffer();
			if(updateItems!=null && !updateItems.isEmpty()){
				for(int i =0;i<updateItems.size();i++){
					sb_update_note.append((i+1)+" ");
					sb_update_note.append(updateItems.get(i));
					sb_update_note.append("<br/>");
				}
				tv_update_desc.setText(Html.fromHtml(sb_update_note.toString()));
			}
			Button btn1 = (Button)app_update_dialog.findViewById(R.id.btn1);
			Button btn2 = (Button)app_update_dialog.findViewById(R.id.btn2);
			btn1.setOnClickListener(new UpdateButtonListener(this));
			btn2.setOnClickListener(new UpdateCloseListener(this));
			return app_update_dialog;
		}
		return super.onCreateDialog(id);
	}

	public HomeActivity() {
		int[] shareIds = {R.id.qzone,R.id.qq,R.id.wechat,R.id.wechat_moments};
	}
	
    private class SocketInitTask extends AsyncTask<Void,Void,Object>{

		@Override
		public Object doInBackground(Void... params) {
			try {
				long t1 = System.currentTimeMillis();
				SocketPool.release(SocketPool.acquire(HomeActivity.this));
				String cost = "首页初始化socket："+(System.currentTimeMillis()-t1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		public void onPostExecute(Object result) {
			super.onPostExecute((List)result);
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}
	}
    
	private class NewsListAdapter extends SimpleAdapter{

		public NewsListAdapter(Context context,
                List<? extends Map<String, ?>> data, int resource,
                String[] from,
                int[] to){
			super(context,data,resource,from,to);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			if(position >= getNewsItems(HomeActivity.this).size())
				return view;
			String title = (String)((Map)getNewsItems(HomeActivity.this).get(position)).get("title");
			TextView titleView = (TextView)view.findViewById(R.id.title);
			if(getWatchedTitles(HomeActivity.this).contains(title)){
				titleView.setTextColor(Color.parseColor("#666666"));
			}else{
				titleView.setTextColor(Color.parseColor("#cccccc"));
			}
			return view;
		}
	}
    
    public final List<Map<String, String>> parseNews(JSONArray data){
		String title;
		String desc;
		String time;
		String url;
		Map<String,String> map;
		List<Map<String,String>> newsList = new ArrayList<Map<String,String>>();
		for(int i=0;i<data.length();i++){
			JSONObject jsobject = data.optJSONObject(i);
			url = jsobject.optString("url");
			desc = jsobject.optString("bre");
			time = jsobject.optString("time");
			title = jsobject.optString("title");
			map = StringUtil.mapOf("url", url,"desc", desc);
			map.put("title", title);
			map.put("date", time);
			newsList.add(map);
		}
		//news数量小于每页显示的最大行数（页面无滚动），或者该页个数为0
		if(newsList.size() <pageSize ){
			reachedEnd = true;
		}else{
			pageIndex++;
		}
		return newsList;
	}
    
	public final synchronized void loadNews() {
		footerView.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.INVISIBLE);
		loadingLayout.setVisibility(View.VISIBLE);
		
		StringBuffer url = new StringBuffer();
		url.append(UrlBuilder.getServerUrl(this)).append(ApiPaths.latestNewsPath).append("category=stock")
			.append("&pg_num=").append(pageIndex).append("&count=").append(pageSize);
		String user_cookie = getSharedPreferences("USER_INFORMATION",Context.MODE_PRIVATE).getString("cookie",null);
		loading = true;
		new HttpTask(this,1002).execute(url.toString(),user_cookie);
	}
    
    /**
	 * 从网络加载未读消息数
	 */
	public void loadUserNews(){
		SharedPreferences prefer2 = getSharedPreferences("USER_INFORMATION",Context.MODE_PRIVATE);
		String userName = prefer2.getString("user_name", null);
		if(userName == null)
			return;
		StringBuffer sb = new StringBuffer();
		sb.append(UrlBuilder.getServerUrl(this)).append(ApiPaths.unreadMsgNumPath).append("&app=simu");
		String user_cookie = prefer2.getString("cookie", null);
		new HttpTask(this,1001).execute(sb.toString(),user_cookie);
	}

    @Override
	public void onResponse(Map resultData, int task_name) {
    	if(task_name == 418){
    		if(resultData!=null){
				String content = (String)resultData.get("content");
				if(content.startsWith("0~")){
					String hd = (String)resultData.get("hd");
					String dt = (String)resultData.get("dt");
					String u = (String)resultData.get("u");
					String msg = (String)resultData.get("msg");
					if(!TextUtils.isEmpty(msg)){
						try {
							JSONArray jsonarray = new JSONArray(msg);
							noticeTitle = jsonarray.optString(1);
							noticeBody = jsonarray.optString(2);
							noticeUrl = jsonarray.optString(3);
							showDialog(208);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}else if(content.startsWith("20~")){
					dialogContent = content.substring(3);
					showDialog(444);
				}
			}
		}
    	else if(task_name == 414){
			if(resultData !=null){
				if(((String)resultData.get("content")).startsWith("0~")){
					try {
						String versionName = getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
						SharedPreferences deviceInfo = getSharedPreferences("DEVICE_INFO",Context.MODE_PRIVATE);
						Editor edit = deviceInfo.edit();
						edit.putString("current_app_version_name", versionName);
						edit.commit();
					} catch (NameNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		}
		else if(task_name == 1001){
			if(resultData!=null){
				String rcontent = (String)resultData.get("content");
				if(rcontent!=null && rcontent.startsWith("0~")){
    				String count = StringUtil.substringAfter(rcontent, "~", 1);
    				if(count!=null && !"".equals(count) && Integer.parseInt(count)>0){
    					newMsgCountView.setText(count);
    					newMsgCountView.setVisibility(View.VISIBLE);
    				}else{
    					newMsgCountView.setVisibility(View.INVISIBLE);
    				}
				}
			}
		}else if(task_name == 1002){
			if(resultData == null) 
			{
				ToastUtil.showShort(context,"网络异常，请稍后重试！");
				footerView.setVisibility(View.INVISIBLE);
				loading = false;
			}
			else 
			{
				String content = (String) resultData.get("content");
				List<Map<String, String>> newsResults = new ArrayList<Map<String, String>>();
				if(!(content==null || "".equals(content))){
					try {
						JSONObject result = new JSONObject(content);
						int error_code = result.optInt("error_code");
						String error = result.optString("error");
						if(error_code == 0)	//请求成功
						{
							//article info
							JSONArray data = result.optJSONArray("data");
							newsResults = parseNews(data);
						}
						else if(error_code == 1) {
							reachedEnd = true;
							DialogMessage.message = error;
							showDialog(7001);
						} else{
							reachedEnd = true;
							DialogMessage.message = error;
							showDialog(9999);
						}
					} catch (JSONException e) {
						reachedEnd = true;
						e.printStackTrace();
					}
				}else{
					reachedEnd = true;
				}
				if(!newsResults.isEmpty()){
					footerView.setVisibility(View.INVISIBLE);
				}else if(reachedEnd && pageIndex == 0 && newsResults.isEmpty()){
					footerView.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.VISIBLE);
					alertMessageView.setText("当前无数据");
					loadingLayout.setVisibility(View.INVISIBLE);
				}
				newsItems.addAll(newsResults);
				newsAdapter.notifyDataSetChanged();
				loading = false;
			}
		}
		super.onResponse(resultData, task_name);
    }

    public static List getNewsItems(HomeActivity hp){
    	return hp.newsItems;
    }
	
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(100 == requestCode){
			this.checkAppUpdate();
		}
		else if(101 == requestCode){
			loadUserNews();
		}
	}

    /**
     * 返回键弹出对话框
     */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			showDialog(8001);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		//protect code
		if(!"com.zenlato.simustock".equals(getPackageName()))
			this.showDialog(205);
		context.startService(new Intent(context, BackgroundService.class).setAction("com.zenlato.simustock.messagepush.START"));
		super.onResume();
	}

	@Override
	public void onDestroy() {
		for(int i =0;i<menuViews.length;i++){
			menuViews[i] = null;
		}
		super.onDestroy();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if(reachedEnd)
			return;
		if(firstVisibleItem + visibleItemCount >= totalItemCount)
		{
			if(totalItemCount > 0 && !loading && !scrollLocked){
				footerView.setVisibility(View.VISIBLE);
				loadNews();
			}
		}
	}

	public static List getWatchedTitles(HomeActivity hp) {
		return hp.watchedTitles;
	}

	public static String getNoticeUrl(HomeActivity hp) {
		return hp.noticeUrl;
	}

	public static String getUpdateNote(HomeActivity hp) {
		return hp.updateNote;
	}

	public static String[] getTabNames(HomeActivity hp) {
		return hp.tabNames;
	}

	@Override
	public void onStart() {
		Screen.init(this);
		watchedTitles = new ArrayList<String>();
		SharedPreferences pref = getSharedPreferences("USER_HOBBY",Context.MODE_PRIVATE);
		String tmp = pref.getString("watched_news_title", null);
		if(tmp!=null){
			String[] titles = tmp.split("\\|");
			for(int i =0;i<titles.length;i++){
				watchedTitles.add(titles[i]);
			}
		}
		super.onStart();
	}

}
