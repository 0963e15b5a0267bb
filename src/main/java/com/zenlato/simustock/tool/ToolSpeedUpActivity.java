/*
 * Shows the user's speed-up card counts and current speed-up multipliers, lets them buy or apply a
 * card, and returns updated data to the caller. onCreate wires views and listeners, then sends two
 * requests whose replies arrive in onResponse keyed by request code: 1001 for card counts and 1003
 * for the current status. Applying a card sends request 1002 with propTypeId, and a "21~" reply
 * opens a yes/no dialog showing the server's text. Every reply follows one prefix rule: "0~"
 * carries the payload, "1~" sends its text to dialog 7001, and anything else shows it in dialog
 * 9999.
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

import com.zenlato.common.ConfirmDialog;
import com.zenlato.constants.DialogMessage;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.simustock.MyBaseActivity;
import com.zenlato.simustock.R;
import com.zenlato.util.NumberUtil;
import com.zenlato.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ToolSpeedUpActivity extends MyBaseActivity {
	
	
	/**
	 * Count views, indexed in step with propKeys and cardDisplayNames, so index i in each array
	 * refers to the same card tier.
	 */
	private int [] numViewIds = new int[] {
			R.id.num_low,
			R.id.num_med,
			R.id.num_high,
			R.id.num_top
	};
	
	/**
	 * Buy links; each link's index is passed to its SpeedUpBuyClickListener to identify the tier.
	 */
	private int [] buyViewIds = new int[] {
			R.id.buy_low,
			R.id.buy_med,
			R.id.buy_high,
			R.id.buy_top
	};
	
	/**
	 * Display names of the card kinds the user holds. It is rebuilt from each 1001 reply and
	 * supplies the choices of dialog 101.
	 */
	List cardNames = new ArrayList();
	/**
	 * Server text from a "21~" reply to request 1002, shown by dialog 102.
	 */
	String confirmMessage;
	private TextView [] numViews = new TextView[numViewIds.length];
	private TextView [] buyViews = new TextView[buyViewIds.length];
	
	/**
	 * same order as buyViewIds and numViewIds
	 */
	String [] propKeys = new String [] {
			"ptSpeedUpLow",
			"ptSpeedUpMed",
			"ptSpeedUpHigh",
			"ptSpeedUpTop"
	};
	
	/**
	 * Display names that match propKeys by index.
	 */
	String [] cardDisplayNames = new String [] {
			"初级加速卡",
			"中级加速卡",
			"高级加速卡",
			"极品加速卡"
	};
	
	private TextView vipSpeedNumView;
	private TextView toolSpeedNumView;
	private TextView totalSpeedNumView;
	private TextView vipLinkView;
	private Button confirmButton;
	private Button cancelButton;
	
	/**
	 * Requests the counts of held speed-up cards (request 1001). Unlike the other two calls, it
	 * does not check for a stored user name first.
	 */
	private void loadSpeedUpCards(){
		SharedPreferences userInfo = this.getSharedPreferences("USER_INFORMATION", 0);
		String cookie = userInfo.getString("cookie", null);
		StringBuffer url = new StringBuffer().append(UrlBuilder.getServerUrl(this));
		url.append(ApiPaths.userToolNumPath);
		url.append("perm_type=").append("speedUp");
		HttpTask tk = new HttpTask(this, 1001);
		tk.execute(new String[]{url.toString(), cookie});
	}
	
	
	/**
	 * Prop type id sent by useSpeedUpCard; it must be set before that call.
	 */
	String propTypeId;
	/**
	 * Asks the server to apply the card named by propTypeId (request 1002), with overwrite sent as
	 * "true" or "false". If no user name is stored, it shows the login prompt in dialog 7001
	 * instead.
	 */
	final synchronized void useSpeedUpCard(boolean overwrite){
		SharedPreferences userInfo = this.getSharedPreferences("USER_INFORMATION", 0);
		String userName = userInfo.getString("user_name", null);
		String cookie = userInfo.getString("cookie", null);
		if (userName != null) {
			StringBuffer buff = new StringBuffer().append(UrlBuilder.getServerUrl(this));
			buff.append(ApiPaths.usePropPath).append("prop_type_id=").append(propTypeId).append("&overwrite=").append(overwrite);
			HttpTask tk = new HttpTask(this, 1002);
			tk.execute(new String[]{buff.toString(), cookie});
		}else{
			DialogMessage.message="本功能需要登录后才能访问，是否登录？";
			showDialog( 7001);
		}
	}
	
	
	
	
	/**
	 * Requests the current speed-up status (request 1003), with the same login check as
	 * useSpeedUpCard.
	 */
	private synchronized void loadSpeedUpStatus(){
		SharedPreferences userInfo = this.getSharedPreferences("USER_INFORMATION", 0);
		String userName = userInfo.getString("user_name", null);
		String cookie = userInfo.getString("cookie", null);
		if (userName != null) {
			StringBuffer buff = new StringBuffer().append(UrlBuilder.getServerUrl(this));
			buff.append(ApiPaths.userPermValuePath).append("perm_type=").append("speedUp");
			HttpTask tk = new HttpTask(this, 1003);
			tk.execute(new String[]{buff.toString(), cookie});
		}else{
			DialogMessage.message="本功能需要登录后才能访问，是否登录？";
			showDialog( 7001);
		}
	}
	
	/**
	 * Handles all three replies. A null resultInfo means the request failed, and only a toast is
	 * shown.
	 */
	@Override
	public final void onResponse(Map resultInfo, int requestCode){
		if (resultInfo == null) {
			ToastUtil.showShort(ToolSpeedUpActivity.this, "网络异常，请稍后重试！");
		}else{
			if (requestCode == 1001) {
				String response = (String) resultInfo.get("content");
				if (response != null && !"".equals(response)) {
					if(response.startsWith("0~")){
						String rt = response.substring(response.indexOf("~")+1);
						if (rt != null && rt.length()>0) {
							// The payload is a list of "key_count" entries separated by '|'. For
							// "0~ptSpeedUpLow_3|ptSpeedUpTop_1", num_low becomes "X3" and num_top
							// "X1", and cardNames holds the first and fourth display names in that
							// order. Unknown keys are skipped, and views whose keys are absent
							// keep their previous text.
							String eles [] = rt.split("\\|");
							cardNames.clear();
							for (int i = 0; i < eles.length; i++) {
								String [] cards = eles[i].split("_");
								if (cards[0].equals(propKeys[0])) {
									numViews[0].setText("X"+cards[1]);
									cardNames.add(cardDisplayNames[0]);
								}else{
									if (cards[0].equals(propKeys[1])) {
										numViews[1].setText("X"+cards[1]);
										cardNames.add(cardDisplayNames[1]);
									}else if(cards[0].equals(propKeys[2])){
										numViews[2].setText("X"+cards[1]);
										cardNames.add(cardDisplayNames[2]);
									}else if(cards[0].equals(propKeys[3])){
										numViews[3].setText("X"+cards[1]);
										cardNames.add(cardDisplayNames[3]);
									}
								}
								
							}
						}
					}else if(response.startsWith("1~")){
						DialogMessage.message=response.substring(response.indexOf("~")+1);
						showDialog( 7001);
					}else{
						String displayText = response.substring(response.indexOf("~")+1);
						DialogMessage.message=displayText;
						showDialog(9999);
					}
				}
			}else if(requestCode == 1002){
				String response = (String) resultInfo.get("content");
				if (response != null) {
					// On success, a non-empty payload goes back to the caller as sync_data with
					// modifyData=true. The activity closes either way.
					if(response.startsWith("0~")){
						String rt = response.substring(response.indexOf("~")+1);
						ToastUtil.showLong(this, "加速卡成功使用");
						if (rt != null && !"".equals(rt)) {
							Intent data = new Intent().putExtra("modifyData", true);
							data.putExtra("sync_data", rt);
							this.setResult(Activity.RESULT_OK, data);
						}
						finish();
					}else if(response.startsWith("1~")){
						DialogMessage.message=response.substring(response.indexOf("~")+1);
						showDialog( 7001);
					}else if(response.startsWith("21~")){
						confirmMessage = response.substring(response.indexOf("~")+1);
						this.showDialog(102);
					}else{
						String displayText = response.substring(response.indexOf("~")+1);
						DialogMessage.message=displayText;
						showDialog(9999);
					}
				}
			}else if(requestCode == 1003){
				String response = (String) resultInfo.get("content");
				if (response != null) {
					if(response.startsWith("0~")){
						String rt = response.substring(response.indexOf("~")+1);
						if (rt != null && !"".equals(rt)) {
							// The payload is split on '_'. Index 2 is the VIP level, 3 the VIP
							// multiplier, 4 is "None" when no card is active, 5 the card
							// multiplier, 6 the total multiplier, and 7 the text for the active
							// card. Indexes 5 and 7 are read only when a card is active.
							String [] tmpArr = rt.split("_");
							int vipLevel = NumberUtil.parseInt(tmpArr[2]);
							String vipHtmlNumberStr = null;
							// A positive level is shown in yellow and zero in grey. A negative
							// level is also grey, with its first character dropped, so "-2"
							// displays as VIP2.
							if (vipLevel > 0) {
								vipHtmlNumberStr = "<font color=\"#FFFF00\">VIP"+tmpArr[2]+"</font>加速：+"+NumberUtil.parseDouble(tmpArr[3])+"倍";
							}else if(vipLevel<0){
								if (tmpArr[2].length()>1) {
									vipHtmlNumberStr = "<font color=\"#555555\">VIP"+tmpArr[2].substring(1)+"</font>加速：+"+NumberUtil.parseDouble(tmpArr[3])+"倍";
								}
							}else{
								vipHtmlNumberStr = "<font color=\"#555555\">VIP"+tmpArr[2]+"</font>加速：+"+NumberUtil.parseDouble(tmpArr[3])+"倍";
							}
							vipSpeedNumView.setText(Html.fromHtml(vipHtmlNumberStr));
							
							if ("None".equals(tmpArr[4])) {
								toolSpeedNumView.setText("未使用");
							}else{
								toolSpeedNumView.setText(tmpArr[7]+"(+"+NumberUtil.parseDouble(tmpArr[5])+"倍)");
							}
							
							totalSpeedNumView.setText(""+NumberUtil.parseDouble(tmpArr[6])+"倍");
						}
					}else if(response.startsWith("1~")){
						DialogMessage.message=response.substring(response.indexOf("~")+1);
						showDialog( 7001);
					}else{
						String displayText = response.substring(response.indexOf("~")+1);
						DialogMessage.message=displayText;
						showDialog(9999);
					}
				}
			}
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Result from the buy screen: the counts are reloaded when it reports buySuccess, so newly
		// bought cards appear.
		case 200:
			if (Activity.RESULT_OK == resultCode && data!=null) {
				if (data.getBooleanExtra("buySuccess", false)) {
					loadSpeedUpCards();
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
		setupLayout(R.layout.tool_speed_up, R.layout.title_base_home_text);
		titleView.setText("等级加速");
		TextView link1 = (TextView) findViewById(R.id.link1);
		TextView link2 = (TextView) findViewById(R.id.link2);
		link1.setText(Html.fromHtml("<u>等级经验说明>></u>"));
		link2.setText(Html.fromHtml("<u>帮助首页>></u>"));
		link1.setOnClickListener(new ExplainLinkClickListener(this));
		link2.setOnClickListener(new HelpLinkClickListener(this));
		
		vipSpeedNumView = (TextView) findViewById(R.id.vip_speed_num);
		toolSpeedNumView = (TextView) findViewById(R.id.tool_speed_num);
		totalSpeedNumView = (TextView) findViewById(R.id.total_speed_num);
		
		vipLinkView = (TextView) findViewById(R.id.vip_link);
		vipLinkView.setText(Html.fromHtml("<u>>>开通VIP</u>"));
		vipLinkView.setOnClickListener(new SpeedUpVipLinkClickListener(this));
		
		// Counts read X0 until the 1001 reply arrives.
		for (int i = 0; i < numViewIds.length; i++) {
			numViews[i] = (TextView) findViewById(numViewIds[i]);
			numViews[i].setText("X0");
		}
		for (int i = 0; i < buyViewIds.length; i++) {
			buyViews[i] = (TextView) findViewById(buyViewIds[i]);
			buyViews[i].setText(Html.fromHtml("<u>>>购买</u>"));
			buyViews[i].setOnClickListener(new SpeedUpBuyClickListener(this, i));
		}
		
		confirmButton = (Button) findViewById(R.id.confirm);
		cancelButton = (Button) findViewById(R.id.cancel);
		confirmButton.setOnClickListener(new SpeedUpConfirmClickListener(this));
		cancelButton.setOnClickListener(new SpeedUpCancelClickListener(this));
		
		// Both requests are sent together. Each reply updates its own views, so the order they
		// arrive in does not matter.
		loadSpeedUpCards();
		loadSpeedUpStatus();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 101:
			// Copies cardNames into a String array for the single-choice list. No item is
			// preselected (-1), and SpeedUpCardSelectListener receives the same array.
			final Object [] tmpNamesArr = cardNames.toArray();
			String[] items = new String[tmpNamesArr.length];
			for (int i = 0; i < items.length; i++) {
				items[i] = (String) tmpNamesArr[i];
			}
			return new AlertDialog.Builder(ToolSpeedUpActivity.this)
			.setTitle("选择加速卡")
            .setSingleChoiceItems(items, -1, new SpeedUpCardSelectListener(this, items))
            .setOnCancelListener(new SpeedUpDialogCancelListener(this))
            .create();
		// Yes/no prompt showing confirmMessage; its buttons go to DialogConfirmClickListener and
		// DialogCancelClickListener.
		case 102:
			ConfirmDialog dialog = new ConfirmDialog(context,
					ConfirmDialog.STYLE_DOUBLE);	
			dialog.show();
			dialog.setTitleText("提醒").setMessage(confirmMessage).setPositiveText((CharSequence) "是")
					.setNegativeText("否");
			dialog.getPositiveButton().setOnClickListener(
					new DialogConfirmClickListener(this));
			dialog.getNegativeButton().setOnClickListener(
					new DialogCancelClickListener(this));
			return dialog;
		default:
			break;
		}
		return super.onCreateDialog(id);
	}
}
