/*
 * Trade-tracking tool screen: it shows how many tracking cards of each of four grades the user
 * holds, and lets them buy more or use one on the user named by the "tracee" intent extra.
 * onCreate binds the count and buy views by index, then loadTraceCards sends request 1001.
 * onResponse parses that reply into the count labels and cardNames, which dialog 101 offers as
 * choices. buyTraceCard sends request 1002, and a success reply finishes the activity with
 * modifyData set. The grade order low, medium, high, top is shared by every index-matched array.
 */
package com.zenlato.simustock.tool;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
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
 * 交易追踪
 */
public class ToolTraceActivity extends MyBaseActivity {
	
	/**
	 * 初级、中级、高级、极品追踪卡数量显示Id
	 */
	private int[] numIds = new int[]{R.id.num_low, R.id.num_med, R.id.num_high, R.id.num_top};
	
	/**
	 * 购买初级、中级、高级、极品追踪卡Id
	 */
	private int[] buyIds = new int[]{R.id.buy_low, R.id.buy_med, R.id.buy_high, R.id.buy_top};
	
	/**
	 * 用户拥有的交易追踪卡名称
	 */
	List cardNames = new ArrayList();

	/**
	 * 初级、中级、高级、极品追踪卡数量显示控件
	 */
	private TextView[] numViews = new TextView[numIds.length];	
	
	/**
	 * 初级、中级、高级、极品追踪卡购买控件
	 */
	private TextView[] buyViews = new TextView[buyIds.length];
	
	/**
	 * 交易追踪卡Key值，数组下标与numViews和buyViews中的下标对应
	 */
	String[] traceKeys = new String[]{"traceLow", "traceMed", "traceHigh", "traceTop"};

	/**
	 * 交易追踪卡标题，数组下标与numViews和buyViews中的下标对应
	 */
	String[] cardTitles = new String[]{"初级追踪卡", "中级追踪卡", "高级追踪卡", "极品追踪卡"};
	
	/**
	 * 确定按钮
	 */
	private Button confirmButton;
	
	/**
	 * 取消按钮
	 */
	private Button cancelButton;

	/**
	 * Getting all type of Cards for the user
	 */
	private void loadTraceCards(){
		// Only the cookie goes with the load request; if none is stored, null is passed on.
		SharedPreferences settings = getSharedPreferences("USER_INFORMATION",0);
		String cookieStr=settings.getString("cookie", null);
		StringBuffer url=new StringBuffer();
		// The query ends with perm_type=trace; onResponse handles the reply under code 1001.
		url.append(UrlBuilder.getServerUrl(this)).append(ApiPaths.userToolNumPath).append("perm_type=")
		.append("trace");
		new HttpTask(this,1001).execute(url.toString(),cookieStr);	
	}
	
