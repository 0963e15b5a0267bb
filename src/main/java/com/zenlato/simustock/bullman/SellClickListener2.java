/*
 * Handles the trade panel's sell button. For market codes containing "ag" or "bg" and a stored
 * user name it asks the server for the user's holding as request 407, and
 * StockGuessPage.onResponse then decides whether SellActivity opens; otherwise it shows a login or
 * market dialog.
 */
package com.zenlato.simustock.bullman;

import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.constants.DialogMessage;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.simustock.R;

import java.net.URLEncoder;

final class SellClickListener2 implements View.OnClickListener {

	@Override
	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(page.activity, R.anim.image_view_click));
		// Unlike the buy button, codes containing "bg" are accepted here too; a null code gets the
		// market dialog.
		if (page.marketCode != null
				&& (page.marketCode.contains("ag") || page.marketCode.contains("bg"))) {
			SharedPreferences settings = page.activity.getSharedPreferences("USER_INFORMATION", 0);
			String cookie = settings.getString("cookie", null);
			String uname = settings.getString("user_name", null);
			// Login is judged only by a stored user_name; the cookie may still be null and is sent
			// as it is.
			if(uname != null){				
				// ask how many shares the user holds before opening the sell screen
				StringBuffer urlb = new StringBuffer(UrlBuilder.getServerUrl(page.activity));
				urlb.append(ApiPaths.userStockNumPath);
				urlb.append("uname=").append(URLEncoder.encode(uname));
				urlb.append("&symbol=").append(page.symbol);
				// The page, not this listener, receives the reply, so the 407 branch there must
				// stay in step with this request.
				new HttpTask(page, 407).execute(new String[]{urlb.toString(), cookie});				
			}else{
				DialogMessage.message = "本功能需要登录后才能访问，是否登录？";
				page.activity.showDialog(7001);
			}
		} else {
			DialogMessage.message = "目前只有沪深AB股才能参与交易！";
			page.activity.showDialog(9999);
		}
	}


	final StockGuessPage page;
	SellClickListener2(StockGuessPage page) {
		this.page = page;
	}
}
