/*
 * Collects contact details and feedback text, sends them to the server, and keeps unsent text
 * across pauses. onCreate picks the wording from the "source" extra ("pay" or the default "fb"),
 * wires the submit and close listeners and reads the package name and version. submitFeedback
 * builds a URL carrying package, version, user name and source, hands feedback and contact in a
 * map to HttpTask under task id 1001 and shows loading dialog 8004. onResponse closes that dialog
 * and acts on the "code~message" reply. onPause writes both inputs to the BULK_STOCK preferences,
 * onResume restores them, and onDestroy deletes them once a submission has succeeded.
 */
package com.zenlato.simustock;

import com.zenlato.protocol.UrlBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlato.constants.DialogMessage;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.util.ToastUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends MyBaseActivity{

    /**
     * Set in onCreate and appended to the submit URL without encoding, like versionName.
     */
    String packageName;

    String versionName;
   
    String contactText;

    String feedbackText;
    
    EditText contactInput;
    
    EditText feedbackInput;

    private Button commitButton;
    
    /**
     * Set only by a "0~" reply; onDestroy then clears the saved draft.
     */
    private boolean submitted=false;
    
    /**
     * Stays "fb" unless the launching Intent supplies a non-blank "source"; it is URL-encoded into
     * the request.
     */
    String source="fb";

    /**
     * 提交反馈内容
     */
    static void submitFeedback(FeedbackActivity activity) {
    	StringBuffer urlBuffer=new StringBuffer();
    	urlBuffer.append(UrlBuilder.getServerUrl(activity));
    	urlBuffer.append(ApiPaths.feedbackPath);
    	urlBuffer.append("package_name=");
    	urlBuffer.append(activity.packageName);
    	urlBuffer.append("&version=");
    	urlBuffer.append(activity.versionName);
    	urlBuffer.append("&uname=");
    	SharedPreferences userInfo=activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
    	// User name and cookie come from the USER_INFORMATION preferences; either may be null.
    	String userName=userInfo.getString("user_name", null);
    	String cookie=userInfo.getString("cookie", null);
    	// A missing or empty user name is replaced by "feedback" so the uname parameter is never
    	// blank.
    	if(!TextUtils.isEmpty(userName)){
    		urlBuffer.append(URLEncoder.encode(userName));
    	}else{
    		urlBuffer.append(URLEncoder.encode("feedback"));
    	}
    	urlBuffer.append("&source=").append(URLEncoder.encode(activity.source));
    	// feedbackText and contactText travel in the map, not the URL, and must be filled before
    	// this method is called.
    	Map params=new HashMap();
    	params.put("feedback", activity.feedbackText);
    	params.put("contact", activity.contactText);
    	DialogMessage.loadingMessage="数据发送中，请稍后......";
    	activity.showDialog(8004);
    	// The cookie is the second execute argument; 1001 is the task id onResponse matches.
    	new HttpTask(activity, 1001, params).execute(new String[]{urlBuffer.toString(), cookie});
    }
    
    @Override
	public final void onResponse(Map resultMap, int networkTask) {
		// A null map is treated as a network failure: a toast, then the loading dialog is closed
		// for task 1001.
		if(resultMap==null){
			ToastUtil.showShort(context, "网络异常，请稍后重试！");
			if(networkTask==1001){
				removeDialog(8004);
			}			
		}else{
			if(networkTask==1001){
				// Reply format is "code~message". Example: "0~thanks" sets submitted, toasts
				// "thanks" and finishes; "1~busy" shows dialog 7001 with "busy"; anything else
				// goes to dialog 9999, and with no "~" indexOf gives -1, so substring(0) shows the
				// whole text.
				String resultContent=(String)resultMap.get("content");
				if(!TextUtils.isEmpty(resultContent)){
					if(resultContent.startsWith("0~")){//成功
						submitted=true;
						String successMsg=resultContent.substring(resultContent.indexOf("~")+1);
						ToastUtil.showLong(context, successMsg);
						this.finish();
					}else if(resultContent.startsWith("1~")){//失败
						DialogMessage.message=resultContent.substring(resultContent.indexOf("~")+1);
						showDialog(7001);
					}else{//异常
						DialogMessage.message=resultContent.substring(resultContent.indexOf("~")+1);
						showDialog(9999);
					}
				}
				// Closed on every non-null 1001 reply, including empty content, which shows
				// nothing else.
				removeDialog(8004);
			}			
		}
		super.onResponse(resultMap, networkTask);
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent=getIntent();
		String srcStr=intent.getStringExtra("source");
		// A blank or whitespace-only source is ignored.
		if(srcStr!=null&&!"".equals(srcStr.trim())){
			source=srcStr;
		}
        setupLayout(R.layout.feedback, R.layout.title_base_home_text);
        TextView descView=(TextView)findViewById(R.id.desc);
        TextView contactDescView=(TextView)findViewById(R.id.contact_desc);
        TextView feedbackDescView=(TextView)findViewById(R.id.feedback_desc);
        // Only "pay" changes the wording; any other source gets the general feedback texts.
        if("pay".equals(source)){
        	titleView.setText("支付问题反馈");
        	descView.setText("    支付遇到问题，请给我们留言，我们会尽快答复您。");
        	contactDescView.setText("您的手机号或邮箱：");
        	feedbackDescView.setText("您遇到的问题：");
        }else{
        	titleView.setText("意见反馈");
        	descView.setText("    感谢您对本产品提出意见，您的宝贵建议将会指导我们不断改进产品和服务。");
        	contactDescView.setText("为了方便我们和您联系，请留下您的邮箱或QQ：");
        	feedbackDescView.setText("反馈意见：");
        }
        contactInput=(EditText)findViewById(R.id.contact);
        feedbackInput=(EditText)findViewById(R.id.feedback_msg);
        commitButton=(Button)findViewById(R.id.feedback_commit);
        commitButton.setOnClickListener(new FeedbackSubmitClickListener(this));
        Button cancelButton=(Button)findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new FeedbackCloseClickListener(this));
        // If the lookup throws NameNotFoundException, versionName stays null.
        try {
            packageName = getPackageName();
            PackageInfo pi = getPackageManager().getPackageInfo(packageName, 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException nnfe) {
        }
	}

	
    @Override
	protected void onDestroy() {
    	// onPause has already stored the inputs by now, so removing the keys here keeps a sent
    	// message from reappearing next time.
    	if(submitted){
    		SharedPreferences userPreferences= getSharedPreferences("BULK_STOCK", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor=userPreferences.edit();  
            editor.remove("feedback_content");
            editor.remove("feedback_contact");
            editor.commit();  
    	}
		super.onDestroy();
	}


	@Override
    protected void onPause() {
    	// Saved on every pause, even when empty, overwriting the previous draft.
    	SharedPreferences userPreferences= getSharedPreferences("BULK_STOCK", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=userPreferences.edit();  
        editor.putString("feedback_content", feedbackInput.getText().toString());
        editor.putString("feedback_contact", contactInput.getText().toString());
        editor.commit();  
    	super.onPause();
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	SharedPreferences userPreferences= getSharedPreferences("BULK_STOCK", Context.MODE_PRIVATE);
    	String content=userPreferences.getString("feedback_content", null);
    	String contact=userPreferences.getString("feedback_contact", null);
    	// Empty saved values are skipped so they do not blank the fields; this runs after
    	// onCreate, so both inputs exist.
    	if(!TextUtils.isEmpty(content)){
    		feedbackInput.setText(content);
    	}
    	if(!TextUtils.isEmpty(contact)){
    		contactInput.setText(contact);
    	}
    }

	
}
