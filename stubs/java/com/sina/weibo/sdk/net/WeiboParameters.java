// Stands in for the Sina Weibo SDK's WeiboParameters: the request's parameters.
package com.sina.weibo.sdk.net;

import java.util.LinkedHashMap;

public class WeiboParameters extends LinkedHashMap<String, String> {
}
