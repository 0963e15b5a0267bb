/*
 * Lists the open up-or-down bets for one stock and lets the user join one. Pages are fetched with
 * HttpTask under task id 1001 and joins are posted under id 1002, with both answers handled in
 * onResponse. Scrolling to the footer asks for the next page, and a finished detail screen or a
 * successful join resets paging and reloads from page 0. pageIndex, loading and noMoreData are the
 * shared paging state that loadPage, onResponse and onScroll read and change. dataModified records
 * that something changed, and the back key hands it back to the caller as a result.
 */
package com.zenlato.simustock;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenlato.constants.DialogMessage;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.util.ToastUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnteActivity extends MyBaseListActivity implements AbsListView.OnScrollListener{
	
	/**
	 * Parallel to viewIds: the adapter puts the value stored under mapKeys[i] into the view with
	 * id viewIds[i].
	 */
	private String[] mapKeys = {"anteDetail","stockMoreNum","stockEmptyNum"};
	
	private int[] viewIds = {R.id.ante_detail,R.id.stock_more_num,R.id.stock_empty_num};
	
	/**
	 * Holds one Map per bet, with the three mapKeys entries plus an "id" entry used for navigation
	 * and for joining.
	 */
	List anteList = new ArrayList();
	
	private int pageIndex = 0;//当前页号(第一页算0页号)
	private int pageSize = 10;
	private boolean noMoreData = false;
	/**
	 * Stops onScroll from starting a second request while one is in flight; it is set in loadPage
	 * and cleared when the response arrives.
	 */
	private boolean loading = false;
	
	private AnteListAdapter adapter;
    private ListView listView;
    
    private String stockSymbol = null;
    private String stockName = null;
	
	private View footerView;
	private LinearLayout noDataLayout;
	private LinearLayout loadingLayout;
	private TextView alertMsgView;
	
	/**
	 * Index into anteList of the bet that placeBet joins; nothing in this class sets it.
	 */
	int selectedIndex;
	
	private boolean dataModified;
	
	int pollAmount = 200;//押注金额
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
    	super.onCreate(savedInstanceState);
    	setupLayout(R.layout.dialog_sp_game_overview_ante, 0);
    	titleText.setText("押注");
    	
    	stockSymbol = getIntent().getStringExtra("symbol");
    	stockName = getIntent().getStringExtra("stockName");
    	    	
    	footerView = getLayoutInflater().inflate(R.layout.footer_nodata_and_loading, null);
    	
        noDataLayout = (LinearLayout)footerView.findViewById(R.id.layout_nodata);
        
        loadingLayout = (LinearLayout)footerView.findViewById(R.id.layout_loading);
        
        alertMsgView = (TextView) footerView.findViewById(R.id.alert_msg);
        
        adapter = new AnteListAdapter(this,this,anteList,mapKeys,viewIds);
		listView = this.getListView();
		
		// The footer is added before setAdapter and is not selectable. It still counts in the
		// list's item total, which is why onScroll needs more than one item.
		listView.addFooterView(footerView,null,false);
		
		listView.setAdapter(adapter);
		
		listView.setOnScrollListener(this);
		
		loadPage();
    }
        
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if(keyCode == KeyEvent.KEYCODE_BACK) {
    		if(dataModified){
    			// Setting the result before super handles the back key means it is in place when
    			// the activity finishes.
    			this.setResult(Activity.RESULT_OK, new Intent().putExtra("modifyData", dataModified));
    		}
    	}
    	return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
    	Intent it = new Intent(this,AnteDetailActivity.class);
    	it.putExtra("anteId", (String) ((Map)anteList.get(position)).get("id"));
    	it.putExtra("stockName", stockName);
    	it.putExtra("stockSymbol", stockSymbol);
    	// Request code 100 is the one onActivityResult checks before it reloads.
    	startActivityForResult(it, 100);

    	super.onListItemClick(l, v, position, id);
    }
    
    private List parseAnteList(String json) {
    	List tList = new ArrayList();
    	// Records are separated by '|' and fields by '_'. Index 0 is the id, 1 and 2 are shown as
    	// name and level, 4 is a time stamp, 5 is the price and 6 and 7 are the two counts. A
    	// record needs at least eight fields, or indexing throws.
    	String[] items = json.split("\\|");
    	for (int i = 0; i < items.length; i++) {
    		String[] properties = items[i].split("_");
    		Map map = new HashMap();
    		String phaseName = null;
    		String phaseName_desc = null;
    		// Only a 19-character stamp is split: the first 10 characters become phaseName and the
    		// text from index 11 is the time. For example, a stamp ending in "15:00:00" is
    		// labelled 收盘. Other times leave the label null.
    		if (properties[4] != null && properties[4].length() == 19) {
	    		phaseName = properties[4].substring(0,10);
	    		String phaseName_time = properties[4].substring(11);
	    		if ("09:25:00".equals(phaseName_time)) {
	    			phaseName_desc = "开盘";
	    		} else if ("09:30:00".equals(phaseName_time)) {
	    			phaseName_desc = "开盘";
	    		} else if ("11:30:00".equals(phaseName_time)) {
	    			phaseName_desc = "上午收盘";
	    		} else if ("13:00:00".equals(phaseName_time)) {
	    			phaseName_desc = "下午开盘";
	    		} else if ("15:00:00".equals(phaseName_time)) {
	    			phaseName_desc = "收盘";
	    		}
    		}
    		
    		StringBuffer tStringBuffer = new StringBuffer();
    		tStringBuffer.append("<font color=\"#00FFFF\" >").append(properties[1]).append("(LV").append(properties[2])
    		.append(")</font>:<font color=\"#FFFF00\" >").append(stockName).append("</font>在").append(phaseName)
    		.append("<font color=\"#FFFF00\" >").append(phaseName_desc).append("</font>价格将高于还是低于");
    		tStringBuffer.append("<font color=\"#FFFF00\" >").append(properties[5]).append("</font>元?");
    		map.put(mapKeys[0], tStringBuffer.toString());
    		
    		map.put(mapKeys[1], properties[6]+"");
    		
    		map.put(mapKeys[2], properties[7]+"");
    		
    		//这个字段是比赛ID，不作为页面显示，后面做跳转合查询
    		map.put("id", properties[0]+"");
    		
    		tList.add(map);
		}
    	// A short page means the server has nothing left. For example, 7 records with pageSize 10
    	// sets noMoreData, so onScroll stops asking.
    	if (items.length < pageSize) {
    		noMoreData = true;
    	}
    	return tList;
    }
    
    private Dialog createAnteDialog(final boolean anteIsUp) {
    	int[] tInts = {200,500,1000,2000,3000,5000,};
    	int[] rbIds = {R.id.rb_200,R.id.rb_500,R.id.rb_1000,R.id.rb_2000,R.id.rb_3000,R.id.rb_5000,};
    	// Each new dialog starts at 200, the first radio option, so an earlier choice does not
    	// carry over.
    	pollAmount = 200;

    	LayoutInflater factory = LayoutInflater.from(this);
    	final View textEntryView = factory.inflate(R.layout.dialog_sp_game_overview_ante_up_down, null);
    	
    	final RadioButton[] rb = new RadioButton[rbIds.length];
    	for (int i = 0; i < rbIds.length; i++) {
    		rb[i] = (RadioButton) textEntryView.findViewById(rbIds[i]);
    		// Each listener gets the shared button array and the amounts, so it can see every
    		// option when one is checked.
    		rb[i].setOnCheckedChangeListener(new PollCheckedChangeListener(this,i,rb,rbIds,tInts));
		}
    	Button leftBtn = (Button)textEntryView.findViewById(R.id.confirm);
    	Button rightBtn = (Button)textEntryView.findViewById(R.id.cancel);
    	
    	leftBtn.setOnClickListener(new AnteConfirmClickListener(this,anteIsUp));
    	
    	rightBtn.setOnClickListener(new AnteCancelClickListener(this,anteIsUp));
    	
    	return new AlertDialog.Builder(this)
    	.setView(textEntryView)
    	.setOnCancelListener(new AnteDialogCancelListener(this,anteIsUp)).create();
    }
    
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	if (100 == requestCode
    			&& Activity.RESULT_OK == resultCode
    			&& data!= null) {
    		dataModified = true;
    		resetPaging();
    		loadPage();
    	}
    }
    
    /**
     * Setting pageIndex back to 0 makes the next response count as page 1, so onResponse replaces
     * the list instead of appending to it.
     */
    private void resetPaging() {
    	pageIndex = 0;
    	noMoreData = false;
    	loading = false;
    }
    
    private void loadPage() {
    	loading = true;
    	footerView.setVisibility(View.VISIBLE);
    	noDataLayout.setVisibility(View.INVISIBLE);
    	loadingLayout.setVisibility(View.VISIBLE);
    	SharedPreferences clientUserInfo = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);			
    	
		StringBuffer tStringBuffer = null;
		tStringBuffer = new StringBuffer().append(UrlBuilder.getServerUrl(this));
		tStringBuffer.append(ApiPaths.betListPath);
		tStringBuffer.append("symbol=");
		tStringBuffer.append(URLEncoder.encode(stockSymbol));
		tStringBuffer.append("&pg_num=");
		// The post-increment sends the current page and moves to the next. The first call sends
		// pg_num=0 and leaves pageIndex at 1, which onResponse uses to detect a fresh list.
		tStringBuffer.append(pageIndex++);
		tStringBuffer.append("&count=");
		tStringBuffer.append(pageSize);
		String cookie = clientUserInfo.getString("cookie", null);
		new HttpTask(this, 1001).execute(tStringBuffer.toString(), cookie);
    }
    
    public final void placeBet(boolean anteIsUp) {
    	SharedPreferences clientUserInfo = AnteActivity.this.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);			
		// A stored user name is treated as being logged in. Without one, dialog 7001 is shown with
		// a login prompt.
		if (clientUserInfo.getString("user_name", null) != null) {
			
			StringBuffer tStringBuffer = null;
			tStringBuffer = new StringBuffer().append(UrlBuilder.getServerUrl(AnteActivity.this));
			tStringBuffer.append(ApiPaths.enterBetPath);
			tStringBuffer.append("bet_id=");
			// Sends the chosen bet's id, the direction as U or D, and pollAmount, which the
			// dialog's radio buttons set.
			tStringBuffer.append((String) ((Map)anteList.get(selectedIndex)).get("id"));
			tStringBuffer.append("&dir=");
			if (anteIsUp) {
				tStringBuffer.append("U");
			} else {
				tStringBuffer.append("D");
			}
			tStringBuffer.append("&poll=").append(pollAmount);
			String cookie = clientUserInfo.getString("cookie", null);
			new HttpTask(AnteActivity.this, 1002).execute(tStringBuffer.toString(), cookie);
		} else {
			DialogMessage.message = "本功能需要登录后才能访问，是否登录？";
			showDialog(7001);
		}
    }

	@Override
	public final void onResponse(Map result, int taskId) {
		if (result == null) {
			ToastUtil.showShort(this, "网络异常，请稍后重试！");
			if (taskId == 1001) {
				// On a failed page request the page counter is rolled back so the next scroll asks
				// for the same page again.
				pageIndex--;
				footerView.setVisibility(View.INVISIBLE);
				loading = false;
			}
			return;
		}
		if (taskId == 1001) {
			String t = (String) result.get("content");
			List rList = new ArrayList();
			if (t != null) {
				// Replies start with a status code before '~'. "0~" carries the records, "1~" and
				// any other code carry a message shown in dialog 7001 or 9999, and both of those
				// stop further paging.
				if (t.startsWith("0~")) {
					t = t.substring(t.indexOf("~")+1);
					if (t != null && t.length() > 0) {
						rList = parseAnteList(t);
					} else {
						noMoreData = true;
					}
				} else if (t.startsWith("1~")) {
					noMoreData = true;
					DialogMessage.message = t.substring(t.indexOf("~")+1);
					showDialog(7001);
				} else {
					noMoreData = true;
					DialogMessage.message = t.substring(t.indexOf("~")+1);
					showDialog(9999);
				}
			} else {
				pageIndex--;
			}
			// pageIndex is 1 only after the first page has been requested, so this replaces any
			// old rows. Later pages are appended.
			if (pageIndex == 1) {
				anteList.clear();
				anteList.addAll(rList);
			} else {
				anteList.addAll(rList);
			}
			// With no rows, the footer switches from the loading view to the empty message.
			if (anteList.isEmpty() == false) {
				footerView.setVisibility(View.INVISIBLE);
			} else {
				footerView.setVisibility(View.VISIBLE);
				noDataLayout.setVisibility(View.VISIBLE);
				alertMsgView.setText("当前没有可参与的对决，您可以首开一局！");
				loadingLayout.setVisibility(View.INVISIBLE);
			}
			adapter.notifyDataSetChanged();
			loading = false;
		} else if (taskId == 1002) {
			String t = (String) result.get("content");
			if (t != null) {
				if (t.startsWith("0~")) {
					t = t.substring(t.indexOf("~")+1);
					ToastUtil.showShort(this, t);
					// A successful join changes the bet counts, so the list is reloaded from page
					// 0 and the change is reported back on exit.
					dataModified = true;
					resetPaging();
					loadPage();
				} else if (t.startsWith("1~")) {
					DialogMessage.message = t.substring(t.indexOf("~")+1);
					showDialog(7001);
				} else if (t.startsWith("5~")) {
					// Code 5 uses the inherited dialogMessage field and dialog 6004, not the
					// shared DialogMessage.message.
					dialogMessage = t.substring(t.indexOf("~") + 1);
					showDialog(6004);
				} else {
					DialogMessage.message = t.substring(t.indexOf("~")+1);
					showDialog(9999);
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Loads when the last visible row reaches the total. For example, 10 rows plus the footer
		// give 11, and first 5 plus 6 visible makes 11. Requiring more than 1 item skips the case
		// where only the footer is present.
		if (!noMoreData &&
	        	firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount > 1 && !loading) {
	        footerView.setVisibility(View.VISIBLE);
	        loadPage();
        }
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
    
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog tDialog;
		switch (id) {
		// Ids 208 and 209 build the same dialog, for an up bet and a down bet respectively.
		case 208:
			tDialog = createAnteDialog(true);
			break;
		case 209:
			tDialog = createAnteDialog(false);
			break;
		default:
			tDialog = super.onCreateDialog(id);
		}
		return tDialog;
	}
    
}
