package com.zenlato.util;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

// 分享到微信：scene为0时发给好友，为1时发到朋友圈
public final class ContextHelper
{
	public ContextHelper(Context context, Context owner)
	{
	}

	public void shareTextToWeChat(String title, String text, IWXAPI api, int scene)
	{
		WXMediaMessage message = new WXMediaMessage(new WXTextObject(text));
		message.title = title;
		message.description = text;
		send(api, message, scene);
	}

	public void shareImageToWeChat(Context context, String imagePath, IWXAPI api, int scene)
	{
		WXImageObject imageObject = new WXImageObject();
		imageObject.imagePath = imagePath;
		send(api, new WXMediaMessage(imageObject), scene);
	}

	private static void send(IWXAPI api, WXMediaMessage message, int scene)
	{
		SendMessageToWX.Req request = new SendMessageToWX.Req();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.message = message;
		request.scene = scene;
		api.sendReq(request);
	}
}
