/*
 * Saves and restores social login tokens, each provider in its own SharedPreferences file. Weibo
 * tokens are written and read back as an Oauth2AccessToken. Tencent and Weixin sessions are stored
 * as open id, access token and absolute expiry. createTencentInstance reads the Tencent file back
 * and builds the SDK client with that session only while it is unexpired.
 */
package com.zenlato.simustock.stat;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.tauth.Tencent;

public final class SocialAuthStore {

	/**
	 * Used as the app id when the Tencent client is created, on both branches of
	 * createTencentInstance.
	 */
	public static String tencentAppId="YOUR_TENCENT_APP_ID";
	
	public static void saveWeiboToken(Context context,Oauth2AccessToken accessToken){
        // A null context or token leaves stored values untouched.
        if (context == null || accessToken == null) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", 
                Context.MODE_APPEND);
        Editor editor = pref.edit();
        editor.putString("uid", accessToken.getUid());
        editor.putString("token", accessToken.getToken());
        editor.putLong("expiresTime", accessToken.getExpiresTime());
        editor.commit();
    }
	
	/**
	 * For a non-null context this never returns null: with nothing saved the token has an empty
	 * uid and token and expiry 0, so callers must check validity themselves.
	 */
	public static Oauth2AccessToken readWeiboToken(Context context){
        if (context == null) {
            return null;
        }

        Oauth2AccessToken token = new Oauth2AccessToken();
        SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", 
                Context.MODE_APPEND);
        token.setUid(pref.getString("uid", ""));
        token.setToken(pref.getString("token", ""));
        token.setExpiresTime(pref.getLong("expiresTime", 0));
        return token;
    }
	
	public static void saveTencentToken(Context context,String openId,String accesToken,String expiresIn){
		SharedPreferences settings = context.getSharedPreferences("com_tencent_weibo_sdk_android", Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		// expiresIn is a count of seconds as a decimal string, turned into an absolute time in
		// milliseconds: "3600" saved at time T gives T + 3600000. A non-numeric string throws
		// NumberFormatException before anything is written.
		long expiresAt = System.currentTimeMillis()+Long.parseLong(expiresIn) * 1000;
		editor.putString("open_id", openId);
		editor.putString("access_token", accesToken);
		editor.putLong("expires", expiresAt);
		editor.commit();
	}
	
	/**
	 * Unlike the Tencent variant, expiresAt is stored as given, with no conversion.
	 */
	public static void saveWeixinToken(Context context,String openId,String accesToken,String refreshToken,long expiresAt){
		SharedPreferences settings = context.getSharedPreferences("com_weixin_sdk_android", Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putString("open_id", openId);
		editor.putString("access_token", accesToken);
		editor.putString("refresh_token", refreshToken);
		editor.putLong("expires", expiresAt);
		editor.commit();
	}
	
	public static void clearTencentToken(Context context){
		SharedPreferences settings = context.getSharedPreferences("com_tencent_weibo_sdk_android", Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		// Removes every key in the Tencent file, so a later createTencentInstance returns a client
		// without a session.
		editor.clear();
		editor.commit();
	}
	
	public static Tencent createTencentInstance(Context context){
		Tencent t=null;
		SharedPreferences settings=context.getSharedPreferences("com_tencent_weibo_sdk_android", 
	        	Context.MODE_PRIVATE);
		String accessToken = settings.getString("access_token", null); 
		String openId=settings.getString("open_id", null);
		long expires=settings.getLong("expires", 0);
		// Remaining lifetime in seconds; a missing expiry of 0 gives a negative value, so no
		// session is restored.
		long currentExpires=(expires-System.currentTimeMillis())/1000;
		if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(openId) && currentExpires>0){
			t=Tencent.createInstance(tencentAppId, context);
			t.setOpenId(openId);
			// Passes the stored absolute expiry in milliseconds, as a string.
			t.setAccessToken(accessToken, expires+"");
		}else{
			t= Tencent.createInstance(tencentAppId, context);
		}
		return t;
	}
	
	
}
