/*
 * Base activity for expandable-list screens: it installs a custom title bar with home and search
 * controls, keeps a StockDbHelper open only while the activity is in the foreground, and supplies
 * shared dialogs and a help and exit menu. The helper is opened in onCreate, closed in onPause and
 * reopened in onResume or onActivityResult, so subclasses should read dbHelper afresh after each
 * resume. Analytics tracking follows onStart and onStop.
 */
package com.zenlato.simustock;

import android.app.Activity;
import android.app.Dialog;
import android.app.ExpandableListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.zenlato.callback.ResponseListener;
import com.zenlato.common.ActivityTracker;
import com.zenlato.common.ConfirmDialog;
import com.zenlato.common.DialogFactory;
import com.zenlato.constants.DialogMessage;
import com.zenlato.db.StockDbHelper;
import com.zenlato.simustock.search.SearchDialog;
import com.zenlato.simustock.service.BackgroundService;
import com.zenlato.simustock.stat.HelpUrls;

import java.util.Map;

public class MyBaseExpandableListActivity extends ExpandableListActivity implements ResponseListener {
	
	/**
	 * onPause closes its db and sets this to null; onCreate, onResume and onActivityResult each
	 * build and open a new helper when they find null.
	 */
	public StockDbHelper dbHelper;

	public Activity activity = this;	
	public Activity context = this;
	protected TextView titleText;
	
	protected ImageView homeIcon;

	protected View searchView;
	protected FrameLayout refreshLayout;
	protected ProgressBar progressBar;
	
	/** indicate whether the task is loading data */
	protected boolean loading = false;
	
	protected ImageView refreshIcon;
	
	ProgressDialog progressDialog;
	
	final int retryLimit = 8;	
	
	/** Resets the message polling gap and stops the message push service. */
	static void stopMessagePush(MyBaseExpandableListActivity activity) {
		SharedPreferences.Editor editor = activity.getSharedPreferences("MESSAGE_CENTER", 0).edit();
		editor.putInt("message_wait_gap", 5);
		editor.commit();
		Intent intent = new Intent(activity, BackgroundService.class);
		intent.setAction("com.zenlato.simustock.messagepush.STOP");
		activity.startService(intent);
	}
	
	/**
	 * requestWindowFeature must come before setContentView, and setFeatureInt after it, so these
	 * steps keep this order; the body is always mystock_main, and only the two title layouts
	 * checked below get installed.
	 */
	public final void initLayout(int titleLayout){
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.mystock_main);
		
		if (R.layout.title_base_home_search == titleLayout) {
			this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.title_base_home_search);
		} else if (R.layout.title_mystock == titleLayout) {
			// Only the mystock title has a progress spinner, started hidden, and a refresh icon;
			// with the other title these fields stay null.
			this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_mystock);
			progressBar = (ProgressBar) findViewById(R.id.progress);
			progressBar.setVisibility(View.INVISIBLE);						
			refreshIcon = (ImageView) findViewById(R.id.refresh_icon);
			refreshIcon.setVisibility(View.VISIBLE);
			refreshLayout = (FrameLayout) findViewById(R.id.refresh);
		}
		
		// These lookups run for either title, so any title layout passed in must contain title1,
		// home and search_stock views.
		titleText = (TextView)findViewById(R.id.title1);
		
		homeIcon = (ImageView) findViewById(R.id.home);
		Drawable homeDrawable = getResources().getDrawable(R.drawable.home_simu);
		homeIcon.setImageDrawable(homeDrawable);
		homeIcon.setOnClickListener(new HomeClickListener(this));		
		
		searchView = (View)findViewById(R.id.search_stock);
		searchView.setOnClickListener(new SearchClickListener(this));			
	}

	/**
	 * Final and empty, so subclasses cannot handle network responses through this callback.
	 */
	@Override
	public final void onResponse(Map result, int statusCode) {}

	
	/**
	 * Results arrive just before onResume, while onPause has left the helper null, so it is
	 * reopened here before subclass code that runs after this super call uses it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, 
	    Intent data) {
		if (dbHelper == null) {
			dbHelper = new StockDbHelper(this);
			dbHelper.open();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFormat(PixelFormat.RGBA_8888);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);

		ActivityTracker.addActivity(this);
		this.getWindow().setSoftInputMode(
			WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);		
		
		if (dbHelper == null) {
			dbHelper = new StockDbHelper(this);
			dbHelper.open();
		}
	}
	

	/**
	 * With showDialog the framework builds each id once and reuses it. 8002 is stock search, 8003
	 * the group dialog over the current dbHelper, 8004 an indeterminate loading dialog kept in
	 * progressDialog, 9999 a one-button notice showing DialogMessage.message and 8001 the exit
	 * confirmation; other ids go to the superclass.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		ConfirmDialog alert;
		Dialog dialog = null;
		switch (id) {
		
		case 8002:
			SearchDialog searchDialog = new SearchDialog(this);
			dialog = searchDialog.showDialog(this);
			break;					
		case 8003:			
			dialog = DialogFactory.createGroupDialog(this, dbHelper);
			break;
		case 8004:
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(DialogMessage.loadingMessage);
			progressDialog.setIndeterminate(true);	
			dialog = progressDialog;
			break;			
			
		case 9999:
			alert = new ConfirmDialog(this, ConfirmDialog.STYLE_SINGLE);
			dialog = alert;
			
			alert.show();
			alert.setTitleText("提示").setMessage(DialogMessage.message)
			.setPositiveText("确定");	
			alert.getPositiveButton().setOnClickListener(new OkClickListener(this));
			break;	
		
		// Asks whether to exit the app named by R.string.app_name, with Yes and No wired to
		// ExitConfirmListener and ExitCancelListener.
		case 8001:
			String appName = this.getResources().getString(R.string.app_name);
	    	
			alert = new ConfirmDialog(this, ConfirmDialog.STYLE_DOUBLE);
			dialog = alert;
			
			alert.show();
			alert.setTitleText("退出").setMessage("您确认退出"+appName+"吗？")
			.setPositiveText("是")
			.setNegativeText("否");						
			alert.getPositiveButton().setOnClickListener(new ExitConfirmListener(this));
			alert.getNegativeButton().setOnClickListener(new ExitCancelListener(this));
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);		
		// Orders 5 and 6 put help and exit after any items added with lower order values.
		menu.add(0, 1001, 5, "帮助").setIcon(R.drawable.help);
		menu.add(0, 1002, 6, "退出").setIcon(R.drawable.exit_context);
		return true;
	}

	@Override
	protected void onDestroy() {		
		ActivityTracker.removeActivity(this.getClass().getSimpleName());
		super.onDestroy();
	}
	
	/**
	 * Handle the Menu selection
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
			// Exit goes through the 8001 confirmation; help opens HelpPageActivity with the URL
			// HelpUrls returns for key 0; other items go to the superclass.
			case 1002:					
				showDialog(8001);	
				break;
			case 1001:					
				Intent intent = new Intent(this, HelpPageActivity.class);
				intent.putExtra("url", HelpUrls.getHelpUrl(this, (short) 0));
				startActivity(intent);					
				break;			
			default:					
				result = super.onMenuItemSelected(featureId, item);
				break;
		}
		return result;
	}	
	
	@Override
	protected void onPause() {
		// The helper is closed and dropped only when its db is open, so the database stays closed
		// while the screen is paused.
		if (dbHelper != null && dbHelper.db.isOpen()) {
			dbHelper.db.close();
			dbHelper = null;
		}
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		if (dbHelper == null) {
			dbHelper = new StockDbHelper(this);
			dbHelper.open();
		}
	   	super.onResume();
	}	
	
	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
}
