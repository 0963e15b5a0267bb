/*
 * Base activity for plain list screens: setupLayout builds the body and picks one of four custom
 * title bars, each wiring its own search and home listeners, and onCreateDialog supplies shared
 * exit, login, notice, delete and gold-bean dialogs keyed by int ids. A StockDbHelper is opened in
 * onCreate, closed in onPause and reopened in onResume or onActivityResult. The static
 * dialogMessage carries text into the delete and gold-bean dialogs, and startManagingCursor hands
 * cursors to the framework only below Honeycomb.
 */
package com.zenlato.simustock;

import android.app.Activity;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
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
import com.zenlato.common.CustomDialog;
import com.zenlato.common.DialogFactory;
import com.zenlato.constants.DialogMessage;
import com.zenlato.db.StockDbHelper;
import com.zenlato.simustock.search.SearchDialog;
import com.zenlato.simustock.service.BackgroundService;
import com.zenlato.simustock.stat.HelpUrls;

import java.util.Map;

/**
 * Also a View.OnClickListener whose onClick is empty, so subclasses can pass this as a click
 * listener and override onClick to react.
 */
public class MyBaseListActivity extends ListActivity implements ResponseListener, View.OnClickListener {
	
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
	
	/**
	 * Set only by the rank-page title; null with the other titles.
	 */
	protected TextView rankTitle;
	
	protected View refreshIcon;
	
	ProgressDialog progressDialog;
	
	/** Resets the message polling gap and stops the message push service. */
	static void stopMessagePush(MyBaseListActivity activity) {
		SharedPreferences.Editor editor = activity.getSharedPreferences("MESSAGE_CENTER", 0).edit();
		editor.putInt("message_wait_gap", 5);
		editor.commit();
		Intent intent = new Intent(activity, BackgroundService.class);
		intent.setAction("com.zenlato.simustock.messagepush.STOP");
		activity.startService(intent);
	}
	
