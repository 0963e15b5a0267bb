/*
 * Screen for opening the tracking-expert service: it shows the user's month, quarter, half-year
 * and year cards and lets them buy one or use one. onCreate binds the views by index, and
 * loadDarenCards sends request 1001 with perm_type=tracedaren. onResponse fills the counts and
 * cardNames, which dialog 101 offers. buyDarenCard sends request 1002 with an overwrite flag. A
 * 21~ reply stores its text in promptText and opens dialog 102 for confirmation, and a 0~ reply
 * finishes the activity with modifyData set.
 */
package com.zenlato.simustock.tool;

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

/**
 * 开通追踪达人
 */
public class ToolTraceDarenActivity extends MyBaseActivity {
	
	/**
	 * 追踪达人月卡、季卡、半年卡、年卡数量显示Id
	 */
	private int[] numIds = new int[]{R.id.num_month, R.id.num_quarter, R.id.num_half_year, R.id.num_year};
	
	/**
	 * 购买追踪达人月卡、季卡、半年卡、年卡Id
	 */
	private int[] buyIds = new int[]{R.id.buy_month, R.id.buy_quarter, R.id.buy_half_year, R.id.buy_year};
	
	/**
	 * 用户拥有的追踪达人卡名称
	 */
	List cardNames = new ArrayList();

	/**
	 * 月卡、季卡、半年卡、年卡数量显示控件
	 */
	private TextView[] numViews = new TextView[numIds.length];	
	
	/**
	 * 月卡、季卡、半年卡、年卡购买控件
	 */
	private TextView[] buyViews = new TextView[buyIds.length];
	
	/**
	 * 追踪达人卡Key值，数组下标与numViews和buyViews中的下标对应
	 */
	String[] traceKeys = new String[]{"traceMonth", "traceQuarter", "traceHalfYear", "traceYear"};

	/**
	 * 追踪达人卡标题，数组下标与numViews和buyViews中的下标对应
	 */
	String[] cardTitles = new String[]{"追踪达人月卡", "追踪达人季卡", "追踪达人半年卡", "追踪达人年卡"};
	
	/**
	 * 确定按钮
	 */
	private Button confirmButton;
	
	/**
	 * 取消按钮
	 */
	private Button cancelButton;

	/**
	 * Getting all type of darenCards for the user
	 */
	private void loadDarenCards(){
		// Only the stored cookie goes with the load request; no login check is made before
		// loading.
		SharedPreferences settings = getSharedPreferences("USER_INFORMATION",0);
		String cookieStr=settings.getString("cookie", null);
		StringBuffer url=new StringBuffer();
		url.append(UrlBuilder.getServerUrl(this)).append(ApiPaths.userToolNumPath).append("perm_type=")
		.append("tracedaren");
		new HttpTask(this,1001).execute(url.toString(),cookieStr);	
	}
	
	/**
	 * 开通追踪达人
	 * @param overwriteFlag 是否覆盖已有的追踪达人
	 */
	public final synchronized void buyDarenCard(boolean overwriteFlag){
		SharedPreferences settings = getSharedPreferences("USER_INFORMATION",0);
		String userName=settings.getString("user_name", null);
		String password=settings.getString("cookie", null);
		// A missing user name counts as logged out: no request is sent, and the login prompt goes
		// into DialogMessage.message.
		if(userName!=null){
			StringBuffer url=new StringBuffer();
			url.append(UrlBuilder.getServerUrl(this)).append(ApiPaths.usePropPath).append("prop_type_id=")
		       .append(propTypeId).append("&overwrite=").append(overwriteFlag);
			new HttpTask(this,1002).execute(url.toString(),password);
		}else{
			DialogMessage.message="本功能需要登录后才能访问，是否登录？";
			showDialog(7001);
		}
	}
	
