/*
 * Handles the result of a Tencent share started from the buy screen. Cancel and error show a toast
 * and open the personal center. Completion reports the share when the reply signals success, and
 * otherwise starts re-authorization.
 */
package com.zenlato.simustock;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import com.zenlato.util.ToastUtil;

final class WeiboShareListener implements IUiListener {
    final BuyActivity activity;
    WeiboShareListener(BuyActivity buyactivity) {
    	super();
    	activity = buyactivity;
    }
    WeiboShareListener(BuyActivity buyactivity, byte unused) {
    	this(buyactivity);
    }
    @Override
    public final void onCancel() {
    	ToastUtil.showShort(activity.context, "发送微博取消");
        activity.openPersonalCenter();
    }

    @Override
    public final void onComplete(Object paramObject) {
     	  JSONObject localJSONObject = (JSONObject)paramObject;
     	  String responseString = localJSONObject.toString();
     	  int ret = localJSONObject.optInt("ret");
    	  int errcode = localJSONObject.optInt("errcode");
    	  String msg = localJSONObject.optString("msg");    	
    	  // optInt gives 0 for a missing key, so an absent ret or errcode still passes, but msg
    	  // must be exactly "ok". Any other reply, such as a non-zero errcode, calls reAuth with
    	  // the activity's tencentListener.
    	  if (ret == 0 && errcode == 0 && "ok".equals(msg)) {
    		activity.reportShare();		
    	  }else{    		
    		   activity.mTencent.reAuth(activity.context, "all", activity.tencentListener);
    	  }
    }

    @Override
    public final void onError(UiError paramUiError) {
    	ToastUtil.showShort(activity.context,  "发送微博失败：" + paramUiError.errorDetail);
        activity.openPersonalCenter();
    }

}
