/*
 * Shows how many VIP cards of each of four types the user holds and lets them buy or apply one.
 * loadVipInfo fetches the counts under request 1001, and syncVipCard applies propTypeId under
 * request 1002. onResponse parses each reply by its status prefix before the tilde: it updates
 * count views, finishes with a result, or opens a dialog. Dialog 101 lists the held cards and
 * dialog 102 asks for confirmation. A successful purchase from request 200 triggers a reload of
 * the counts.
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
import com.zenlato.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ToolVIPActivity extends MyBaseActivity{
	/**
	 * Index order is month, quarter, half year, year. numberViews, buyViews, toolIds and cardNames
	 * follow the same order.
	 */
	private int[] numberIds = new int[]{R.id.num_month,R.id.num_quarter,R.id.num_half_year,R.id.num_year};
	private int[] buyIds = new int[]{R.id.buy_month,R.id.buy_quarter,R.id.buy_half_year,R.id.buy_year};
	/**
	 * Display names of the held VIP cards, in reply order. Each successful 1001 reply clears and
	 * refills this list, and it supplies the options of dialog 101.
	 */
	List vipCardNames = new ArrayList();
	/**
	 * Sizing from numberIds works because field initializers run top to bottom.
	 */
	private TextView[] numberViews = new TextView[numberIds.length];
	private TextView[] buyViews = new TextView[buyIds.length];
	/**
	 * Sent as prop_type_id by syncVipCard, so it must be set before that call.
	 */
	String propTypeId;
	/**
	 * Text for dialog 102, taken from a 21~ reply.
	 */
	String dialogText;
	String toolIds[] ={"vipMonth","vipQuarter","vipHalfYear","vipYear"};
	String cardNames[] ={"VIP月卡","VIP季卡","VIP半年卡","VIP年卡"};
	private Button confirmButton;
	private Button cancelButton;
	private void loadVipInfo(){
		// Mode 0 is MODE_PRIVATE. The stored cookie may be null and is passed along with the URL.
		SharedPreferences userSetting = getSharedPreferences(
				"USER_INFORMATION", 0);	
		String cookie = userSetting.getString("cookie", null);
		StringBuffer buffer = new StringBuffer();
		buffer.append(UrlBuilder.getServerUrl(this))
		.append(ApiPaths.userToolNumPath)
		.append("perm_type=")
		.append("vip");		
		HttpTask task = new HttpTask(this, 1001);
		task.execute(new String[] { buffer.toString(),cookie});	
	}
	@Override
	public final void onResponse(Map resultMap, int requestCode) { //处理http请求的返回结果，根据请求码区分操作类型。
		// A null map means the request failed. Only a toast is shown and no state changes.
		if(resultMap == null){
			ToastUtil.showShort(this,"网络异常，请稍后重试！");
			return;
		}
		if(requestCode==1001){
			String responseText = (String) resultMap
					.get("content");
			if(responseText!=null&&!"".equals(responseText)){
				// Example: 0~vipMonth_2|vipYear_1 sets numberViews[0] to X2 and numberViews[3] to
				// X1, and makes vipCardNames [VIP月卡, VIP年卡]. Unknown keys are skipped, and types
				// absent from the reply keep their current text.
				if(responseText.startsWith("0~")){
					String propString = responseText.substring(responseText.indexOf("~")+1);
					if(propString!=null&&propString.length()>0){
						String propsStrings[] = propString.split("\\|");
						vipCardNames.clear();
						for(int i=0;i<propsStrings.length;i++){
							String[] props = propsStrings[i].split("_");
							if(props[0].equals("vipMonth")){
								numberViews[0].setText("X"+props[1]);
								vipCardNames.add("VIP月卡");
							}else if(props[0].equals("vipQuarter")){
								numberViews[1].setText("X"+props[1]);
								vipCardNames.add("VIP季卡");
							}else if(props[0].equals("vipHalfYear")){
								numberViews[2].setText("X"+props[1]);
								vipCardNames.add("VIP半年卡");
							}else if(props[0].equals("vipYear")){
								numberViews[3].setText("X"+props[1]);
								vipCardNames.add("VIP年卡");
							}
						}
					}
				}else if(responseText.startsWith("1~")) {
					// Dialogs 7001 and 9999 fall to the base class's onCreateDialog. Their text
					// travels through the static DialogMessage.message.
					DialogMessage.message = responseText.substring(responseText.indexOf("~")+1);
					showDialog(7001);	
				}else{					
					// If the reply has no tilde, indexOf returns -1 and substring(0) passes the
					// whole text.
					DialogMessage.message = responseText.substring(responseText.indexOf("~")+1);					
					showDialog(9999);
				}				
			}
		}else if(requestCode==1002){
			String responseText = (String) resultMap.get("content");
			if(responseText!=null){
				// Success returns RESULT_OK with modifyData true to the caller, then closes the
				// screen.
				if(responseText.startsWith("0~")) {
					ToastUtil.showLong(this, responseText.substring(responseText.indexOf("~")+1));
					Intent intent = new Intent();
					intent.putExtra("modifyData", true);
					ToolVIPActivity.this.setResult(Activity.RESULT_OK, intent);
					ToolVIPActivity.this.finish();					
				}else if(responseText.startsWith("1~")) {
					DialogMessage.message = responseText.substring(responseText.indexOf("~")+1);
					showDialog(7001);	
				}else if(responseText.startsWith("21~")) {
					dialogText = responseText.substring(responseText.indexOf("~")+1);					
					showDialog(102);
				}else{
					DialogMessage.message = responseText.substring(responseText.indexOf("~")+1);					
					showDialog(9999);
				}
			}			
		}
	}
	
	/**
	 * Sends a use-prop request for propTypeId. StringBuffer writes isConfirm as the word true or
	 * false for overwrite. Without a stored user name no request is sent and login prompt 7001
	 * appears instead. The method is synchronized on the activity.
	 */
	public final synchronized void syncVipCard(boolean isConfirm) {
		SharedPreferences userSetting = getSharedPreferences(
				"USER_INFORMATION", 0);	
		String userName = userSetting.getString("user_name", null);
		String cookie = userSetting.getString("cookie", null);
		if(userName!=null){
			StringBuffer buffer = new StringBuffer();
			buffer.append(UrlBuilder.getServerUrl(this))
			.append(ApiPaths.usePropPath)
			.append("prop_type_id=")
			.append(propTypeId)
			.append("&overwrite=")
			.append(isConfirm);
			HttpTask task = new HttpTask(this, 1002);
			task.execute(new String[] { buffer.toString(), cookie });
		}else{
			DialogMessage.message = "本功能需要登录后才能访问，是否登录？";
			showDialog(7001);	
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
			case 200:
				// Only a RESULT_OK (-1) result carrying buySuccess true reloads the counts. Any
				// other result for code 200 is ignored.
				if(-1 == resultCode && data!=null &&data.getBooleanExtra("buySuccess", false)){
					loadVipInfo();
				}
				break;
		}
    }
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout(R.layout.tool_vip,R.layout.title_base_home_text);
		titleView.setText("VIP");
		TextView vipDetailLink = (TextView)findViewById(R.id.vip_detail);
		vipDetailLink.setText(Html.fromHtml("<u>VIP特权详情>></u>"));
		vipDetailLink.setOnClickListener(new ToolVipDetailListener(this));
		TextView howOpenLink = (TextView)findViewById(R.id.how_open_vip);
		howOpenLink.setText(Html.fromHtml("<u>如何免费开通VIP>></u>"));
		howOpenLink.setOnClickListener(new ToolVipHelpListener(this));
		for(int i=0;i<numberIds.length;i++){
			numberViews[i] = (TextView)findViewById(numberIds[i]);
			numberViews[i].setText("X0");
		}	
		for(int i=0;i<buyIds.length;i++){
			buyViews[i] = (TextView)findViewById(buyIds[i]);
			buyViews[i].setText(Html.fromHtml("<u>>>购买</u>"));
			buyViews[i].setOnClickListener(new VipCardBuyListener(this,i));
		}	
		confirmButton = (Button)findViewById(R.id.confirm);
		cancelButton = (Button)findViewById(R.id.cancel);
		confirmButton.setOnClickListener(new VipOpenClickListener(this));
		cancelButton.setOnClickListener(new VipCancelClickListener(this));
		// Called last because the 1001 reply writes into numberViews, which must already be looked
		// up.
		loadVipInfo();
	}
	
	//DIALOG CREATION=================================================
	@Override
	protected Dialog onCreateDialog(int id) {
        Dialog dialog;       
        switch(id) {           
    	case 101:
    		// Options are copied once, when the dialog is first built. showDialog reuses that
    		// dialog until removeDialog(101) drops it.
    		Object[] options = vipCardNames.toArray();
    		final String[] opts = new String[options.length];
    		for(int i=0;i<opts.length;i++)opts[i] = (String)options[i];
            dialog = new AlertDialog.Builder(ToolVIPActivity.this)
                .setTitle("选择VIP卡")
	            .setSingleChoiceItems(opts, -1, new VipTypeChoiceListener(this,opts))
	            .setOnCancelListener(new VipDialogCancelListener(this))
	            .create();
			break;	
		case 102:
			// The dialog text is read from dialogText at build time, so dialog 102 keeps that text
			// until it is removed.
			ConfirmDialog confirmDialog = new ConfirmDialog(context,ConfirmDialog.STYLE_DOUBLE);
			confirmDialog.show();
			confirmDialog.setTitleText("提示")
			 .setMessage(this.dialogText)
			 .setPositiveText("是")
			 .setNegativeText("否");	 
			confirmDialog.getPositiveButton()
			 .setOnClickListener(new VipDialogConfirmListener(this));		
			confirmDialog.getNegativeButton().setOnClickListener(new VipDialogExitListener(this));	
			dialog = confirmDialog;
			break;
            default:           
            	dialog = super.onCreateDialog(id);
            	break;           
        }       
        return dialog;   
    }
	
	
		
}
