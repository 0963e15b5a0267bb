/*
 * Shows a six-entry account menu in which the row position indexes targetClasses to choose what
 * opens. The logout row points back at this class and shows confirmation dialog 100 instead of
 * launching anything. The title shows the stored "user_name", or "未登录" when none is stored.
 * onStart re-reads it, so the title matches the stored value each time the screen comes back into
 * view.
 */
package com.zenlato.simustock;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zenlato.common.ConfirmDialog;
import com.zenlato.simustock.tool.ToolChangeNameActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemUserActivity extends MyBaseListActivity {
	private static int[] iconIds = new int[]{R.id.name};
	private SimpleAdapter adapter;
	private ListView listView;
	private String[] keys = new String[]{"name"};
	private List items = new ArrayList();
	private String[] titles = new String[]{"用户信息","免费注册","登录","注销","修改密码","忘记密码"};
	/**
	 * Runs parallel to titles by index; the SystemUserActivity entry marks the logout row.
	 */
	private Class[] targetClasses = new Class[]{UserInfoActivity.class,RegisterActivity.class,LoginActivity.class,SystemUserActivity.class,ModifyPasswordActivity.class,ForgetPwdActivity.class};
	private synchronized void buildItems(){
        int pageCount = titles.length;
        for(int i=0;i<pageCount;i++){
	    	Map schoolItem = new HashMap();
	    	schoolItem.put("name", titles[i]);
		    items.add(schoolItem);
        }
    }
	/**
	 * For request 200, a result of -1 (RESULT_OK) with "modifyData" set to true replaces the title
	 * with "new_name".
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch(requestCode){
		case 200:
			if(-1 == resultCode){
				if(null != intent && intent.getBooleanExtra("modifyData", false)){
					String newName = intent.getStringExtra("new_name");
					titleText.setText(newName);
				}
			}
			break;
		}
	}
	protected void onCreate(Bundle bundle){
		super.onCreate(bundle);
		int contentViewId = R.layout.system_main;
		int titleViewId = R.layout.title_base_home_text;
		this.setupLayout(contentViewId, titleViewId);
    	SharedPreferences userInformation = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
    	String userName = userInformation.getString("user_name", null);
    	if(userName == null){
    		titleText.setText("未登录");
    	}else{
        	titleText.setText(userName);
    	}
    	adapter = new SystemUserAdapter(this,this,items,keys,iconIds);
    	listView = this.getListView();
    	listView.setAdapter(adapter);    		
		buildItems();
		adapter.notifyDataSetChanged();
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch(id){
		case 100:
			dialog = new ConfirmDialog(this,ConfirmDialog.STYLE_DOUBLE);
			dialog.show();
			((ConfirmDialog)dialog).setTitleText("提示").setMessage("确认注销？").setPositiveText("是").setNegativeText("否");
			((ConfirmDialog)dialog).getPositiveButton().setOnClickListener(new LogoutClickListener(this));
			((ConfirmDialog)dialog).getNegativeButton().setOnClickListener(new CancelDialog100Listener(this));
			dialog.setOnCancelListener(new DialogCancelListener3(this));
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
    protected void onListItemClick(ListView l, View v, int position, long id) {
    	// Rows are dispatched by comparing class identity with the entry in targetClasses.
    	if(targetClasses[position] == SystemUserActivity.class){
    		showDialog(100);
    	}else if(targetClasses[position] == ToolChangeNameActivity.class){
        	Intent intent = new Intent(this,targetClasses[position]);
        	// Only this branch starts an activity for result, which is what delivers request 200
        	// to onActivityResult.
        	startActivityForResult(intent, 200);
    	}else{
        	Intent intent = new Intent(this,targetClasses[position]);
        	startActivity(intent);
    	}
        super.onListItemClick(l, v, position, id);
    }
	/**
	 * The title is refreshed here as well as in onCreate, so it reflects the stored user name
	 * whenever the activity restarts.
	 */
	protected void onStart() {
    	SharedPreferences userInformation = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
    	String userName = userInformation.getString("user_name", null);
    	if(userName == null){
    		titleText.setText("未登录");
    	}else{
        	titleText.setText(userName);
    	}
		super.onStart();
	}	
}
