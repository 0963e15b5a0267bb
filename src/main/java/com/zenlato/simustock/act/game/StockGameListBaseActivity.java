/*
 * Shows contests in two tabs, tagged "official" and "user", each one a MatchListPage that draws
 * into its own inflated list view, which is swapped into the content layout when its tab is
 * selected. Each tab's page is built on first open by reflection, given the activity, its root
 * view, userId and its tag, then loaded; reopening a tab resets and reloads it. Joining by invite
 * code runs through dialog 1, joinMatch and request 1002, and the reply is handled in onResponse.
 */
package com.zenlato.simustock.act.game;

import com.zenlato.protocol.UrlBuilder;
import com.zenlato.util.ToastUtil;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenlato.base.BaseListFragment;
import com.zenlato.common.CustomDialog;
import com.zenlato.constants.DialogMessage;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;

import com.zenlato.simustock.MyBaseActivity;
import com.zenlato.simustock.R;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StockGameListBaseActivity extends MyBaseActivity{
	public String selectedTabName;
	/**
	 * Tab arrays are matched by index and sized from one another, so adding a tab means adding an
	 * entry to each.
	 */
	public int[] tabButtonIds = new int[]{
					R.id.stock_game_base_official,
					R.id.stock_game_base_custom};
	public Button[] tabButtons = new Button[tabButtonIds.length];
	public int[] tabLayouts = new int[]{
			R.layout.list_main_without_header,
			R.layout.list_main_without_header};
	public String[] tabTags = new String[]{"official","user"};
	public String[] tabTitles = new String[]{"官方","用户自建"};
	public View[] tabViews = new View[tabLayouts.length];
	public int selectedTab = 0;
	public LinearLayout contentLayout;
	public LayoutInflater inflater;
	public Class[] tabClasses = new Class[]{
			MatchListPage.class,
			MatchListPage.class
	};
	public String userId;
	public BaseListFragment[] tabPages = new BaseListFragment[tabButtonIds.length];
	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.setupLayout(R.layout.stock_game_base,false);
		titleView.setText("炒股大赛");
		inflater = LayoutInflater.from(this);
		contentLayout = (LinearLayout) findViewById(R.id.content);
		for (int i = 0; i < tabButtonIds.length; i++) {
			tabViews[i]=inflater.inflate(tabLayouts[i], null);
			tabButtons[i] = (Button) findViewById(tabButtonIds[i]);
			tabButtons[i].setOnClickListener(new GameListTabClickListener(this, i));		
		}
		// Names are compared with each tab class's simple name and the last match wins. Both
		// entries are MatchListPage, so "MatchListPage" selects index 1, and any other name leaves
		// tab 0.
		if (selectedTabName != null){
			int toSelectedTab = 0;
			for (int i = 0; i < tabClasses.length; i++){
				if (tabClasses[i].getSimpleName().equals(selectedTabName)){
					toSelectedTab = i;
				}
			}
			selectTab(toSelectedTab);
		}else{
			selectTab(0);
		}
		
		
		super.onCreate(savedInstanceState);
	}
	/**
	 * The old button is unhighlighted before selectedTab changes, because it is found through the
	 * old index. On the first call both indexes may be 0, which leaves tab 0 highlighted.
	 */
	public void selectTab(int newTab){
		tabButtons[selectedTab].setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_page_unselected));		
		selectedTab = newTab;
		tabButtons[selectedTab].setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_page_selected));
		
		contentLayout.removeAllViews();
		contentLayout.addView(tabViews[newTab]);
		openTab(selectedTab);
	}
	/**
	 * On first open, a throwaway instance checks the class is a BaseListFragment; then the page is
	 * built and wired, with initViews before loadData. A class of another type, or a reflection
	 * exception, leaves the slot null, so the next open tries again. Later opens call reset then
	 * loadData, so the tab reloads from scratch.
	 */
	public final void openTab(int idx){
		if (tabPages[idx] == null){
			try {
				if (tabClasses[idx].newInstance() instanceof BaseListFragment){
					tabPages[idx] = (BaseListFragment) tabClasses[idx].newInstance();
					tabPages[idx].setActivity(this);
					tabPages[idx].setRootView(tabViews[idx]);
					tabPages[idx].setUserName(this.userId);
					tabPages[idx].setTitle(tabTags[idx]);
					tabPages[idx].initViews();
					tabPages[idx].loadData();
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
		}else{
			tabPages[idx].reset();
			tabPages[idx].loadData();
		}
	}
	public String inviteCode;
	/**
	 * Handles only request 1002, in the same way as the single list screen: a positive match_id
	 * opens the detail screen with the invite code, 0 shows a toast, error codes 1 and others show
	 * dialogs 7001 and 9999, and a null result or invalid JSON shows the network toast.
	 */
	@Override
	public void onResponse(Map result, int task) {
		if(task == 1002){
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
	 * Stores the code for the reply handler and sends request 1002 with the URI-encoded code and
	 * saved cookie.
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
	 * Dialog 1 is the invite-code input, using BaseInviteConfirmListener with the text field and
	 * BaseInviteCancelListener; other ids go to super.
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
	  		dlg2Btn1.setOnClickListener(new BaseInviteConfirmListener(this,inviteCodeText));
			Button dlg2Btn2 = (Button)inputInviteDialog.findViewById(R.id.btn2);
			dlg2Btn2.setOnClickListener(new BaseInviteCancelListener(this));
			return inputInviteDialog;

		}
		return super.onCreateDialog(id);
	}

}
