// Stands in for the Sina Weibo SDK's ErrorInfo: reads error and error_code from an error body.
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorInfo {
	public String error;
	public String error_code;

	public static ErrorInfo parse(String json) {
		ErrorInfo info = new ErrorInfo();
		try {
			JSONObject object = new JSONObject(json);
			info.error = object.optString("error");
			info.error_code = object.optString("error_code");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}
}
