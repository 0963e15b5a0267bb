/*
 * Base activity shared by the app's screens. onCreate registers the activity with ActivityTracker
 * and opens a StockDbHelper. onPause closes that database and drops the helper, and onResume or
 * onActivityResult opens a new one. setupLayout installs a custom title bar chosen by layout id
 * and wires its home, search and refresh views. onCreateDialog builds the dialogs shared by id,
 * taking their text from the static DialogMessage.message or from the dialogMessage field. The
 * options menu offers help and exit, and onStart and onStop report to EasyTracker.
 */
package com.zenlato.simustock;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class MyBaseActivity extends Activity implements ResponseListener, View.OnClickListener{

	public StockDbHelper dbHelper;
	/**
	 * Both fields alias this, so the listener classes can be handed the activity.
	 */
	public MyBaseActivity activity = this;
	public MyBaseActivity context = this;
	ProgressDialog progressDialog;
	protected boolean tracked = false;
	/**
	 * Text for dialogs 6004, 6005 and 7002 and for subclass dialogs; dialogs 7001 and 9999 read
	 * DialogMessage.message instead.
	 */
	public String dialogMessage = "";
	// To add new title view here
	protected TextView titleView;
	protected ImageView homeButton;
	protected LinearLayout customButtonLayout;
	protected View searchButton;
	protected FrameLayout refreshLayout;
	protected ImageView refreshIcon;
	protected ProgressBar progressBar;
	
	public static void prepare() {
	}
	
	/**
	 * requestWindowFeature has to come before setContentView, so subclasses call this method
	 * instead of setContentView. R.id.title1 and R.id.home are looked up after every branch, and
	 * homeButton is used at once, so each title layout passed in needs R.id.home. A titleLayout
	 * that matches no branch sets no custom title.
	 */
	public final void setupLayout(int layoutResId, int titleLayout) {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(layoutResId);
		
		// Only the search and catalog title bars fill customButtonLayout; the other branches leave
		// it null.
		if(R.layout.title_base_home_search==titleLayout){
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, titleLayout);
			searchButton = this.findViewById(R.id.search_stock);
			searchButton.setOnClickListener(new MyBaseActivityQueryClickListener(activity));
			customButtonLayout = (LinearLayout)findViewById(R.id.custom_button);
		}
		else if(R.layout.title_base_home_text==titleLayout){
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_base_home_text);
		}
		else if(R.layout.title_catalog_page==titleLayout){
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_catalog_page);
			progressBar = (ProgressBar)this.findViewById(R.id.progress);
			progressBar.setVisibility(View.INVISIBLE);
			refreshIcon = (ImageView)this.findViewById(R.id.refresh_icon);
			refreshIcon.setVisibility(View.VISIBLE);
			refreshLayout = (FrameLayout)this.findViewById(R.id.refresh);
			searchButton = this.findViewById(R.id.search_stock);
			searchButton.setOnClickListener(new MyBaseActivityQueryListener(activity));
			customButtonLayout = (LinearLayout)findViewById(R.id.custom_button);
		}
		else if(R.layout.title_mark_list == titleLayout){
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_mark_list);
			// In this title bar, searchButton holds the add view, and no listener is attached to
			// it here.
			searchButton = this.findViewById(R.id.add);
		}
		else if(R.layout.title_mystock == titleLayout){
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_mystock);
			progressBar = (ProgressBar)this.findViewById(R.id.progress);
			progressBar.setVisibility(View.INVISIBLE);
			refreshIcon = (ImageView)this.findViewById(R.id.refresh_icon);
			refreshIcon.setVisibility(View.VISIBLE);
			refreshLayout = (FrameLayout)this.findViewById(R.id.refresh);
			searchButton = this.findViewById(R.id.search_stock);
			searchButton.setOnClickListener(new MyBaseActivityQueryTapListener(activity));
		}
		else if(R.layout.title_my_friend == titleLayout){
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_my_friend);
		}
		else if(R.layout.title_user_personnal == titleLayout){
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_user_personnal);
		}
		else if(R.layout.title_setting == titleLayout){
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_setting);
			searchButton = this.findViewById(R.id.search_stock);
			searchButton.setOnClickListener(new MyBaseQueryListener(activity));
		}
		else if(R.layout.title_bull_man == titleLayout){
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bull_man);
		}
		titleView = (TextView)findViewById(R.id.title1);
		homeButton = (ImageView)findViewById(R.id.home);
		homeButton.setImageDrawable(this.getResources().getDrawable(R.drawable.home_simu));
		homeButton.setOnClickListener(new MyBaseActivityHomeListener(activity));
    }
	
	/** the title bar with the search icon, or the plain text one */
	public final void setupLayout(int layoutResId, boolean withSearch) {
		// true selects the bar with the search icon, and false the plain text bar.
		setupLayout(layoutResId, withSearch ? R.layout.title_base_home_search : R.layout.title_base_home_text);
	}

	/** the catalog title bar, with its progress and refresh icons, when withProgress */
	public final void setupLayout(int layoutResId, boolean withSearch, boolean withProgress) {
		// withProgress takes priority: (id, true, true) gives the catalog bar, (id, true, false)
		// the search bar, and (id, false, false) the plain text bar.
		setupLayout(layoutResId, withProgress ? R.layout.title_catalog_page : withSearch ? R.layout.title_base_home_search : R.layout.title_base_home_text);
	}

	public final void setupLayout(int layoutResId, String title, boolean withSearch) {
		setupLayout(layoutResId, withSearch);
		// titleView exists only after setupLayout has run, so the title text is set afterwards.
		titleView.setText(title);
	}

	@Override
	public void onResponse(Map data, int requestCode) {
		
	}

	public void onClick(View v) {
	}
	
	protected final void stopMessagePush(){
		// The wait gap of 5 is committed before the stop action is sent to BackgroundService.
		SharedPreferences settings = getSharedPreferences("MESSAGE_CENTER", 0);
		SharedPreferences.Editor editor = settings.edit();
		int wait = 5;
		editor.putInt("message_wait_gap", wait);
		editor.commit();
		Intent intent = new Intent(MyBaseActivity.this, BackgroundService.class);
		intent.setAction("com.zenlato.simustock.messagepush.STOP");
		startService(intent);
	}
	
	@Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data){
		// onActivityResult arrives before onResume, after onPause may have dropped the helper, so
		// the helper is reopened here.
		if(dbHelper == null){
			dbHelper = new StockDbHelper(this);
			dbHelper.open();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// The activity is registered with ActivityTracker right after the platform's onCreate.
		ActivityTracker.addActivity(this);
		
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		
		if(dbHelper == null){
			dbHelper = new StockDbHelper(this);
			dbHelper.open();
		}
		
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch(id) {
        // Login prompt with three buttons: log in, free registration, and cancel.
        case 7001:
			ConfirmDialog confirmDialog = new ConfirmDialog(this,ConfirmDialog.STYLE_TRIPLE);
			confirmDialog.show();
			confirmDialog
            .setTitleText("提示")
            .setMessage(DialogMessage.message)
            .setPositiveText("登录")
            .setNegativeText("免费注册").setNeutralText("取消");
			confirmDialog.getPositiveButton().setOnClickListener(new MyBaseLoginListener(MyBaseActivity.this));
			confirmDialog.getNegativeButton().setOnClickListener(new MyBaseRegisterListener(activity));
			confirmDialog.getNeutralButton().setOnClickListener(new MyBaseExitListener(activity));
			dialog = confirmDialog;
			break;
        // Indeterminate progress dialog showing DialogMessage.loadingMessage.
        case 8004:
        	progressDialog = new ProgressDialog(this);
    		progressDialog.setMessage(DialogMessage.loadingMessage);
    		progressDialog.setIndeterminate(true);
    		dialog = progressDialog;
    		break;
        case 9999:
			ConfirmDialog confirmDialog2 = new ConfirmDialog(this,ConfirmDialog.STYLE_SINGLE);
			confirmDialog2.show();
			confirmDialog2
            .setTitleText("提示")
            .setMessage(DialogMessage.message)
            .setPositiveText("确定");
			confirmDialog2.getPositiveButton().setOnClickListener(new MyBaseDismissListener(activity));
			confirmDialog2.setOnCancelListener(new MyBaseCancelListener(activity));
			dialog = confirmDialog2;
			break;
        // Exit confirmation that names the app from its string resource; the exit menu item opens
        // it.
        case 8001:
        	String appName = this.getResources().getString(R.string.app_name);
        	ConfirmDialog exitDialog = new ConfirmDialog(this,ConfirmDialog.STYLE_DOUBLE);
			exitDialog.show();
			exitDialog
            .setTitleText("退出")
            .setMessage("您确认退出"+appName+"吗？")
            .setPositiveText("是")
            .setNegativeText("否");
			exitDialog.getPositiveButton().setOnClickListener(new ExitConfirmListener(activity));
			exitDialog.getNegativeButton().setOnClickListener(new MyBaseActivityDismiss8001Listener(activity));
			dialog = exitDialog;
            break;
        case 8002:
        	// SearchDialog builds and returns the dialog itself.
        	SearchDialog searchDialog = new SearchDialog(this);
        	dialog = searchDialog.showDialog(activity);
            break;
        case 8003:
        	// The group dialog is built from dbHelper, so the helper must be open when this id is
        	// shown.
        	dialog = DialogFactory.createGroupDialog(this,dbHelper);
            break;
        case 7002:
        	dialog = new AlertDialog.Builder(this)
	        .setMessage(dialogMessage)
	        .setTitle("提示")
	        .setPositiveButton("是", new MyBaseActivityRelativeAppsListener(this))
	        .setNegativeButton("否", new MyBaseActivityDialogCloseListener(this))
	        .create();
        	break;
        case 6005:
        	ConfirmDialog rechargeforDialog = new ConfirmDialog(activity,ConfirmDialog.STYLE_DOUBLE);
			rechargeforDialog.show();
			rechargeforDialog
            .setTitleText("提示")
            .setMessage(dialogMessage)
            .setPositiveText("充值")
            .setNegativeText("取消");
			rechargeforDialog.getPositiveButton().setOnClickListener(new MyBaseShopListener(activity));
			rechargeforDialog.getNegativeButton().setOnClickListener(new MyBaseExitDialogListener(activity));
			rechargeforDialog.setOnCancelListener(new MyBaseActivityCancelListener(activity));
			dialog = rechargeforDialog;
			break;
        case 6004:
        	// Custom layout: the message comes from dialogMessage, one link opens the help on
        	// earning gold beans, and there are two buttons.
        	final CustomDialog customDialog = new CustomDialog(activity, R.layout.dialog_alert_lack_gold_bean);
        	customDialog.show();
        	TextView message = (TextView)customDialog.findViewById(R.id.msg);
        	message.setText(this.dialogMessage);
        	TextView turn2MyGbeans = (TextView)customDialog.findViewById(R.id.how_to_earn_gold_bean);
        	turn2MyGbeans.setOnClickListener(new MyBaseHelpListener(activity));
        	customDialog.findViewById(R.id.btn1).setOnClickListener(new MyBaseToolListener(activity));
        	customDialog.findViewById(R.id.btn2).setOnClickListener(new MyBaseCloseListener(activity));
        	dialog = customDialog;
        	break;
        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		// Item ids 1001 and 1002 are matched in onMenuItemSelected; the orders Menu.NONE+5 and
		// Menu.NONE+6 put help before exit.
		menu.add(0, 1001, Menu.NONE+5, "帮助").setIcon(R.drawable.help);
		menu.add(0, 1002, Menu.NONE+6, "退出").setIcon(R.drawable.exit_context);
		
		return true;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

   
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item)
	{
		switch (item.getItemId())
		{
		case 1001:
			Intent intent6 = new Intent(this, HelpPageActivity.class);
			// Opens HelpPageActivity with the URL that HelpUrls returns for (short)0.
			String helpUrl = HelpUrls.getHelpUrl(this,(short)0);
			intent6.putExtra("url", helpUrl);
			startActivity(intent6);
			return true;
		case 1002:
			showDialog(8001);
			return true;
		}
		// Any other item id falls back to the platform's handling.
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	protected void onPause()
	{
		// The database is closed on pause and the helper is dropped, so onResume creates a new
		// one.
		if(dbHelper != null && dbHelper.db.isOpen()){
			dbHelper.db.close();
			dbHelper = null;
		}
		
		super.onPause();
		
	}

	@Override
	protected void onResume()
	{
		if(dbHelper == null){
			dbHelper = new StockDbHelper(this);
			dbHelper.open();
		}
		
		super.onResume();

	}
	
	@Override
	protected void onStart(){
		super.onStart();

		// Called after super.onStart and paired with activityStop in onStop.
		EasyTracker.getInstance().activityStart(this);
	}
	
	@Override
	protected void onStop(){	
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	// cursors are only handed to the activity before API level 11
	@SuppressWarnings("deprecation")
	@Override
	public void startManagingCursor(Cursor c) {
		if (Build.VERSION.SDK_INT < 11) {
			super.startManagingCursor(c);
		}
	}

}
