/*
 * Callback for a post sent through the share SDK: cancel and error each show a short toast, and
 * completion checks the JSON response before either continuing the share exchange or asking for
 * authorization again.
 */
package com.zenlato.simustock;

import com.zenlato.simustock.search.ShareRequests;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import com.zenlato.util.ToastUtil;

import org.json.JSONObject;

final class WeiboShareListener2 implements IUiListener{
	final StockPageActivity activity;
	private WeiboShareListener2(StockPageActivity activity){
		this.activity = activity;
	}
	WeiboShareListener2(StockPageActivity activity, byte b){
		this(activity);
	}
	public void onCancel() {
		ToastUtil.showShort(activity.context, "发送微博取消");
	}

	public void onComplete(Object obj) {
		JSONObject response = (JSONObject)obj;
		response.toString(); 
		// optInt gives 0 for missing keys, so success needs msg to be "ok" with ret and errcode 0
		// or absent; it then calls sendShareExchange, and anything else calls reAuth with scope
		// "all" and activity.tencentListener.
		int ret = response.optInt("ret");
		int errcode = response.optInt("errcode");
		String msg = response.optString("msg");
		if(ret==0 && errcode == 0 && "ok".equals(msg)){
			ShareRequests.sendShareExchange(activity,activity);
		}else{
			activity.tencent.reAuth(activity.context, "all",activity.tencentListener);
		}
	}

	public void onError(UiError e) {
		ToastUtil.showShort(activity.context, "发送微博失败："+ e.errorDetail);
	}

}
