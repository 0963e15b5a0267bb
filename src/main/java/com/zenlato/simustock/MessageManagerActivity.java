/*
 * Shows the signed-in user's messages as a paged list and lets them delete messages or mark them
 * read. loadMessages requests one page at a time, onScroll asks for the next page when the footer
 * comes into view, and onResponse parses each reply into maps appended to messages, which the
 * SimpleAdapter displays. The flags loading and noMoreData, together with pageNum, are shared by
 * these three methods and keep a second page request from starting while one is in flight. After a
 * delete or mark-read reply succeeds, resetList empties everything and paging restarts from page
 * 0.
 */
package com.zenlato.simustock;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.common.ConfirmDialog;
import com.zenlato.common.NotificationHelper;
import com.zenlato.constants.DialogMessage;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class MessageManagerActivity extends MyBaseActivity implements  ListView.OnScrollListener{
	ListView listView;
	ListAdapter adapter; 
	/**
	 * Each entry is a map with id, title, source, time, status and a checked flag, filled in by
	 * onResponse.
	 */
	List messages = new ArrayList();
	/**
	 * Keys of each message map, bound in order to the view ids in toIds: title to R.id.title,
	 * source to R.id.source, time to R.id.time.
	 */
	String[] fromKeys = new String[]{"title","source","time"};
	int[] toIds = new int[]{R.id.title,R.id.source,R.id.time};
	private View footerView;
	private LinearLayout noDataLayout;
	private LinearLayout loadingLayout;
	private TextView alertMsg;
	/**
	 * Number of the next page to request; loadMessages sends the current value and then increments
	 * it, so the first request asks for page 0.
	 */
	private int pageNum = 0;
	private int pageSize = 20;
	private boolean noMoreData = false;
	/**
	 * Set while a page request is in flight so that onScroll does not start a second one.
	 */
	private boolean loading = false;
	CheckBox selectAll;
	/**
	 * Ids ticked for deletion, joined into one string that begins with a separator.
	 */
	StringBuffer selectedIds = new StringBuffer();
	StringBuffer markReadIds = new StringBuffer();
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String source = intent.getStringExtra("source");
		// When launched with source "notification", the shared counter in NotificationHelper is
		// set back to 1.
		if("notification".equals(source)){
			NotificationHelper.notificationCount = 1;
		}
		setupLayout(R.layout.message_manager_main,R.layout.title_base_home_text);
		this.titleView.setText("消息管理");

		listView = (ListView)findViewById(android.R.id.list);
		footerView = getLayoutInflater().inflate(R.layout.footer_nodata_and_loading, null);
		this.noDataLayout = (LinearLayout)this.footerView.findViewById(R.id.layout_nodata);
		this.loadingLayout = (LinearLayout)this.footerView.findViewById(R.id.layout_loading);
		this.alertMsg = (TextView)this.footerView.findViewById(R.id.alert_msg);

		
		this.adapter = new MessageManagerAdapter(this,this,messages,fromKeys,toIds);
		// The footer holds both the loading spinner and the no-data text, and it is added before
		// setAdapter.
		listView.addFooterView(footerView, null, true);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new MessageManagerItemClickListener(MessageManagerActivity.this));
		
		// Only the first page is requested here; later pages come from onScroll.
		loadMessages();
		
		selectAll = (CheckBox)this.findViewById(R.id.select_all);
		selectAll.setOnClickListener(new MessageManagerCheckAllListener(MessageManagerActivity.this));
		
		TextView delete = (TextView)this.findViewById(R.id.delete_stock);
		TextView markRead = (TextView)this.findViewById(R.id.mark_read);
		View.OnClickListener deleteOrMarkReadListener = new MessageManagerDeleteSelectedListener(MessageManagerActivity.this);
		delete.setOnClickListener(deleteOrMarkReadListener);
		markRead.setOnClickListener(new MessageManagerMarkAllReadListener(MessageManagerActivity.this));
	}
	
	/**
	 * Clears the select-all box, the paging state and the loaded messages, so the next
	 * loadMessages starts again from page 0.
	 */
	private void resetList(){
		this.selectAll.setChecked(false);
		pageNum = 0;
		noMoreData = false;
		loading = false;
		this.messages.clear();
		((SimpleAdapter)adapter).notifyDataSetChanged();
	}

	/**
	 * Sends the ids to the read-message path with the stored cookie. The requestCode is passed to
	 * HttpTask and is the code that onResponse switches on, where 427 is the mark-read branch.
	 */
	static void markMessages(MessageManagerActivity activity, String ids, int requestCode){
		SharedPreferences preferences = activity.getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
		StringBuffer urlBuffer = new StringBuffer();
		urlBuffer.append(UrlBuilder.getServerUrl(activity));
		urlBuffer.append(ApiPaths.readMsgPath);
		urlBuffer.append("&ids=");
		urlBuffer.append(ids);
		String cookie = preferences.getString("cookie", null);
		HttpTask task = new HttpTask(activity,requestCode);
		task.execute(new String[]{urlBuffer.toString(),cookie});
	}

	static void deleteSelected(MessageManagerActivity activity){
		// A length above one means the separator plus at least one id, so an empty selection sends
		// nothing.
		if(activity.selectedIds != null && activity.selectedIds.length() > 1){
			// the collected ids start with a separator, which is skipped
			String ids = activity.selectedIds.toString().substring(1);
			SharedPreferences preferences = activity.getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
			StringBuffer urlBuffer = new StringBuffer();
			urlBuffer.append(UrlBuilder.getServerUrl(activity));
			urlBuffer.append(ApiPaths.delMsgPath);
			urlBuffer.append("&ids=");
			urlBuffer.append(ids);
			String cookie = preferences.getString("cookie", null);
			// 426 is the code that onResponse handles as the delete reply.
			HttpTask task = new HttpTask(activity,426);
			task.execute(new String[]{urlBuffer.toString(),cookie});
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch(id) {
		// Asks for confirmation before deleting; the listener on the "是" button carries on with
		// the delete.
		case 1000:
			ConfirmDialog confirmDialog = new ConfirmDialog(this,ConfirmDialog.STYLE_DOUBLE);
			confirmDialog.show();
			confirmDialog
            .setTitleText("确认删除")
            .setMessage("您确定删除所选的消息吗？")
            .setPositiveText("是")
            .setNegativeText("否");
			confirmDialog.getPositiveButton().setOnClickListener(new MessageManagerDeleteConfirmListener(this));
			confirmDialog.getNegativeButton().setOnClickListener(new MessageManagerCancelListener(this));
			dialog = confirmDialog;
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
	    }
	return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void onResponse(Map data, int requestCode) {
		// A null map means the request failed. For a page request, the page number that
		// loadMessages took is given back, so the next scroll retries the same page.
		if(data == null){
			ToastUtil.showShort(this, "网络异常，请稍后重试！");
			if(requestCode == 1001){
				loading = false;
				if(pageNum > 0){
					pageNum--;
				}
				this.footerView.setVisibility(View.INVISIBLE);
			}
		}else{
			if(requestCode == 1001){
				String content = (String)data.get("content");
				List items = new ArrayList();
				if (content != null) {
					// Replies take the form "code~payload". With code 0, the payload is a JSON
					// array of rows, and each row holds id, title, source, time and status in that
					// order.
					if(content.startsWith("0~")){
						String itemValue = content.substring(content.indexOf("~")+1);
						if(itemValue != null && !itemValue.equals("")){
							try {
								JSONArray array = new JSONArray(itemValue);
								String log = "返回数量===========》"+array.length();
								for (int i = 0; i < array.length(); i++) {
									JSONArray pairs = (JSONArray)array.opt(i);
									Map map = new HashMap();
									map.put("id", pairs.getString(0));
									map.put("title", pairs.getString(1));
									map.put("source", pairs.getString(2));
									map.put("time", pairs.getString(3));
									map.put("status", pairs.getString(4));
									// Every new row starts unticked.
									map.put("checked", "0");//表示未选中
									items.add(map);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					else if(content.startsWith("1~")){
						this.noMoreData = true;
						DialogMessage.message = content.substring(content.indexOf("~")+1);
						showDialog(7001);
					}
					else{
						this.noMoreData = true;
						DialogMessage.message = content.substring(content.indexOf("~")+1);
						showDialog(9999);
					}
				}
				// A short page ends paging. With pageSize 20, a reply of 7 rows sets noMoreData,
				// while a reply of 20 rows lets the next scroll load another page.
				if(items.size() < this.pageSize){
					this.noMoreData = true;
				}
				this.messages.addAll(items);
				((SimpleAdapter)adapter).notifyDataSetChanged();
				
				loading = false;
				// The footer stays visible only when there are no messages, and then it shows the
				// empty-list text instead of the spinner.
				if(!this.messages.isEmpty()){
					this.footerView.setVisibility(View.INVISIBLE);
				}else{
					this.footerView.setVisibility(View.VISIBLE);
					this.noDataLayout.setVisibility(View.VISIBLE);
					this.alertMsg.setText("当前没有任何消息");
					this.loadingLayout.setVisibility(View.INVISIBLE);
				}
			}else if(requestCode == 426){
				String content = (String)data.get("content");
				// On success, the text after the first "~" replaces the default toast, so "0~done"
				// shows "done", while "0~" splits to just "0" and keeps the default. The list is
				// then cleared and reloaded from the first page.
				if(content.startsWith("0~")){
					String message = "删除成功";
					String[] results = content.split("~");
					if(results.length > 1){
						message = results[1];
					}
					ToastUtil.showShort(this, message);
					this.resetList();
					this.loadMessages();
				}
				else if(content.startsWith("1~")){
					DialogMessage.message = content.substring(content.indexOf("~")+1);
					showDialog(7001);
				}
				else{
					DialogMessage.message = content.substring(content.indexOf("~")+1);
					showDialog(9999);
				}
			}else if(requestCode == 427){
				String content = (String)data.get("content");
				if(content.startsWith("0~")){
					String message = "标记成功";
					String[] results = content.split("~");
					if(results.length > 1){
						message = results[1];
					}
					ToastUtil.showShort(this, message);
					this.resetList();
					this.loadMessages();
				}
				else if(content.startsWith("1~")){
					DialogMessage.message = content.substring(content.indexOf("~")+1);
					showDialog(7001);
				}
				else{
					DialogMessage.message = content.substring(content.indexOf("~")+1);
					showDialog(9999);
				}
			}
		}
		// This class handles the reply first, and then the base class receives the same reply.
		super.onResponse(data, requestCode);
	}

	private void loadMessages(){
		// The footer switches to its spinner before the request is sent; onResponse clears the
		// flag.
		loading = true;
		this.footerView.setVisibility(View.VISIBLE);
		this.noDataLayout.setVisibility(View.INVISIBLE);
		this.loadingLayout.setVisibility(View.VISIBLE);
		SharedPreferences preferences = this.getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
		String userName = preferences.getString("user_name", null);
		String cookie = preferences.getString("cookie", null);
		
		// Without a stored user name, no request is sent and the login prompt is shown instead.
		if(userName != null){
			String baseUrl = UrlBuilder.getServerUrl(MessageManagerActivity.this);
			StringBuffer urlBuffer = new StringBuffer();
			urlBuffer.append(baseUrl);
			urlBuffer.append(ApiPaths.msgListPath);
			urlBuffer.append("&pg_num=");
			urlBuffer.append(pageNum++);
			urlBuffer.append("&count=");
			urlBuffer.append(pageSize);
			HttpTask task = new HttpTask(this,1001);
			task.execute(new String[]{urlBuffer.toString(),cookie});
		}else{
			DialogMessage.message = "本功能需要登录后才能访问，是否登录？";
			showDialog(7001);
		}
	}
	
	/**
	 * The footer counts as a list item, so totalItemCount > 1 means at least one message is
	 * loaded. With 20 messages plus the footer, the total is 21; firstVisibleItem 15 with 6
	 * visible gives 21 >= 21, so the next page is loaded unless paging has ended or a request is
	 * still running.
	 */
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		//滚动时一直回调，直到停止滚动时才停止回调。单击时回调一次。
		//如果前面有10条数据，当前页面显示4-7条数据，则当拉动列表时，会响应该方法，其中firstVisibleItem=4,visibleItemCount=3,totalItemCount=10.
		//如果需要实现分页时只要判断是否到达了最后一条数据即可，即firstVisibleItem + visibleItemCount == totalItemCount。通过该值自行判断是否需要进行分页加载。
		boolean loadMore = (firstVisibleItem + visibleItemCount >= totalItemCount) && totalItemCount > 1;
		//totalItemCount = 1 表示当前列表只有当前一个view
		if(!noMoreData && loadMore && !loading){
			this.loadMessages();
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
