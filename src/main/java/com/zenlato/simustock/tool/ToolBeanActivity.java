/*
 * Shows how many of each gold bean card the user holds and lets them use one. onCreate binds four
 * count views and four buy links, then loadBeanCounts sends an HttpTask with type 1001, and
 * useBeanCard sends a use request with type 1002. onResponse branches on those same codes. For
 * 1001 it fills the count views and the list of held card titles. For a successful 1002 it closes
 * the screen with a modifyData result. The held titles feed choice dialog 101, and a buy result
 * under request code 200 triggers a fresh count load.
 */
package com.zenlato.simustock.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.TextView;

import com.zenlato.constants.DialogMessage;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.simustock.MyBaseActivity;
import com.zenlato.simustock.R;
import com.zenlato.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 工具页处理
 * 
 */
public class ToolBeanActivity extends MyBaseActivity {
	/**
	 * Layout ids in card order low, med, high, top; index i here matches index i in countViews and
	 * in the reply parsing in onResponse.
	 */
	private int[] numberViewIds = { R.id.num_low, R.id.num_med,
			R.id.num_high, R.id.num_top };
	/**
	 * Buy link ids in the same card order; each link's listener is given its index i.
	 */
	private int[] buyViewIds = { R.id.buy_low, R.id.buy_med,
			R.id.buy_high, R.id.buy_top };
	private Button confirmButton;
	private Button cancelButton;
	/**
	 * Sent as the prop_type_id value by useBeanCard; this class only reads it, so it has to hold a
	 * card type before that call.
	 */
	String propTypeId;
	// 有哪几种金豆卡
	List selectedCardTitles = new ArrayList();
	/**
	 * Filled in onCreate before the first count request goes out, so onResponse can write into it
	 * by fixed index.
	 */
	private TextView[] countViews = new TextView[numberViewIds.length];
	
	private TextView[] buyViews = new TextView[buyViewIds.length];
	
	// 映射
	String[] cardKeys = { "goldBeanLow", "goldBeanMed", "goldBeanHigh", "goldBeanTop" };
	String[] cardTitles = { "初级金豆卡", "中级金豆卡", "高级金豆卡", "极品金豆卡" };

	/**
	 * 获取当前用户拥有的金豆卡次数数据
	 */
	private void loadBeanCounts() {
		// Mode 0 is private mode; the stored cookie, null when none is saved, is passed to
		// HttpTask beside the URL.
		SharedPreferences settings = getSharedPreferences(
				"USER_INFORMATION", 0);
		String cooky = settings.getString("cookie", null);

		StringBuffer urlSb = new StringBuffer();
		urlSb.append(UrlBuilder.getServerUrl(this));
		urlSb.append(ApiPaths.userToolNumPath);
		// The query ends in perm_type=bean, and type code 1001 sends the reply to the count branch
		// of onResponse.
		urlSb.append("perm_type=").append("bean");
		final HttpTask task = new HttpTask(this, 1001);
		task.execute(new String[] { urlSb.toString(), cooky });
	}

	/**
	 * 使用金豆卡
	 */
	public final synchronized void useBeanCard() {
		SharedPreferences settings = getSharedPreferences(
				"USER_INFORMATION", 0);
		String userName = settings.getString("user_name", null);
		String cooky = settings.getString("cookie", null);
		// Without a stored user name no request is sent; the login prompt text goes into the
		// shared DialogMessage.message and dialog 7001 is shown.
		if (userName != null) {
			StringBuffer urlSb = new StringBuffer();
			urlSb.append(UrlBuilder.getServerUrl(this));
			urlSb.append(ApiPaths.usePropPath);
			urlSb.append("prop_type_id=").append(propTypeId);
			final HttpTask task = new HttpTask(this, 1002);
			task.execute(new String[] { urlSb.toString(), cooky });
		} else {
			DialogMessage.message = "本功能需要登录后才能访问，是否登录？";
			showDialog(7001);
		}
	}

