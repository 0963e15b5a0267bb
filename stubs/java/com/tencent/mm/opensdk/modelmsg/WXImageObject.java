// Stands in for the WeChat OpenSDK's WXImageObject: the image file of a message to share.
package com.tencent.mm.opensdk.modelmsg;

public class WXImageObject {
	public String imagePath;
}
