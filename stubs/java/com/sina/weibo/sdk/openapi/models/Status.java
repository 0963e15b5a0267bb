// Stands in for the Sina Weibo SDK's Status: callers read none of its fields, so it keeps none.
package com.sina.weibo.sdk.openapi.models;

public class Status {

	public static Status parse(String json) {
		return new Status();
	}
}