	/**
	 * The window feature is requested before setContentView and the title installed after it, as
	 * Android requires. titleLayout is either a title layout id or the literal 2 for the catalog
	 * title; each search bar gets a listener class specific to its page, and the plain text title
	 * leaves searchView null.
	 */
	public final void setupLayout(int layout, int titleLayout){
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(layout);		
		
		if (titleLayout == R.layout.title_base_home_search) {
			this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.title_base_home_search);					
			searchView = (View)findViewById(R.id.search_stock);
			searchView.setOnClickListener(new ListSearchClickListener(this));					
		} else if (R.layout.title_base_home_text == titleLayout) {
			this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.title_base_home_text);
				
		} else if (titleLayout == 2) {
			// The catalog and rank titles both carry a progress spinner, started hidden, and a
			// visible refresh icon inside the refresh frame.
			this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_catalog_page);
			progressBar = (ProgressBar) findViewById(R.id.progress);
			progressBar.setVisibility(View.INVISIBLE);						
			refreshIcon = (ImageView) findViewById(R.id.refresh_icon);				
			refreshIcon.setVisibility(View.VISIBLE);
			refreshLayout = (FrameLayout) findViewById(R.id.refresh);
			
			searchView = (View)findViewById(R.id.search_stock);
			searchView.setOnClickListener(new CatalogSearchClickListener(this));				
		} else if (titleLayout == R.layout.title_rank_page_new) {
			this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_rank_page_new);
			progressBar = (ProgressBar) findViewById(R.id.progress);
			progressBar.setVisibility(View.INVISIBLE);						
			refreshIcon = (ImageView) findViewById(R.id.refresh_icon);				
			refreshIcon.setVisibility(View.VISIBLE);
			refreshLayout = (FrameLayout) findViewById(R.id.refresh);
			
			rankTitle = (TextView)findViewById(R.id.title2_rank);
			searchView = (View)findViewById(R.id.search_stock);
			searchView.setOnClickListener(new RankSearchClickListener(this));			
		}
		
		// Looked up for every title, so each title layout must contain title1 and home views.
		titleText = (TextView)findViewById(R.id.title1);
		
		homeIcon = (ImageView) findViewById(R.id.home);
		Drawable homeDrawable = getResources().getDrawable(R.drawable.home_simu);
		homeIcon.setImageDrawable(homeDrawable);
		homeIcon.setOnClickListener(new ListHomeClickListener(this));
	}

	/** the title bar with the search icon, or the plain text one */
	public final void setupLayout(int layout, boolean withSearch) {
		// For example, withSearch false gives title_base_home_text, which has no search listener.
		setupLayout(layout, withSearch ? R.layout.title_base_home_search : R.layout.title_base_home_text);
	}

	/** the catalog title bar, with its progress and refresh icons, when withProgress */
	public final void setupLayout(int layout, boolean withSearch, boolean withProgress) {
		// withProgress wins: (layout, true, true) and (layout, false, true) both pass 2 and get
		// the catalog title; otherwise withSearch decides as in the two-argument form.
		setupLayout(layout, withProgress ? 2 : withSearch ? R.layout.title_base_home_search : R.layout.title_base_home_text);
	}

	/**
	 * The title text can be set only after setupLayout has assigned titleText.
	 */
	public final void setupLayout(int layout, String title, boolean withSearch) {
		setupLayout(layout, withSearch);
		titleText.setText(title);
	}

	/**
	 * Empty and not final, so subclasses may override it.
	 */
	@Override
	public void onResponse(Map result, int statusCode) {}

	public void onClick(View v) {
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, 
	    Intent data) {
		// Results arrive just before onResume, while onPause may have left the helper null, so it
		// is reopened before code after this super call uses it.
		if (dbHelper == null) {
			dbHelper = new StockDbHelper(this);
			dbHelper.open();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActivityTracker.addActivity(this);
		this.getWindow().setFormat(PixelFormat.RGBA_8888);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);		
		
		if (dbHelper == null) {
			dbHelper = new StockDbHelper(this);
			dbHelper.open();
		}
	}

	/**
	 * Each id is built once by the framework and then reused. 8002 is stock search, 8003 the group
	 * dialog over dbHelper, 9999 a one-button notice, 8001 the exit confirmation and 8004 a
	 * loading dialog kept in progressDialog; the others are page-specific.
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
			
		case 9999:
			alert = new ConfirmDialog(this, ConfirmDialog.STYLE_SINGLE);
			dialog = alert;
			
			alert.show();
			alert.setTitleText("提示").setMessage(DialogMessage.message).setPositiveText("确定");			

			alert.getPositiveButton().setOnClickListener(new OkDialogListener(this));						
			break;						
			
		case 8001:			
			String appName = this.getResources().getString(R.string.app_name);
	    	
			alert = new ConfirmDialog(this, ConfirmDialog.STYLE_DOUBLE);
			dialog = alert;
			
			alert.show();
			alert.setTitleText("退出").setMessage("您确认退出"+appName+"吗？")
			.setPositiveText("是")
			.setNegativeText("否");						
	    	alert.getPositiveButton().setOnClickListener(new ExitConfirmListener(this));		    	
	    	alert.getNegativeButton().setOnClickListener(new ExitNoListener(this));						
			break;					
			
		// Three-button prompt showing DialogMessage.message with Login, Free registration and
		// Cancel, wired to LoginConfirmListener, RegisterClickListener and CancelClickListener.
		case 7001:
			final ConfirmDialog alert1 = new ConfirmDialog(this, ConfirmDialog.STYLE_TRIPLE);
			dialog = alert1;
			
			alert1.show();
			alert1.setTitleText("提示").setMessage(DialogMessage.message)			
			.setPositiveText("登录")
			.setNegativeText("免费注册")
			.setNeutralText("取消");
			
			alert1.getPositiveButton().setOnClickListener(new LoginConfirmListener(this));			
			alert1.getNegativeButton().setOnClickListener(new RegisterClickListener(this));
			alert1.getNeutralButton().setOnClickListener(new CancelClickListener(this));
			
			break;
			
		case 8004:
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(DialogMessage.loadingMessage);
			progressDialog.setIndeterminate(true);	
			dialog = progressDialog;
			break;
			
		// Yes/No confirmation whose text comes from the static dialogMessage, so callers set it
		// before showDialog(7002); because the dialog is reused after its first creation, later
		// changes to dialogMessage do not reach it.
		case 7002:						
			final ConfirmDialog deleteDialog = new ConfirmDialog(activity, ConfirmDialog.STYLE_DOUBLE);
			dialog = deleteDialog;
			
			deleteDialog.show();
			deleteDialog.setTitleText("提示").setMessage(MyBaseListActivity.dialogMessage)
			.setPositiveText("是")
			.setNegativeText("否");						
			deleteDialog.getPositiveButton().setOnClickListener(new DeleteYesListener(this));
			deleteDialog.getNegativeButton().setOnClickListener(new DeleteNoListener(this));
			
			break;						
		// Custom dialog from dialog_alert_lack_gold_bean: it is shown first, then its msg view
		// gets dialogMessage and its link and two buttons get their listeners.
		case 6004:
			final CustomDialog customDialog = new CustomDialog(activity, R.layout.dialog_alert_lack_gold_bean);
			dialog = customDialog;
			dialog.show();
			
			((TextView)customDialog.findViewById(R.id.msg)).setText(MyBaseListActivity.dialogMessage);
			
			((TextView)customDialog.findViewById(R.id.how_to_earn_gold_bean)).setOnClickListener(new EarnGoldBeanListener(this));

			customDialog.findViewById(R.id.btn1).setOnClickListener(new GoldBeanBtn1Listener(this));
			customDialog.findViewById(R.id.btn2).setOnClickListener(new GoldBeanBtn2Listener(this));
			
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
		menu.add(0, 1001, 5, "帮助").setIcon(R.drawable.help);
		menu.add(0, 1002, 6, "退出").setIcon(R.drawable.exit_context);
		return true;
	}

	@Override
	protected void onDestroy() {		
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
			// HelpUrls returns for key 0.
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
		// Closed and dropped only when its db is open; onResume then opens a fresh helper.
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
	
	/**
	 * Static, so one value is shared by every instance and subclass; it stays empty until a caller
	 * sets it.
	 */
	public static String dialogMessage = "";
	
	/**
	 * From Honeycomb on the call is ignored, so the activity does not close or requery such
	 * cursors and the caller must close them itself.
	 */
	@Override
	public void startManagingCursor(Cursor c) {
		if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB){
			super.startManagingCursor(c);
    	}
	}
}