	/**
	 * Handling Http response
	 * @param map The http response.
	 * @param requestType The type of http request.
	 */
	@Override
	public final void onResponse(Map map,int requestType){		
		if(map!=null)
		{
			if(requestType==1001){//获取追踪达人卡
				String returnStr=(String) map.get("content");
				if(returnStr!=null&&!"".equals(returnStr)){
					// The reply format matches the load request: "0~traceMonth_2|traceYear_1" sets
					// the month label to X2 and the year label to X1, and adds both titles to
					// cardNames.
					if(returnStr.startsWith("0~")){
						String traceInfo=returnStr.substring(returnStr.indexOf("~")+1);
						if(traceInfo!=null&&traceInfo.length()>0){
							//进行字符串切分
							String[] darens = traceInfo.split("\\|");
							// The list is cleared before parsing, so repeated loads keep one entry
							// per grade found in the reply.
							cardNames.clear();
							for(int i=0; i<darens.length; i++){
								String[] detail = darens[i].split("_");
								// Keys must match the text exactly; an unknown key is skipped and
								// its label is left unchanged.
								if(detail[0].equals("traceMonth")){
									numViews[0].setText("X" + detail[1]);
									cardNames.add("追踪达人月卡");
								}else if(detail[0].equals("traceQuarter")){
									numViews[1].setText("X" + detail[1]);
									cardNames.add("追踪达人季卡");
								}else if(detail[0].equals("traceHalfYear")){
									numViews[2].setText("X" + detail[1]);
									cardNames.add("追踪达人半年卡");
								}else if(detail[0].equals("traceYear")){
									numViews[3].setText("X" + detail[1]);
									cardNames.add("追踪达人年卡");
								}
							}	
						}
						
					}else if(returnStr.startsWith("1~")){
						DialogMessage.message=returnStr.substring(returnStr.indexOf("~")+1);
						showDialog(7001);
					}else{
						DialogMessage.message=returnStr.substring(returnStr.indexOf("~")+1);
						showDialog(9999);
					}
				}
			}else if(requestType==1002){
				String returnStr=(String) map.get("content");
				// Any non-null reply reaches one of these branches; empty text lands in the last
				// one with an empty message.
				if(returnStr!=null){
					if(returnStr.startsWith("0~")){
						ToastUtil.showLong(this, returnStr.substring(returnStr.indexOf("~")+1));
						Intent intent = new Intent();
						intent.putExtra("modifyData", true);
						this.setResult(RESULT_OK, intent);
						this.finish();
					}else if(returnStr.startsWith("1~")){
						DialogMessage.message=returnStr.substring(returnStr.indexOf("~")+1);
						showDialog(7001);
					}else if(returnStr.startsWith("21~")){
						// promptText must be set before showDialog(102), because onCreateDialog
						// reads it when it builds that dialog.
						promptText=returnStr.substring(returnStr.indexOf("~")+1);
						showDialog(102);
					}else{
						DialogMessage.message=returnStr.substring(returnStr.indexOf("~")+1);
						showDialog(9999);
					}
				}
			}
		}else{	
			ToastUtil.showShort(this,"网络异常，请稍后重试！");
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Counts reload only when the result for code 200 is RESULT_OK and carries buySuccess
		// true.
		switch(requestCode){
			case 200: {
				if(RESULT_OK == resultCode && intent != null){
					boolean buySuccess = intent.getBooleanExtra("buySuccess",false);
					if(buySuccess){//购买成功  
						loadDarenCards();
					}
				}
			} break;
		}
	}
	
	String propTypeId;
	String promptText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		//初始化标题和导航条
		setupLayout(R.layout.tool_trace_daren, R.layout.title_base_home_text);
		this.titleView.setText("追踪达人");
		
		//月卡、季卡、半年卡、年卡数量显示
		int len = numIds.length;
		for(int i=0; i<len; i++){
			numViews[i] = (TextView)findViewById(numIds[i]);
			// Counts start at X0, so cards absent from the reply still read zero.
			numViews[i].setText("X0");
		}
		//月卡、季卡、半年卡、年卡购买控件
		len = buyIds.length;
		for(int i=0; i<len; i++){
			buyViews[i] = (TextView)findViewById(buyIds[i]);
			buyViews[i].setText(Html.fromHtml("<u>>>购买</u>"));
			// The listener gets index i, which lines up with traceKeys and cardTitles.
			buyViews[i].setOnClickListener(new ToolTraceDarenBuyListener(this, i));
		}
		//确定按钮
		confirmButton = (Button)findViewById(R.id.confirm);
		//取消按钮
		cancelButton = (Button)findViewById(R.id.cancel);
		confirmButton.setOnClickListener(new ToolTraceDarenCardCheckListener(this));
	    cancelButton.setOnClickListener(new ToolTraceDarenCloseListener(this));
	    //加载追踪达人卡
	    loadDarenCards();
	}
		
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch(id) {
		case 101:
			// The list is built from cardNames when the dialog is created. Android reuses a
			// created dialog for the same id, so the list shows the cards known when it was first
			// opened.
			Object[] cardObj = cardNames.toArray();
			String[] cardStr = new String[cardObj.length];
			for(int i=0; i<cardStr.length; i++){
				cardStr[i] = (String)cardObj[i];
			}
			dialog = new AlertDialog.Builder(this)
			.setTitle("选择追踪达人卡")
			.setSingleChoiceItems(cardStr, -1, new ToolTraceDarenChoiceListener(this, cardStr))
			.setOnCancelListener(new ToolTraceDarenCancelListener(this))
			.create();
			break;
	    case 102:
		    // Shows the server's promptText. The 是 button runs ToolTraceDarenConfirmListener and
		    // the 否 button runs ToolTraceDarenExitListener.
		    dialog = new ConfirmDialog(context,ConfirmDialog.STYLE_DOUBLE);
		    ((ConfirmDialog) dialog).show();
		    ((ConfirmDialog) dialog).setTitleText("提示")
			  .setMessage(promptText)
			  .setPositiveText("是").setNegativeText("否");			
			//Set 是 button's listener
			  ((ConfirmDialog) dialog).getPositiveButton().setOnClickListener(new ToolTraceDarenConfirmListener(this));
			  ((ConfirmDialog) dialog).getNegativeButton().setOnClickListener(new ToolTraceDarenExitListener(this));
		    break;
		default:
			// Other ids, such as 7001 and 9999 above, go to the base activity.
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}
}