	/**
	 * 购买交易追踪
	 */
	public final synchronized void buyTraceCard(){
		SharedPreferences settings = getSharedPreferences("USER_INFORMATION",0);
		String userName=settings.getString("user_name", null);
		String password=settings.getString("cookie", null);
		// Only a stored user name counts as logged in. Without one, no request is sent and the
		// login prompt goes into the shared DialogMessage.message before the dialog opens.
		if(userName!=null){
			StringBuffer url=new StringBuffer();
			// The tracee name is URI-encoded as the p parameter, so spaces and Chinese characters
			// survive the query string.
			url.append(UrlBuilder.getServerUrl(this)).append(ApiPaths.usePropPath).append("prop_type_id=")
		       .append(propTypeId).append("&p=").append(Uri.encode(propTypeName));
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
		// A null map counts as a network failure: a toast is shown and nothing else changes.
		if(map!=null)
		{
			if(requestType==1001){//获取追踪卡
				String returnStr=(String) map.get("content");
				if(returnStr!=null&&!"".equals(returnStr)){
					// A reply is a status code, a tilde, then a payload. Code 0 is success; code 1
					// and any other code both put the payload in DialogMessage.message but open
					// different dialogs.
					if(returnStr.startsWith("0~")){
						String traceInfo=returnStr.substring(returnStr.indexOf("~")+1);
						// For "0~traceLow_3|traceTop_1" the payload is "traceLow_3|traceTop_1". An
						// empty payload leaves the labels and cardNames as they were.
						if(traceInfo!=null&&traceInfo.length()>0){
							//进行字符串切分
							String[] traces = traceInfo.split("\\|");
							// cardNames is rebuilt on each successful load, so a reload after a
							// purchase adds no duplicates. Labels change only for grades present
							// in the reply.
							cardNames.clear();
							for(int i=0; i<traces.length; i++){
								// Each entry is key_count, so "traceLow_3" sets the first label to
								// "X3" and adds 初级追踪卡. Unknown keys are skipped, and cardNames
								// follows the reply's order.
								String[] detail = traces[i].split("_");
								if(detail[0].equals("traceLow")){
									numViews[0].setText("X" + detail[1]);
									cardNames.add("初级追踪卡");
								}else if(detail[0].equals("traceMed")){
									numViews[1].setText("X" + detail[1]);
									cardNames.add("中级追踪卡");
								}else if(detail[0].equals("traceHigh")){
									numViews[2].setText("X" + detail[1]);
									cardNames.add("高级追踪卡");
								}else if(detail[0].equals("traceTop")){
									numViews[3].setText("X" + detail[1]);
									cardNames.add("极品追踪卡");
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
				// An empty reply is not skipped here: it reaches the last branch with an empty
				// message.
				if(returnStr!=null){
					if(returnStr.startsWith("0~")){
						ToastUtil.showLong(this, returnStr.substring(returnStr.indexOf("~")+1));
						// The caller gets RESULT_OK with modifyData true, then this screen closes.
						Intent intent = new Intent();
						intent.putExtra("modifyData", true);
						this.setResult(RESULT_OK, intent);
						this.finish();
					}else if(returnStr.startsWith("1~")){
						DialogMessage.message=returnStr.substring(returnStr.indexOf("~")+1);
						showDialog(7001);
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
		// Only code 200 is handled, and counts reload only when buySuccess is true.
		switch(requestCode){
			case 200: {
				if(RESULT_OK == resultCode && intent != null){
					boolean buySuccess = intent.getBooleanExtra("buySuccess",false);
					if(buySuccess){//购买成功  
						loadTraceCards();
					}
				}
			} break;
		}
	}
	
	private String propTypeName;
	String propTypeId;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		//初始化标题和导航条
		setupLayout(R.layout.tool_trace, R.layout.title_base_home_text);
		this.titleView.setText("交易追踪");
		//被追踪者
		propTypeName = this.getIntent().getStringExtra("tracee");
		//开通追踪达人
		TextView openDaren = (TextView) this.findViewById(R.id.open_trace_daren);
		openDaren.setText(Html.fromHtml("<u>开通追踪达人>></u>"));
		openDaren.setOnClickListener(new ToolTraceDarenOpenListener(this));
		//介绍文字
		StringBuffer sb = new StringBuffer();
		sb.append("该操作将用户").append("<font color=\"#FFFF00\">").append(propTypeName).append("</font>").append("的交易情况在第一时间以手机响铃的方式通知您，为了保证您能及时收到提醒，请注意保持本软件启动及网络畅通。");
		TextView desc = (TextView)this.findViewById(R.id.desc);
		desc.setText(Html.fromHtml(sb.toString()));
		//初级、中级、高级、极品追踪卡数量显示
		int len = numIds.length;
		// Each count starts at X0, so grades missing from the reply still read zero.
		for(int i=0; i<len; i++){
			numViews[i] = (TextView)findViewById(numIds[i]);
			numViews[i].setText("X0");
		}
		//初级、中级、高级、极品追踪卡购买控件
		len = buyIds.length;
		for(int i=0; i<len; i++){
			buyViews[i] = (TextView)findViewById(buyIds[i]);
			buyViews[i].setText(Html.fromHtml("<u>>>购买</u>"));
			// Each listener gets the grade index i, which lines up with traceKeys and cardTitles.
			buyViews[i].setOnClickListener(new ToolTraceBuyListener(this, i));
		}
		//确定按钮
		confirmButton = (Button)findViewById(R.id.confirm);
		//取消按钮
		cancelButton = (Button)findViewById(R.id.cancel);
		confirmButton.setOnClickListener(new ToolTraceCardCheckListener(this));
	    cancelButton.setOnClickListener(new ToolTraceCloseListener(this));
	    //加载交易追踪卡
	    loadTraceCards();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch(id) {
		case 101:
			// The copy into a String array is needed because setSingleChoiceItems takes
			// CharSequence items; -1 means nothing starts selected. Android reuses a created
			// dialog for the same id, so the list reflects cardNames as it was when the dialog was
			// first shown.
			Object[] cardObj = cardNames.toArray();
			String[] cardStr = new String[cardObj.length];
			for(int i=0; i<cardStr.length; i++){
				cardStr[i] = (String)cardObj[i];
			}
			dialog = new AlertDialog.Builder(this)
			.setTitle("选择追踪卡")
			.setSingleChoiceItems(cardStr, -1, new ToolTraceChoiceListener(this, cardStr))
			.setOnCancelListener(new ToolTraceCancelListener(this))
			.create();
			break;
		case 100:
		    // The 是 button runs ToolTraceRefreshListener and the 否 button runs
		    // ToolTraceDismissListener.
		    dialog = new ConfirmDialog(context,ConfirmDialog.STYLE_DOUBLE);
		    ((ConfirmDialog) dialog).show();
		    ((ConfirmDialog) dialog).setTitleText("提示")
			  .setMessage("本操作需要消耗一张清零卡，在保留您的积分、等级等不变的情况下，清除您的所有交易记录、委托记录、多空对决记录，同时将您的收益率、胜率清零，清零之后不可恢复，是否继续？")
			  .setPositiveText("是").setNegativeText("否");			
			//Set 是 button's listener
			  ((ConfirmDialog) dialog).getPositiveButton().setOnClickListener(new ToolTraceRefreshListener(this));
			  ((ConfirmDialog) dialog).getNegativeButton().setOnClickListener(new ToolTraceDismissListener(this));
		    break;
		default:
			// Other ids, such as 7001 and 9999 above, are left to the base activity.
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}
}
