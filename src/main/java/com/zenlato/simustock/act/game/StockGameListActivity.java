/*
 * Shows a paged list of stock-trading contests fetched from the server and lets the user join a
 * contest by invite code. onCreate builds the list with a clickable header and a no-data/loading
 * footer, then loadNextPage requests page pageNum. onResponse turns the reply into rows through
 * parseItems, appends them to items and refreshes the adapter. Scrolling to the end asks for the
 * next page unless noMoreData is set, and the loading flag keeps a second list request from
 * starting while one is pending. Request code 1001 marks list fetches and 1002 marks
 * join-by-invite requests, and onResponse handles both.
 */
package com.zenlato.simustock.act.game;

import com.zenlato.protocol.UrlBuilder;
import com.zenlato.util.ToastUtil;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.common.CustomDialog;
import com.zenlato.constants.DialogMessage;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;

import com.zenlato.simustock.MyBaseListActivity;
import com.zenlato.simustock.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockGameListActivity extends MyBaseListActivity implements OnScrollListener {
	
	/**
	 * Paired by index with rowKeys, so each row map's value for "status", "name" and so on is
	 * bound to the view at the same index; RowAdapter then replaces the status image.
	 */
	public static int[] rowViewIds = new int[] {R.id.status,R.id.name,R.id.version,R.id.number,R.id.date,R.id.desc};
	public String[] rowKeys = new String[] {"status","name","version","number","date","desc"};
	/**
	 * Adapter data; pages are only ever appended. Each row map also holds an "id" that no view
	 * shows but onListItemClick reads.
	 */
	public List<Map<String,String>> items = new ArrayList<Map<String,String>>();
	public ListView listView;
	public SimpleAdapter adapter;
	public View footerView;
	public LinearLayout noDataLayout;
	public LinearLayout loadingLayout;
	public TextView alertText;
	/**
	 * Index of the next page to request, starting at 0; only parseItems advances it, so a failed
	 * or empty reply asks for the same page again.
	 */
	public int pageNum = 0;
	public int pageSize = 10;
	/**
	 * Set when a page is shorter than pageSize or the reply is empty, invalid or an error; once
	 * set, onScroll stops fetching, and nothing in this class clears it.
	 */
	public boolean noMoreData = false;
	/**
	 * True from loadNextPage until onResponse handles request 1001, whether or not that request
	 * succeeded.
	 */
	public boolean loading = false;
	/**
	 * Remembered by joinMatch so a successful 1002 reply can pass it on to the detail screen.
	 */
	public String inviteCode;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setupLayout(R.layout.stock_game_list,false);
		
		titleText.setText("炒股大赛");

		ImageView iv = (ImageView) findViewById(R.id.iv);
		iv.setOnClickListener(this);
		
		View header = getLayoutInflater().inflate(R.layout.list_header_text, null);
		TextView headerTextView = (TextView) header.findViewById(R.id.list_header_invite);
		headerTextView.setTextColor(getResources().getColor(R.color.ngb_clickable_text_color));
		headerTextView.setOnClickListener(this);
		headerTextView = (TextView) header.findViewById(R.id.list_header_create);
		headerTextView.setTextColor(getResources().getColor(R.color.ngb_clickable_text_color));
		headerTextView.setOnClickListener(this);
		

		footerView = getLayoutInflater().inflate(R.layout.footer_nodata_and_loading, null);
		noDataLayout = (LinearLayout) footerView.findViewById(R.id.layout_nodata);
		loadingLayout = (LinearLayout) footerView.findViewById(R.id.layout_loading);
		alertText = (TextView) footerView.findViewById(R.id.alert_msg);
		adapter = new RowAdapter(this, items, R.layout.stock_game_list_row, rowKeys, rowViewIds);
		listView = this.getListView();
		// Both are added as non-selectable before setAdapter, so list positions are shifted by one
		// for the header, and the footer sits after the last row.
		listView.addHeaderView(header, null, false);
		listView.addFooterView(footerView, null, false);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		
		// The first page is requested at once; later pages come from onScroll.
		loadNextPage();
	}
	/**
	 * Shows the footer's loading indicator and requests page pageNum with the saved cookie, which
	 * is null if none was stored. For example, with pageNum 2 and pageSize 10 the query appended
	 * straight after ApiPaths.matchListPath is "group=all&pg_num=2&count=10". It does nothing
	 * while an earlier list request is still pending.
	 */
	public void loadNextPage(){
		if (loading){
			return;
		}
		footerView.setVisibility(View.VISIBLE);
		noDataLayout.setVisibility(View.INVISIBLE);
		loadingLayout.setVisibility(View.VISIBLE);		
		SharedPreferences settings = this.getSharedPreferences("USER_INFORMATION", 0);
		String cookie = settings.getString("cookie", null);
		StringBuffer buf = new StringBuffer();
		buf.append(UrlBuilder.getServerUrl(context)).append(ApiPaths.matchListPath);

		buf.append("group=all").append("&");
		buf.append("pg_num=").append(pageNum).append("&");
		buf.append("count=").append(pageSize);
		// Set before the task starts, so scroll events that arrive before the reply cannot start a
		// duplicate request for the same page.
		loading = true;

		HttpTask task = new HttpTask(this, 1001);
		task.execute(new String[] {buf.toString(), cookie});		
	}
	/**
	 * Binds rows as SimpleAdapter does, then picks the status drawable from the row's "status"
	 * value: "apply", "ready", "ing" or "finish". Any other value keeps the image that super
	 * bound.
	 */
	private class RowAdapter extends SimpleAdapter{

		public RowAdapter(Context context, List<? extends Map<String, ?>> data,
				int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View v = super.getView(position, convertView, parent);
			// Positions at or past items.size() have no row map, so the view is returned as super
			// built it.
			if (position >= items.size()){
				return v;
			}
			String status = items.get(position).get("status");
			ImageView iv = (ImageView) v.findViewById(R.id.status);
			if ("apply".equals(status)){
				iv.setImageDrawable(getResources().getDrawable(R.drawable.match_status_apply));
			}else if ("ready".equals(status)){
				iv.setImageDrawable(getResources().getDrawable(R.drawable.match_status_ready));
			}else if ("ing".equals(status)){
				iv.setImageDrawable(getResources().getDrawable(R.drawable.match_status_ing));
			}else if ("finish".equals(status)){
				iv.setImageDrawable(getResources().getDrawable(R.drawable.match_status_finish));
			}
			return v;
		}
	};
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// the list header takes position 0
		int pos = position - 1;
		// pos is the index into items; for example, the first row at position 1 gives pos 0. Any
		// position that maps past the end of items opens nothing. "id" came from parseItems as a
		// decimal string, so parseInt reads it back.
		if (pos < items.size()){
			int matchId = Integer.parseInt(items.get(pos).get("id"));
			
			Intent intent = new Intent(this, StockGameDetailActivity.class);
			intent.putExtra("match_id", String.valueOf(matchId));
			startActivity(intent);
		}
		super.onListItemClick(l, v, position, id);
	}
	/**
	 * For 1001, a null result shows a toast and hides the footer but leaves noMoreData alone, so a
	 * later scroll tries again. Otherwise error_code 0 yields rows, 1 shows dialog 7001, and other
	 * codes show 9999 with the server's error text. The footer shows "暂无数据！" only when nothing was
	 * ever loaded and no more data will come. loading is reset on every 1001 path. For 1002, a
	 * positive match_id opens the detail screen.
	 */
	@Override
	public void onResponse(Map result,int task){
		if (task == 1001){
			if (result == null){
				ToastUtil.showShort(context, "网络异常，请稍后重试！");
				footerView.setVisibility(View.INVISIBLE);

			}else{
				String content = (String) result.get("content");
				List<Map<String,String>> tmpMapList = new ArrayList<Map<String,String>>();
				if (!TextUtils.isEmpty(content)){
					try {
						JSONObject jsonObject = new JSONObject(content);
						int error_code = jsonObject.optInt("error_code");
						String error = jsonObject.optString("error");
						switch (error_code){
						case 0:
							JSONArray jsonArray = jsonObject.optJSONArray("data");
							tmpMapList = parseItems(jsonArray);
							break;
						case 1:
							noMoreData = true;
							DialogMessage.message = error;
							showDialog(7001);
							break;
						default:
							noMoreData = true;
							DialogMessage.message = error;
							showDialog(9999);
						}		
					}catch (JSONException e) {
						noMoreData = true;
						e.printStackTrace();
					}						
				}else{
					noMoreData=true;
				}
				// Rows arrived, so the loading indicator is hidden until the next fetch shows it
				// again.
				if (!tmpMapList.isEmpty()){
					footerView.setVisibility(View.INVISIBLE);
				}else{
					//没有更多数据
					
					if (noMoreData && items.isEmpty() && tmpMapList.isEmpty()){
						footerView.setVisibility(View.VISIBLE);					
						noDataLayout.setVisibility(View.VISIBLE);
						alertText.setText("暂无数据！");
						loadingLayout.setVisibility(View.INVISIBLE);
					}else{
						footerView.setVisibility(View.INVISIBLE);
					}
				}
				items.addAll(tmpMapList);
				adapter.notifyDataSetChanged();
			}
			loading = false;
			
		}else if(task == 1002){
			if (result != null){
				String content = (String) result.get("content");
				if (!TextUtils.isEmpty(content)){
					try {
						JSONObject jsonObject = new JSONObject(content);
						int errorCode = jsonObject.optInt("error_code");
						String error = jsonObject.optString("error");
						switch (errorCode){
						case 0:
							JSONObject jsonObject2 = jsonObject.optJSONObject("data");
							int matchId = jsonObject2.optInt("match_id");
							if (matchId > 0){
								Intent intent = new Intent(context, StockGameDetailActivity.class);
								intent.putExtra("match_id", String.valueOf(matchId));
								intent.putExtra("invite_code", inviteCode);
								startActivity(intent);
							}else{
								ToastUtil.showShort(context, "邀请码不正确，比赛不存在！");
							}
							break;
						case 1:
							DialogMessage.message = error;
							showDialog(7001);
							break;
						default:
							DialogMessage.message = error;
							showDialog(9999);
						}		
					}catch (JSONException e) {
						e.printStackTrace();
						ToastUtil.showShort(context, "网络异常，请稍后重试！");
					}
				}
			}else{
				ToastUtil.showShort(context, "网络异常，请稍后重试！");
			}
		}
	}
	/**
	 * Each element is a positional array: 0 id, 1 name, 2 version, 3 number, 5 end date (stored as
	 * "date"), 6 status, 7 desc. It also moves paging forward. For example, 7 rows with pageSize
	 * 10 set noMoreData, and pageNum goes from 0 to 1 whatever the row count.
	 */
	public final List<Map<String,String>> parseItems(JSONArray jsonArray){
		List<Map<String,String>> list = new ArrayList<Map<String,String>>();
		for (int i=0;i<jsonArray.length();i++){
			JSONArray jsonArray2 = jsonArray.optJSONArray(i);
			int id = jsonArray2.optInt(0);
			String name = jsonArray2.optString(1);
			String version = jsonArray2.optString(2);
			String number = jsonArray2.optString(3);
			String start_date = jsonArray2.optString(4);
			String end_date = jsonArray2.optString(5);
			String status = jsonArray2.optString(6);
			String desc = jsonArray2.optString(7);
			Map<String,String> map = new HashMap<String,String>();
			map.put("name", name);
			map.put("version", version);
			map.put("number", number);
			map.put("date", end_date);
			map.put("desc", desc);
			map.put("status", status);
			map.put("id", id+"");
			list.add(map);
		}
		if (list.size() < pageSize){
			noMoreData = true;
		}
		pageNum++;
		return list;
	}
	
	/**
	 * totalItemCount includes the header and footer, so 10 rows give 12, and the load fires once
	 * the last visible index reaches the end. For example, firstVisibleItem 2 plus
	 * visibleItemCount 10 gives 12 >= 12, which loads page pageNum.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (!noMoreData){
			if (firstVisibleItem + visibleItemCount >= totalItemCount) {
			     if (totalItemCount > 1 && !loading) {
			    	 loadNextPage();
			     }
			}

		}
		
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	/**
	 * Sends request 1002 with the URI-encoded code appended after ApiPaths.joinMatchPath; the
	 * reply is handled in onResponse.
	 */
	public void joinMatch(String inviteCode){
		this.inviteCode = inviteCode;
		SharedPreferences settings = this.getSharedPreferences("USER_INFORMATION", 0);
		String cookie = settings.getString("cookie", null);
		StringBuffer buf = new StringBuffer();
		buf.append(UrlBuilder.getServerUrl(context)).append(ApiPaths.joinMatchPath);
		buf.append("invite_code=").append(Uri.encode(inviteCode));
		
		HttpTask task = new HttpTask(this, 1002);
		task.execute(new String[] {buf.toString(), cookie});
	}
	

	/**
	 * The invite header link opens dialog 1 and iv opens StockGameMineActivity. The "create"
	 * header link has no case here, and super.onClick is called for every id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.list_header_invite:
			this.showDialog(1);
			break;
		case R.id.iv:
			Intent intent = new Intent(context, StockGameMineActivity.class);
			startActivity(intent);
			break;
		}
		
		super.onClick(v);
	}
	/**
	 * Only id 1 is built here: an invite-code input whose confirm button gets
	 * InviteConfirmListener2 with the text field and whose cancel button gets
	 * InviteCancelListener2. Ids such as 7001 and 9999 go to super.
	 */
	@Override
	public Dialog onCreateDialog(int id) {
		switch(id) {
		case 1:
			EditText inviteCodeText;
			CustomDialog inputInviteDialog = new CustomDialog(this, R.layout.dialog_input_invite_code);
			inputInviteDialog.show();  
	  		inviteCodeText = (EditText)inputInviteDialog.findViewById(R.id.invite_code);
	  		Button dlg2Btn1 = (Button)inputInviteDialog.findViewById(R.id.btn1);
	  		dlg2Btn1.setOnClickListener(new InviteConfirmListener2(this,inviteCodeText));
			Button dlg2Btn2 = (Button)inputInviteDialog.findViewById(R.id.btn2);
			dlg2Btn2.setOnClickListener(new InviteCancelListener2(this));
			return inputInviteDialog;

		}
		return super.onCreateDialog(id);
	}
}
