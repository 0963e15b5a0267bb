/*
 * Lets a user edit an existing stock game. onCreate reads the match id from the launching intent,
 * wires the date and submit listeners, and starts task 1002 to fetch the current values, which
 * onResponse passes to fillGameInfo to prefill the seven inputs. submitGame sends the edited
 * values as task 1001, and onResponse finishes the activity on success. Both requests read the
 * session cookie from the USER_INFORMATION preferences and show dialog 8004 while pending, and
 * onResponse removes it. Error texts reach dialogs through the static DialogMessage fields.
 */
package com.zenlato.simustock.act.game;

import com.zenlato.protocol.UrlBuilder;
import com.zenlato.util.ToastUtil;

import android.content.Context;
import android.content.Intent;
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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockGameModifyActivity extends MyBaseActivity {
	/**
	 * Read from the intent extra in onCreate and sent back unchanged as match_id on submit; it is
	 * null if the extra is absent.
	 */
	public String matchId;
	public EditText gameTitleInput, introduceInput, enterBeginInput, enterEndInput,
		gameBeginInput, gameEndInput, ruleInput;
	
	public StockGameModifyActivity() {
		new SimpleDateFormat("yyyy年MM月dd日");
	}
	
	/**
	 * Static entry point that needs an activity instance. It sends only when a user_name is
	 * stored; otherwise it asks the user to log in through dialog 7001 and sends nothing. The
	 * cookie may be null and is passed to HttpTask as is.
	 */
	public static void submitGame(StockGameModifyActivity activity, String matchId, 
			String title, String rule, String introduce,
			String enterBegin, String enterEnd, String gameBegin, String gameEnd) {
		SharedPreferences settings = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
		String cookie = settings.getString("cookie", null);
		String userName = settings.getString("user_name", null);
		if (!TextUtils.isEmpty(userName)) {
			// The URL is the server base plus the modify path. All fields go as request parameters
			// rather than in the query string, and the rule text is sent under the key bre.
			StringBuffer apiUrl = new StringBuffer().append(UrlBuilder.getServerUrl(activity.context));
			apiUrl.append(ApiPaths.modifyMatchPath);
			Map<String, String> params = new HashMap<String, String>();
			params.put("match_id", matchId);
			params.put("title", title);
			params.put("bre", rule);
			params.put("apply_begin_time", enterBegin);
			params.put("apply_end_time", enterEnd);
			params.put("begin_time", gameBegin);			
			params.put("end_time", gameEnd);
			params.put("introduce", introduce);
			// The loading text is set before the dialog is shown. onResponse removes dialog 8004
			// on every task 1001 path, including a null response.
			DialogMessage.loadingMessage = "数据发送中，请稍后......";
			activity.showDialog(8004);
			new HttpTask(activity, 1001, params).execute(new String[]{apiUrl.toString(), cookie});
		} else {
			DialogMessage.message = "本功能需要登录后才能访问，是否登录？";
			activity.showDialog(7001);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout(R.layout.stock_game_modify, false);
		titleView.setText("修改比赛");
		
		Intent intent = getIntent();
		matchId = intent.getStringExtra("match_id");
		
		gameTitleInput = (EditText)findViewById(R.id.game_title);
		introduceInput = (EditText)findViewById(R.id.game_introduce);
		enterBeginInput = (EditText)findViewById(R.id.enter_begin);
		enterEndInput = (EditText)findViewById(R.id.enter_end);
		gameBeginInput = (EditText)findViewById(R.id.game_begin);
		gameEndInput = (EditText)findViewById(R.id.game_end);
		ruleInput = (EditText)findViewById(R.id.game_rule);
		
		// Only the four date fields get click listeners; title, introduction and rule are edited
		// as plain text.
		enterBeginInput.setOnClickListener(new EnterBeginClickListener(this));
		enterEndInput.setOnClickListener(new EnterEndClickListener(this));
		gameBeginInput.setOnClickListener(new GameBeginClickListener(this));
		gameEndInput.setOnClickListener(new GameEndClickListener(this));		
		Button modifyBtn = (Button)findViewById(R.id.btn_modify);
		modifyBtn.setOnClickListener(new ModifyButtonClickListener(this));
		
		// The match info request puts match_id in the query string, so a missing extra appends the
		// text null to the URL.
		StringBuffer apiUrl = new StringBuffer().append(UrlBuilder.getServerUrl(this));
		apiUrl.append(ApiPaths.matchInfoPath);
		apiUrl.append("match_id=").append(matchId);
		SharedPreferences settings = this.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
		String cookie = settings.getString("cookie", null);
		// The request starts before dialog 8004 is shown, and only the response path removes it,
		// so the two must stay paired.
		new HttpTask(this, 1002).execute(new String[]{apiUrl.toString(), cookie});
		this.showDialog(8004);
	}
	
	@Override
	public void onResponse(Map response, int task) {
		if (response == null) {
			ToastUtil.showShort(context, "网络异常，请稍后重试！");
			if (task == 1001 ||
					task == 1002) {
				this.removeDialog(8004);
			}
		} else {
			// 1001: submit the modified game
			if (task == 1001) {
				String content = (String) response.get("content");
				if (!TextUtils.isEmpty(content)) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(content);
						// error_code 0 is success, 1 leads to dialog 7001, and any other value
						// leads to dialog 9999, each carrying the server's error text. optInt
						// yields 0 when the key is missing, so a reply without error_code counts
						// as success.
						int errorCode = jsonObject.optInt("error_code");
						String errorMsg = jsonObject.optString("error");
						if (errorCode == 0) {
							ToastUtil.showShort(context, "修改比赛成功！");
							// The removeDialog call below still runs after finish is requested.
							finish();
						} else if (errorCode == 1) {
							DialogMessage.message = errorMsg;
							this.showDialog(7001);
						} else {
							DialogMessage.message = errorMsg;
							this.showDialog(9999);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtil.showShort(context, "网络异常，请稍后重试！");
					}
	        	}
				this.removeDialog(8004);
			}
			// 1002: load the current game info
			if (task == 1002) {
				String content = (String) response.get("content");
				if (!TextUtils.isEmpty(content)) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(content);
						int errorCode = jsonObject.optInt("error_code");
						String errorMsg = jsonObject.optString("error");
						if (errorCode == 0) {
							// Only a non-null data array fills the form; otherwise the inputs keep
							// their current text.
							JSONArray jsonArray = jsonObject.optJSONArray("data");
							if (jsonArray != null) {
								fillGameInfo(jsonArray);
							}
						} else if (errorCode == 1) {
							DialogMessage.message = errorMsg;
							this.showDialog(7001);
						} else {
							DialogMessage.message = errorMsg;
							this.showDialog(9999);
						}
					} catch (JSONException e) {
						// Unlike task 1001, a malformed load reply only logs the exception and
						// shows no toast.
						e.printStackTrace();
					}
	        	}
				this.removeDialog(8004);
			}
		}
		super.onResponse(response, task);
	}
	
	/**
	 * Reads fixed positions of the data array: 0 is the title, 2 the introduction, 3 the rule, 4
	 * and 5 the entry window, and 6 and 7 the game window; position 1 is not read. optString gives
	 * an empty string for a missing position, which clears that input.
	 */
	public final void fillGameInfo(JSONArray jsonArray) {
		String title = jsonArray.optString(0);
		String introduce = jsonArray.optString(2);
		String rule = jsonArray.optString(3);
		String enterBegin = jsonArray.optString(4);
		String enterEnd = jsonArray.optString(5);
		String gameBegin = jsonArray.optString(6);
		String gameEnd = jsonArray.optString(7);
		this.gameTitleInput.setText(title);
		this.introduceInput.setText(introduce);
		this.ruleInput.setText(rule);
		this.enterBeginInput.setText(enterBegin);
		this.enterEndInput.setText(enterEnd);
		this.gameBeginInput.setText(gameBegin);
		this.gameEndInput.setText(gameEnd);
	}
	
	/**
	 * Uses the same 9999 dialog path that onResponse takes for unknown error codes.
	 */
	public final void showErrorDialog(String errorMsg) {
		DialogMessage.message = errorMsg;
		this.showDialog(9999);
	}
	
	public static void showError(StockGameModifyActivity activity, String errorMsg) {
		activity.showErrorDialog(errorMsg);
	}
	
	/**
	 * These static accessors return the activity's fields directly, so callers see the live views
	 * and the current match id.
	 */
	public static EditText getGameTitleView(StockGameModifyActivity activity) {
		return activity.gameTitleInput;
	}
	
	public static EditText getIntroduceView(StockGameModifyActivity activity) {
		return activity.introduceInput;
	}
	
	public static EditText getRuleView(StockGameModifyActivity activity) {
		return activity.ruleInput;
	}
	
	public static EditText getEnterBeginView(StockGameModifyActivity activity) {
		return activity.enterBeginInput;
	}
	
	public static EditText getEnterEndView(StockGameModifyActivity activity) {
		return activity.enterEndInput;
	}
	
	public static EditText getGameBeginView(StockGameModifyActivity activity) {
		return activity.gameBeginInput;
	}
	
	public static EditText getGameEndView(StockGameModifyActivity activity) {
		return activity.gameEndInput;
	}
	
	public static String getMatchId(StockGameModifyActivity activity) {
		return activity.matchId;
	}
}