	@Override
	public final void onResponse(Map ret, int taskType) {
		// A null map is treated as a network failure, and only a short toast is shown.
		if (ret == null) {
			ToastUtil.showShort(this, "网络异常，请稍后重试！");
			return;
		}
		if(taskType==1001){
			String content = (String) ret.get("content");
			if(content!=null&&!"".equals(content)){
				// Replies are "status~body": 0 means success, 1 leads to dialog 7001 and anything
				// else to dialog 9999, each showing the text after the first tilde.
				if(content.startsWith("0~")){
					String copy = content.substring(content.indexOf("~") + 1);
					if(copy!=null&&copy.length()>0){
	    				// The body lists card kinds as key_count joined by "|". Example:
	    				// "0~goldBeanLow_3|goldBeanTop_1" sets the first view to X3 and the fourth
	    				// to X1 and leaves two titles in the list in reply order; unknown keys are
	    				// skipped.
	    				String[] pairs = copy.split("\\|");
	       				// Emptied on each successful reply so the titles match only the latest
	       				// count list.
	       				selectedCardTitles.clear();
	    				for(int i=0;i<pairs.length;i++){
	    					String[] pair = pairs[i].split("_");
	    					if(pair[0].equals("goldBeanLow")){
	    						countViews[0].setText("X"+pair[1]);
	    						selectedCardTitles.add("初级金豆卡");
	    					}else if(pair[0].equals("goldBeanMed")){
	    						countViews[1].setText("X"+pair[1]);
	    						selectedCardTitles.add("中级金豆卡");
	    					}else if(pair[0].equals("goldBeanHigh")){
	    						countViews[2].setText("X"+pair[1]);
	    						selectedCardTitles.add("高级金豆卡");
	    					}else if(pair[0].equals("goldBeanTop")){
	    						countViews[3].setText("X"+pair[1]);
	    						selectedCardTitles.add("极品金豆卡");
	    					}
	    				}
	    			}
				}else if (content.startsWith("1~")) {
					DialogMessage.message = content.substring(content.indexOf("~") + 1);
					showDialog(7001);
				} else {
					DialogMessage.message = content
							.substring(content.indexOf("~") + 1);
					showDialog(9999);
				}
			}
		}else if(taskType==1002){
			String content = (String) ret.get("content");
			if (content != null) {
				if (content.startsWith("0~")) {
					ToastUtil.showLong(this, content.substring(content.indexOf("~") + 1));
					// 倒回并刷新页面
					Intent data = new Intent();
					data.putExtra("modifyData", true);
					setResult(Activity.RESULT_OK, data);
					finish();
				} else if (content.startsWith("1~")) {
					DialogMessage.message = content.substring(content.indexOf("~") + 1);
					showDialog(7001);
				} else {
					DialogMessage.message = content.substring(content.indexOf("~") + 1);
					showDialog(9999);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Only a result for code 200 with RESULT_OK, non-null data and buySuccess true reloads the
		// counts; anything else is ignored.
		case 200:
			if (Activity.RESULT_OK == resultCode) {
				if (null != data) {
					boolean buySuccess = data.getBooleanExtra("buySuccess",
							false);
					if (buySuccess) {
						// 重新获取金豆卡张数
						this.loadBeanCounts();
					}
				}
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setupLayout(R.layout.tool_bean, R.layout.title_base_home_text);

		this.titleView.setText("金豆充值");
		
		for(int i=0;i<numberViewIds.length;i++){
			countViews[i] = (TextView) findViewById(numberViewIds[i]);
			// Starts at X0 so kinds the reply does not list still show zero.
			countViews[i].setText("X0");
		}
		
		for(int i=0;i<buyViewIds.length;i++){
			buyViews[i] = (TextView) findViewById(buyViewIds[i]);
			// Renders each buy link as underlined text.
			buyViews[i].setText(Html.fromHtml("<u>>>购买</u>"));
			buyViews[i].setOnClickListener(new ToolBeanBuyListener(ToolBeanActivity.this,i));
		}
		
		confirmButton = (Button) findViewById(R.id.confirm);
		cancelButton = (Button) findViewById(R.id.cancel);

		confirmButton.setOnClickListener(new BeanConfirmListener(
				ToolBeanActivity.this));
		cancelButton.setOnClickListener(new BeanCancelListener(
				ToolBeanActivity.this));

		// 拉取金豆卡次数
		this.loadBeanCounts();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 101: {
			// Options come from the titles kept at the last count reply, in that order, with none
			// preselected (-1). Android's managed dialogs call onCreateDialog once per id unless
			// the dialog is removed, so a later reload does not change a list that is already
			// built.
			Object[] titles = selectedCardTitles.toArray();
			String[] options = new String[titles.length];
			for (int i = 0; i < options.length; i++) {
				options[i] = (String) titles[i];
			}

			dialog = new AlertDialog.Builder(ToolBeanActivity.this)
					.setTitle("选择金豆卡").setSingleChoiceItems(options, -1,
							new BeanChoiceListener(ToolBeanActivity.this,options))
					.setOnCancelListener(
							new BeanDialogCancelListener(ToolBeanActivity.this))
					.create();
			break;
		}
		default:
			// Other ids, such as 7001 and 9999, are left to the base activity.
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}
}
