/*
 * Form screen for creating a stock game: it fills four date fields with default dates, attaches
 * click listeners to them, and sends the entered values to the server. submitGame checks for a
 * stored user name, shows loading dialog 8004 and starts an HttpTask with request code 1001.
 * onResponse reads the JSON reply, finishes the activity on success or shows dialog 7001 or 9999
 * with the server's error text, and then removes the loading dialog. Dialog text always goes
 * through the static DialogMessage fields, which are set just before each showDialog call.
 */
package com.zenlato.simustock.act.game;

import com.zenlato.protocol.UrlBuilder;
import com.zenlato.util.ToastUtil;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.zenlato.constants.DialogMessage;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;

import com.zenlato.simustock.MyBaseActivity;
import com.zenlato.simustock.R;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StockGameCreateActivity extends MyBaseActivity {

	public EditText gameTitleEdit;
	public EditText gameIntroduceEdit;
	public EditText enterBeginEdit;
	public EditText enterEndEdit;
	public EditText gameBeginEdit;
	public EditText gameEndEdit;
	public EditText gameRuleEdit;
	/**
	 * Every date field uses this pattern, for example 2-digit month and day after a 4-digit year.
	 */
	public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout(R.layout.stock_game_create, false);
		titleView.setText("创建比赛");
		gameTitleEdit = (EditText) findViewById(R.id.game_title);
		gameIntroduceEdit = (EditText) findViewById(R.id.game_introduce);
		enterBeginEdit = (EditText) findViewById(R.id.enter_begin);
		enterEndEdit = (EditText) findViewById(R.id.enter_end);
		gameBeginEdit = (EditText) findViewById(R.id.game_begin);
		gameEndEdit = (EditText) findViewById(R.id.game_end);
		gameRuleEdit = (EditText) findViewById(R.id.game_rule);
		// Dates are chained on one calendar: registration opens on day D, closes on D+7, the game
		// starts on D+8 and ends one month after that; if D+8 is the 31st and the next month has
		// 30 days, the month add clamps the end to the 30th.
		GregorianCalendar cal = new GregorianCalendar();
		String enterBegin = dateFormat.format(cal.getTime());
		cal.add(GregorianCalendar.DAY_OF_MONTH, 7);
		String enterEnd = dateFormat.format(cal.getTime());
		cal.add(GregorianCalendar.DAY_OF_MONTH, 1);
		String gameBegin = dateFormat.format(cal.getTime());
		cal.add(GregorianCalendar.MONTH, 1);
		String gameEnd = dateFormat.format(cal.getTime());
		enterBeginEdit.setText(enterBegin);
		enterEndEdit.setText(enterEnd);
		gameBeginEdit.setText(gameBegin);
		gameEndEdit.setText(gameEnd);
		enterBeginEdit.setOnClickListener(new EnterBeginClickListener(this));
		enterEndEdit.setOnClickListener(new EnterEndClickListener(this));
		gameBeginEdit.setOnClickListener(new GameBeginClickListener(this));
		gameEndEdit.setOnClickListener(new GameEndClickListener(this));
		Button createBtn = (Button) findViewById(R.id.btn_create);
		createBtn.setOnClickListener(new CreateClickListener(this));
		
	}

	public static void submitGame(StockGameCreateActivity stockGameCreateActivity,String gameTitle, String gameRule,
			String game_introduce, String enter_begin, String enter_end, String game_begin,
			String game_end) {
		// Mode 0 is private mode; a missing cookie is read as null and is still passed to the
		// request.
		SharedPreferences info = stockGameCreateActivity.getSharedPreferences("USER_INFORMATION", 0);
		String cookie = info.getString("cookie", null);
		String userName = info.getString("user_name",null);
		// Only the user name decides whether the user counts as logged in; without one, the login
		// prompt is shown and no request is sent.
		if(TextUtils.isEmpty(userName)){
			DialogMessage.message= "本功能需要登录后才能访问，是否登录？";
			stockGameCreateActivity.showDialog(7001);
			return;
		}
		
		StringBuffer sb = new StringBuffer();
		sb.append(UrlBuilder.getServerUrl((Context) stockGameCreateActivity.context));
		sb.append(ApiPaths.createMatchPath);
		// Keys are the server's parameter names, including "bre" for the rule; values are sent as
		// entered, with no check on date order or empty text.
		Map<String,String> overrideParams = new HashMap<String,String>();
		overrideParams.put("title", gameTitle);
		overrideParams.put("bre", gameRule);
		overrideParams.put("apply_begin_time", enter_begin);
		overrideParams.put("apply_end_time", enter_end);
		overrideParams.put("begin_time", game_begin);
		overrideParams.put("end_time", game_end);
		overrideParams.put("introduce", game_introduce);
		DialogMessage.loadingMessage="数据发送中，请稍后......";
		stockGameCreateActivity.showDialog(8004);
		HttpTask httpTask = new HttpTask(stockGameCreateActivity,
				1001,overrideParams);
		// The URL and cookie are the task arguments; code 1001 matches the case that onResponse
		// handles.
		httpTask.execute(sb.toString(), cookie);
	}

	/**
	 * Static accessors hand out the form fields to any code that holds an instance.
	 */
	public static EditText getEnterBeginEdit(
			StockGameCreateActivity stockGameCreateActivity) {
		return stockGameCreateActivity.enterBeginEdit;
	}

	public static void showError(
			StockGameCreateActivity stockGameCreateActivity,String error) {
		stockGameCreateActivity.showErrorDialog(error);
	}

	public static EditText getEnterEndEdit(
			StockGameCreateActivity stockGameCreateActivity) {
		return stockGameCreateActivity.enterEndEdit;
	}

	public static EditText getGameBeginEdit(
			StockGameCreateActivity stockGameCreateActivity) {
		return stockGameCreateActivity.gameBeginEdit;
	}

	public static EditText getGameEndEdit(
			StockGameCreateActivity stockGameCreateActivity) {
		return stockGameCreateActivity.gameEndEdit;
	}

	public static EditText getGameTitleEdit(
			StockGameCreateActivity stockGameCreateActivity) {
		return stockGameCreateActivity.gameTitleEdit;
	}

	public static EditText getGameIntroduceEdit(
			StockGameCreateActivity stockGameCreateActivity) {
		return stockGameCreateActivity.gameIntroduceEdit;
	}

	public static EditText getGameRuleEdit(
			StockGameCreateActivity stockGameCreateActivity) {
		return stockGameCreateActivity.gameRuleEdit;
	}
	
	/**
	 * Final, so subclasses cannot change how error dialog 9999 is shown.
	 */
	public final void showErrorDialog(String errorMessage){
		DialogMessage.message=errorMessage;
		showDialog(9999);
	}
	
	@Override
	public void onResponse(
			Map map, int requestCode) {
		super.onResponse(map, requestCode);
		// A null map is treated as a network failure.
		if(map == null){
			ToastUtil.showShort(context, "网络异常，请稍后重试！");
			// For 1001 the switch falls through to the loading-dialog removal at the end; any
			// other code returns and leaves the dialogs as they are.
			switch(requestCode){
				case 1001:
					break;
				default:
					return;
			}
		}else{
		switch(requestCode){
			case 1001:
				String response = (String) map.get("content");
				// An empty body skips parsing but still reaches the loading-dialog removal.
				if(!TextUtils.isEmpty(response)){
						try{
							JSONObject jobject = new JSONObject(response);
							// optInt gives 0 when error_code is missing, so a reply without it is
							// treated as success.
							int error_code = jobject.optInt("error_code");
							String error = jobject.optString("error");
							if(error_code == 0){
								ToastUtil.showShort(context, "创建比赛成功！");
								finish();
							}else if(error_code == 1){
								DialogMessage.message= error;
								showDialog(7001);
							}else{
								DialogMessage.message= error;
								showDialog(9999);
							}
							
						}catch(JSONException e){
							e.printStackTrace();
						}
				}
				break;
			default:
				return;
		}
		}
		// Reached for code 1001 on every path, including after finish has been called on success.
		removeDialog(8004);
	}
}
