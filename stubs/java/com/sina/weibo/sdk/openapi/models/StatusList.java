// Stands in for the Sina Weibo SDK's StatusList: callers read none of its fields, so it keeps none.
package com.sina.weibo.sdk.openapi.models;

public class StatusList {

	public static StatusList parse(String json) {
		return new StatusList();
	}
}
