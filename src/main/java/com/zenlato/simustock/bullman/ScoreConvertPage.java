/*
 * Lets a logged-in user convert points into gold beans one to one. loadData fetches balances under
 * code 1001 and keeps the score and bean count as strings. ConvertClickListener checks the typed
 * amount against currentScore and then calls requestConvert, whose reply returns under code 1002.
 * On success the page updates both balances locally from inputScore instead of fetching them
 * again.
 */
package com.zenlato.simustock.bullman;

import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlato.base.BaseListFragment;
import com.zenlato.constants.DialogMessage;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.simustock.R;
import com.zenlato.util.ToastUtil;

import java.util.Map;

public class ScoreConvertPage extends BaseListFragment {
	@Override
	public final void reset() {
		
	}
	private TextView scoreView;
	private TextView goldBeanView;
	/**
	 * Score as text from the latest reply; it is null before the first 1001 reply.
	 * ConvertClickListener parses it to check the amount.
	 */
	String currentScore;
	EditText scoreInput;
	EditText goldBeanInput;
	private Button convertButton;
	/**
	 * Set only by requestConvert; the 1002 success branch parses it to adjust both balances.
	 */
	String inputScore;
	private String currentGoldBean;
	// Sends the entered score for conversion, or asks the user to log in first
	void requestConvert() {
		SharedPreferences preferences = activity.getSharedPreferences("USER_INFORMATION", 0);
		String userName = preferences.getString("user_name", null);
		if ( userName != null ) {
			StringBuffer data = new StringBuffer();
			String urlBase = UrlBuilder.getServerUrl(activity);
			// The trimmed amount is appended after num= as typed, without URL encoding.
			data.append(urlBase).append(ApiPaths.pointExchangePath).append("num=");
			inputScore = scoreInput.getText().toString().trim();
			data.append(inputScore);
			String cookie = preferences.getString("cookie", null);
			HttpTask httpTask = new HttpTask(this, 1002);
			httpTask.execute( data.toString(), cookie );
		} else {
			DialogMessage.message = "本功能需要登录后才能访问，是否登录？";
			activity.showDialog( 7001 );
		}
	}
	@Override
	public final void loadData() {
		SharedPreferences preferences = activity.getSharedPreferences("USER_INFORMATION", 0);
		String userName = preferences.getString("user_name", null);
		if ( userName != null ) {
			StringBuffer data = new StringBuffer();
			String urlBase = UrlBuilder.getServerUrl(activity);
			data.append(urlBase).append(ApiPaths.propertyPath);
			String cookie = preferences.getString("cookie", null);
			HttpTask httpTask = new HttpTask(this, 1001);
			httpTask.execute( data.toString(), cookie );
		} else {
			DialogMessage.message = "本功能需要登录后才能访问，是否登录？";
			activity.showDialog( 7001 );
		}
		// The base class loadData runs after this request has started.
		super.loadData();
	}
	@Override
	public final void onResponse(Map result, int requestCode) {
		if ( result == null ) {
			ToastUtil.showShort( activity, "网络异常，请稍后重试！" );
		} else {
			if ( requestCode == 1001 ) {
				String responseMessage = (String)result.get( "content" );
				if ( null != responseMessage ) {
					if ( responseMessage.startsWith( "0~" ))
					{
						String message = responseMessage.substring(
								responseMessage.indexOf("~")+1);
						String[] items = message.split("_");
						// Fields are ingot_bean_score_tools. With fewer than four fields the old
						// values stay, and these are null on the first load.
						if ( items.length >= 4 ) {
							currentGoldBean = items[1];
							currentScore = items[2];
						}
						scoreView.setText("当前积分：" + currentScore);
						goldBeanView.setText("当前金豆：" + currentGoldBean);
						// Setting the score field fires ScoreInputWatcher, which copies the same
						// text into the bean field.
						scoreInput.setText(currentScore);
						goldBeanInput.setText(currentScore);
					} else if ( responseMessage.startsWith( "1~" ) ) {
						
						DialogMessage.message = responseMessage.substring(
								responseMessage.indexOf("~")+1);
						activity.showDialog( 7001 );
						
					} else {
						DialogMessage.message = responseMessage.substring(
								responseMessage.indexOf("~")+1);
						activity.showDialog( 9999 );
					}
				}
			} else if ( requestCode == 1002 ) {
				String responseMessage = (String)result.get( "content" );
				if ( null != responseMessage ) {
					if ( responseMessage.startsWith( "0~" ))
					{
						String message = responseMessage.substring(
								responseMessage.indexOf("~")+1);
						ToastUtil.showLong(activity, message);
						// Worked case: with score 100, beans 50 and input 30, the new values are
						// score 70 and beans 80.
						Integer costScore = Integer.parseInt(inputScore);
						Integer curScore = Integer.parseInt(currentScore);
						Integer curGoldBean = Integer.parseInt(currentGoldBean);
						currentScore = "" + (curScore-costScore);
						currentGoldBean = "" + (curGoldBean+costScore);
						scoreView.setText("当前积分：" + currentScore);
						goldBeanView.setText("当前金豆：" + currentGoldBean);
						scoreInput.setText(currentScore);
						goldBeanInput.setText(currentScore);
					} else if ( responseMessage.startsWith( "1~" ) ) {
						
						DialogMessage.message = responseMessage.substring(
								responseMessage.indexOf("~")+1);
						activity.showDialog( 7001 );
						
					} else {
						DialogMessage.message = responseMessage.substring(
								responseMessage.indexOf("~")+1);
						activity.showDialog( 9999 );
					}
				}
			}
		}
	}
	@Override
	public final void initViews() {
		scoreView = (TextView)rootView.findViewById(R.id.current_score);
		goldBeanView = (TextView)rootView.findViewById(R.id.can_convert_bean_num);
		scoreInput = (EditText)rootView.findViewById(R.id.convert_score_num);
		goldBeanInput = (EditText)rootView.findViewById(R.id.convert_gold_bean_num);
		// The watcher keeps the bean field equal to the score field as the user types.
		scoreInput.addTextChangedListener(new ScoreInputWatcher(this));
		convertButton = (Button)rootView.findViewById(R.id.convert);
		convertButton.setOnClickListener(new ConvertClickListener(this));
	}
}
