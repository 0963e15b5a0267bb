// Stands in for the WeChat OpenSDK's WXTextObject: the text of a message to share.
package com.tencent.mm.opensdk.modelmsg;

public class WXTextObject {
	public String text;

	public WXTextObject(String text) {
		this.text = text;
	}
}
